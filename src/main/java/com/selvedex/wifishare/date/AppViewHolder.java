package com.selvedex.wifishare.date;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one app_item row, found once by AppListAdapter and kept in the row's
 * tag so recycled rows skip findViewById.
 */
final class AppViewHolder {
	
	final AppListAdapter adapter;
	
	ImageView iconView;
	
	TextView titleView;
	
	TextView detailView;
	

	TextView downloadCountView;
	
	TextView packageSizeView;
	
	Button downloadButton;

	AppViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
