package com.tl.cn2401.user;

import android.content.Context;

import com.tl.cn2401.user.login.LoginActivity;
import com.tl.commonlibrary.ui.beans.User;

/**
 * session here is different from UserSession in commonlibrary (目前代理了公共UserSession)
 * this one do the login action.
 */
public class UserSession {
    /**
     * Every accessor here delegates to the commonlibrary UserSession; this class holds no state of
     * its own.
     */
    public static User getUser() {
        return com.tl.commonlibrary.ui.session.UserSession.getCurrentUser();
    }

    public static void setUser(User user) {
        com.tl.commonlibrary.ui.session.UserSession.setCurrentUser(user);
    }

    public static boolean isLoggedIn() {
        return com.tl.commonlibrary.ui.session.UserSession.isLoggedIn();
    }

    public static boolean isLoggedOut() {
        return com.tl.commonlibrary.ui.session.UserSession.isLoggedOut();
    }

    /**
     * @return true if not logged in originally. False if logged in already.
     * Pay attention to 'not'
     * */
    public static boolean requireLogin(Context context) {
        // Same as the two-argument form with no mobile.
        return requireLogin(context, null);
    }

    /**
     * goto LoginActivity if need.
     *
     * @return if require login action
     */
    public static boolean requireLogin(Context context, String mobile) {
        // The result is read before LoginActivity may be started, so it reflects the session state
        // at the time of the call.
        boolean result = isLoggedOut();

        if (isLoggedOut()) {
            LoginActivity.start(context, mobile);
        }

        return result;
    }

    /**
     * @return true if logged in; otherwise goes to LoginActivity and returns false.
     */
    public static boolean ensureLoggedIn(Context context) {
        return !requireLogin(context);
    }

    /**
     * @return true if logged in; otherwise goes to LoginActivity and returns false.
     */
    public static boolean checkLogin(Context context) {
        return ensureLoggedIn(context);
    }

    /**
     * 是否有权限
     */
    public static boolean isAuthorized() {
        return com.tl.commonlibrary.ui.session.UserSession.hasAuthorities();
    }

    /**
     * re-login: the session is dropped and LoginActivity opens.
     */
    public static void forceLogin(Context context) {
        relogin(context);
    }

    public static long getUserId() {
        return com.tl.commonlibrary.ui.session.UserSession.getCurrentUserId();
    }

    public static String getPhone() {
        return com.tl.commonlibrary.ui.session.UserSession.getCurrentMobile();
    }

    /**
     * 是否是卖方
     */
    public static boolean isVendor() {
        return com.tl.commonlibrary.ui.session.UserSession.isOperator();
    }

    /**
     * 是否是买方
     */
    public static boolean isBuyer() {
        return com.tl.commonlibrary.ui.session.UserSession.isMarketor();
    }

    /**
     * 是否认证
     */
    public static boolean isVerified() {
        return com.tl.commonlibrary.ui.session.UserSession.isInnerMember();
    }

    public static boolean hasPermission(String perAlias) {
        return com.tl.commonlibrary.ui.session.UserSession.hasAuthority(perAlias);
    }

    /**
     * re-login
     */
    public static void relogin(Context context) {
        // Same as the two-argument form with no mobile.
        relogin(context, null);
    }

    public static void relogin(Context context, String mobile) {
        // Logout runs only when a session exists. requireLogin then decides whether to start
        // LoginActivity, passing mobile along.
        if (isLoggedIn()) {
            logout();
        }

        requireLogin(context, mobile);
    }

    public static void logout() {
        com.tl.commonlibrary.ui.session.UserSession.logout();
    }
}
