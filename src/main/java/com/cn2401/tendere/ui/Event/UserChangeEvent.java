/*
 * Carries whether the user is now logged in.
 */
package com.cn2401.tendere.ui.Event;

/**
 * 用户状态更改回调定义
 */
public class UserChangeEvent {
    public boolean login;

    public UserChangeEvent(boolean login) {
        this.login = login;
    }
}
