/*
 * Renames the store. onCreate shows the current company name from the cached "personInfo" profile
 * and wires the confirm action to changeShopName. That method sends the member id and the new name
 * through Net.changeUserinfo. On respcode "0" it writes the name into the cached profile, saves it
 * and closes the screen. The userstr snapshot taken in onCreate is what gets updated, so the
 * profile written back is the one present when the screen opened.
 */
package com.cn2401.tendere.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.bean.LoginBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.ClearEditText;
import com.cn2401.tendere.ui.view.TitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewShopName extends IActivity {

    TitleBar shopTitle;
    ClearEditText newsp;
    /**
     * Profile JSON captured once in onCreate. When it is empty, no old name is shown and the cache
     * is not updated after a rename.
     */
    String userstr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopname);
        initView();
        userstr = PrefUtils.getString(NewShopName.this, "personInfo", "");
        if(!userstr .equals("")){
            Gson gson = new Gson();
            LoginBean bean = gson.fromJson(userstr, LoginBean.class);
            oldName.setText(bean.getBody().getList().getCompany_name());
        }
        shopTitle.setTitle(getString(R.string.account_change));
        shopTitle.setTitleSize(24);
        shopTitle.setActionTextColor(Color.WHITE);
        shopTitle.setmActionTextSize(18);
        shopTitle.addAction(new TitleBar.TextAction(getString(R.string.confirm_change)) {
            @Override
            public void performAction(View view) {
                flag = 1;
                changeShopName();
            }
        });

        //返回键监听
        shopTitle.setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initView() {
        shopTitle = findViewById(R.id.shop_title);
        newsp = findViewById(R.id.newspn);
        oldName = findViewById(R.id.old_name);
    }

    private void changeShopName() {
        String member = PrefUtils.getString(MyApplication.context, "member2", "");
        // Only emptiness is checked, and the name is sent as typed without trimming, so a name of
        // only spaces passes.
        if (!TextUtils.isEmpty(newsp.getText())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("member", member);
            map.put("storeName", newsp.getText().toString());
            Net.changeUserinfo(map, new StringCallback() {
                @Override
                public void onSuccess(String result, okhttp3.Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String head = jsonObject.getString("header");
                        JSONObject jsonhead = new JSONObject(head);
                        String respcode = jsonhead.getString("respcode");
                        // On success the cached profile is re-parsed from userstr, given the new
                        // company_name and saved back. With no cached profile the server still
                        // accepts the name, but the screen stays open and shows nothing.
                        if ("0".equals(respcode)) {
                            if (!userstr.equals("")) {
                                Gson gson = new Gson();
                                LoginBean bean = gson.fromJson(userstr, LoginBean.class);
                                bean.getBody().getList().setCompany_name(newsp.getText().toString());
                                Gson gson2 = new Gson();
                                PrefUtils.putString(NewShopName.this, "personInfo", gson2.toJson(bean));
                                Toast.makeText(MyApplication.context, R.string.change_shopname_success, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            // Any other respcode shows the server's respMsg text.
                            Toast.makeText(MyApplication.context, jsonhead.getString("respMsg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(MyApplication.context, R.string.shopname_notnull, Toast.LENGTH_SHORT).show();
        }
    }


    private int flag = 0;
    /**
     * Shows the current name; bound in initView, which runs before onCreate sets its text.
     */
    TextView oldName;
}
