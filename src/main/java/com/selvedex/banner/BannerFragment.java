/*
 * One banner page: an ImageView from banner_page that shows the icon. A tap starts DownLoadService
 * with the url, the title as name, and the size. setBannerData may run before or after the view
 * exists. The icon is kept in a field so onCreateView can show it later, and it is pushed to the
 * view at once when the view is already there.
 */
package com.selvedex.banner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.micong.wifishare.R;

/**
 * One banner page: shows its icon and downloads its app on a tap.
 */
public final class BannerFragment extends Fragment implements View.OnClickListener {

	private ImageView iconView;
	private Bitmap icon;
	String url, title;
	int size;

	public static BannerFragment newInstance() {
		return new BannerFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		iconView = (ImageView) inflater.inflate(R.layout.banner_page, container, false);
		iconView.setImageBitmap(icon);
		iconView.setOnClickListener(this);
		return iconView;
	}

	public final void setBannerData(Bitmap icon, String url, String title, int size, String download, String objectId) {
		this.icon = icon;
		this.url = url;
		this.title = title;
		this.size = size;
		if (iconView != null)
			iconView.setImageBitmap(icon);
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(getActivity(), DownLoadService.class);
		intent.putExtra("url", url);
		intent.putExtra("name", title);
		intent.putExtra("size", size);
		getActivity().startService(intent);
	}
}
