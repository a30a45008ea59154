/*
 * Keeps the logged-in user in a static field backed by the user and authority tables.
 * getCurrentUser loads the first stored row lazily. setCurrentUser either saves a user and logs
 * the IM plugin in, or clears the stored user and moves IM to the unlogged-in name or logs it off.
 * The accessors read through getCurrentUser and fall back to 0, an empty string or false when
 * nobody is logged in.
 */
package com.tl.commonlibrary.ui.session;

import android.text.TextUtils;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.UpdateUserEvent;
import com.tl.commonlibrary.statistics.StatisticsHelper;
import com.tl.commonlibrary.storage.database.DatabaseManager;
import com.tl.commonlibrary.storage.database.dao.AuthorityDao;
import com.tl.commonlibrary.storage.database.dao.UserDao;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.ui.beans.Authority;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;
import com.tl.libmanager.IMEntrance;
import com.tl.libmanager.PluginManager;

import java.util.List;

public class UserSession {

    /**
     * Cache shared by all the static methods; null means no user has been set or loaded yet.
     */
    private static User currentUser = null;

    public synchronized static User getCurrentUser() {
        // While the table has no rows this queries again on every call; when several rows are
        // stored, the first is taken.
        if (currentUser == null && DatabaseManager.getUserDao() != null) {
            List<User> currentUsers = DatabaseManager.getUserDao().loadAll();
            if (currentUsers != null && !currentUsers.isEmpty()) {
                currentUser = currentUsers.get(0);
            }
        }
        return currentUser;
    }

    private static void saveUser(User u){
        UserDao userDao = DatabaseManager.getUserDao();
        if(userDao != null){
            AuthorityDao authorityDao = DatabaseManager.getAuthorityDao();
            List<Authority> authorityList = u.getAuthoritiesNative();
            long userId = u.getUserId();
            // Each authority is stamped with the user id before the batch write so its rows point
            // at this user; authorities are written before the user row.
            if (authorityDao != null && authorityList != null && !authorityList.isEmpty()) {
                for (Authority a : authorityList) {
                    a.setUserId(userId);
                }
                authorityDao.insertOrReplaceInTx(authorityList);
            }
            userDao.insertOrReplace(u);
        }
    }

    private static void clearUser(User u){
        UserDao userDao = DatabaseManager.getUserDao();
        if(userDao != null){
            AuthorityDao authorityDao = DatabaseManager.getAuthorityDao();
            List<Authority> authorityList = u.getAuthorities();
            if (authorityDao != null && authorityList != null && !authorityList.isEmpty()) {
                // Authorities are deleted before the user row; with no user DAO nothing is
                // removed.
                authorityDao.deleteInTx(authorityList);
            }
            userDao.delete(u);
        }
    }

    public static synchronized void setCurrentUser(User user) {
        if (user != null) {
            // The cache is set before saving, so getCurrentUser returns the new user even when no
            // DAO is available.
            currentUser = user;
            saveUser(currentUser);
            // IM login uses the user's mobile and is skipped when the module cannot be mounted or
            // has no entrance.
            if(PluginManager.get().mountable(PluginManager.Module.IM)){
                IMEntrance imEntrance = (IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM);
                if (imEntrance != null) {
                    imEntrance.login(AppEnv.context, currentUser.getMobile());
                }
            }
            EventBusHelper.post(new UpdateUserEvent(true));
        } else {
            // Clearing when no user is cached does nothing here: no database change and no event.
            if (currentUser != null) {
                clearUser(currentUser);
                currentUser = null;
                if(PluginManager.get().mountable(PluginManager.Module.IM)){
                    IMEntrance imEntrance = (IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM);
                    if (imEntrance != null) {
                        PrefStore store = new PrefStore(AppEnv.context);
                        String tempName = CustomerServiceHelper.getUnLoginUserName(store);
                        // When an unlogged-in chat name is stored, IM logs in with it after
                        // logout; otherwise IM logs off.
                        if(TextUtils.isEmpty(tempName)){
                            imEntrance.logOff(AppEnv.context);
                        }else{
                            imEntrance.login(AppEnv.context,tempName);
                        }
                    }
                }
                EventBusHelper.post(new UpdateUserEvent(false));
            }
        }
        // Runs in both branches, so statistics also receive null on logout.
        StatisticsHelper.setUser(user);
    }

    public static long getCurrentUserId() {
        User user = getCurrentUser();
        // 0 is returned when logged out, so the per-user CustomerServiceHelper keys then end in 0.
        return user != null ? user.getUserId() : 0;
    }

    public static String getCurrentUserName() {
        User user = getCurrentUser();
        return user != null ? user.getName() : "";
    }

    public static String getCurrentMobile() {
        User user = getCurrentUser();
        return user != null ? user.getMobile() : "";
    }

    public static String getCurrentToken() {
        User user = getCurrentUser();
        return user != null ? user.getToken() : "";
    }

    public static long getCurrentUuid() {
        User user = getCurrentUser();
        return user != null ? user.getUuid() : 0;
    }

    public static boolean isCurrentService() {
        User user = getCurrentUser();
        return user != null ? user.isService() : false;
    }

    public static int getCurrentServiceType() {
        User user = getCurrentUser();
        return user != null ? user.getIsService() : 0;
    }

    public static boolean hasAuthorities() {
        User user = getCurrentUser();
        return user != null ? user.hasAuthorities() : false;
    }

    public static boolean isOperator() {
        User user = getCurrentUser();
        return user != null ? user.isOperator() : false;
    }

    public static boolean isMarketor() {
        User user = getCurrentUser();
        return user != null ? user.isMarketor() : false;
    }
    public static boolean isInnerMember() {
        User user = getCurrentUser();
        return user != null ? user.isInnerMember() : false;
    }

    public static boolean hasAuthority(String authority) {
        User user = getCurrentUser();
        return user != null ? user.authority(authority) : false;
    }

    /**
     * 企业推广：有客户信息录入、用户注册、发布供应或求购任一权限
     */
    public static boolean hasEnterpriseAuthority() {
        // True if any one of the four promotion authorities is held; false when logged out, since
        // hasAuthority is false then.
        return hasAuthority(Authority.TYPE_PROMOTION_USER_INFO) || hasAuthority(Authority.TYPE_PROMOTION_USER_REGISTER)
                || hasAuthority(Authority.TYPE_PROMOTION_RELEASE_SUPPLY) || hasAuthority(Authority.TYPE_PROMOTION_RELEASE_DEMAND);
    }

    /**
     * 有平台产品交易订单权限
     */
    public static boolean isMarketOrderBuyer() {
        return hasAuthority(Authority.TYPE_OFFICIAL_PRODUCT_ORDER);
    }

    public static boolean isVip() {
        User user = getCurrentUser();
        return user != null ? user.getVip() : false;
    }

    /**
     * 已开通会员（会员类型大于0）
     */
    public static boolean isMember() {
        User user = getCurrentUser();
        // Example: a memberType of 0 or less gives false, while 1 or 2 gives true.
        return user != null ? user.getMemberType() > 0 : false;
    }

    public static boolean isMobileEmpty() {
        return TextUtils.isEmpty(getCurrentMobile());
    }

    public static String getDisplayName() {
        // Prefers the mobile; an empty mobile falls back to the user name, and a logged-out
        // session gives an empty string.
        return getCurrentUser() != null ? (TextUtils.isEmpty(getCurrentMobile())? getCurrentUserName():getCurrentMobile()) : "";
    }
    public static boolean isLoggedIn() {
        // This can trigger the database load, so a stored user counts as logged in before
        // setCurrentUser is called.
        return getCurrentUser() != null;
    }

    public static boolean isLoggedOut() {
        return !isLoggedIn();
    }

    public static void logout(){
        setCurrentUser(null);
    }

    // 转义JSON字符串值中的特殊字符
    private static String escapeJson(Object value) {
        // String.valueOf turns null into the text null. Backslashes are doubled first, because
        // doing it later would also double the backslashes just added before quotes and newlines.
        // Example: a"b becomes a\"b.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    // 拼接当前用户的登录信息JSON，未登录时返回null
    public static String buildLoginJson() {
        // null when logged out; the user is read once so it cannot become null below.
        User user = getCurrentUser();
        if (user == null) {
            return null;
        }
        // Every value, numbers such as uuid included, is written inside quotes, and respcode is
        // always 0. The uuid appears twice, as header uuid and list id. Token, device info, names,
        // mobile and store name go through escapeJson, while zbMemberId and hasBoundMobile are
        // inserted as they are.
        return "{" +
                "\"header\":{" +
                "\"respcode\":\"" + "0" + "\"," +
                "\"token\":\"" + escapeJson(getCurrentToken()) + "\"," +
                "\"app_model\":\"" + escapeJson(AppEnv.deviceInfo) + "\"," +
                "\"respMsg\":\"" + "登录成功" + "\"," +
                "\"uuid\":\"" + getCurrentUuid() + "\"" +
                "}" +
                ",\"body\":{" +
                "\"userName\":\"" + escapeJson(getDisplayName()) + "\"," +
                "\"list\":" +
                "{" +
                "\"id\":\"" + getCurrentUuid() + "\"," +
                "\"member\":\"" + user.getZbMemberId() + "\"," +
                "\"userName\":\"" + escapeJson(getDisplayName()) + "\"," +
                "\"mobile\":\"" + escapeJson(getCurrentMobile()) + "\"," +
                "\"company_name\":\"" + escapeJson(user.getStoreName()) + "\"," +
                "\"hasBoundMobile\":\"" + user.getHasBoundMobile() + "\"" +
                "}" +
                "}" +
                "}";
    }
}
