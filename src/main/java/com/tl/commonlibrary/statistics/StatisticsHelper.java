/*
 * Forwards statistics calls to the StatisticEntrance that PluginManager supplies. Each method
 * looks the entrance up again and does nothing when none is registered, so callers need no checks
 * of their own. isEnabled reports whether an entrance is present.
 */
package com.tl.commonlibrary.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libmanager.PluginManager;
import com.tl.libmanager.StatisticEntrance;

/**
 * 统计方法，内部业务代码调用该处进行统计，
 * 具体处理交给 {@link com.tl.libmanager.StatisticEntrance}
 */

public class StatisticsHelper {

    /**
     * 是否启用统计
     */
    public static boolean isEnabled() {
        return PluginManager.get().getStatisticEntrance() != null;
    }

    /**
     * 统计库初始化
     */
    public static void init(Application application) {
        StatisticEntrance entrance = PluginManager.get().getStatisticEntrance();
        if (entrance != null) {
            entrance.init(application);
            // The entrance gets the current user id from UserSession right after it is
            // initialised.
            entrance.setUserId(UserSession.getCurrentUserId());
        }
    }

    public static void destroy() {
        StatisticEntrance entrance = PluginManager.get().getStatisticEntrance();
        if (entrance != null) {
            entrance.destroyStatistic();
        }
    }

    public static void onStart(Activity activity) {
        StatisticEntrance entrance = PluginManager.get().getStatisticEntrance();
        if (entrance != null) {
            entrance.onStart(activity);
        }
    }

    public static void onStop(Activity activity) {
        StatisticEntrance entrance = PluginManager.get().getStatisticEntrance();
        if (entrance != null) {
            entrance.onStop(activity);
        }
    }

    public static void setUser(User user) {
        StatisticEntrance entrance = PluginManager.get().getStatisticEntrance();
        if (entrance != null) {
            // A null user is reported as id 0.
            entrance.setUserId(user == null ? 0L : user.getUserId());
        }
    }

    public static void initDeviceInfo(Context context) {
        StatisticEntrance entrance = PluginManager.get().getStatisticEntrance();
        if (entrance != null) {
            entrance.initDeviceInfo(context);
        }
    }

    public static void requestLocation(Activity activity) {
        StatisticEntrance entrance = PluginManager.get().getStatisticEntrance();
        if (entrance != null) {
            entrance.requestLocation(activity);
        }
    }

    /**
     * 获取经纬度
     */
    public static String[] getLocation() {
        StatisticEntrance entrance = PluginManager.get().getStatisticEntrance();
        // The method always returns a two-element array, latitude first and longitude second. Both
        // stay "" when there is no entrance; otherwise they hold whatever the entrance returns.
        String[] result = {"", ""};
        if (entrance != null) {
            result[0] = entrance.getLatitude();
            result[1] = entrance.getLongitude();
        }
        return result;
    }
}
