package com.selvedex.wifishare.date;

/**
 * Callback for AppDataManager: loading finished, and progress for one list position.
 */
public interface AppDataCallback {
	
	public void onLoaded();
	
	public void onProgress(int position,float progress);

}
