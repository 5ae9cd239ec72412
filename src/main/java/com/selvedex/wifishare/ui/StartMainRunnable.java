package com.selvedex.wifishare.ui;

import android.content.Intent;

import com.selvedex.fragment.MainActivity;

/** 
 * @Decription:延时启动主面板
 */
final class StartMainRunnable implements Runnable {
	
	final LoaddingAcitvity activity;
	
	/**
	 * Holds the activity strongly until the delayed post runs.
	 */
	StartMainRunnable(LoaddingAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// the splash was left before its time: no main screen
		if (activity.isFinishing())
			return;
		//启动主面板
		final Intent launchIntent = new Intent(activity, MainActivity.class);
		// finish() after starting the main screen removes the splash page from the back stack.
		activity.startActivity(launchIntent);
		activity.finish();
	}

}
