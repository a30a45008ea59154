/*
 * Base support Fragment that gives subclasses lazy loading, overlay placeholders, a progress
 * dialog and toasts. Lazy loading comes from onCreateView and setUserVisibleHint working together:
 * lazyLoad runs once the view exists and the page is visible, or at once when no visibility hint
 * was ever set. The loading, network-error and no-data views are added into the fragment's own
 * view on demand and removed again on dismiss. Each show method first calls dismissAll, so only
 * the overlay or dialog just requested stays up. The host activity receives trigger events if it
 * implements OnFragmentTriggerListener.
 */
package com.tl.commonlibrary.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.widget.LoadingDialog;
import com.tl.commonlibrary.ui.widget.LoadingView;
import com.tl.commonlibrary.ui.widget.NetErrorView;
import com.tl.commonlibrary.ui.widget.NoDataView;

import java.lang.reflect.Field;

/**
 * Fragment 基类，统一处理一些交互（懒加载、加载框、网络错误与空数据占位布局、Toast）
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, NetErrorView.OnLoadFailedClickListener, NoDataView.OnNoDataClickListener {

    /**
     * System dimension name looked up in the "android" package by getInternalDimensionSize.
     */
    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    /**
     * Set in init to the host activity from getActivity(), not to the Context handed to onAttach;
     * used to build the dialog and overlay views.
     */
    protected Context context;
    public String tag = null;
    /**
     * Nothing in this class assigns root; onCreateView returns it as it stands, so a subclass must
     * inflate into it before calling super.onCreateView.
     */
    protected View root;
    private OnFragmentTriggerListener onFragmentTriggerdListener;
    /**
     * Flips to true in onCreateView and is never reset, so later hints know the view is ready.
     */
    private boolean fragmentViewCreated = false;
    private boolean isVisibleToUser = false;
    /**
     * Set by lazyLoad; once true, setUserVisibleHint stops triggering loads.
     */
    private boolean isUserVisibleHintInit = false;
    /**
     * Tells a fragment whose hint was never set (plain add or replace) apart from one held hidden
     * by a pager.
     */
    private boolean calledSetUserVisibleHintMethod = false;

    private LoadingView loadingView;
    protected NoDataView noDataView;
    private NetErrorView netErrorView;
    protected LoadingDialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        init();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        init();
    }

    /**
     * Idempotent, so running it from both onAttach overloads does no harm.
     */
    private void init() {

        context = getActivity();
        tag = this.getClass().getSimpleName();

        // The listener is wired only when the activity implements the interface; otherwise
        // onFragmentTriggerd drops events.
        if (context instanceof OnFragmentTriggerListener) {
            setOnFragmentTriggerdListener((OnFragmentTriggerListener) context);
        }
    }


    /**
     * Returns null until root has been assigned.
     */
    public View findViewById(@IdRes int resId) {
        if (root != null) {
            return root.findViewById(resId);
        }

        return null;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentViewCreated = true;

        // Pager case: hint(false) arrives first, so nothing loads here and the later hint(true)
        // loads; without any hint call the page loads now. Recreating the view while visible loads
        // again, since isUserVisibleHintInit is not checked here.
        if (isVisibleToUser || !calledSetUserVisibleHintMethod) {
            lazyLoad();
        }

        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        this.isVisibleToUser = isVisibleToUser;
        calledSetUserVisibleHintMethod = true;

        // Loads only the first time the page becomes visible after its view exists; if lazyLoad
        // already ran, further true hints are ignored.
        if (!isUserVisibleHintInit && fragmentViewCreated && isVisibleToUser) {
            lazyLoad();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Subclasses override this to fetch data and must call super, otherwise isUserVisibleHintInit
     * stays false and every later visible hint reloads.
     */
    @CallSuper
    public void lazyLoad() {
        isUserVisibleHintInit = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setOnFragmentTriggerdListener(OnFragmentTriggerListener onFragmentTriggerdListener) {
        this.onFragmentTriggerdListener = onFragmentTriggerdListener;
    }

    /**
     * Forwards to the host's listener; a no-op when none was wired.
     */
    public void onFragmentTriggerd(int what, Bundle bundle){
        if (onFragmentTriggerdListener != null) {
            onFragmentTriggerdListener.onFragmentTrigger(what, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射清空 Fragment 持有的 mChildFragmentManager
        try {
            // Reflectively sets the support Fragment's private child-manager field to null after
            // detach.
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            if (field != null) {
                field.setAccessible(true);
                field.set(this, null);
            }
        } catch (NoSuchFieldException e) {
            // A library without that field makes every detach throw, wrapped as RuntimeException.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 显示加载框
     */
    public void showProgressDialog() {
        showProgressDialog(true);
    }

    /**
     * 显示加载框
     *
     * @param cancelable 是否可以通过方回键消失
     */
    public void showProgressDialog(boolean cancelable) {

        // dismissAll has already dismissed and nulled dialog, so a fresh LoadingDialog is built on
        // the current context.
        dismissAll();

        if (dialog == null) {
            dialog = new LoadingDialog(context);
        }

        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * 显示加载框
     *
     * @param message 提示信息
     */
    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    /**
     * 显示加载框
     *
     * @param message    提示信息
     * @param cancelable 是否可以通过方回键消失
     */
    public void showProgressDialog(String message, boolean cancelable) {

        dismissAll();

        if (dialog == null) {
            dialog = new LoadingDialog(context, message);
        } else {
            dialog.setMessage(message);
        }

        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * 显示加载框
     *
     * @param strResId 字符串 ID
     */
    public void showProgressDialog(int strResId) {
        showProgressDialog(strResId, true);
    }

    /**
     * 显示加载框
     *
     * @param strResId   字符串 ID
     * @param cancelable 是否可以通过方回键消失
     */
    public void showProgressDialog(int strResId, boolean cancelable) {

        dismissAll();

        if (dialog == null) {
            dialog = new LoadingDialog(context, strResId);
        } else {
            dialog.setMessageResId(strResId);
        }

        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * 关闭加载框
     */
    public void dismissProgressDialog() {
        // Nulling dialog means the next show call constructs a new dialog instead of reusing this
        // one.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * 设置加载框提示信息
     *
     * @param message 提示信息
     */
    public void setProgressDialogMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    /**
     * 设置加载框提示信息
     *
     * @param strResId 提示信息
     */
    public void setProgressDialogMessage(int strResId) {
        if (dialog != null) {
            dialog.setMessageResId(strResId);
        }
    }

    /**
     * 设置该加载框能否通过方回建取消
     *
     * @param cancelable true ：可以， false ： 不可以
     */
    public void setCancelableProgressDailog(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * False both when no dialog exists and when it has been hidden.
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 显示页面加载 Loading
     */
    public void showLoading() {
        showLoading("正在加载中...");
    }

    /**
     * 显示页面归载 Loading
     */
    public void showLoading(int strResId) {

        dismissAll();

        // Requires the fragment's root view to be a ViewGroup; before the view exists getView() is
        // null and nothing is shown.
        ViewGroup contentLayout = (ViewGroup) getView();
        if (contentLayout != null) {
            if (loadingView == null) {
                loadingView = new LoadingView(context);
            }

            loadingView.setText(strResId);

            // Added only when detached; dismissLoading removes it, so each show appends it as the
            // last child, drawn above the content.
            if (loadingView.getParent() == null) {
                contentLayout.addView(loadingView);
            }

            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示页面加载 Loading
     */
    public void showLoading(String loadingMessage) {

        dismissAll();

        ViewGroup contentLayout = (ViewGroup) getView();
        if (contentLayout != null) {
            if (loadingView == null) {
                loadingView = new LoadingView(context);
            }

            loadingView.setText(loadingMessage);

            if (loadingView.getParent() == null) {
                contentLayout.addView(loadingView);
            }

            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取消页面加载 Loading
     */
    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);

            // Detaching from the parent lets the view be added again later without an
            // already-has-parent error.
            if (loadingView.getParent() != null) {
                ViewGroup contentLayout = (ViewGroup) loadingView.getParent();
                if (contentLayout != null) {
                    contentLayout.removeView(loadingView);
                }
            }
        }
    }

    /**
     * 判断该加载 Loading 是否已经显示
     *
     * @return true ：已经显示，false : 未显示
     */
    public boolean isLoadingShowing() {
        // Counts as showing only when attached and VISIBLE.
        return loadingView != null && loadingView.getParent() != null && loadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示网络错误布局
     */
    public void showNetError() {

        dismissAll();

        if (netErrorView == null) {
            netErrorView = new NetErrorView(context);
            // The listener is registered once, at creation; taps reach onNetErrorClicked.
            netErrorView.setOnLoadFailedClickListener(this);
        }

        if (netErrorView.getParent() == null) {
            ViewGroup contentLayout = (ViewGroup) getView();
            // With no view yet the method returns without showing; the built view is kept for the
            // next call.
            if (contentLayout == null) {
                return;
            }
            contentLayout.addView(netErrorView);
        }

        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 取消网络错误布局
     */
    public void dismissNetError() {
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);

            if (netErrorView.getParent() != null) {
                ViewGroup contentLayout = (ViewGroup) netErrorView.getParent();
                if (contentLayout != null) {
                    contentLayout.removeView(netErrorView);
                }
            }
        }
    }

    /**
     * 判断该加载网络错误布局是否已经显示
     *
     * @return true ：已经显示，false : 未显示
     */
    public boolean isNerErrorShowing() {
        return netErrorView != null && netErrorView.getParent() != null && netErrorView.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示数据为空占位符
     */
    public void showNoDataView() {

        dismissAll();

        if (noDataView == null) {
            noDataView = new NoDataView(context);
            noDataView.setNoDataClickListener(this);
        }

        if (noDataView.getParent() == null) {
            ViewGroup contentLayout = (ViewGroup) getView();
            if (contentLayout == null) {
                return;
            }
            contentLayout.addView(noDataView);
        }

        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * 取消数据为空占位符
     */
    public void dismissNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);

            if (noDataView.getParent() != null) {
                ViewGroup contentLayout = (ViewGroup) noDataView.getParent();
                if (contentLayout != null) {
                    contentLayout.removeView(noDataView);
                }
            }
        }
    }

    /**
     * 判断该数据为空占位符是否已经显示
     *
     * @return true ：已经显示，false : 未显示
     */
    public boolean isNoDataShowing() {
        return noDataView != null && noDataView.getParent() != null && noDataView.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示 Toast
     *
     * @param resId 字符串 ID
     */
    public void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示 Toast
     *
     * @param msg 字符串
     */
    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示 Toast
     *
     * @param msg      字符串
     * @param duration 显示时长
     */
    public void showToast(final String msg, final int duration) {
        UiUtils.showToast(msg, duration);
    }

    /**
     * 显示 Toast
     *
     * @param strResId 字符串 ID
     * @param duration 显示时长
     */
    public void showToast(final int strResId, final int duration) {
        UiUtils.showToast(strResId, duration);
    }

    /**
     * 取消所有的加载框与占位布局
     */
    public void dismissAll() {
        // Clears all four placeholders in turn; each step tolerates its view or dialog being null.
        dismissNetError();
        dismissLoading();
        dismissProgressDialog();
        dismissNoData();
    }

    /**
     * 网络错误布局的点击事件
     */
    @Override
    public void onNetErrorClicked() {
        // The base version only hides the error view; subclasses override it to retry.
        dismissNetError();
    }

    /**
     * 没数据时候的点击事件
     */
    @Override
    public void onNoDataClicked() {

    }

    public View getRoot() {
        return root;
    }

    /**
     * 隐藏键盘
     */
    public void hiddenKeyboard() {
        Activity activity = getActivity();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (activity != null && activity.getWindow() != null && activity.getWindow().getCurrentFocus() != null) {
            InputMethodManager im =  (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
            im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        return getInternalDimensionSize(Resources.getSystem(), STATUS_BAR_HEIGHT_RES_NAME);
    }

    private static int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        // getIdentifier returns 0 when the resource is missing, and the result then stays 0.
        int resourceId = res.getIdentifier(key,"dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Called when another screen hands this page a request (search word, tab...). Empty here.
     */
    public void onExternalVisit(Bundle bundle) {
    }

    /**
     * Colours the host's status bar for this page when it is shown.
     */
    public void setStatusBar(Activity activity) {
        // Window.setStatusBarColor exists only from Lollipop; older devices keep their bar
        // unchanged.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(getStatusBarColor(activity));
        }
    }

    /**
     * Default colour is transparent; subclasses override to tint the bar per page.
     */
    protected int getStatusBarColor(Activity activity) {
        return Color.TRANSPARENT;
    }

    /**
     * Implemented by a host activity to receive events a page sends through onFragmentTriggerd.
     */
    public interface OnFragmentTriggerListener{
        void onFragmentTrigger(int what, Bundle bundle);
    }
}
