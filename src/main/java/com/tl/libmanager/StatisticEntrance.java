/*
 * Defines the statistics module's contract: setup, the user id, per-activity lifecycle reporting,
 * teardown, and a location request whose coordinates are read back as strings.
 */
package com.tl.libmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface StatisticEntrance extends ModuleEntrance {

    void setUserId(long userId);

    void initDeviceInfo(Context context);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void init(Application context);

    void destroyStatistic();

    void requestLocation(Activity target);

    String getLatitude();
    String getLongitude();
}
