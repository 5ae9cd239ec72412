/*
 * Caches a grid row's icon and title views in the row's tag, so recycled rows skip the view
 * lookups.
 */
package com.selvedex.wap;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView iconView;
	TextView titleView;
	final GridAdapter adapter;

	ViewHolder(GridAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
