/*
 * Publishes the app's icon badge count in two ways. When a Notification is given, setMiuiBadge
 * sets the count on it by reflection. Then, if the package has a launch activity, a
 * BADGE_COUNT_UPDATE broadcast carries the count, that activity's package and class, and the icon
 * resource.
 */
package com.tl.commonlibrary.tool;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 桌面图标角标
 */
public class BadgeUtil {
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * 设置桌面图标角标数，count小于等于0时清除。
     * 带通知时（小米）把数字放在通知上；其余桌面收到角标广播。
     *
     * @param iconRes 角标所在的应用图标
     */
    public static void setBadgeCount(Context context, int count, int iconRes, Notification notification) {
        if (context == null) {
            return;
        }
        // Negative counts are sent as 0, so -3 clears the badge.
        int badge = Math.max(count, 0);
        if (notification != null) {
            setMiuiBadge(notification, badge);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        // With no launch activity there is no class name to send, so no broadcast goes out, though
        // the notification count may already be set.
        if (component == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", badge);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        intent.putExtra("badge_icon_res", iconRes);
        context.sendBroadcast(intent);
    }

    private static void setMiuiBadge(Notification notification, int count) {
        try {
            // The field and setMessageCount(int) are looked up by name at run time. Any failure,
            // including a null field value, is ignored and leaves the notification unchanged.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);
        } catch (Exception e) {
            // 非小米系统没有 extraNotification
        }
    }
}
