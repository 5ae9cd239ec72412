/*
 * Splash screen: shows the loading layout without a title bar and, 750 ms later, posts
 * StartMainRunnable on the loadhode view to open the main screen.
 */
package com.selvedex.wifishare.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.micong.wifishare.R;

/** 
 * @Decription: 启动页面
 */
@SuppressWarnings("unused")
public class LoaddingAcitvity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置无Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The no-title feature is requested above because Android accepts it only before content
		// is set.
		setContentView(R.layout.loadding);
		findViewById(R.id.loadhode).postDelayed(new StartMainRunnable(this), 750);
	}
}
