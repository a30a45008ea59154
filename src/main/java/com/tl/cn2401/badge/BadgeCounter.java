/*
 * Keeps a process-wide badge tally in static fields and, on every non-zero change, pushes the
 * displayed tally to the launcher icon through BadgeUtil.
 */
package com.tl.cn2401.badge;

import android.app.Notification;
import android.content.Context;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.BadgeUtil;

@SuppressWarnings("unused")
public class BadgeCounter {
    private static int count;
    private static int displayedCount;
    private static int lastCount;

    public static final int clearBadge(Context context) {
        // Passing the negative of count brings count to zero; displayedCount drops by the same
        // amount, so it also reaches zero only when the two were equal.
        updateBadge(context, -count, null);
        return 0;
    }

    public static final int updateBadge(Context context, int delta, Notification notification) {
        // A zero delta returns early, so the launcher badge is not redrawn.
        if (delta == 0) {
            return count;
        }
        count = count + delta;
        displayedCount = displayedCount + delta;
        showBadge(context, notification);
        return count;
    }

    public static final void showBadge(Context context, Notification notification) {
        BadgeUtil.setBadgeCount(context, displayedCount, R.drawable.ic_launcher, notification);
    }

    public static int getDisplayedCount() {
        return displayedCount;
    }
}
