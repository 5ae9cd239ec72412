/*
 * ListView adapter that shows AppInfo entries in app_item rows, storing an AppViewHolder in each
 * row's tag so recycled rows reuse their child views. Each row shows icon, name, detail, download
 * count, a package size in k or M, and a button label chosen from download progress and install
 * state.
 */
package com.selvedex.wifishare.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.micong.wifishare.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class AppListAdapter extends BaseAdapter {
	
	private ArrayList<AppInfo> items;
	
	private LayoutInflater inflater;
	
	public AppListAdapter(ArrayList<AppInfo> items, Context context) {
		
		this.items = items;
		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		
		// A null list reports zero rows, so the ListView never calls getItem or getView on it.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		
		// The holder is built only for a newly inflated row; a recycled view already carries one
		// in its tag.
		if (view == null) {
			AppViewHolder holder = new AppViewHolder(this);
			view = inflater.inflate(R.layout.app_item, parent, false);
			holder.iconView = (ImageView) view.findViewById(R.id.icon);
			holder.titleView = (TextView) view.findViewById(R.id.app_name);
			holder.detailView = (TextView) view.findViewById(R.id.detail);
			holder.downloadCountView = (TextView)view.findViewById(R.id.downloadcount);
			holder.packageSizeView = (TextView)view.findViewById(R.id.packagesize);
			holder.downloadButton = (Button)view.findViewById(R.id.down);
			view.setTag(holder);
		}
		AppInfo info = items.get(position);
		if (info != null) {
			AppViewHolder holder = (AppViewHolder) view.getTag();
			holder.iconView.setImageBitmap(info.iconBitmap);
			holder.titleView.setText(info.appName);
			holder.detailView.setText(info.detail);
			holder.downloadCountView.setText(info.downCount);
			// packageSize is a numeric string counted in k; above 1024 it shows megabytes to two
			// decimals, e.g. 2560 gives 2.50M, while 1024 itself shows 1024k.
			if(info.packageSize!=null){
				int size = Integer.parseInt(info.packageSize);
				if(size > 1024){
			    	DecimalFormat df = new DecimalFormat("##0.00");
			    	holder.packageSizeView.setText(df.format(size/1024.0f)+"M");
			    }else {
			    	holder.packageSizeView.setText(size+"k");
				}
			}
            
            // Above 0.2 the progress shows as a truncated percent, e.g. 37.8 gives 37% and 0.5
            // gives 0%; above 0 up to 0.2 shows the preparing text; 0 or below shows the installed
            // or install label.
            if (info.progress > 0.2) {
            	holder.downloadButton.setText((int)info.progress + "%");
            } else if (info.progress > 0) {
            	holder.downloadButton.setText("准备中");
            } else {
            	if (info.installed) {
                	holder.downloadButton.setText("已安装");
                } else {
                	holder.downloadButton.setText("安装");
                }
            }
		}
		
		return view;
	}
}
