/*
 * LRU cache for splash ad bitmaps that counts each entry by its bytes, row bytes times height, so
 * maxMemory is a byte budget; e.g. 400 row bytes and a height of 100 count as 40,000.
 */
package com.jalnotra.a;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 
 * <strong>Title</strong> : Spread BitmapCache<br>
 * <p>
 * 开屏图片缓存实体 <br>
 * 使用LruCache缓存机制 <br>
 */
final class BitmapCache extends LruCache<String, Bitmap> {
	
	BitmapCache(SpreadAd spreadAd, int maxMemory) {
		super(maxMemory);
	}

	@Override
	protected final int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
}
