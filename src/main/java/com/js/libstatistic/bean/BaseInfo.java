/*
 * Holds one statistics session as strings in a PrefStore file named "Statistic", so the values
 * survive restarts and can be read back whole. init stamps the start and end times with the
 * current time and rewrites the model, app version, OS version and terminal in a single commit.
 * Other keys, such as userId, serialNumber, background and location, are left as they are and
 * carry over into the next session. Each setter writes one key straight through PrefStore, and
 * both getters log every entry and the time between the stored begin and end.
 */
package com.js.libstatistic.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.LogUtils;
import com.tl.commonlibrary.tool.Md5Utils;

import java.io.Serializable;
import java.util.Map;

public class BaseInfo implements Serializable{
	
	/**
	 * These strings are also the keys of the map that getBaseInfo returns for upload.
	 */
	public static final String KEY_START_TIME = "beginTime";
	public static final String KEY_END_TIME = "endTime";
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_FROM = "terminal";
	public static final String KEY_MODEL = "mobileProduct";
	public static final String KEY_APP_VERSION = "appVersion";
	public static final String KEY_SYSTEM_VERSION = "sysVersion";
	public static final String KEY_DEVICE_ID = "serialNumber";
	public static final String KEY_BACKGROUND = "background";
	public static final String KEY_LONITUDE = "longitude";
	public static final String KEY_LAITUDE = "latitude";
	
	
	private Context context;
	PrefStore storage;
	
	public BaseInfo(Context context) {
		super();
		this.context = context.getApplicationContext();
		storage = new PrefStore(this.context, "Statistic");
		// Because init runs here, every new BaseInfo starts a session at construction time.
		init();
	}
	
	
	public void init(){
		long currentTime = System.currentTimeMillis();
		SharedPreferences.Editor edit = storage.getEditor();

		edit.putString(KEY_START_TIME, String.valueOf(currentTime));
		edit.putString(KEY_END_TIME, String.valueOf(currentTime));
		edit.putString(KEY_MODEL, DeviceUtils.getDeviceModel());
		edit.putString(KEY_APP_VERSION, DeviceUtils.getAppVersionName(context));
		edit.putString(KEY_SYSTEM_VERSION, DeviceUtils.getOsVersion());
		edit.putString(KEY_FROM, "ANDROID");

		// commit writes synchronously, so all six values are stored by the time init returns.
		edit.commit();
	}
	
	public void setLongitude(String longitude) {
		storage.putString(KEY_LONITUDE, longitude);
	}
	
	public String  getLongitude() {
		String longitude = storage.getString(KEY_LONITUDE);
		// Returns an empty string instead of null when no location has been stored.
		return longitude == null ? "" : longitude;
	}
	public String  getLatitude() {
		String latitude = storage.getString(KEY_LAITUDE);
		return latitude == null ? "" : latitude;
	}
	
	public void setLaitude(String laitude) {
		storage.putString(KEY_LAITUDE, laitude);
	}
	
	public void setFrom(String from){
		storage.putString(KEY_FROM, from);
	}
	
	public void setDeviceId(String deviceId){
		// Stores the Md5Utils.encodeMd5 form of the id, not the raw value.
		storage.putString(KEY_DEVICE_ID, Md5Utils.encodeMd5(deviceId));
	}
	
	public void setModel(String model){
		storage.putString(KEY_MODEL, model);
	}
	
	public void setOnBackground(boolean isBackground){
		storage.putString(KEY_BACKGROUND, String.valueOf(isBackground));
	}
	
	public boolean isOnBackground(){
		String value = storage.getString(KEY_BACKGROUND);
		// A missing or empty flag counts as foreground, as on first launch before any stop.
		if (TextUtils.isEmpty(value)){
			return false;
		}
		try {
			// Any value other than "true", ignoring case, gives false.
			return Boolean.parseBoolean(value);
		} catch (Exception e) {
		}
		return false;
	}
	
	public void setAppVersion(String appVersion){
		storage.putString(KEY_APP_VERSION, appVersion);
	}
	
	public void setSystemVersion(String systemVersion){
		storage.putString(KEY_SYSTEM_VERSION, systemVersion);
	}
	
	public void setStartTime(long startTime){
		storage.putString(KEY_START_TIME, String.valueOf(startTime));
		LogUtils.logInfo("Statistic", "setStartTime=" + startTime);
	}
	
	public void setEndTime(long endTime){
		storage.putString(KEY_END_TIME, String.valueOf(endTime));
		LogUtils.logInfo("Statistic", "setEndTime=" + endTime);
	}
	
	public void setUserId(long userId){
		storage.putString(KEY_USER_ID, String.valueOf(userId));
	}
	
	public Map<String, ?> getBaseInfo(){
		Map<String, ?> map = storage.getAll();
		// Both times default to 0 when their key is absent and must be decimal strings, as init
		// and the setters write them. For example, begin "1000" and end "4000" log Take Time =
		// 3000.
		long startTime = 0;
		long endTime = 0;
		if (map != null){
			LogUtils.logInfo("Statistic", "\n\nData====>");
			for (Map.Entry<String, ?> entry : map.entrySet()) {
				LogUtils.logInfo("Statistic", entry.getKey() + "---" + entry.getValue());
				if (entry.getKey().equals(KEY_START_TIME))
					startTime = Long.parseLong((String)entry.getValue());
				if (entry.getKey().equals(KEY_END_TIME))
					endTime = Long.parseLong((String)entry.getValue());
			}
			LogUtils.logInfo("Statistic", "Data=====\n\n");
			LogUtils.logInfo("Statistic", "Take Time = " + (endTime - startTime));
		}
		// Returns every stored key, including the background flag and userId, not only the keys
		// written by init.
		return map;
	}
	
	public Map<String, ?> getBaseInfoBackups(){
		// Reads a separate "StatisticBackups" file that no method in this class writes to.
		PrefStore storage1 = new PrefStore(context, "StatisticBackups");
		Map<String, ?> map = storage1.getAll();
		long startTime = 0;
		long endTime = 0;
		if (map != null){
			LogUtils.logInfo("Statistic", "\n\nData====>");
			for (Map.Entry<String, ?> entry : map.entrySet()) {
				LogUtils.logInfo("Statistic", entry.getKey() + "---" + entry.getValue());
				if (entry.getKey().equals(KEY_START_TIME))
					startTime = Long.parseLong((String)entry.getValue());
				if (entry.getKey().equals(KEY_END_TIME))
					endTime = Long.parseLong((String)entry.getValue());
			}
			LogUtils.logInfo("Statistic", "Data=====\n\n");
		}
		// Unlike getBaseInfo, this logs a duration of 0 even when the map is null.
		LogUtils.logInfo("Statistic", "Take Time = " + (endTime - startTime));
		return map;
	}
	
	public void clear(){
		// After clear, init restores only its six keys.
		storage.clear();
	}
}
