/*
 * Demo screen that shows a ListView inside SwipeRefreshLayout2 and updates a header declared in
 * its XML layout through the OnRefreshListener callbacks. onCreate caches the header's arrow,
 * progress bar and text in a HeaderViewHolder stored as the header's tag. Each callback reads that
 * tag from the view it is passed and updates those widgets. Entering refresh schedules
 * StopRefreshRunnable to run 2000 ms later.
 */
package com.pelralin.swipe;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.micong.wifishare.R;

public class XmlAddHeadViewActivity extends Activity implements OnRefreshListener {

	SwipeRefreshLayout2 refreshLayout;
	private ListView listView;
	private ArrayAdapter<String> adapter;
	
	private RotateAnimation rotateUp,rotateDown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_add_activity);
		refreshLayout = (SwipeRefreshLayout2) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listview);
		
		
		
		View headerView = findViewById(R.id.headview);
		
		// Paired turns for the arrow: rotateUp turns it half a turn when release would refresh,
		// and rotateDown turns it back; fillAfter holds each end angle.
		rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
		
		rotateUp.setDuration(150);
		rotateUp.setFillAfter(true);
		
		rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(150);
		rotateDown.setFillAfter(true);
		
		HeaderViewHolder holder = new HeaderViewHolder(this);
		holder.imageView = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		holder.progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		holder.textView = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		
		// The callbacks cast getTag() on the view the layout passes, so this holder is found only
		// if that view is this same header.
		headerView.setTag(holder);
		
		
		// Also makes the layout insert its own header if the XML gave it only one child.
		refreshLayout.setColorSchemeResources();
		refreshLayout.setRefreshListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, ListItems.getItems());
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onPulling(View headerView){
		HeaderViewHolder holder = (HeaderViewHolder) headerView.getTag();
        holder.imageView.clearAnimation();
    	holder.imageView.setVisibility(View.VISIBLE);
    	holder.progressBar.setVisibility(View.GONE);
    	holder.textView.setText(getString(R.string.pullToRefresh)+"...");
    	holder.imageView.startAnimation(rotateDown);
	}
	
	@Override
	public void onCanRefreshing(View headerView) {
		HeaderViewHolder holder = (HeaderViewHolder) headerView.getTag();
		holder.imageView.startAnimation(rotateUp);
    	holder.textView.setText(getString(R.string.loosenToRefresh)+"...");	
	}

	@Override
	public void onRefreshing(View headerView) {
		HeaderViewHolder holder = (HeaderViewHolder) headerView.getTag();
		holder.imageView.clearAnimation();
		holder.imageView.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.textView.setText(getString(R.string.refreshing)+"...");
		// The Handler binds to the calling thread's looper, and the layout calls this from its
		// touch handling.
		new Handler().postDelayed(new StopRefreshRunnable(this), 2000);
		
	}
	
}
