/*
 * Tracks whether a finger is on the view by setting the activity's shared userTouching flag: true
 * on press, false on release or cancel.
 */
package com.selvedex.wap;

import android.view.MotionEvent;
import android.view.View;

final class ReadMainTouchListener implements View.OnTouchListener {

	final ReadMainAcitivity activity;
	
	ReadMainTouchListener(ReadMainAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.userTouching = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			activity.userTouching = false;
			break;
		case MotionEvent.ACTION_UP:
			activity.userTouching = false;
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
