/*
 * ListView adapter that shows each DeviceInfo's mac and factory text in a device_item row, keeping
 * the found views in a DeviceViewHolder on the row's tag so recycled rows skip lookups.
 */
package com.selvedex.wifishare.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.micong.wifishare.R;

import java.util.ArrayList;

public final class DeviceListAdapter extends BaseAdapter{
	
	private ArrayList<DeviceInfo> devices;
	
	private LayoutInflater inflater;
	
	public DeviceListAdapter(ArrayList<DeviceInfo> devices, Context context) {
		this.devices = devices;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// Requires a non-null list; the list is used directly, so changes show after
		// notifyDataSetChanged.
		return devices.size();
	}

	@Override
	public final Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated with attachToRoot false because the ListView adds the row itself.
			view = inflater.inflate(R.layout.device_item, parent, false);
			DeviceViewHolder holder = new DeviceViewHolder(this);
			holder.macView = (TextView)view.findViewById(R.id.mac);
			holder.factoryView = (TextView)view.findViewById(R.id.factory);
			view.setTag(holder);
		}
		// Both new and recycled rows take their holder from the tag before binding.
		DeviceViewHolder holder = (DeviceViewHolder) view.getTag();
		DeviceInfo device = devices.get(position);
		holder.macView.setText(device.mac);
		holder.factoryView.setText(device.factory);
		return view;
	}
}
