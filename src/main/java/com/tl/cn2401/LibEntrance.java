/*
 * Bridges library modules to the main app through MainAppInterface: most methods forward straight
 * to an activity's start method or to UserSession, while the lifecycle callbacks feed
 * ActivityStackManager and StatisticsHelper. Activities reported through those callbacks are what
 * tokenInvalid searches for a top activity to host its dialog and what
 * startMainActivityIfNecessary counts. Login expiry state lives in the two fields below and is
 * touched both from whatever thread calls tokenInvalid and from the UI thread.
 */
package com.tl.cn2401;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.main.MainActivity;
import com.tl.cn2401.other.CreditRecordActivity;
import com.tl.cn2401.other.WelcomeActivity;
import com.tl.cn2401.common.MyApplication;
import com.tl.cn2401.search.SearchActivity;
import com.tl.cn2401.search.SearchMultipleActivity;
import com.tl.cn2401.shopcar.BuyGoodsActivity;
import com.tl.cn2401.user.UserSession;
import com.tl.cn2401.user.login.LoginActivity;
import com.tl.cn2401.user.store.StoreDetailActivity;
import com.tl.cn2401.user.store.StoreManagerActivity;
import com.tl.cn2401.user.wallet.payment.PaymentVerifyPwdActivity;
import com.tl.cn2401.user.wallet.widget.PaymentPwdDialog;
import com.tl.cn2401.web.ui.NewsDetailActivity;
import com.tl.cn2401.web.ui.ProductDetailActivity;
import com.tl.cn2401.web.ui.ShopDetailActivity;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.statistics.StatisticsHelper;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.ActivityStackManager;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.libmanager.MainAppInterface;

public class LibEntrance implements MainAppInterface {

    /**
     * Non-null from the moment the posted runnable builds the dialog until a button or a dismissal
     * clears it; it is the guard against stacking a second expiry dialog.
     */
    private ConfirmDialog logOffDialog;
    /**
     * Set true when the dialog is posted and reset to false by each way the dialog can close.
     */
    private boolean isShowingLoginDialog = false;

    @Override
    public void tokenInvalid() {
        // Leaves the current screen open whichever button the user picks.
        tokenInvalid(false);
    }

    @Override
    public void tokenInvalid(boolean finishActivity) {
        // The field is only assigned inside the posted runnable, so a second call arriving before
        // that runnable runs still passes this check and depends on the logged-out check below.
        if (logOffDialog == null || !logOffDialog.isShowing()) {
            if (!UserSession.isLoggedOut()) {
                // The phone is read before logout so the login screen can still be opened with it
                // once the session is gone.
                String phone = UserSession.getPhone();
                UserSession.logout();
                final Activity activity = ActivityStackManager.getInstance().getTopFragmentActivity();
                // With no tracked activity the user is still logged out, just without any dialog.
                if (activity != null) {
                    isShowingLoginDialog = true;
                    // The call may come from a background thread, so views are built and shown
                    // only on the activity's UI thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            logOffDialog = new ConfirmDialog(activity);
                            logOffDialog.setCancelText("取消");
                            logOffDialog.setConfirmText("确定");
                            logOffDialog.setMessage(activity.getResources().getString(R.string
                                    .token_invalid));
                            logOffDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    isShowingLoginDialog = false;
                                    logOffDialog = null;
                                }
                            });
                            // Both buttons clear the same state as the dismiss listener, so the
                            // fields are reset however the dialog closes.
                            logOffDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener
                                    () {
                                @Override
                                public void onCancel(View view) {
                                    // MainActivity is never finished here, even when
                                    // finishActivity is true.
                                    if (finishActivity && !(activity instanceof MainActivity)) {
                                        activity.finish();
                                    }
                                    isShowingLoginDialog = false;
                                    logOffDialog = null;
                                }

                                @Override
                                public void onConfirm(View view) {
                                    // Confirm opens login prefilled with the phone captured before
                                    // logout; e.g. with finishActivity true on any screen but
                                    // MainActivity, login opens and that screen closes behind it.
                                    UserSession.relogin(activity, phone);
                                    if (finishActivity && !(activity instanceof MainActivity)) {
                                        activity.finish();
                                    }
                                    isShowingLoginDialog = false;
                                    logOffDialog = null;
                                }
                            });
                            logOffDialog.show();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void forceLogin(Context context) {
        UserSession.forceLogin(context);
    }

    @Override
    public void forceLogin(Context context, String phone) {
        // Unlike the one-argument form, this goes through relogin with the given phone.
        UserSession.relogin(context, phone);
    }

    @Override
    public void login(Context context) {
        // Reuses the phone stored for the current session.
        UserSession.relogin(context, UserSession.getPhone());
    }

    @Override
    public void registerSuccess(Context context, String phone) {
        LoginActivity.start(context, phone);
    }

    @Override
    public void startApp(Context context) {
        WelcomeActivity.start(context);
    }

    @Override
    public boolean checkLogin(Context context) {
        // True means the user is logged in.
        return UserSession.ensureLoggedIn(context);
    }

    @Override
    public void buy(Context context, long storeId, double price) {
        // The second argument is passed as null and both numbers travel as strings, e.g. storeId
        // 42 and price 9.5 become "42" and "9.5".
        BuyGoodsActivity.start(context, null, String.valueOf(storeId), String.valueOf(price),
                true);
    }

    @Override
    public void productDetail(Context context, String productId) {
        ProductDetailActivity.start(context, productId);
    }

    @Override
    public void shopDetail(Context context, String shopId) {
        ShopDetailActivity.start(context, shopId);
    }

    @Override
    public void newsDetail(Context context, String newsId) {
        NewsDetailActivity.start(context, newsId);
    }

    @Override
    public void search(Context context, int what) {
        SearchActivity.start(context, what);
    }

    @Override
    public void search(Context context) {
        SearchActivity.start(context);
    }

    @Override
    public void companyCreditRecord(Context context, long storeId) {
        CreditRecordActivity.start(context, storeId);
    }

    @Override
    public void onActivityPush(Activity activity) {
        ActivityStackManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityPop(Activity activity) {
        ActivityStackManager.getInstance().finishActivity(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        // Start reports to statistics before the stack, while stop updates the stack first, so the
        // statistics calls bracket the stack updates on both sides.
        StatisticsHelper.onStart(activity);
        ActivityStackManager.getInstance().onActivityStarted(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        ActivityStackManager.getInstance().onActivityStopped(activity);
        StatisticsHelper.onStop(activity);
    }

    @Override
    public Class getMainActivityClass() {
        return MainActivity.class;
    }


    @Override
    public void startMainActivity(Context context) {
        MainActivity.start(context);
    }

    @Override
    public void startMainActivityIfNecessary(Context context) {
        // Counts tracked MainActivity instances, so the main screen is started only when none is
        // on the stack.
        if(ActivityStackManager.getInstance().countActivities(MainActivity.class) <= 0){
            startMainActivity(context);
        }
    }

    @Override
    public boolean debuggable() {
        return AppEnv.isDebuggable();
    }

    /**
     * Balance payment: the wallet's payment password dialog shows the amount and hands the typed
     * password to the listener.
     */
    @Override
    public void showWalletPaymentPassword(Context context, String totalFee, final BalancePayPasswordListener listener) {
        // Completing the password dismisses the dialog before the listener runs, so the listener
        // receives the password with no dialog left open.
        final PaymentPwdDialog dialog = new PaymentPwdDialog(context);
        dialog.setOnPasswordCompleteListener(new PaymentPwdDialog.OnPasswordCompleteListener() {
            @Override
            public void onPasswordComplete(String pwd) {
                dialog.dismiss();
                listener.password(pwd);
            }
        });
        dialog.show();
        // Clearing and setting the amount happen after show(), so each call starts with an empty
        // entry and the given totalFee.
        dialog.clearPassword();
        dialog.setMoney(totalFee);
    }

    /**
     * No payment password yet: the SMS code check comes first, then the password is created.
     */
    @Override
    public void startPaymentPasswordSet(Activity activity) {
        PaymentVerifyPwdActivity.start(activity);
    }

    /**
     * The H5 register page's perfectInformation: the new member fills in the store information.
     */
    @Override
    public void registerSuccess(Context context, long enterpriseId, String type) {
        StoreManagerActivity.startRegister(context, enterpriseId, type);
    }

    @Override
    public void startStoreDetailActivity(Context context, String enterpriseId) {
        // enterpriseId must be a decimal number: Long.parseLong throws NumberFormatException for
        // null or text such as "12a" before any activity starts, while "305" is formatted into the
        // Net.H5_STORE_DETAIL pattern as the long 305.
        StoreDetailActivity.start(context, String.format(Net.H5_STORE_DETAIL, Long.parseLong(enterpriseId)));
    }

    @Override
    public boolean checkLoginAndVipYear(Context context, String message) {
        // A logged-out user goes to login; a logged-in user who is no VIP gets the message.
        if (!checkLogin(context)) {
            return false;
        }
        // A missing user object counts as not VIP, so it also gets the toast and false.
        if (UserSession.getUser() != null && UserSession.getUser().getVip()) {
            return true;
        }
        CommonUtils.showToast(message);
        return false;
    }

    @Override
    public void requestUserInfo() {
        // Skipped silently when the application instance is not available.
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().requestMyInfo();
        }
    }

    @Override
    public void searchAuction(Context context) {
        // Opens the same screen as search(Context).
        SearchActivity.start(context);
    }

    @Override
    public void searchMultiple(Context context) {
        SearchMultipleActivity.start(context);
    }
}
