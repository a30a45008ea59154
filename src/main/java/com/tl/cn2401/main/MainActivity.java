package com.tl.cn2401.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.widget.NavigationBottomView;
import com.tl.cn2401.home.HomeFragment2;
import com.tl.cn2401.user.msg.UnreadMessageHelper;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.MessageEvent;
import com.tl.commonlibrary.event.UpdateUserEvent;
import com.tl.commonlibrary.statistics.StatisticsHelper;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.permission.PermissionActivity;
import com.tl.commonlibrary.ui.session.UserSession;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends PermissionActivity implements NavigationBottomView.OnItemSelectListener {

    public static final String ITEM_INDEX_KEY = "itemIndex";

    private NavigationBottomView navigationView;
    private MainController controller;

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        // Starting from a non-Activity context needs NEW_TASK, otherwise the platform rejects the
        // start.
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        EventBusHelper.register(this);
        navigationView = findViewById(R.id.navigationBottomView);
        // Must follow findViewById: PageManager sizes its fragment array from getPageSize(), which
        // is 0 while navigationView is null.
        controller = new MainController(this);
        navigationView.setListener(this);
        // 恢复位置
        if (savedInstanceState != null) {
            // On restore, PageManager reattaches fragments by tag and reselects the saved item, so
            // no default item is forced here.
            controller.restoreState(savedInstanceState);
        } else {
            // A fresh start selects index 3, which PageManager fills with HomeFragment2.
            navigationView.setCurrentItem(3);
        }
        // Called directly to apply the role-based navigation and message badge at startup. Neither
        // step reads the event, so null is accepted.
        onEvent(null);
        controller.onStart(savedInstanceState != null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUserEvent event) {
        setNavigationType();
        onMessageChanged(event);
    }

    /**
     * 设置导航菜单
     */
    public void setNavigationType() {
        boolean hasRole = UserSession.hasAuthorities();
        // Passes 2 when hasAuthorities() is true and 1 otherwise.
        navigationView.setEnterpriseVipChanged(hasRole ? 2:1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the navigation index for PageManager.restoreState. If nothing is selected, no key
        // is written and restore falls back to 3.
        NavigationItem navigationItem = getCurrentItem();
        if (navigationItem != null) {
            outState.putInt(ITEM_INDEX_KEY, navigationItem.getIndex());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(NavigationItem item) {
        // selectItem skips index 4, which has no page; its click goes to the publish action
        // instead.
        if (controller != null) {
            controller.selectItem(item);
        }
        switch (item.getIndex()) {
            case 4:
                controller.onCenterClick(item.getView());
                break;
        }
    }

    @Override
    public void onItemClickRepeat(NavigationItem item) {
        BaseFragment fragment = controller.getFragment(item);
        // A repeat tap returns early when the item has no fragment. Index 4 is exempt, since it
        // never has one but still opens publish.
        if (fragment == null && item.getIndex() != 4) {
            return;
        }
        switch (item.getIndex()) {
            case 3:
                // A repeat tap on the home tab reloads HomeFragment2.
                if (fragment instanceof HomeFragment2) {
                    ((HomeFragment2) fragment).stopRefreshing();
                }
                break;
            case 4:
                controller.onCenterClick(item.getView());
                break;
        }
    }

    @Override
    public void onFragmentTrigger(int from, Bundle data) {

    }

    public NavigationItem getCurrentItem() {
        return navigationView == null ? null : navigationView.getCurrentItem();
    }

    public void setCurrentItem(NavigationItem item) {
        if (navigationView != null) {
            navigationView.setCurrentItem(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;
        // Only the first BACK event is handled; auto-repeats from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Exit needs a second press within the window kept by MainStartupHelper.
            controller.onBackPressed();
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    @Override
    public void permissionSuccess(int requestCode) {
        controller.onPermissionSuccess(requestCode);
    }

    @Override
    public void permissionFailed(int requestCode) {
        controller.onPermissionFailed(requestCode);
    }

    public int getPageSize() {
        // 0 when the view is absent, which gives PageManager an empty fragment array.
        return navigationView == null ? 0 : navigationView.getPages();
    }

    public ArrayList<NavigationItem> getItems() {
        return navigationView == null ? null : navigationView.getItems();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.release();
        }
        // After release these are null, so getCurrentItem() and getItems() return null.
        controller = null;
        navigationView = null;
        StatisticsHelper.destroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigationMessageEvent(MessageEvent event) {
        refreshMessageBadge();
    }

    public void onMessageChanged(UpdateUserEvent event) {
        refreshMessageBadge();
        UnreadMessageHelper.refreshUnreadNotice();
    }

    private void refreshMessageBadge() {
        // The badge lives on the item of type 5; if there is no such item, the badge is left
        // untouched.
        NavigationItem navigationItem = navigationView.findItemByType(5);
        if (navigationItem != null) {
            navigationItem.setBadgeVisible(UnreadMessageHelper.hasUnread());
        }
    }
}
