/*
 * Carries a bit mask of changed user info; the static helpers test bits 1 and 2 of any mask.
 */
package com.tl.commonlibrary.event;

public class UserInfoChangedEvent extends BaseEvent {

    public int userInfoFlags;

    public UserInfoChangedEvent(int userInfoFlags) {
        super(EVENT_USER_INFO_CHANGED);
        this.userInfoFlags = userInfoFlags;
    }

    // 标志位第1、2位的组合值为2
    public static boolean isFlagSet(int flags) {
        // Mask 6 keeps bits 1 and 2; flags 3 gives 2 (true), flags 6 gives 6 (false).
        return (flags & 6) == 2;
    }

    // 标志位第1、2位均未设置
    public static boolean isFlagClear(int flags) {
        return (flags & 6) == 0;
    }
}
