/*
 * Tracks the app's live activities in one static stack of weak references, so a tracked activity
 * can still be garbage collected if it is never removed. BaseFragmentActivity pushes each instance
 * in onCreate and removes it in onDestroy, and every lookup walks the stack and skips entries
 * whose referent is gone. Methods that take a Class match the exact runtime class, so subclasses
 * do not match, while instances are matched by reference. A separate started counter, moved by
 * onActivityStarted and onActivityStopped, answers whether any activity is visible. Callers reach
 * everything through the lazily built singleton.
 */
package com.tl.commonlibrary.ui;

import android.app.Activity;
import android.content.Context;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.tool.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * 获得当前Activity，传入的Activity必须固定，不然找不到
 */
public class ActivityStackManager {
    /**
     * 集合用来放已经启动的Activity
     */
    private static Stack<WeakReference<Activity>> activityStack = new Stack<>();
    private static ActivityStackManager instance;
    /**
     * onActivityStarted calls minus onActivityStopped calls; above zero means at least one
     * reporting activity is between onStart and onStop.
     */
    private int startedCount = 0;

    private ActivityStackManager() {
    }

    /**
     * Builds the instance on first call; the stack field is static, so all callers share one stack
     * either way.
     */
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * Counts live entries whose runtime class equals clazz exactly, skipping cleared references;
     * clazz must be non-null whenever the stack holds a live entry.
     */
    public int countActivities(Class clazz) {
        int result = 0;
        for (int i = 0; i < activityStack.size(); i++) {
            WeakReference<Activity> ref = activityStack.get(i);
            if (ref != null) {
                Activity activity = ref.get();
                if (activity != null) {
                    if (clazz.equals(activity.getClass())) {
                        result++;
                    }
                }
            }
        }
        LogUtils.logError("" , "hasActivity " + clazz + " and the cout is " + result);
        return result;
    }

    /**
     * Compares by reference, not equals, so only the very same instance counts; the scan stops at
     * the first match, and addActivity relies on this to reject duplicates.
     */
    public boolean hasActivity(Activity activityToCheck) {
        boolean result = false;
        for (int i = 0; i < activityStack.size(); i++) {
            WeakReference<Activity> ref = activityStack.get(i);
            if (ref != null) {
                Activity activity = ref.get();
                if (activity != null) {
                    if (activity == activityToCheck) {
                        result = true;
                        LogUtils.logError("" , "hasActivity instance" + activityToCheck);
                        break;
                    }
                }
            }
        }
        if (!result) {
            if (AppEnv.isDebuggable()) {
                LogUtils.logError("" , "hasActivity NO instance" + activityToCheck);
            }
        }
        return result;
    }

    /**
     * Removes the first entry that refers to this instance, then calls finish whether or not it
     * was tracked; the break right after the removal keeps shifted indices from being read.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            for (int i = 0; i < activityStack.size(); i++) {
                WeakReference ref = activityStack.get(i);
                if (ref != null && ref.get() == activity) {
                    activityStack.remove(ref);
                    LogUtils.logError("" , "popActivity activity" + activity);
                    break;
                }
            }
            activity.finish();
        }
    }

    /**
     * Activity销毁移除队列
     */
    public void removeActivity(Activity activity) {
        // Unlike finishActivity this only forgets the entry without finishing, which suits
        // onDestroy where the activity is already ending.
        if (activity != null) {
            for (int i = 0; i < activityStack.size(); i++) {
                WeakReference ref = activityStack.get(i);
                if (ref != null && ref.get() == activity) {
                    activityStack.remove(ref);
                    LogUtils.logError("" , "popActivity activity" + activity);
                    return;
                }
            }
        }
    }

    /**
     * Scans from the bottom (oldest first), removes and finishes only the first live entry of
     * exactly this class, and returns whether one was found; a null clazz returns false.
     */
    public boolean finishActivityByClass(Class clazz) {
        boolean result = false;
        if (clazz != null) {
            for (int i = 0; i < activityStack.size(); i++) {
                WeakReference<Activity> ref = activityStack.get(i);
                if (ref != null) {
                    Activity activity = ref.get();
                    if (activity != null) {
                        if (activity.getClass().equals(clazz)) {
                            activityStack.remove(ref);
                            LogUtils.logError("" , "popActivity activity by Class " + clazz);
                            activity.finish();
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the referent of the top entry even if it has been cleared, so the result can be null
     * while older live activities remain below it.
     */
    public Activity getCurrentActivity() {
        Activity result = null;
        if (!activityStack.empty()) {
            WeakReference<Activity> ref = activityStack.lastElement();
            if (ref != null) {
                result = ref.get();
                LogUtils.logError("" , "currentActivity " + result);
            }
        }
        return result;
    }

    /**
     * Walks from the top down and, unlike the Class-based lookups, uses instanceof, so any
     * subclass of BaseFragmentActivity qualifies; null when none is live.
     */
    public Activity getTopFragmentActivity() {
        Activity result = null; // top fragment activity
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = activityStack.get(i);
            if (ref != null) {
                Activity activity = ref.get();
                if (activity != null) {
                    if (activity instanceof BaseFragmentActivity) {
                        result = activity;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the oldest live instance of exactly clazz, or null when there is none.
     */
    public Activity getActivity(Class clazz) {
        Activity result = null;
        for (int i = 0; i < activityStack.size(); i++) {
            WeakReference<Activity> ref = activityStack.get(i);
            if (ref != null) {
                Activity activity = ref.get();
                if (activity != null) {
                    if (clazz.equals(activity.getClass())) {
                        result = activity;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Activity 创建调用方法
     */
    public boolean pushActivity(Activity activity) {
        // Same as addActivity; BaseFragmentActivity calls this from onCreate.
        return addActivity(activity);
    }

    /**
     * Appends a weak reference at the top unless this same instance is already tracked, so an
     * activity appears at most once and the duplicate call returns false.
     */
    public boolean addActivity(Activity activity) {
        boolean result = false;
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        if (hasActivity(activity)) {
            if (AppEnv.isDebuggable()) {
                LogUtils.logError("" , "pushActivity failed " + activity);
            }
        } else {
            WeakReference<Activity> ref = new WeakReference<Activity>(activity);
            activityStack.add(ref);
            result = true;
            LogUtils.logError("" , "pushActivity success " + activity);
        }
        return result;
    }

    /**
     * 结束所有的Activity
     */
    public void finishAll() {
        // With null as the exception no live activity matches it, so every live entry is removed
        // and finished, while cleared entries stay in the stack.
        finishAllExcept(null);
    }

    /**
     * 所有的Activity结束除了该类的Activity
     */
    public void finishAllExceptClass(Class activityClass) {
        // Pops every entry from the top, finishing live activities of other classes and
        // remembering the last live match popped, which is the bottom-most; only that one is
        // pushed back. Example: bottom-to-top [A1, B, A2] with class A: A2 is cached, B is
        // finished, A1 replaces A2 in the cache, and the stack ends as [A1] while A2 is neither
        // finished nor kept.
        int count = activityStack.size();
        WeakReference<Activity> ref = null;
        WeakReference<Activity> refCache = null;
        while (--count >= 0) {
            ref = activityStack.peek();
            if (ref != null) {
                Activity activity = ref.get();
                activityStack.pop();
                // Class objects are compared by identity, so an instance of a subclass of
                // activityClass is finished.
                if (activity != null && activity.getClass() != activityClass) {
                    activity.finish();
                } else if (activity != null) {
                    refCache = ref;
                }
            }
        }
        if (refCache != null) {
            activityStack.push(refCache);
        }
    }

    /**
     * 所有的Activity结束除了该Activity
     */
    public void finishAllExcept(Activity activityToExcept) {
        // Walks from the top down by index, so the excepted activity and cleared references
        // stay in place while every other live activity is removed and finished.
        int count = activityStack.size();
        // Each removal happens at or above count, so get(count) stays in range. Example: [A, B, C]
        // excepting B removes and finishes C, keeps B, then removes and finishes A, leaving [B].
        while (--count >= 0 && !activityStack.isEmpty()) {
            WeakReference<Activity> ref = activityStack.get(count);
            if (ref != null) {
                Activity activity = ref.get();
                if (activity != null && activity != activityToExcept) {
                    activityStack.remove(count);
                    activity.finish();
                }
            }
        }
    }

    /**
     * Finishes every tracked activity and then the passed context when it is an Activity; any
     * exception from these calls is caught and ignored.
     */
    public void exitApp(Context context) {
        try {
            finishAll();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Counts only entries whose referent is still alive, so cleared references do not raise the
     * result; hasAliveActivity is built on this.
     */
    public int getActivityCount() {
        int result = 0;
        if (activityStack != null) {
            for (int i = 0; i < activityStack.size(); i++) {
                WeakReference<Activity> ref = activityStack.get(i);
                if (ref != null) {
                    Activity activity = ref.get();
                    if (activity != null) {
                        result++;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Called from BaseFragmentActivity.onStart and paired with onActivityStopped; the activity
     * argument is not used.
     */
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    /**
     * 栈中是否还有存活的Activity
     */
    public boolean hasAliveActivity() {
        return getActivityCount() > 0;
    }

    /**
     * True while started calls outnumber stopped calls; when one activity opens another, the new
     * one starts before the old one stops, so the count does not fall to zero during the switch.
     */
    public boolean isAppInForeground() {
        return startedCount > 0;
    }
}
