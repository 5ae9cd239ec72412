/*
 * Handles taps on a banner page. It counts a click on the indicator entry at the fragment's index,
 * then opens the fragment's link and title in WebContainActivity.
 */
package com.selvedex.wap;

import android.content.Intent;
import android.view.View;

final class ItemClickListener implements View.OnClickListener{
		final BannerFragment fragment;
		
		ItemClickListener(BannerFragment fragment) {
			super();
			this.fragment = fragment;
		}
		@Override
		public final void onClick(View v) {
			ReadDataHandler.getInstance().click(true, fragment.index);
			Intent intent = new Intent(fragment.getActivity(),WebContainActivity.class);
			intent.putExtra("uri", fragment.url);
			intent.putExtra("title", fragment.title);
			fragment.startActivity(intent);
		}
	}
