/*
 * Owns the MainActivity page fragments: one slot per navigation index in an array sized by the
 * activity's page count. showItem hides all fragments in one transaction, then creates the target
 * page on first use or shows the existing one in a second transaction. Created fragments are added
 * to R.id.container tagged with their index as a string. restoreState uses those tags to find the
 * fragments the FragmentManager recreated, refills the array, and marks the saved tab current.
 * Both commits allow state loss, so switching after onSaveInstanceState does not throw, but that
 * change may be lost.
 */
package com.tl.cn2401.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.enterprise.EnterpriseToolFragment;
import com.tl.cn2401.home.HomeFragment2;
import com.tl.cn2401.user.UserCenterFragment;
import com.tl.cn2401.user.msg.MessageFragment;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.web_tbs.TbsWebFragment;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;

/**
 * 主页页面管理类
 */
public class PageManager {

    /**
     * MainActivity
     */
    private MainActivity activity;

    /**
     * Fragment 管理类
     */
    private FragmentManager fragmentManager;

    /**
     * Fragment 列表
     */
    private BaseFragment[] fragments;

    /**
     * 页面管理类
     *
     * @param activity mainActivity
     */
    public PageManager(MainActivity activity) {
        this.activity = activity;
        fragmentManager = this.activity.getSupportFragmentManager();
        // showItem indexes this array by the item's index without a bounds check, so the page
        // count must exceed the largest index used (6).
        fragments = new BaseFragment[this.activity.getPageSize()];//按页面数量创建Fragment数组
    }

    /**
     * 恢复数据
     *
     * @param savedInstanceState 保存数据
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            //默认选中在发现
            int itemIndex = savedInstanceState.getInt(MainActivity.ITEM_INDEX_KEY, 3);
            NavigationItem showItem = null;
            ArrayList<NavigationItem> items = activity.getItems();//获取list集合
            if (items != null) {
                // Only the first items.size() slots are filled. Slot i receives the fragment
                // tagged with the i-th item's index.
                for (int i = 0; i < fragments.length; i++) {
                    NavigationItem navigationItem;
                    if (i < items.size()) {
                        navigationItem = items.get(i);
                        int index = navigationItem.getIndex();
                        fragments[i] = ((BaseFragment) fragmentManager.findFragmentByTag(String.valueOf(index)));//根据 tag 找回已存在的 Fragment
                        if (itemIndex == index) {
                            showItem = navigationItem;
                        }
                    }
                }
                if (showItem != null) {
                    activity.setCurrentItem(showItem);//设置状态为显示
                } else {
                    // If no item matches the saved index, the first item becomes current.
                    activity.setCurrentItem(items.get(0));
                }
            }
        }
    }

    /**
     * 显示对应的页面
     *
     * @param item 导航栏实体
     */
    public void showItem(NavigationItem item) {
        if (item == null) {
            return;
        }
        // Selecting the current item again does nothing and opens no transaction.
        if (activity.getCurrentItem() == item) {
            return;
        }
        // hideAll commits its own transaction before the one opened below.
        hideAll();// 隐藏所有页面
        FragmentTransaction transaction = fragmentManager.beginTransaction();//开启一个事务
        int index = item.getIndex();
        // Pages are created on first visit only. Index 0 stays null when the news plugin is
        // missing, and then nothing is added or shown.
        if (fragments[index] == null) {
            switch (index) {
                case 0:// 行业
                    NewsEntrance newsEntrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
                    if (newsEntrance != null) {
                        fragments[index] = (BaseFragment) newsEntrance.getDevelopHomeFragment();
                    }
                    break;
                case 1:
                    fragments[index] = new EnterpriseToolFragment();
                    break;
                case 2:// 会员
                    fragments[index] = (TbsWebFragment.newInstance(Net.H5_VIP_UI));
                    break;
                case 3:// 发现
                    fragments[index] = (new HomeFragment2());
                    break;
                case 5:
                    fragments[index] = (MessageFragment.newInstance());
                    break;
                case 6://我的
                    fragments[index] = (new UserCenterFragment());
                    break;
            }
            if (fragments[index] != null) {
                // The string tag is what restoreState later searches by.
                transaction.add(R.id.container, fragments[index], String.valueOf(index));//添加到指定容器
            }
        } else {
            transaction.show(fragments[index]);//显示
        }
        transaction.commitAllowingStateLoss();

        // Leaving the discover page dismisses its guide. This relies on slot 3 holding a
        // HomeFragment2.
        if (index != 3 && getFragment(3) != null) {
            ((HomeFragment2) getFragment(3)).dismissGuide();
        }
    }

    /**
     * 获取指定的fragment
     *
     * @param item 导航栏实体
     * @return 指定的Fragment
     */
    public BaseFragment getFragment(NavigationItem item) {
        // A null item gives null.
        return item == null ? null : getFragment(item.getIndex());
    }

    /**
     * 获取指定的fragment
     *
     * @param index 导航栏下标
     * @return 指定的Fragment
     */
    public BaseFragment getFragment(int index) {
        // Any index outside the array returns null instead of throwing.
        return (index < 0 || index >= fragments.length) ? null : fragments[index];
    }

    /**
     * 隐藏所有的fragment
     */

    public void hideAll() {

        // The transaction is committed only when the activity has an item list; otherwise nothing
        // is hidden.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ArrayList<NavigationItem> items = activity.getItems();
        if (items != null) {
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] != null) {
                    transaction.hide(fragments[i]);
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

}
