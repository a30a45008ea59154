package com.cn2401.tendere.ui.base;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Remembers screens of a flow (forgot password, change password) so a later step can close an
 * earlier one by its class.
 */
public class AppManger {
    private static AppManger instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized AppManger getInstance() {
        if (instance == null) {
            instance = new AppManger();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Finishes and forgets every remembered screen of that class.
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }
}
