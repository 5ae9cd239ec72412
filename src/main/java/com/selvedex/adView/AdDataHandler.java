/*
 * Keeps four on/off switches (app wall, ad view, banner and pannel) in static fields, first
 * restoring them from a private preferences file and then refreshing them from a Bmob query of
 * AdSwitch rows. Every value loaded or received is passed to the registered listener, and each
 * server value is also written back to preferences. init must run before getInstance returns
 * anything but null, and setListener should come before loadAdStates so the cached states reach
 * the listener. onDestroy drops the singleton, so a later init builds a new one.
 */
package com.selvedex.adView;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

public class AdDataHandler {
	private Context mContext;
	/**
	 * Created by init and set back to null by onDestroy.
	 */
	private static AdDataHandler sInstance;
	private SharedPreferences mPreferences;
	private static final String appWallKey = "appWall";
	private static final String adViewKey = "adView";
	private static final String bannerKey = "banner";
	private static final String pannelKey = "pannel";

	/**
	 * Matched against AdSwitch.id from the server; rows with any other id are ignored.
	 */
	private static final String appWallId = "2AppWallV1.11";
	private static final String adviewId = "2AdViewV1.11";
	private static final String bannerId = "2BannerV1.11";
	private static final String pannelId = "2PannelV1.11";

	
	public final static String SYBOL_ON = "on";
	public final static String SYBOL_OFF = "off";
	private static final String fileName = "adState";
	/**
	 * The states are static and start as SYBOL_OFF, so they read as off until loadAdStates
	 * restores them.
	 */
	static String mAppWallState  =SYBOL_OFF;
	static String mAdViewState = SYBOL_OFF;
	static String mBannerState = SYBOL_OFF;
	static String mPannelState  = SYBOL_OFF;
	
	private AdListener mListener;

	private AdDataHandler(Context ctx) {
		mContext = ctx;
		mPreferences = mContext.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
	}

	public static void init(Context ctx) {
		if (sInstance == null) {
			sInstance = new AdDataHandler(ctx);
		}
	}
	/**
	 * Guard so the preference read and the server query happen at most once per instance, however
	 * often loadAdStates is called.
	 */
	private boolean loaded = false;

	public void loadAdStates() {
		if (!loaded) {
			loaded = true;
			// Cached values are reported before the query starts, so the listener gets the last
			// known states at once; a key never saved reads as SYBOL_OFF.
			mAppWallState = mPreferences.getString(appWallKey, SYBOL_OFF);
			mAdViewState = mPreferences.getString(adViewKey, SYBOL_OFF);
			mBannerState = mPreferences.getString(bannerKey, SYBOL_OFF);
			mPannelState = mPreferences.getString(pannelKey, SYBOL_OFF);
			onAppWallDataGot();
			onAdViewDataGot();
			onBannerDataGot();
			onPannelDataGot();
			requestAdStates();
		}
	}

	private void requestAdStates() {
		BmobQuery<AdSwitch> query = new BmobQuery<AdSwitch>();
		query.findObjects(mContext, new FindListener<AdSwitch>() {
			@Override
			public void onSuccess(List<AdSwitch> switches) {
				// A null result is ignored, and rows with a null id are skipped; the state string
				// is stored as sent, with no check that it is on or off.
				if (switches == null)
					return;
				for (AdSwitch as : switches) {
					if (as.id == null)
						continue;
					// Two rows with the same id are each applied in turn, so the later row's state
					// is the one left stored and saved.
					if (as.id.equals(appWallId)) {
						mAppWallState = as.state;
						onAppWallDataGot();
						saveAppWallState();
					} else if (as.id.equals(adviewId)) {
						mAdViewState = as.state;
						onAdViewDataGot();
						saveAdViewState();
					} else if (as.id.equals(bannerId)) {
						mBannerState = as.state;
						onBannerDataGot();
						saveBannerState();
					}else if (as.id.equals(pannelId)) {
						mPannelState = as.state;
						onPannelDataGot();
						savePannelState();
					}
				}

			}

			@Override
			public void onError(int code, String str) {
				// A failed query is only logged, so the states keep the values read from
				// preferences.
				Log.i("ouTest", "arg1:" + str + "   " + code);
			}
		});

	}
	

	public static AdDataHandler getInstance() {
		return sInstance;
	}
	
	/**
	 * commit writes synchronously, so the value is on disk when the method returns.
	 */
	final void saveAppWallState() {
		mPreferences.edit().putString(appWallKey, mAppWallState).commit();
	}

	final void saveAdViewState() {
		mPreferences.edit().putString(adViewKey, mAdViewState).commit();
	}

	final void saveBannerState() {
		mPreferences.edit().putString(bannerKey, mBannerState).commit();
	}

	final void savePannelState() {
		mPreferences.edit().putString(pannelKey, mPannelState).commit();
	}

	/**
	 * With no listener set, nothing is reported, but the field still holds the value for later
	 * reads.
	 */
	final void onAppWallDataGot() {
		if (mListener != null)
			mListener.onAppWallStateChanged(mAppWallState);
	}

	final void onAdViewDataGot() {
		if (mListener != null)
			mListener.onAdViewStateChanged(mAdViewState);
	}

	final void onBannerDataGot() {
		if (mListener != null)
			mListener.onBannerStateChanged(mBannerState);
	}
	
	final void onPannelDataGot(){
		if (mListener != null)
			mListener.onPannelStateChanged(mPannelState);
	}

	public void setListener(AdListener listener) {
		this.mListener = listener;
	}

	/**
	 * Only the singleton reference, context and listener are cleared; the static state strings
	 * keep their last values.
	 */
	public void onDestroy() {
		mContext = null;
		mListener = null;
		sInstance = null;
	}

	public interface  AdListener {

		public void onAppWallStateChanged(String state);
		
		public void onAdViewStateChanged(String state);
		
		public void onBannerStateChanged(String state);
		
		public void onPannelStateChanged(String state);
	}
}
