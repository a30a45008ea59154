/*
 * Runs MainActivity's startup work and its back-press exit rule. start first requests phone and
 * location permissions, but only when statistics are enabled, and then checks for an app update.
 * The update callback schedules an ad request only on a fresh start with no update and the
 * "discover_guide" preference set. Permission grants come back through onPermissionSuccess, keyed
 * by the request codes used in requestPhonePermissions. exitApp keeps the time of the last back
 * press in lastBackTime and quits only on a second press within 2000 ms.
 */
package com.tl.cn2401.main;

import android.Manifest;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.tl.cn2401.R;
import com.tl.cn2401.home.AppUpdater;
import com.tl.cn2401.main.ad.AdManager;
import com.tl.commonlibrary.statistics.StatisticsHelper;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.ActivityStackManager;

/**
 * 主页启动帮助类
 */
public class MainStartupHelper implements View.OnClickListener {

    /**
     * MainActivity
     */
    private MainActivity activity;

    /**
     * 广告管理
     */
    private AdManager guideView;

    /**
     * 上一个点击退出按键的时间
     */
    private long lastBackTime;

    public MainStartupHelper(MainActivity activity) {
        this.activity = activity;
        // The AdManager is created with the helper and freed in release.
        guideView = new AdManager(this.activity);
    }

    /**
     * 启动事件
     *
     * @param isRestore 是否需要恢复数据
     */
    public void start(boolean isRestore) {
        // The permission requests are issued before the update check starts.
        requestPhonePermissions();
        showDiscoverGuide(isRestore);
    }

    /**
     * 获取手机权限
     */
    private void requestPhonePermissions() {
        if (StatisticsHelper.isEnabled()) {
            // Code 1 (phone state) and code 3 (both location permissions) must match the cases in
            // onPermissionSuccess.
            activity.requestPermission(Manifest.permission.READ_PHONE_STATE, 1);
            activity.requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
        }
    }

    /**
     * 显示发现页引导
     *
     * @param isRestore 是否需要恢复数据
     */
    public void showDiscoverGuide(final boolean isRestore) {
        AppUpdater.checkUpdate(activity, false, new AppUpdater.UpdateCallback() {
            @Override
            public void onResult(boolean hasUpdate, boolean force) {
                // An ad is scheduled only if all three hold: not restoring, no update found, and
                // "discover_guide" read as true. The force flag is not used.
                if (!isRestore) {
                    if (!hasUpdate) {
                        if (new PrefStore(activity).getBoolean("discover_guide")) {
                            guideView.scheduleAdRequest();
                        }
                    }
                }
            }
        });
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        // With lastBackTime at 0, a press at 10000 ms shows the toast and stores 10000. A next
        // press at 11500 (1500 ms later) exits, while one at 12500 (2500 ms later) shows the toast
        // again.
        if ((System.currentTimeMillis() - lastBackTime) > 2000) {
            Toast toast = UiUtils.makeToast(R.string.app_exit);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            lastBackTime = System.currentTimeMillis();
        } else {
            ActivityStackManager.getInstance().exitApp(activity);
        }
    }

    /**
     * 权限通过后回调
     *
     * @param requestCode 请求码
     */
    public void onPermissionSuccess(int requestCode) {
        // Other request codes are ignored.
        switch (requestCode) {
            case 1:
                StatisticsHelper.initDeviceInfo(activity);
                break;
            case 3:
                StatisticsHelper.requestLocation(activity);
                break;
        }
    }

    /**
     * 权限不通过时回调
     *
     * @param requestCode 请求码
     */
    public void onPermissionFailed(int requestCode) {

    }

    @Override
    public void onClick(View view) {

    }


    /**
     * 释放
     */
    public void release() {
        // Releases the ad manager created in the constructor.
        if (guideView != null) {
            guideView.release();
        }
    }

}
