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
}
