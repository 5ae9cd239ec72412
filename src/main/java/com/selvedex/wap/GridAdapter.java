/*
 * Backs the grid of links with a list of WapDataBean shared with the handler. The handler adds and
 * removes entries in place, and the activity then calls notifyDataSetChanged. Rows are recycled: a
 * new row gets a ViewHolder in its tag, and each getView refills the icon and title from the bean
 * at that position.
 */
package com.selvedex.wap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.micong.wifishare.R;

import java.util.ArrayList;

public final class GridAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<WapDataBean> beans;
	
	public GridAdapter(Context context, ArrayList<WapDataBean> beans) {
		inflater = LayoutInflater.from(context);
		// The list is stored by reference, so entries the handler changes show up after a notify.
		this.beans = beans;
	}

	@Override
	public final int getCount() {
		return beans.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position, not the bean; the activity asks the handler for the bean instead.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.grid_itme, null);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(viewHolder);
		} else {
			// Every row made above sets its tag, so a recycled row always carries a holder.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WapDataBean dataBean = beans.get(position);
		// A recycled view is cleared where this entry has no icon or title.
		if (dataBean.icon != null) {
			viewHolder.iconView.setImageBitmap(dataBean.icon);
		} else {
			viewHolder.iconView.setImageDrawable(null);
		}
		if (dataBean.title != null) {
			viewHolder.titleView.setText(dataBean.title);
		} else {
			viewHolder.titleView.setText(null);
		}
		return convertView;
	}

}
