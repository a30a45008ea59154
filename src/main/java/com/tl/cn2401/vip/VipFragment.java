/*
 * Shows the VIP web page and turns each VipEvent it receives into a payment dialog. The
 * subscription starts in onCreateView and ends in onDestroyView, so events are only handled while
 * the view exists. When payment succeeds, the cached user's member type is set to the purchased
 * duration.
 */
package com.tl.cn2401.vip;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.VipEvent;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.web_tbs.WebViewFragmentFactory;
import com.tl.libpay.ui.PayController;
import com.tl.libpay.ui.PayController2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Package:        com.tl.cn2401.vip
 * ClassName:      VipFragment
 * Description:    VIP页面
 */

public class VipFragment extends WebViewFragmentFactory {
    public static VipFragment newInstance() {
        Bundle arguments = new Bundle();
        // The page address reaches the web fragment through the arguments bundle under the key
        // "url".
        arguments.putString("url", Net.H5_VIP_UI);
        VipFragment fragment = new VipFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        EventBusHelper.register(this);
        return root;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final VipEvent event) {
        // TextUtils.isEmpty is true for both null and "". A mobile-type event with no account
        // stops here with a toast, before any payment is set up.
        if (event.type == VipEvent.Type.VIP_FOR_MOBILE && TextUtils.isEmpty(event.account)) {
            CommonUtils.showToast("请填写手机号码");
            return;
        }
        ((BaseFragmentActivity) getActivity()).hiddenKeyboard();
        // The host activity must be a BaseFragmentActivity, or this cast throws
        // ClassCastException.
        PayController2 payController = new PayController2(((BaseFragmentActivity) getActivity()));
        payController.setupProductWithMobile(event.amount, event.duration, -1, null, event.account);
        payController.setStepListener(new PayController.PayStepListener() {
            @Override
            public void onStep(int step) {
                CommonUtils.showToast("支付成功");
                // The member type is written only when a session exists, and setCurrentUser stores
                // the changed user back.
                if (UserSession.isLoggedIn()) {
                    User user = UserSession.getCurrentUser();
                    user.setMemberType(event.duration);
                    UserSession.setCurrentUser(user);
                }
            }

            @Override
            public void onStepFailed(int step, String errorCode, String errorMsg) {

            }

            @Override
            public void onStepError(int step, String errorCode, String errorMsg) {

            }
        });
        // The last flag is true only for VIP_FOR_USERID events.
        payController.showDialog(root, true, true, false,
                event.type == VipEvent.Type.VIP_FOR_USERID
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the register call in onCreateView. Each time the view is created again, the
        // fragment registers again.
        EventBusHelper.unregister(this);
    }

    @Override
    protected int getStatusBarColor(Activity activity) {
        // The alpha byte 0xff makes the status bar colour fully opaque.
        return 0xffe95e4b;
    }
}
