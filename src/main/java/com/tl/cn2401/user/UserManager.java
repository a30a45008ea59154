/*
 * Static facade over UserSession that reads and sets the current user, answers role and permission
 * queries, and sends the user to LoginActivity when the session reports being logged out.
 * checkLogin is the gate the other login helpers build on, and requireLogin ends any active
 * session before running it.
 */
package com.tl.cn2401.user;

import android.content.Context;

import com.tl.cn2401.user.login.LoginActivity;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;

public class UserManager {

    public static User getUser() {
        return UserSession.getCurrentUser();
    }

    public static void setUser(User user) {
        UserSession.setCurrentUser(user);
    }

    public static boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static void saveUser(User user) {
        setUser(user);
    }

    public static boolean isRestricted() {
        // Uses UserSession's own logged-out query rather than negating isLoggedIn, so the two are
        // separate checks.
        return UserSession.isLoggedOut();
    }

    public static boolean checkLogin(Context context) {
        return checkLogin(context, null);
    }

    /**
     * Returns true when the session is logged out, and in that case also starts LoginActivity with
     * the optional message (null from the one-argument overload).
     */
    public static boolean checkLogin(Context context, String message) {
        boolean result = isRestricted();
        if (isRestricted()) {
            LoginActivity.start(context, message);
        }
        return result;
    }

    public static boolean ensureLoggedIn(Context context) {
        // True means the caller may proceed; false means the login screen has already been
        // started.
        return !checkLogin(context);
    }

    public static long getUserId() {
        return UserSession.getCurrentUserId();
    }

    public static String getAccount() {
        return UserSession.getCurrentMobile();
    }

    public static boolean isMobileEmpty() {
        return UserSession.isMobileEmpty();
    }

    public static boolean isOperator() {
        return UserSession.isOperator();
    }

    public static boolean isMarketor() {
        return UserSession.isMarketor();
    }

    public static boolean isMarketOrderBuyer() {
        return UserSession.isMarketOrderBuyer();
    }

    public static boolean isVerified() {
        return UserSession.isInnerMember();
    }

    public static boolean hasPermission(String string) {
        return UserSession.hasAuthority(string);
    }

    public static void requireLogin(Context context) {
        requireLogin(context, null);
    }

    /**
     * Ends an active session first, so the following checkLogin runs after logout.
     */
    public static void requireLogin(Context context, String string) {
        if (isLoggedIn()) {
            resetSession();
        }
        checkLogin(context, string);
    }

    public static void resetSession() {
        UserSession.logout();
    }

}
