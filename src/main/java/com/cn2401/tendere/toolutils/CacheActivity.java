package com.cn2401.tendere.toolutils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the screens of a multi-step flow so they can be closed together.
 */
public class CacheActivity {
    public static List<Activity> activityList = new LinkedList<Activity>();

    public static void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public static void finishActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
