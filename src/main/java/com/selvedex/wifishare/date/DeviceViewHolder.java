package com.selvedex.wifishare.date;

import android.widget.TextView;

/**
 * Caches the mac and factory TextViews of one device_item row for DeviceListAdapter.
 */
final class DeviceViewHolder {
	
	final DeviceListAdapter adapter;
	
	TextView macView;
	
	TextView factoryView;
	
	DeviceViewHolder(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}
}
