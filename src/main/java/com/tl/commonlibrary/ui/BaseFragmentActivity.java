/*
 * Base activity for the app's screens that hooks each instance into ActivityStackManager and
 * StatisticsHelper across its lifecycle and offers shared UI helpers. onCreate registers with the
 * stack and then runs commInit, which locks portrait orientation and, unless initStatusBar is
 * false, draws content under a transparent or translucent status bar. The loading, network-error
 * and no-data views are attached straight onto the window's decor view, and every show method
 * first calls dismissAll, so at most one of them or the progress dialog is visible at a time.
 * onDestroy tears down the dialog, event-bus registration, stack entry and keep-alive service in
 * turn.
 */
package com.tl.commonlibrary.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.statistics.StatisticsHelper;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.service.KeepAliveService;
import com.tl.commonlibrary.ui.widget.LoadingDialog;
import com.tl.commonlibrary.ui.widget.LoadingView;
import com.tl.commonlibrary.ui.widget.NetErrorView;
import com.tl.commonlibrary.ui.widget.NoDataView;
import com.tl.commonlibrary.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseFragmentActivity
 */
public abstract class BaseFragmentActivity extends AppCompatActivity implements View.OnClickListener,
        BaseFragment.OnFragmentTriggerListener, NetErrorView.OnLoadFailedClickListener, NoDataView.OnNoDataClickListener {

    static {
        // Runs once when the class loads, before any subclass instance exists, so AppCompat can
        // inflate vector drawables referenced from resources in every screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Simple class name of the concrete subclass, set in onCreate and null before it.
     */
    protected String tag = null;
    /**
     * The activity itself; assigned before super.onCreate so code run from inside that call
     * already sees a value.
     */
    protected Context context = null;

    protected LoadingDialog dialog;
    protected LoadingView loadingView;
    protected NetErrorView netErrorView;
    protected NoDataView noDataView;
    /** 是否初始化沉淀式的状态栏 */
    protected boolean initStatusBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        // Registers before commInit runs; the stack holds only a weak reference, and onDestroy
        // removes it again.
        ActivityStackManager.getInstance().pushActivity(this);
        // commInit reads initStatusBar, so a subclass turns the status-bar setup off by setting
        // the field in its constructor or field initializer; setting it after super.onCreate is
        // too late.
        commInit();
    }

    private TitleBar titleBar;

    public TitleBar getTitleBar() {
        // findViewById returns null until a layout containing R.id.actionBar is set, and a null is
        // not cached, so later calls look again.
        if (titleBar == null) {
            titleBar = (TitleBar) findViewById(R.id.actionBar);
        }
        return titleBar;
    }

    @Override
    public void setTitle(int resId) {
        // Title calls are silently ignored when the layout has no title bar.
        if (getTitleBar() != null) {
            titleBar.setTitle(resId);
        }
    }

    public void setTitle(String title) {
        if (getTitleBar() != null) {
            titleBar.setTitle(title);
        }
    }

    public void setTitleBackground(int resId) {
        if (getTitleBar() != null) {
            titleBar.setBackgroundResource(resId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Feeds the stack manager's started counter, which isAppInForeground reads; onStop undoes
        // it.
        StatisticsHelper.onStart(this);
        ActivityStackManager.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityStackManager.getInstance().onActivityStopped(this);
        StatisticsHelper.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still on screen is dismissed before the reference is dropped, so it does not
        // outlive its window.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dismissProgressDialog();
            }
            dialog = null;
        }
        EventBusHelper.unregister(this);
        // Only drops the stack entry; finish is not called again because the activity is already
        // being destroyed.
        ActivityStackManager.getInstance().removeActivity(this);
        stopKeepLiveService();// 停止服务
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void commInit() {
        // 默认页面都竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Skipped when a subclass has set initStatusBar to false before onCreate.
        if (initStatusBar) {
            initStatusBar();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initStatusBar() {
        // On Lollipop and above the layout extends under the status bar and the bar colour is
        // cleared to transparent; on KitKat only the translucent-status flag exists, so it is ORed
        // into the current flags; below KitKat nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }
    }

    // progress dialog
    public void showProgressDialog() {
        showProgressDialog(true);
    }

    public void showProgressDialog(boolean cancelable) {
        // dismissAll sets dialog to null through dismissProgressDialog, so a fresh LoadingDialog
        // is created here on each call and every other overlay is removed first.
        dismissAll();
        if (dialog == null) {
            dialog = new LoadingDialog(context);
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // After dismissAll the dialog is null, so it is built through the constructor that takes
        // the message.
        dismissAll();
        if (dialog == null) {
            dialog = new LoadingDialog(context, message);
        } else {
            dialog.setMessage(message);
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void showProgressDialog(int messageId) {
        showProgressDialog(messageId, true);
    }

    public void showProgressDialog(int messageId, boolean cancelable) {
        dismissAll();
        if (dialog == null) {
            dialog = new LoadingDialog(context, messageId);
        } else {
            dialog.setMessageResId(messageId);
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Clears the field even when nothing was showing, so isDialogShowing returns false and the
     * message and cancelable setters do nothing until the next show.
     */
    public void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** 设置进度对话框上的消息 */
    public void setProgressDialogMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    /** 设置进度对话框上的消息 */
    public void setProgressDialogMessage(int messageId) {
        if (dialog != null) {
            dialog.setMessageResId(messageId);
        }
    }

    /** 设置进度对话框是否可以取消 */
    public void setCancelableProgressDailog(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * 进度条是否在显示
     */
    public boolean isDialogShowing() {
        return (dialog != null && dialog.isShowing());
    }

    public void showLoading() {
        // Uses a fixed default loading text.
        showLoading("正在加载中...");
    }

    public void showLoading(int messageResId) {
        dismissAll();
        if (loadingView == null) {
            loadingView = new LoadingView(context);
        }
        loadingView.setText(messageResId);
        // The view is added to the decor view only when it has no parent, so repeated calls never
        // attach it twice.
        if (loadingView.getParent() == null) {
            ((ViewGroup) getWindow().getDecorView()).addView(loadingView);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showLoading(String message) {
        dismissAll();
        if (loadingView == null) {
            loadingView = new LoadingView(context);
        }
        loadingView.setText(message);
        if (loadingView.getParent() == null) {
            ((ViewGroup) getWindow().getDecorView()).addView(loadingView);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view, detaches it from the decor view and drops the instance, so isLoadingShowing
     * turns false and the next show builds a new view.
     */
    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            if (loadingView.getParent() != null) {
                ((ViewGroup) getWindow().getDecorView()).removeView(loadingView);
            }
            loadingView = null;
        }
    }

    /**
     * 获取"加载中"的View是否存在
     */
    public boolean isLoadingShowing() {
        // All three must hold: the view exists, is attached and is visible.
        boolean result = (loadingView != null && loadingView.getParent() != null && loadingView.getVisibility() == View.VISIBLE);
        return result;
    }

    // net error
    public void showNetError() {
        dismissAll();
        if (netErrorView == null) {
            netErrorView = new NetErrorView(context);
            // Retry clicks come back to onNetErrorClicked, which does nothing here; subclasses
            // override it to react.
            netErrorView.setOnLoadFailedClickListener(this);
        }
        if (netErrorView.getParent() == null) {
            ((ViewGroup) getWindow().getDecorView()).addView(netErrorView);
        }
        netErrorView.setVisibility(View.VISIBLE);
    }

    // no data
    public void showNoDataView() {
        dismissAll();
        if (noDataView == null) {
            noDataView = new NoDataView(context);
            // Clicks on this view come back to onNoDataClicked, which does nothing here unless a
            // subclass overrides it.
            noDataView.setNoDataClickListener(this);
        }
        if (noDataView.getParent() == null) {
            ((ViewGroup) getWindow().getDecorView()).addView(noDataView);
        }
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * 网络加载失败回调
     */
    @Override
    public void onNetErrorClicked() {
    }

    @Override
    public void onNoDataClicked() {
    }

    /**
     * Same teardown as dismissLoading: hide, detach, then drop the instance so the next show
     * starts fresh.
     */
    public void dismissNetError() {
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
            if (netErrorView.getParent() != null) {
                ((ViewGroup) getWindow().getDecorView()).removeView(netErrorView);
            }
            netErrorView = null;
        }
    }

    public void dismissNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
            if (noDataView.getParent() != null) {
                ((ViewGroup) getWindow().getDecorView()).removeView(noDataView);
            }
            noDataView = null;
        }
    }

    /**
     * 获取"网络出错"的View是否存在
     */
    public boolean isNerErrorShowing() {
        boolean result = (netErrorView != null && netErrorView.getParent() != null && netErrorView.getVisibility() == View.VISIBLE);
        return result;
    }

    /**
     * 获取"无数据"的View是否存在
     */
    public boolean isNoDataShowing() {
        boolean result = (noDataView != null && noDataView.getParent() != null && noDataView.getVisibility() == View.VISIBLE);
        return result;
    }

    /**
     * Does nothing; the string is discarded.
     */
    public void println(String str) {
    }

    public void showToast(@StringRes int strResId) {
        showToast(strResId, Toast.LENGTH_SHORT);
    }

    public void showToast(String str) {
        showToast(str, Toast.LENGTH_SHORT);
    }

    /**
     * Display goes through UiUtils; the one-argument forms pass Toast.LENGTH_SHORT.
     */
    public void showToast(String str, int duration) {
        UiUtils.showToast(str, duration);
    }

    public void showToast(@StringRes int strResId, int duration) {
        UiUtils.showToast(strResId, duration);
    }

    /**
     * Removes every overlay and the progress dialog; each step does nothing when its field is
     * already null.
     */
    public void dismissAll() {
        dismissNetError();
        dismissLoading();
        dismissProgressDialog();
        dismissNoData();
    }

    public void back() {
        // Goes through onBackPressed, so any back handling a subclass overrides still applies.
        onBackPressed();
    }

    public void startActivityFade(Intent intent) {
        startActivityOverridingPending(intent, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivitySlide(Intent intent) {
        startActivityOverridingPending(intent, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void startActivityOverridingPending(Intent intent, @AnimRes int animEnter, @AnimRes int animExit) {
        startActivity(intent);
        // overridePendingTransition must follow startActivity directly to affect that transition;
        // animEnter plays on the new screen and animExit on the current one.
        overridePendingTransition(animEnter, animExit);
    }

    /**
     * Example: alpha 0.8 makes this window 80 percent opaque and dims what lies behind by 0.2;
     * alpha 1 keeps it opaque with no dimming. FLAG_DIM_BEHIND is what makes dimAmount take
     * effect.
     */
    public void setActivityTransparent(float alpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = alpha; // 设置成后,activity的布局也会透明
        lp.dimAmount = 1.0f - alpha;// 设置成后，后面的activity的背景变黑
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The keep-alive service is stopped whenever a result arrives, before the normal result
        // dispatch.
        stopKeepLiveService();// 停止服务
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 隐藏键盘
     */
    public void hiddenKeyboard() {
        // Needs a focused view for its window token; with nothing focused the keyboard is left
        // alone.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Builds a new mutable list of seven fixed category labels in the same order on each call, so
     * a caller may change it without affecting others.
     */
    public List<String> BDWType(){
        List<String> list=new ArrayList<>();
        list.add("废有色");
        list.add("废塑料");
        list.add("废钢铁");
        list.add("废纸");
        list.add("废橡胶");
        list.add("机械设备");
        list.add("废电子电器");
        return list;
    }

    public void startKeepLiveService() {
        // Sends empty strings as the notification title and content.
        startKeepLiveService("", "");
    }

    public void startKeepLiveService(String title, String content) {
        // The service starts only while AppEnv.installTime is at most 1024; title and content
        // travel as the noti_title and noti_content extras.
        if (AppEnv.installTime <= 1024) {
            Intent mkeepAliveIntent = new Intent(context, KeepAliveService.class);
            mkeepAliveIntent.putExtra("noti_title", title);
            mkeepAliveIntent.putExtra("noti_content", content);
            startService(mkeepAliveIntent);
        }
    }

    private void stopKeepLiveService() {
        // Same gate as startKeepLiveService, so when it fails neither a start nor a stop happens;
        // called from onDestroy and onActivityResult.
        if (AppEnv.installTime <= 1024) {
            Intent mkeepAliveIntent = new Intent(context, KeepAliveService.class);
            stopService(mkeepAliveIntent);
        }
    }
}
