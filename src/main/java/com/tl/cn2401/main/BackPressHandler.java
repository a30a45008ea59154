/*
 * Handles start-up chores and the back key for MainActivity. handleGuide requests phone-state and
 * location permissions when statistics are enabled, then checks for an update. onGranted starts
 * the follow-up work that matches a granted request code, and handleBack exits only on a second
 * press within two seconds. The AdManager built in the constructor is used by the update callback,
 * which may schedule an ad request, and is freed in release.
 */
package com.tl.cn2401.main;

import android.Manifest;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.tl.cn2401.R;
import com.tl.cn2401.home.UpdateChecker;
import com.tl.cn2401.main.ad.AdManager;
import com.tl.commonlibrary.location.LocationHelper;
import com.tl.commonlibrary.statistics.StatisticsHelper;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.ActivityStackManager;

public class BackPressHandler implements View.OnClickListener {
    private MainActivity activity;
    private AdManager guideHelper;
    /**
     * Time in milliseconds of the last press that showed the exit toast. It starts at 0, so the
     * first press shows the toast.
     */
    private long lastBackPressTime;

    public BackPressHandler(MainActivity activity) {
        this.activity = activity;
        this.guideHelper = new AdManager(activity);
    }

    /**
     * isResume is passed through to checkUpdate, where a true value keeps the update callback from
     * scheduling the ad request.
     */
    public void handleGuide(boolean isResume) {
        checkPermissions();
        checkUpdate(isResume);
    }

    private void checkPermissions() {
        // Permissions are requested only when statistics are enabled. Request codes 1 and 3 must
        // stay in step with the cases in onGranted.
        if (StatisticsHelper.isEnabled()) {
            activity.requestPermission(Manifest.permission.READ_PHONE_STATE, 1);

            activity.requestPermission(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            }, 3);
        }
    }

    public void checkUpdate(final boolean isResume) {
        UpdateChecker.checkUpdate(activity, false, new UpdateChecker.UpdateCallback() {
            @Override
            public void onResult(boolean updated, boolean cancel) {
                // The ad request is scheduled only when this is not a resume, the callback reports
                // updated as false and the stored discover_guide flag is true; the cancel flag
                // plays no part.
                if (!isResume && !updated) {
                    PrefStore store = new PrefStore(activity);
                    if (store.getBoolean("discover_guide")) {
                        guideHelper.scheduleAdRequest();
                    }
                }
            }
        });
    }

    public void handleBack() {
        // Worked example: a press at t=10000 shows the toast and stores 10000. A second press at
        // t=11500 is 1500 ms later, not above 2000, so the app exits. A press at t=12500 instead
        // would show the toast again and restart the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            Toast toast = CommonUtils.makeToast(R.string.app_exit);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            ActivityStackManager.getInstance().exitApp((Context) activity);
        }
    }

    public void onGranted(int requestCode) {
        switch (requestCode) {
            case 1:
                // Code 1 is the phone-state request, so device info is gathered only once that
                // permission is granted.
                StatisticsHelper.initDeviceInfo((Context) activity);
                break;
            case 3:
                // Code 3 is the location request; each grant builds and starts a new
                // LocationHelper.
                new LocationHelper((Context) activity).start();
                break;
        }
    }

    public void onDenied(int requestCode) {

    }

    public void release() {
        // Null check guards release before any ad manager exists, though the constructor always
        // sets one.
        if (guideHelper != null) {
            guideHelper.release();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
