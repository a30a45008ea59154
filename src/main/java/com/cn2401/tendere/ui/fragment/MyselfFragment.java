/*
 * Shows the member's account page: company name, mobile number and available balance, fetched from
 * the server when the view is created and again on every resume. showAccount reads the login flag
 * and member number from preferences, posts them through Net.showAccount, and fills the three text
 * views only when the response code is "0". The login flag that showAccount last read decides
 * whether the settings and collection rows open their screens or the login screen. A two-image
 * guide overlay stays visible until the user skips it or taps through every image. Either way a
 * preference records the dismissal and a BottomBarEvent is posted.
 */
package com.cn2401.tendere.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.Event.BottomBarEvent;
import com.cn2401.tendere.ui.activity.Login;
import com.cn2401.tendere.ui.activity.MyCollection;
import com.cn2401.tendere.ui.activity.Setting;
import com.cn2401.tendere.ui.base.BaseMainFragment;
import com.cn2401.tendere.ui.bean.ShowAccountBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.utils.ShowAccount;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MyselfFragment extends BaseMainFragment implements View.OnClickListener {
    TextView grgongsi;
    TextView grnmumber;
    RelativeLayout rlgrsz;
    private String company;
    private String mobile;
    private String member;
    TextView moneey;
    TextView mftips;
    /**
     * A value of 1 means logged in. Any other value, including the default 0 when the preference
     * is missing, sends the settings and collection rows to Login.
     */
    private int loginState;
    Button accountSkipGuide;
    ImageView accountGuideIv;
    FrameLayout guideAccountLy;
    /**
     * A value of true means the guide was already dismissed. Only the two dismissal branches in
     * onClick store true.
     */
    private boolean firstAccount;

    /**
     * Guide images are shown in this order. count indexes the one on screen, and when count
     * reaches the array length the guide ends.
     */
    int[] imgResources = new int[]{R.drawable.account_one, R.drawable.account_two};
    int count = 0;

    RelativeLayout rlgrwsc;
    /**
     * Returns a fragment with an empty argument bundle; this class reads no arguments.
     */
    public static MyselfFragment newInstance() {
        Bundle args = new Bundle();
        MyselfFragment fragment = new MyselfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myselffragment, container, false);

        grgongsi = (TextView) view.findViewById(R.id.grgongsi);
        grnmumber = (TextView) view.findViewById(R.id.grnmumber);
        rlgrwsc = (RelativeLayout) view.findViewById(R.id.rlgrwsc);
        rlgrsz = (RelativeLayout) view.findViewById(R.id.rlgrsz);
        moneey = (TextView) view.findViewById(R.id.moneey);
        mftips = (TextView) view.findViewById(R.id.mftips);

        accountSkipGuide = (Button) view.findViewById(R.id.account_skip_guide);
        accountGuideIv = (ImageView) view.findViewById(R.id.account_guide_iv);
        guideAccountLy = (FrameLayout) view.findViewById(R.id.guide_account_ly);

        rlgrsz.setOnClickListener(this);
        rlgrwsc.setOnClickListener(this);

        accountSkipGuide.setOnClickListener(this);
        accountGuideIv.setOnClickListener(this);

        // A scale of 1 draws the tips text at its normal width.
        mftips.setTextScaleX(1);
        // Loads account data now, and onResume loads it again, so the request is sent twice when
        // the page first appears.
        showAccount();

        // 是否已看过账户页引导
        firstAccount = PrefUtils.getBoolean(getActivity(), "FirstAccount", false);
        // The default of false means a fresh install shows the overlay.
        if (firstAccount == false) {
            guideAccountLy.setVisibility(View.VISIBLE);
        }else{
            guideAccountLy.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mftips.setTextScaleX(1);
        // Refreshes the balance and the login flag each time the page returns to the foreground,
        // for example after the Login screen opened by onClick is closed.
        showAccount();


    }

    /**
     * 获取可用保证金
     */
    private void showAccount() {
        /**
         * 读取登录状态和会员号
         */
        loginState = PrefUtils.getInt(MyApplication.context, "islogin", 0);
        // Both values come from the static context set in MyApplication.onCreate, so that must run
        // first. A missing member gives an empty string, and the request is still sent with it.
        member = PrefUtils.getString(MyApplication.context, "member2", "");

        ShowAccount showAccount = new ShowAccount();
        ShowAccount.BodyBean bodyBean = new ShowAccount.BodyBean();
        bodyBean.setMember(member);
        showAccount.setBody(bodyBean);

        // Only this map reaches the server. Net.request places it as the body of a RequestBean in
        // the data parameter and adds its md5 in h.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member", member);

        Net.showAccount(hashMap, new StringCallback() {
            @Override
            public void onSuccess(final String json, Call call, Response response) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                ShowAccountBean list = gson.fromJson(json, ShowAccountBean.class);
                // Only respcode "0" updates the views; any other code leaves their previous text
                // in place.
                if ("0".equals(list.getHeader().getRespcode())) {
                    Double accountBalance = list.getBody().getAccountBalance();
                    // The Double is concatenated as it is, so a balance of 1500 shows as
                    // "￥1500.0", with no fixed number of decimal places.
                    moneey.setText("￥" + accountBalance);

                    company = list.getBody().getCompany_name();
                    grgongsi.setText(company);

                    mobile = list.getBody().getMobile();
                    grnmumber.setText(mobile);
                }
            }

        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlgrsz:
                // Uses loginState as of the last showAccount call, not a fresh read of the
                // preference.
                if (loginState == 1) {
                    startActivity(new Intent(getActivity(), Setting.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
            case R.id.rlgrwsc:
                if (loginState == 1) {
                    startActivity(new Intent(getActivity(), MyCollection.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
            case R.id.account_skip_guide:
                // Storing true keeps the overlay hidden on later onCreateView calls. The event
                // carries 2 and true unchanged to whoever subscribes.
                PrefUtils.putBoolean(getActivity(), "FirstAccount", true);
                guideAccountLy.setVisibility(View.GONE);
                EventBus.getDefault().post(new BottomBarEvent(2, true));
                break;
            case R.id.account_guide_iv:
                // Trace with two images: the first tap makes count 1 and shows imgResources[1].
                // The second tap makes count 2, equal to the length, and ends the guide the same
                // way as the skip button.
                count++;
                if (count == imgResources.length) {
                    PrefUtils.putBoolean(getActivity(), "FirstAccount", true);
                    guideAccountLy.setVisibility(View.GONE);
                    EventBus.getDefault().post(new BottomBarEvent(2, true));
                } else {
                    accountGuideIv.setImageResource(imgResources[count]);
                }
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
