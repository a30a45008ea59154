/*
 * Switches the main screen's tab fragments inside R.id.container. Fragments sit in an array slot
 * equal to each tab's getIndex() and are created only on the first showTab for that index. They
 * are added with that index as their tag and afterwards only hidden and shown. After recreation,
 * restoreState finds them again by the same tag and reselects the saved tab. MainActivity supplies
 * the tab list, the array size and the current item.
 */
package com.tl.cn2401.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.tl.cn2401.R;
import com.tl.cn2401.enterprise.EnterpriseToolFragment;
import com.tl.cn2401.homepage.HomeFragment;
import com.tl.cn2401.information.InformationFragment;
import com.tl.cn2401.transaction.TransactionFragment;
import com.tl.cn2401.user.UserCenterFragment;
import com.tl.cn2401.user.msg.MessageFragment;
import com.tl.cn2401.vip.VipFragment;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;

public class FragmentSwitcher {

    private MainActivity activity;
    /**
     * Slot i holds the fragment of the tab whose getIndex() is i. Every tab index must be below
     * getPages2(), or indexing into this array throws.
     */
    private BaseFragment[] fragments;
    private FragmentManager fragmentManager;

    public FragmentSwitcher(MainActivity activity) {
        this.activity = activity;
        this.fragmentManager = this.activity.getSupportFragmentManager();
        fragments = new BaseFragment[this.activity.getPages2()];
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        MainTabItem mainTabItem = null;
        // Defaults to 2 when no index was saved, which is the HomeFragment slot in showTab.
        int index = savedInstanceState.getInt("itemIndex", 2);
        ArrayList<MainTabItem> tabItems = activity.getItems2();
        if (tabItems == null) return;
        // Only the first min(fragments.length, tabItems.size()) items are checked.
        for (int i = 0; i < fragments.length; i++) {
            if (i < tabItems.size()) {
                MainTabItem item = tabItems.get(i);
                int index2 = item.getIndex();
                // Stored at and looked up by the item's index.
                fragments[index2] = (BaseFragment) fragmentManager.findFragmentByTag(String.valueOf(index2));
                if (index == index2) {
                    mainTabItem = item;
                }
            }
        }

        if (mainTabItem != null) {
            activity.setCurrentItem2(mainTabItem);
        } else {
            // Falls back to the first tab when the saved index matches no item.
            activity.setCurrentItem2(tabItems.get(0));
        }
    }

    public void showTab(MainTabItem mainTabItem) {
        // Compared by identity, so showing the tab that is already current does nothing.
        if (mainTabItem == null || activity.getCurrentItem2() == mainTabItem) return;
        // Everything is hidden in its own transaction, committed before this one, so only the
        // chosen fragment stays visible.
        hideAllFragments();
        FragmentTransaction tx = fragmentManager.beginTransaction();

        int index = mainTabItem.getIndex();

        // Example: the first visit to index 1 creates a TransactionFragment and adds it with tag
        // "1". Later visits find the slot filled and only show it.
        if (fragments[index] == null) {
            switch (index) {
                case 2:
                    fragments[index] = new HomeFragment();
                    break;
                case 1:
                    fragments[index] = TransactionFragment.newInstance();
                    break;
                case 0:
                    fragments[index] = InformationFragment.newInstance();
                    break;
                case 6:
                    // Index 6 depends on the NEWS plugin. Without it the slot stays null, nothing
                    // is added and the container shows no fragment for that tab.
                    NewsEntrance newsEntrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
                    if (newsEntrance != null) {
                        fragments[index] = (BaseFragment) newsEntrance.getDevelopHomeFragment();
                    }
                    break;
                case 4:
                    fragments[index] = MessageFragment.newInstance();
                    break;
                case 5:
                    fragments[index] = new UserCenterFragment();
                    break;
                case 7:
                    fragments[index] = new EnterpriseToolFragment();
                    break;
                case 8:
                    fragments[index] = VipFragment.newInstance();
                    break;
            }
            if (fragments[index] != null) {
                tx.add(R.id.container, fragments[index], String.valueOf(index));
            }
        } else {
            tx.show(fragments[index]);
        }
        // commitAllowingStateLoss lets this run after onSaveInstanceState without
        // IllegalStateException, at the cost that the change may be lost on restore.
        tx.commitAllowingStateLoss();
        // The index 5 user-center fragment is the only one whose setStatusBar is not called.
        if (index != 5 && fragments[index] != null) {
            fragments[index].setStatusBar(activity);
        }
    }

    public BaseFragment getTabFragment(MainTabItem item) {
        if (item == null) return null;
        return getFragment(item.getIndex());
    }

    public BaseFragment getFragment(int index) {
        // Out-of-range indexes give null, the same as a slot with no fragment yet.
        if (index < 0 || index >= fragments.length) return null;
        return fragments[index];
    }

    public void hideAllFragments() {
        FragmentTransaction tx = fragmentManager.beginTransaction();
        ArrayList<MainTabItem> tabItems = activity.getItems2();
        // With no tab list, the method returns before committing, so nothing is hidden.
        if (tabItems == null) return;
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                tx.hide(fragments[i]);
            }
        }
        tx.commitAllowingStateLoss();
    }

    public boolean dispatchTouch(MotionEvent ev) {
        // Touch forwarding applies only to slot 0 and only when it holds an InformationFragment;
        // otherwise false is returned.
        if (fragments[0] != null &&
                fragments[0] instanceof InformationFragment) {
            InformationFragment fragment = (InformationFragment) fragments[0];
            return fragment.handleTouch(ev);
        }
        return false;
    }
}
