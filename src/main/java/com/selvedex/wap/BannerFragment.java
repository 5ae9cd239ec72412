/*
 * Shows one banner page: bind stores the link, title and position and sets the background image,
 * and a tap opens the link through ItemClickListener. Because bind can run before the view exists,
 * the image is kept in pendingIcon and applied in onCreateView.
 */
package com.selvedex.wap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.micong.wifishare.R;

/**
 * 用来作为轮播图子页面的容器类
 *
 */

public final class BannerFragment extends Fragment{

	private View itemView;
	/**
	 * Holds an image given to bind before the view was inflated, so onCreateView can apply it.
	 */
	private Bitmap pendingIcon;
	/**
	 * ItemClickListener reads these when the page is tapped, so they must be bound first.
	 */
	String url,title;
	int index;
	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		itemView = inflater.inflate(R.layout.fragment_item, null);
		if(pendingIcon != null)
			itemView.setBackgroundDrawable(new BitmapDrawable(pendingIcon));
		itemView.setOnClickListener(new ItemClickListener(this));
		return itemView;
	}
	public static BannerFragment newInstance() {
		return new BannerFragment();
	}
	public final void bind(Bitmap icon, String uri, String title, int index){
		if(itemView != null)
			itemView.setBackgroundDrawable(new BitmapDrawable(icon));
		else
			pendingIcon = icon;
		this.url = uri;
		this.title = title;
		this.index = index;
	}
}
