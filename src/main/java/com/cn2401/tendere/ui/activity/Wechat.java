/*
 * Shows the item to pay for, with title and image from the Intent, and on a tap of the pay row
 * asks the server for a payment URL and hands it to ABCpay. onCreate registers the activity with
 * CacheActivity, reads token, uuid, member, version and model from preferences and the goodsId,
 * imgurl and title extras, then fills the title bar, title text and image. onClick sends goods and
 * member through Net.wechat; a respcode of "0" in the response header opens the body's "list"
 * value in ABCpay and finishes this screen.
 */
package com.cn2401.tendere.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.CacheActivity;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.TitleBar;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信页面
 */
public class Wechat extends IActivity implements View.OnClickListener {


    private String version, model, uuid, goods;
    private String imgUrl;
    private String title;
    private String token;
    private String member;
    private String payUrl;

    ImageView imge1;
    TitleBar payBar;
    TextView payTitle;
    RelativeLayout payLy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixin);
        initView();
        // The contains check keeps the CacheActivity list from holding this instance twice.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        findViewById(R.id.pay_ly).setOnClickListener(this);

        token = PrefUtils.getString(MyApplication.context, "token2", "");
        uuid = PrefUtils.getString(MyApplication.context, "uuid2", "");
        member = PrefUtils.getString(MyApplication.context, "member2", "");
        version = PrefUtils.getString(MyApplication.context, "version", "");
        model = PrefUtils.getString(MyApplication.context, "model", "");
        goods = getIntent().getStringExtra("goodsId");
        imgUrl = getIntent().getStringExtra("imgurl");
        title = getIntent().getStringExtra("title");
        payBar.setTitle(getString(R.string.pay_charge));
        payTitle.setText(title);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.cn2401);// 占位图
        // A null or empty imgUrl loads the bundled cn2401 drawable directly; the same drawable is
        // the placeholder while a remote image loads.
        Glide.with(getApplicationContext()).load(TextUtils.isEmpty(imgUrl) ? R.drawable.cn2401 : imgUrl).apply(options).into(imge1);
    }

    private void initView() {
        payBar = (TitleBar) findViewById(R.id.pay_bar);
        payLy = (RelativeLayout) findViewById(R.id.pay_ly);
        payTitle = (TextView) findViewById(R.id.pay_title);
        imge1 = (ImageView) findViewById(R.id.imge1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_ly:
                HashMap<String, String> commitMap = new HashMap<>();
                // The request keys are "good" and "member", taken from the goodsId extra and the
                // stored member2 preference.
                commitMap.put("good", goods);
                commitMap.put("member", member);
                Net.wechat(commitMap, new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // header and body are read as strings and parsed again as JSON
                            // objects.
                            String header = jsonObject.getString("header");
                            JSONObject jb = new JSONObject(header);
                            String respcode = jb.getString("respcode");
                            // Any other respcode, or a JSON error, leaves the user on this screen
                            // with no message.
                            if ("0".equals(respcode)) {
                                String body = jsonObject.getString("body");
                                JSONObject jsonObject1 = new JSONObject(body);
                                payUrl = jsonObject1.getString("list");
                                Intent intent = new Intent(Wechat.this, ABCpay.class);
                                intent.putExtra("url", payUrl);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }
}
