/*
 * Defines the services the main app offers to feature modules: login checks, navigation to shops,
 * products, news, search and the main activity, activity stack and lifecycle notices, token
 * invalidation, registration results and wallet payment prompts. PluginManager loads it under
 * Module.MAIN. PluginManager also wraps checkLogin, checkLoginAndVipYear, requestUserInfo and
 * debuggable with null checks, so they return false or do nothing when this entrance failed to
 * load.
 */
package com.tl.libmanager;

import android.app.Activity;
import android.content.Context;

public interface MainAppInterface extends ModuleEntrance {

    void startApp(Context activity);

    boolean checkLogin(Context context);

    void shopDetail(Context context, String shopId);

    void productDetail(Context context, String productId);

    void search(Context context);

    void search(Context context,int type);

    void onActivityPush(Activity activity);

    void onActivityPop(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void login(Context context);

    void forceLogin(Context context);

    void forceLogin(Context context, String msg);

    void companyCreditRecord(Context context, long currentSupplierId);

    Class getMainActivityClass();

    void startMainActivity(Context activity);

    void startMainActivityIfNecessary(Context activity);

    void registerSuccess(Context context, String phone);

    void tokenInvalid(boolean showDialog);

    void newsDetail(Context context, String newsId);

    void tokenInvalid();

    void buy(Context context, long id, double price);

    boolean debuggable();

    void registerSuccess(Context context, long enterpriseId, String type);

    boolean checkLoginAndVipYear(Context context, String message);

    void requestUserInfo();

    void searchAuction(Context context);

    void searchMultiple(Context context);

    /**
     * The method is void, so the entered password comes back through the listener and not as a
     * return value.
     */
    void showWalletPaymentPassword(Context context, String totalFee, BalancePayPasswordListener listener);

    void startPaymentPasswordSet(Activity activity);

    void startStoreDetailActivity(Context context, String enterpriseId);

    interface BalancePayPasswordListener {
        void password(String password);
    }
}
