/*
 * Hosts the news recommendation screen, either swapping a child fragment inside one container or
 * showing a login prompt in its place. The view opens on the recommendation web page and then
 * reacts to event-bus messages. A status event picks the setting list, the login prompt or the web
 * page, and a user-update event returns to the web page. A pay event opens a payment dialog, and
 * when payment succeeds the page reloads and the auction page for that news id opens.
 */
package com.tl.news.recommend;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.NewsAuctionPayEvent;
import com.tl.commonlibrary.event.NewsRecommendStatusEvent;
import com.tl.commonlibrary.event.UpdateUserEvent;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;
import com.tl.commonlibrary.ui.web_tbs.WebViewFragmentFactory;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;
import com.tl.libpay.ui.PayController;
import com.tl.libpay.ui.PayController2;
import com.tl.news.R;
import com.tl.news.api.NewsApi;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 推荐
 */
public class RecommendFragment extends BaseFragment {

    /**
     * Holds the child fragments; visible whenever the login prompt is hidden.
     */
    View containerView;
    View loginLayout;


    public static RecommendFragment newInstance() {
        Bundle args = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the inherited root field, which getRoot() and the lookups below read, before
        // the base class produces the returned view.
        root = inflater.inflate(R.layout.frag_news_recommend, null, false);
        //注册事件总线
        EventBusHelper.register(this);
        containerView = root.findViewById(R.id.newsFragContainer);
        loginLayout = root.findViewById(R.id.newsLoginLayout);

        View view = root.findViewById(R.id.newsLoginBtn);
        view.setOnClickListener(this);
        // Passing true opens the screen on the recommendation web page (state -1).
        updateLoginState(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewsRecommendStatusEvent event) {
        // Status changes are ignored while logged out, leaving the current content in place.
        if (UserSession.isLoggedIn()) {
            showState(event.status);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUserEvent event) {
        updateLoginState(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewsAuctionPayEvent event) {
        showPayment(event.newsId, event.payAmount, getRoot());
    }


    /**
     * Status codes: 0 puts the recommendation setting list in the container, 1 shows the login
     * prompt, and -1 loads the web page. Any other value only makes the container visible and
     * swaps no fragment.
     */
    private void showState(int state) {
        containerView.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        if (state == 0) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.newsFragContainer, RecommendSettingFragment.newInstance(UserSession.getCurrentUserId(), getString(R.string.news_recommend_list_hint), false));
            // commitAllowingStateLoss lets the swap go through even when an event arrives after
            // the host has saved its state, where a plain commit would throw
            // IllegalStateException.
            fragmentTransaction.commitAllowingStateLoss();
            containerView.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        } else if (state == 1) {
            containerView.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        } else if (state == -1) {
           showWebPage();
        }
    }

    /**
     * 显示推荐的web页面
     */
    private void showWebPage(){
        WebViewFragmentFactory webViewFragment = WebViewFragmentFactory.create(NewsApi.RECOMMENDED_URL);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.newsFragContainer, webViewFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * With false the login prompt replaces the container; no fragment is touched.
     */
    private void updateLoginState(boolean isLogin) {
        if (isLogin) {
            showState(-1);
        } else {
            containerView.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
    }


    private void showPayment(final long newsId, double money, final View root) {
        // The payment dialog needs a host activity, so pay events that arrive while detached are
        // dropped.
        if (getActivity()==null)
            return;
        PayController2 paymentHelper = new PayController2((BaseFragmentActivity) getActivity());
        // The news id is passed as the product identifier, converted to a string.
        paymentHelper.setupProductType20(money, String.valueOf(newsId));
        paymentHelper.setStepListener(new PayController.PayStepListener() {
            @Override
            public void onStep(int step) {
                CommonUtils.showToast("支付成功");
                // The embedded page is reloaded, then the news id is filled into the AUCTION_URL
                // format string to open the auction page.
                showWebPage();
                WebActivity.start(context, String.format(NewsApi.AUCTION_URL, newsId));
            }

            @Override
            public void onStepError(int step, String errCode, String errMsg) {
                // Error steps only show a page-expired toast; failed steps below show nothing.
                CommonUtils.showToast("页面已过期");
            }

            @Override
            public void onStepFailed(int step, String errCode, String errMsg) {
            }
        });
        paymentHelper.showDialog(root, true, true, false, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.newsLoginBtn) {
            // Login is handed to the main app through the plugin manager; if no entrance is
            // registered, the tap does nothing.
            MainAppInterface manager = PluginManager.get().getMainAppEntrance();
            if (manager != null) {
                manager.login(context);
            }
        }
    }
}
