/*
 * Singleton over the user_date SharedPreferences. The constructor loads name, code, the code
 * switch and the receive and send ids, putting the device model in place of a missing name and a
 * fixed default in place of a missing code. save writes name, code and codeEnabled to both the
 * fields and storage; receiveId and sendId are only read here.
 */
package com.selvedex.wifishare.date;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public final class UserPreferences {
	
	private static UserPreferences instance = null;
	
	public static String sdkKey = "YOUR_SDK_KEY";
	
	/**
	 * Static, so shared across all uses; stays -1 when nothing is stored.
	 */
	public static long receiveId = -1;
	
	public static long sendId = -1;
	
	private SharedPreferences prefs;
	
	private final String prefName = "user_date";
	
	private final String nameKey = "name_key";
	
	private final String codeKey = "code_key";
	
	private final String codeSettingKey = "code_setting";
	
	private final String deviceModel = Build.MODEL;
	
	private final String defaultCode = "66668888";
	
	private final String receiveKey = "receive_key";
	
	private final String sendKey = "send_key";
	
	public String name;
	
	public String code;
	
	public boolean codeEnabled;
	

	private UserPreferences(Context context){
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		name = prefs.getString(nameKey, null);
		code = prefs.getString(codeKey, null);
		// codeEnabled defaults to true when never saved.
		codeEnabled = prefs.getBoolean(codeSettingKey, true);
		receiveId = prefs.getLong(receiveKey, -1);
		sendId = prefs.getLong(sendKey, -1);
		// Defaults are applied only in memory; storage holds no value for these keys until save
		// runs.
		if(name==null)name = deviceModel;
		if(code==null)code = defaultCode;
	}
	
	public static UserPreferences getInstance(Context context){
		// The first context decides which prefs are opened; later contexts are ignored.
		if(instance==null) instance = new UserPreferences(context);
		return instance;
	}
	
	public final void save(String name,String code,boolean codeEnabled){
		this.name = name;
		this.code = code;
		this.codeEnabled = codeEnabled;
		// Each commit is a separate synchronous write, so the three values are stored one after
		// another rather than as one change.
		prefs.edit().putString(nameKey, name).commit();
		prefs.edit().putString(codeKey, code).commit();
		prefs.edit().putBoolean(codeSettingKey, codeEnabled).commit();
	}

}
