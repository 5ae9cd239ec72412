package com.selvedex.banner;

import android.graphics.BitmapFactory;

import cn.bmob.v3.listener.FindListener;

import com.selvedex.storage.StoragePaths;

import java.util.List;

/**
 * Replaces the manager's banners with the cloud's rows and fills each one's icon,
 * from storage when saved there, else through IconLoader.
 */
final class BannerQueryListener extends FindListener<BannerBean> {

	final BannerDataManager manager;

	BannerQueryListener(BannerDataManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onSuccess(List<BannerBean> list) {
		// the answer is the whole set of banners, so an earlier opening's rows go first
		manager.banners.clear();
		for (BannerBean bean : list) {
			if (bean.iconFile != null) {
				bean.iconUrl = bean.iconFile.getFileUrl(BannerDataManager.appContext);
				bean.iconName = bean.iconFile.getFilename();
				// With no storage directory, the icon always goes to the loader.
				if (StoragePaths.getFileDir() != null)
					bean.icon = BitmapFactory.decodeFile(StoragePaths.getFileDir() + bean.iconName);
				// decodeFile yields null for a missing or unreadable file, so those fall through
				// to the loader too.
				if (bean.icon == null)
					manager.iconLoader.loadIcon(bean.iconUrl);
			}
			// Added whether or not its icon is known yet.
			manager.addBanner(bean);
		}
	}

	/**
	 * An error leaves the earlier banners in place, since only a success clears them.
	 */
	@Override
	public final void onError(int code, String msg) {
	}
}
