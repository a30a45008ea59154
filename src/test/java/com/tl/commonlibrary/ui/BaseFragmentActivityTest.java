/*
 * Checks that BaseFragmentActivity and BaseFragment show one status view at a time. The first test
 * moves CrashActivity, used as a BaseFragmentActivity, through loading, network error, progress
 * dialog and no-data states, and each call hides the state before it. The second test hosts Page
 * in FragmentHost and detaches and reattaches it so it builds a fresh root. It then checks, by
 * scanning that root's children, that the loading and network-error views appear in the new view.
 */
package com.tl.commonlibrary.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tl.commonlibrary.CommonTestEnv;
import com.tl.commonlibrary.ui.exception.CrashActivity;
import com.tl.commonlibrary.ui.widget.LoadingView;
import com.tl.commonlibrary.ui.widget.NetErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    @Test
    public void loadingErrorDialogAndNoDataShowOneAtATime() {
        CommonTestEnv.start();
        BaseFragmentActivity screen = Robolectric.setupActivity(CrashActivity.class);

        screen.showLoading();
        assertTrue(screen.isLoadingShowing());

        screen.showNetError();
        assertFalse(screen.isLoadingShowing());
        assertTrue(screen.isNerErrorShowing());

        screen.showProgressDialog("正在上传图片", false);
        assertFalse(screen.isNerErrorShowing());
        assertTrue(screen.isDialogShowing());

        screen.showNoDataView();
        assertFalse(screen.isDialogShowing());
        assertTrue(screen.isNoDataShowing());

        screen.dismissAll();
        assertFalse(screen.isNoDataShowing());
    }

    /** A page that makes a new view each time, as a pager's page does when it comes back. */
    public static class Page extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A new FrameLayout is assigned to BaseFragment's root on every call, before super
            // runs, so a re-created view never reuses the old one.
            root = new FrameLayout(getActivity());
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void aPageShowsLoadingAndNetErrorInItsNewViewAfterItsViewIsMadeAgain() {
        CommonTestEnv.start();
        Page page = new Page();
        FragmentHost host = FragmentHost.open(page);

        page.showLoading();
        // The second showLoading must put a loading view into the new root, because shows only
        // looks at the view the page holds now.
        makeViewAgain(host, page);
        page.showLoading();
        assertTrue(shows(page, LoadingView.class));

        page.showNetError();
        makeViewAgain(host, page);
        page.showNetError();
        assertTrue(shows(page, NetErrorView.class));
        // Showing the network error also hides the loading view in the same root.
        assertFalse(shows(page, LoadingView.class));
    }

    private static void makeViewAgain(FragmentHost host, BaseFragment page) {
        // Detaching and then attaching with commitNow tears down and rebuilds the fragment's view
        // synchronously, so onCreateView runs again before this method returns.
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
    }

    private static boolean shows(BaseFragment page, Class<? extends View> type) {
        // Only the direct children of the page's root are scanned, and a child counts only when it
        // is VISIBLE.
        ViewGroup view = (ViewGroup) page.getView();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (type.isInstance(child) && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
