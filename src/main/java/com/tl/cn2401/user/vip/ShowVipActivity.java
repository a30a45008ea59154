/*
 * Shows a VIP page in an embedded web fragment and lets the user pay for a first membership or a
 * renewal. start packs a URL pattern and a 0/1 state into the intent, and onCreate hands that
 * state to updateVipState. updateVipState fetches the fee, sets the title, shows one of the two
 * buttons and reloads the web fragment. The fee kept in vipFee becomes the pay amount when a
 * button is clicked. A successful payment reruns updateVipState with state 1 and marks the session
 * user as VIP.
 */
package com.tl.cn2401.user.vip;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;
import com.tl.commonlibrary.ui.web_tbs.TbsWebFragment;
import com.tl.libpay.ui.PayActivity;
import com.tl.libpay.ui.PayHelper;

public class ShowVipActivity extends PayActivity {

    private Button toMemberButton;
    private Button renewalsButton;
    /**
     * Fee text from the last successful fee request; while it is still null or empty, startPayment
     * leaves the pay amount unset.
     */
    private String vipFee;

    /**
     * Fully formatted page URL; it stays null if the intent carried no url extra.
     */
    private String webUrl;

    /**
     * Encodes the flag as an int extra, e.g. vip=true puts state 1; onCreate reads it back with 0
     * as the default.
     */
    public static void start(Context context, String url, boolean vip) {
        int state = vip ? 1 : 0;
        context.startActivity(new Intent(context, ShowVipActivity.class)
                .putExtra("url", url)
                .putExtra("state", state));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_showvip);
        CustomerServiceHelper.showFloatingEntry(this);
        bindViews();

        int userState = getIntent().getIntExtra("state", 0);
        String url = getIntent().getStringExtra("url");
        // the url is a format pattern that receives the vip state
        if(!TextUtils.isEmpty(url)) webUrl = String.format(url, userState);

        updateVipState(userState);
    }

    private void bindViews() {
        toMemberButton = (Button) findViewById(R.id.to_member);
        renewalsButton = (Button) findViewById(R.id.renewals);
    }


    /**
     * Rebuilds the page for a given state and runs from onCreate and after a payment. Each call
     * starts a new fee request and commits a fresh TbsWebFragment into web_container, replacing
     * the previous one.
     */
    private void updateVipState(int state) {
        loadVipFee();
        String url = getIntent().getStringExtra("url");
        // Reformats from the original pattern with the given state, so after a payment 1 is
        // substituted rather than the launch state.
        if(!TextUtils.isEmpty(url)) webUrl = String.format(url, state);
        if(User.isVIP(state)) {
            getTitleBar().setTitle(getString(R.string.my_vip));

            toMemberButton.setVisibility(View.GONE);
            renewalsButton.setVisibility(View.VISIBLE);
            // Only the visible button gets a listener, and onClick sends both ids to startPayment.
            renewalsButton.setOnClickListener(this);
        } else {
            getTitleBar().setTitle(getString(R.string.vip_title));

            toMemberButton.setVisibility(View.VISIBLE);
            renewalsButton.setVisibility(View.GONE);
            toMemberButton.setOnClickListener(this);
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.web_container, TbsWebFragment.newInstance(webUrl));
        // Allowing state loss lets this commit run from the payment callback even after the
        // activity state was saved.
        transaction.commitAllowingStateLoss();
    }

    private void loadVipFee() {
        Net.vipFee(new RequestListener() {
            @Override
            public void onSuccess(Call request, Object result) {
                // The listener is untyped, so the result is cast to the fee bean here.
                onVipFeeResult(request, (BaseBean<String>) result);
            }

            public void onVipFeeResult(Call<BaseBean<String>> request, BaseBean<String> bean) {
                // On an unsuccessful response the earlier vipFee is kept and the server message is
                // shown.
                if(bean.isSuccessful()) vipFee = bean.data;
                else UiUtils.showToast(bean.msg);
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_member: startPayment(v);break;
            case R.id.renewals: startPayment(v);break;
        }
    }

    private void startPayment(View v) {
        // A new PayHelper is built for every click and replaces the one held by PayActivity.
        payHelper = newPayHelper();

        // e.g. a fee of "98.00" sets a pay amount of 98.0.
        if(!TextUtils.isEmpty(vipFee)) payHelper.setPayMoney(Double.parseDouble(vipFee));

        payHelper.setStatusListener(new PayHelper.PayStatusListener() {
            @Override
            public void onPaySuccess(int paymentType) {
                // Reloads the page as VIP, then writes the VIP flag back into the stored session
                // user.
                updateVipState(1);

                User user = UserSession.getUser();
                user.setVip(true);
                UserSession.setUser(user);
            }

            @Override
            public void onPayFailed(int paymentType, String paymentName, String msg) {}
        });

        payHelper.showPopup(v);
    }

    @Override
    public void onFragmentTrigger(int type, Bundle params) {

    }
}
