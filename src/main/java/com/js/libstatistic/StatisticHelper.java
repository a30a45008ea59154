/*
 * Tracks app sessions for statistics by keeping a BaseInfo record and uploading it when the app
 * leaves the foreground. onActivityStop stamps the end time. Once no activity is in the
 * foreground, it marks the record as background, reads it, resets it and sends the map it read
 * through Net.uploadLog. The next onActivityStart that sees the background flag clears it and
 * starts a new session. Device id and location are written into the same record, so they travel
 * with the next upload.
 */
package com.js.libstatistic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.js.libstatistic.bean.BaseInfo;
import com.js.libstatistic.network.Net;
import com.amap.api.location.AMapLocation;
import com.tl.commonlibrary.location.LocationHelper;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.ActivityStackManager;

import java.util.HashMap;
import java.util.Map;

public class StatisticHelper {

	private Context context;
	private BaseInfo info;

	public StatisticHelper(Context context){
		this.info = new BaseInfo(context);
		this.context = context.getApplicationContext();
	}

	public void initInfo(){
		info.init();
	}

	/**
	 * Reuses the id cached under "deviceId" in the default PrefStore and builds one from
	 * DeviceUtils only when none is cached. It caches the new id only when it is non-empty, so an
	 * empty result is tried again on the next call.
	 */
	public void initDeviceInfo(Context context){
		PrefStore store = new PrefStore(context.getApplicationContext());
		String deviceId = store.getString("deviceId");
		if (TextUtils.isEmpty(deviceId)){
			deviceId = DeviceUtils.getDeviceInfoJson(context);
			if (!TextUtils.isEmpty(deviceId)){
				store.putString("deviceId", deviceId);
			}
		}
		info.setDeviceId(deviceId);
	}

	public void setEndTime(long endTime){
		info.setEndTime(endTime);
	}

	public void setUserId(long userId){
		info.setUserId(userId);
	}

	public void onActivityResume(Activity activity){}

	public void onActivityPause(Activity activity){}

	public Map<String, ?> getBaseInfo(){
		return info.getBaseInfo();
	}

	public void setOnBackground(boolean isBackground){
		info.setOnBackground(isBackground);
	}

	/**
	 * Only the first start after a background stop resets the record, so moving between activities
	 * in the foreground keeps one session's start time.
	 */
	public void onActivityStart(Activity activity){
		if (info.isOnBackground()){
			setOnBackground(false);
			initInfo();
		}
	}

	public void onActivityStop(Activity activity){
		// The end time is written on every stop, so the uploaded end is the time of the last stop.
		setEndTime(System.currentTimeMillis());
		if (!ActivityStackManager.getInstance().isAppInForeground()){
			setOnBackground(true);
			// The map is read before initInfo overwrites the start and end times with the current
			// time.
			Map<String, ?> info = getBaseInfo();
			initInfo();
			Net.uploadLog((HashMap<String, String>) info, null);
		}
	}

	/**
	 * 定位一次，把经纬度存入统计信息，随下次上传日志带上
	 */
	public void requestLocation(Activity activity){
		LocationHelper helper = new LocationHelper(activity.getApplicationContext());
		helper.setCallback(new LocationHelper.LocationCallback() {
			@Override
			public void onLocationReceived(AMapLocation location) {
				// The location can arrive after release has nulled info, so it is checked first.
				if (info != null) {
					info.setLongitude(String.valueOf(location.getLongitude()));
					info.setLaitude(String.valueOf(location.getLatitude()));
				}
			}

			@Override
			public void onLocationFailed() {
			}
		});
		helper.start();
	}

	public String getLongitude(){
		return info.getLongitude();
	}

	public String getLatitude(){
		return info.getLatitude();
	}

	public void release(){
		info = null;
	}

}
