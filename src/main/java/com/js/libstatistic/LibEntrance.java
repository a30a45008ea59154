/*
 * Implements StatisticEntrance by forwarding each call to a StatisticHelper created in init. Every
 * method other than init first checks for a null helper, so calls made before init or after
 * destroyStatistic do nothing. In that case the location getters return empty strings.
 */
package com.js.libstatistic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tl.libmanager.StatisticEntrance;

public class LibEntrance implements StatisticEntrance {

	private StatisticHelper statistic;

	@Override
	public void init(Application app) {
		// Each call replaces any existing helper without releasing it.
		statistic = new StatisticHelper(app.getApplicationContext());
	}
	
	@Override
	public void initDeviceInfo(Context context) {
		if (statistic != null){
			statistic.initDeviceInfo(context);
		}
	}

	@Override
	public void setUserId(long userId) {
		if (statistic != null){
			statistic.setUserId(userId);
		}
	}
	
	@Override
	public String getLongitude() {
		return statistic != null ? statistic.getLongitude() : "";
	}
	
	@Override
	public String getLatitude() {
		return statistic != null ? statistic.getLatitude() : "";
	}

	@Override
	public void requestLocation(Activity target) {
		if (statistic != null){
			statistic.requestLocation(target);
		}
	}

	@Override
	public void onResume(Activity activity) {
		if (statistic != null){
			statistic.onActivityResume(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		if (statistic != null){
			statistic.onActivityPause(activity);
		}
	}

	@Override
	public void onStart(Activity activity) {
		if (statistic != null){
			statistic.onActivityStart(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		if (statistic != null){
			statistic.onActivityStop(activity);
		}
	}
	
	@Override
	public void destroyStatistic() {
		if (statistic != null){
			// Nulling the field after release makes later calls no-ops, and a new init creates a
			// fresh helper.
			statistic.release();
			statistic = null;
		}
	}
	
}
