/*
 * Facade that MainActivity uses for page switching, startup work, permission results, back presses
 * and the centre publish button. The constructor builds a PageManager, a MainActionHandler and a
 * MainStartupHelper around the same activity. Each public method forwards to one of these three
 * helpers. release only frees the startup helper.
 */
package com.tl.cn2401.main;

import android.os.Bundle;
import android.view.View;

import com.tl.commonlibrary.ui.BaseFragment;

/**
 * 主页 控制器
 */
public class MainController {

    /**
     * MainActivity
     */
    private MainActivity activity;

    /**
     * 页面管理器
     */
    private PageManager pageManager;

    /**
     * 点击事件处理类
     */
    private MainActionHandler actionHandler;

    /**
     * 启动帮助类
     */
    private MainStartupHelper backHandler;


    /**
     * PageManager reads the activity's page count and fragment manager here, so the activity must
     * be ready to answer those calls when the controller is created.
     */
    public MainController(MainActivity activity) {
        this.activity = activity;
        pageManager = new PageManager(this.activity);
        actionHandler = new MainActionHandler(this.activity);
        backHandler = new MainStartupHelper(this.activity);
    }

    /**
     * 恢复状态
     *
     * @param savedInstanceState 状态
     */
    public void restoreState(Bundle savedInstanceState) {
        pageManager.restoreState(savedInstanceState);
    }

    /**
     * 获取当前页面
     *
     * @param item 导航栏实体类
     * @return Fragment
     */
    public BaseFragment getFragment(NavigationItem item) {
        // Returns null when there is no PageManager or no fragment for that item.
        return pageManager != null ? pageManager.getFragment(item) : null;
    }

    /**
     * 选中页面
     *
     * @param item 导航栏实体类
     */
    public void selectItem(NavigationItem item) {
        // Index 4 never switches pages; PageManager's switch has no case 4 either.
        if (item.getIndex() != 4) {
            pageManager.showItem(item);
        }
    }

    /**
     * 返回键点击事件
     */
    public void onBackPressed() {
        // The double-press timing lives in MainStartupHelper.exitApp.
        backHandler.exitApp();
    }

    /**
     * 开始事件
     *
     * @param isRestore 是否需要恢复数据
     */
    public void onStart(boolean isRestore) {
        // isRestore is passed through so the helper can skip the ad on a recreated activity.
        backHandler.start(isRestore);
    }

    /**
     * 权限验证不通过时调用
     */
    public void onPermissionFailed(int requestCode) {
        backHandler.onPermissionFailed(requestCode);
    }

    /**
     * 权限验证通过
     */
    public void onPermissionSuccess(int requestCode) {
        backHandler.onPermissionSuccess(requestCode);
    }

    /**
     * 发布点击事件
     *
     * @param view 发布view
     */
    public void onCenterClick(View view) {
        actionHandler.onPublishClick(view);
    }

    /**
     * 释放
     */
    public void release() {
        // Only the startup helper holds something to release; the page and action helpers are left
        // as they are.
        if (backHandler != null) {
            backHandler.release();
        }
    }
}
