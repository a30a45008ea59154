/*
 * Shows the member's participation list in a WebView. The page URL is built from stored login
 * values, and the page calls back into this fragment through the "wst" JavaScript bridge. Bridge
 * methods open the ranking, sign-up or tender-editing screens, and tokenerror clears the stored
 * session and sends the user to login. The page loads when the view is created and again whenever
 * MainFragment posts a TabSelectedEvent for PARTICIPATION. A first-use guide overlay stays until
 * tapped, and the create button checks login and freeze state before opening the create screen.
 */
package com.cn2401.tendere.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.Event.BottomBarEvent;
import com.cn2401.tendere.ui.Event.TabSelectedEvent;
import com.cn2401.tendere.ui.activity.CreateTenderActivity;
import com.cn2401.tendere.ui.activity.Login;
import com.cn2401.tendere.ui.activity.NewBaoMingActivity;
import com.cn2401.tendere.ui.activity.PaiMing;
import com.cn2401.tendere.ui.base.BaseMainFragment;
import com.cn2401.tendere.ui.bean.CheckIsFreezeBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.SubmitmPopup;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyattendFragment extends BaseMainFragment implements View.OnClickListener {
    private String member;
    private String token;
    private String uuid;
    private String version;
    private String model;
    private WebView attend;
    private int isLogin;
    private View rootView;
    private Button cjzb;
    private ImageView myattendiv;
    private RelativeLayout rlattend;
    private int restFlag;
    //新手引导页
    FrameLayout guideCyLy;
    /**
     * Mirrors the FirstCy preference. MainFragment reads the same key to decide whether its
     * bottom-bar shade shows on this tab.
     */
    private boolean firstCy;

    public static MyattendFragment newInstance() {
        Bundle args = new Bundle();
        MyattendFragment fragment = new MyattendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.myattend, container, false);
        guideCyLy = (FrameLayout) rootView.findViewById(R.id.guide_cy_ly);
        // Registered here and unregistered in onDestroyView, so tab events reload the page only
        // while the view exists.
        EventBus.getDefault().register(this);
        View exitbtn = rootView.findViewById(R.id.exitBtn);
        exitbtn.setOnClickListener(this);
        cjzb = (Button) rootView.findViewById(R.id.cjzb);
        attend = (WebView) rootView.findViewById(R.id.attend);
        myattendiv = (ImageView) rootView.findViewById(R.id.myattendiv);
        rlattend = (RelativeLayout) rootView.findViewById(R.id.rlattend);
        cjzb.setOnClickListener(this);
        myattendiv.setOnClickListener(this);
        guideCyLy.setOnClickListener(this);
        // FirstCy is false when it has never been written, so the guide shows on the first visit.
        firstCy = PrefUtils.getBoolean(getActivity(), "FirstCy", false);
        if (!firstCy) {
            guideCyLy.setVisibility(View.VISIBLE);
        } else {
            guideCyLy.setVisibility(View.GONE);
        }
        // init needs the WebView found above, so it runs only after all views are bound.
        init();
        return rootView;
    }

    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        // Every tab switch reaches every subscriber, so only the PARTICIPATION position triggers a
        // reload here.
        if (event.position == MainFragment.PARTICIPATION) {
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Re-reads the session values from preferences on each call, so a login made in another screen
     * is picked up on the next tab selection. The WebView then loads the page with member, token
     * and uuid appended as query parameters.
     */
    public void init() {
        member = PrefUtils.getString(MyApplication.context, "member2", "");
        token = PrefUtils.getString(MyApplication.context, "token2", "");
        uuid = PrefUtils.getString(MyApplication.context, "uuid2", "");
        isLogin = PrefUtils.getInt(MyApplication.context, "islogin", 0);
        version = PrefUtils.getString(MyApplication.context, "version", "");
        model = PrefUtils.getString(MyApplication.context, "model", "");
        // The page reaches the @JavascriptInterface methods below through the name "wst". Adding
        // it again on later calls registers the same object under the same name.
        attend.addJavascriptInterface(this, "wst");
        attend.loadUrl(UrlUtils.BASE_H5 + "my_tender.html?member=" + member + "&token=" + token + "&uuid=" + uuid);
    }

    /**
     * 我参与的
     */
    @JavascriptInterface
    public void tabIndex(String tabIndex, String goods) {
        // Bridge methods are called from the page on the WebView's own thread; this one only
        // builds an intent and starts PaiMing.
        Intent intent = new Intent(getActivity(), PaiMing.class);
        intent.putExtra("tabIndex", tabIndex);
        intent.putExtra("goodsId", goods);
        startActivity(intent);
    }

    /**
     * 报名按钮
     */
    @JavascriptInterface
    public void product(String goodsId) {
        Intent intent = new Intent(getActivity(), NewBaoMingActivity.class);
        intent.putExtra("goodsId", goodsId);
        startActivity(intent);
    }

    @JavascriptInterface
    public void ranking(int goodsId, String tenderStatus) {
        if (tenderStatus != null) {
            if (!tenderStatus.equals("4") && !tenderStatus.equals("5")) {
                Intent intent = new Intent(getActivity(), NewBaoMingActivity.class);
                intent.putExtra("goodsId", "" + goodsId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), PaiMing.class);
                intent.putExtra("goodsId", "" + goodsId);
                intent.putExtra("tenderstatus", "" + tenderStatus);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), NewBaoMingActivity.class);
            intent.putExtra("goodsId", "" + goodsId);
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void modify(String tendId) {
        Intent intent = new Intent(getActivity(), CreateTenderActivity.class);
        intent.putExtra("tendid", tendId);
        startActivity(intent);
    }

    @JavascriptInterface
    public void tokenerror() {
        // The stored session values are cleared first. Only when islogin was 1 does it also set
        // islogin to 0, set rest to 1 and open Login, so a call made while already logged out only
        // clears values.
        PrefUtils.putString(MyApplication.context, "token2", "");
        PrefUtils.putString(MyApplication.context, "uuid2", "");
        PrefUtils.putString(MyApplication.context, "member2", "");
        PrefUtils.putString(MyApplication.context, "personInfo", "");
        isLogin = PrefUtils.getInt(MyApplication.context, "islogin", 0);
        restFlag = PrefUtils.getInt(MyApplication.context, "rest", 0);
        if (isLogin == 1) {
            PrefUtils.putInt(MyApplication.context, "islogin", 0);
            PrefUtils.putString(MyApplication.context, "token2", "");
            PrefUtils.putString(MyApplication.context, "uuid2", "");
            PrefUtils.putString(MyApplication.context, "member2", "");
            PrefUtils.putInt(MyApplication.context, "rest", 1);
            startActivity(new Intent(getActivity(), Login.class));
        }
    }

    /**
     * Used by the retry image. With a connection it hides the offline panel and reloads the page
     * using the member, token and uuid last read by init; without one it shows the panel and hides
     * the WebView.
     */
    private void CheckNetConnect() {
        Boolean checkNetFlag = isNetWork(MyApplication.context);
        if (checkNetFlag) {
            rlattend.setVisibility(RelativeLayout.GONE);
            attend.setVisibility(WebView.VISIBLE);
            attend.loadUrl(UrlUtils.BASE_H5 + "my_tender.html?member=" + member + "&token=" + token + "&uuid=" + uuid);
        } else {
            rlattend.setVisibility(RelativeLayout.VISIBLE);
            attend.setVisibility(WebView.GONE);
        }
    }

    /**
     * 判断网络状态
     */
    public static boolean isNetWork(Context context) {
        // True only when an active network exists and reports both isConnected and the CONNECTED
        // state. A missing ConnectivityManager or no active network gives false.
        boolean netstate = false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    netstate = true;
                }
            }
        }
        return netstate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cjzb:
                // isLogin is the value cached by the last init or tokenerror, not a fresh read. A
                // value other than 0 or 1 does nothing.
                if (isLogin == 1) {
                    CheckIsFreeze();
                } else if (isLogin == 0) {
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
            case R.id.myattendiv:
                CheckNetConnect();
                break;
            case R.id.exitBtn:
                onBackPressedSupport();
                break;
            case R.id.guide_cy_ly:
                // Writing FirstCy keeps the guide hidden on later visits, and BottomBarEvent(1,
                // true) makes MainFragment hide its shade for PARTICIPATION.
                PrefUtils.putBoolean(getActivity(), "FirstCy", true);
                guideCyLy.setVisibility(View.GONE);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BottomBarEvent(1, true));
                break;
        }
    }

    /**
     * A frozen member only sees a notice. Otherwise the create screen opens. An unsuccessful
     * response, or one that comes after the fragment has left its screen, does nothing.
     */
    private void CheckIsFreeze() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The member id sent is the one cached by the last init.
        map.put("member", member);
        Net.checkIsFreeze(map, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A fragment left before the answer came has no screen to show it on.
                if (getActivity() == null) {
                    return;
                }
                com.google.gson.Gson gson = new com.google.gson.Gson();
                final CheckIsFreezeBean data = gson.fromJson(s, CheckIsFreezeBean.class);
                if (data.isSuccess()) {
                    boolean isFreeze = data.getBody().isIsFreeze();
                    if (isFreeze) {
                        // The freeze notice is given an empty cancel label, and both of its click
                        // handlers do nothing, so it only informs.
                        final SubmitmPopup popup = new SubmitmPopup(getActivity(), getResources().getString(R.string.tips), getResources().getString(R.string.checkisfree), "", getResources().getString(R.string.confirm));
                        popup.showPopupWindow();
                        popup.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                            @Override
                            public void onPopConfirmClick(View v) {
                            }

                            @Override
                            public void onPopCancelClick(View v) {
                            }
                        });
                    } else {
                        // Not frozen: the create screen opens with no extras, starting a new
                        // tender.
                        Intent intent = new Intent(getActivity(), CreateTenderActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
