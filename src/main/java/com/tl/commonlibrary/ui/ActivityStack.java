/*
 * Tracks the app's open activities in a shared stack of weak references, oldest at the bottom and
 * newest on top, so that an entry does not by itself keep an activity alive. Activities enter
 * through pushActivity or addActivity, which refuse an instance already present. They leave
 * through popActivity, removeActivity, popActivityOfClass or the finish-all methods, and lookups
 * skip references whose activity has been collected. The stack is static, so every caller of
 * getInstance works on the same list. A separate counter, driven by onActivityStarted and
 * onActivityStopped, answers whether the app is in the foreground.
 */
package com.tl.commonlibrary.ui;

import android.app.Activity;
import android.content.Context;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.tool.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Activity管理
 * 单例模式
 */
public class ActivityStack {

    /**
     * Net count of start calls minus stop calls; it only means something if each start call is
     * matched by a stop call.
     */
    private int startedCount = 0;

    private ActivityStack() {

    }

    private static ActivityStack instance = null;

    /**
     * Creates the single instance lazily on the first call; the activity stack itself is static,
     * so it is shared either way.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * activity的栈
     */
    private static Stack<WeakReference<Activity>> activityStack = new Stack<WeakReference<Activity>>();


    /**
     * Counts live entries whose runtime class equals clazz exactly; subclasses do not match, and
     * cleared references are skipped.
     */
    public int countActivities(Class clazz) {
        int ret = 0;
        for (int i = 0; i < activityStack.size(); i++) {
            WeakReference<Activity> weakReference = activityStack.get(i);
            if (null != weakReference) {
                Activity actTmp = weakReference.get();
                if (null != actTmp && clazz.equals(actTmp.getClass())) {
                    ret++;
                }
            }
        }
        LogUtils.logError("", "hasActivity " + clazz + " and the cout is " + ret);
        return ret;
    }

    /**
     * 判断Activity是否在栈中
     *
     * @param activity
     * @return
     */
    public boolean hasActivity(Activity activity) {
        boolean ret = false;
        for (int i = 0; i < activityStack.size(); i++) {
            WeakReference<Activity> weakReference = activityStack.get(i);
            if (null != weakReference) {
                Activity act = weakReference.get();
                // Matches by identity, so another instance of the same class is not reported as
                // present.
                if (null != act && act == activity) {
                    ret = true;
                    break;
                }
            }
        }

        if (ret) {
            LogUtils.logError("", "hasActivity instance" + activity);
        } else {
            if (AppEnv.isDebuggable()) {
                LogUtils.logError("", "hasActivity NO instance" + activity);
            }
        }
        return ret;
    }

    /**
     * 从栈中移除并结束Activity
     */
    public void popActivity(Activity activity) {
        // A null activity is ignored entirely; otherwise the activity is finished even when it was
        // not found in the stack.
        if (null != activity) {
            for (int i = 0; i < activityStack.size(); i++) {
                WeakReference<Activity> weakReference = activityStack.get(i);
                if (null != weakReference) {
                    Activity actTmp = weakReference.get();
                    if (actTmp == activity) {
                        // Removing during the index loop is only sound because the loop breaks
                        // right after the removal.
                        activityStack.remove(weakReference);
                        LogUtils.logError("", "popActivity activity" + activity);
                        break;
                    }
                }
            }

            activity.finish();
        }
    }

    /**
     * 从栈中移除Activity，不结束它
     */
    public void removeActivity(Activity activity) {
        // Unlike popActivity, this drops only the stack entry and leaves the activity running.
        if (null != activity) {
            for (int i = 0; i < activityStack.size(); i++) {
                WeakReference<Activity> weakReference = activityStack.get(i);
                if (null != weakReference) {
                    Activity actTmp = weakReference.get();
                    if (actTmp == activity) {
                        activityStack.remove(weakReference);
                        LogUtils.logError("", "popActivity activity" + activity);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Scans from the bottom, so with two instances of clazz the oldest one is removed and
     * finished; returns false if no live instance matches.
     */
    public boolean popActivityOfClass(Class clazz) {
        if (null != clazz) {
            for (int i = 0; i < activityStack.size(); i++) {
                WeakReference<Activity> weakReference = activityStack.get(i);
                if (null != weakReference) {
                    Activity actTmp = weakReference.get();
                    if (null != actTmp && actTmp.getClass().equals(clazz)) {
                        activityStack.remove(weakReference);
                        LogUtils.logError("", "popActivity activity by Class " + clazz);
                        actTmp.finish();
                        return true;
                    }
                }
            }
        }

        return false;
    }


    public Activity getTopActivity() {
        // Walks from the top down and skips activities that are finishing, e.g. for stack [A, B]
        // with B finishing it returns A.
        for (int i = activityStack.size() - 1; i >= 0; --i) {
            WeakReference<Activity> weakReference = activityStack.get(i);
            if (null != weakReference) {
                Activity activity = weakReference.get();
                if (null != activity) {
                    if (!activity.isFinishing()) {
                        return activity;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 按页面class获取页面的一个实例,未找到则返回null
     */
    public Activity getActivityByClass(Class clazz) {
        // Returns the oldest matching instance, since the scan starts at the bottom.
        for (int i = 0; i < activityStack.size(); i++) {
            WeakReference<Activity> weakReference = activityStack.get(i);
            if (null != weakReference) {
                Activity activity = weakReference.get();
                if (null != activity && clazz.equals(activity.getClass())) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 添加Activity到堆栈
     */
    public boolean pushActivity(Activity activity) {
        return addActivity(activity);
    }

    public boolean addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<WeakReference<Activity>>();
        }

        // Duplicate guard: pushing the same instance twice returns false and leaves the stack
        // unchanged.
        boolean hasInStack = hasActivity(activity);
        if (hasInStack) {
            if (AppEnv.isDebuggable()) {
                LogUtils.logError("", "pushActivity failed " + activity);
            }

            return false;
        }
        WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
        activityStack.add(weakReference);
        LogUtils.logError("", "pushActivity success " + activity);
        return true;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        finishAllExcept(null);
    }


    /**
     * 结束除指定class外的所有Activity
     */
    public void finishAllExceptClass(Class clazz) {
        // Pops every entry from the top; entries of class clazz and entries whose activity was
        // cleared go into kept, and every other activity is finished.
        int i = activityStack.size();
        WeakReference<Activity> tmp = null;
        // 被保留（未结束）的引用，出栈后按原顺序压回
        Stack<WeakReference<Activity>> kept = new Stack<WeakReference<Activity>>();
        while (--i >= 0) {
            tmp = activityStack.peek();
            if (null != tmp) {
                Activity act = tmp.get();
                activityStack.pop();
                if (null != act && act.getClass() != clazz) {
                    act.finish();
                } else {
                    kept.push(tmp);
                }
            }
        }

        // kept holds the saved entries in reverse, so popping it back restores their original
        // bottom-to-top order, e.g. [A, X1, B, X2] ends as [X1, X2].
        while (!kept.isEmpty()) {
            activityStack.push(kept.pop());
        }
    }

    /**
     * 结束除指定Activity外的所有Activity
     */
    public void finishAllExcept(Activity except) {
        // Empties the stack, finishing every live activity other than except; cleared or null
        // references are dropped rather than restored.
        int i = activityStack.size();
        WeakReference<Activity> keptRef = null;
        while (--i >= 0) {
            if (activityStack.isEmpty()) {
                break;
            }

            WeakReference<Activity> weakReference = activityStack.pop();
            if (null != weakReference) {
                Activity act = weakReference.get();
                if (null != act && act != except) {
                    act.finish();
                } else if (null != act) {
                    // Only the entry holding except is remembered, so afterwards the stack holds
                    // at most that one entry; with except null, nothing is kept.
                    keptRef = weakReference;
                }
            }
        }

        if (null != keptRef) {
            activityStack.push(keptRef);
        }
    }

    /**
     * 结束所有Activity，并结束传入的Activity
     */
    public void exitApp(Context cxt) {
        // Any exception while finishing is caught and ignored, so exitApp never throws.
        try {
            finishAllActivities();

            // The given context is finished as well, which also covers an activity that was never
            // pushed.
            if (cxt instanceof Activity) {
                ((Activity) cxt).finish();
            }

        } catch (Exception e) {
        }
    }

    /**
     * 返回stack中activity的个数
     */
    public int getActivityCount() {
        // Counts only entries whose activity has not been garbage collected; an activity that is
        // finishing but still referenced is still counted.
        int ret = 0;
        if (null != activityStack) {
            for (int i = 0; i < activityStack.size(); i++) {
                WeakReference<Activity> weakReference = activityStack.get(i);
                if (null != weakReference && null != weakReference.get()) {
                    ret++;
                }
            }
        }

        return ret;
    }

    /**
     * 栈中是否还有存活的Activity
     */
    public boolean hasAliveActivity() {
        // Uses the same liveness test as getActivityCount but stops at the first live entry.
        boolean ret = false;
        if (null != activityStack) {
            for (int i = 0; i < activityStack.size(); i++) {
                WeakReference<Activity> weakReference = activityStack.get(i);
                if (null != weakReference && null != weakReference.get()) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    /**
     * True while at least one start call has not yet been matched by a stop call.
     */
    public boolean isAppInForeground() {
        return startedCount > 0;
    }


}
