/*
 * Changes the account password. The title-bar confirm runs changeps, which checks the three fields
 * locally and then sends member, old and new password through Net.changeUserinfo. On success the
 * stored session keys are cleared, "islogin" is set to 1 and Login is opened in place of this
 * screen, so the user signs in again. A respcode of "200" is reported as a wrong old password;
 * other codes show nothing.
 */
package com.cn2401.tendere.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.ClearEditText;
import com.cn2401.tendere.ui.view.TitleBar;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPassword extends IActivity {


    TitleBar chagpwTitle;
    /**
     * Holds the current password (sent as oldPwd); npsw holds the new one and qrps its repeat,
     * which must match it.
     */
    ClearEditText ypsw;
    ClearEditText npsw;
    ClearEditText qrps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changeps);
        initView();
        chagpwTitle.setTitle(getString(R.string.account_change));
        chagpwTitle.setTitleSize(24);
        chagpwTitle.setActionTextColor(Color.WHITE);
        chagpwTitle.setmActionTextSize(18);
        chagpwTitle.addAction(new TitleBar.TextAction(getString(R.string.confirm_change)) {
            @Override
            public void performAction(View view) {
                flag = 1;
                changeps();
            }
        });
        // The left title text only closes the screen, sending nothing.
        chagpwTitle.setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        chagpwTitle = findViewById(R.id.chagepw_title);
        ypsw = findViewById(R.id.ypss);
        npsw = findViewById(R.id.npss);
        qrps = findViewById(R.id.qrps);
    }

    private void changeps() {
        // The member id is read on each attempt, so it reflects the current "member2" value.
        String member = PrefUtils.getString(MyApplication.context, "member2", "");
        final String oldPwd = ypsw.getText().toString().trim();
        final String newPwd = npsw.getText().toString().trim();
        final String admPwd = qrps.getText().toString().trim();
        // Checks run in a fixed order: all three fields must be non-empty, then every length must
        // be 6 to 20, then new must equal repeat. Each failure shows its own message and sends
        // nothing. Lengths count the untrimmed text, e.g. " 12345" counts as 6 characters while
        // "12345" is what gets sent.
        if (!TextUtils.isEmpty(ypsw.getText()) && !TextUtils.isEmpty(npsw.getText()) && !TextUtils.isEmpty(qrps.getText())) {
            if (ypsw.length() >= 6 && ypsw.length() <= 20 && npsw.length() >= 6 && npsw.length() <= 20 && qrps.length() >= 6 && qrps.length() <= 20) {

                // Compared after trimming, so extra spaces at the ends of only one field still
                // count as a match.
                if (newPwd.equals(admPwd)) {
                    final HashMap<String, String> map = new HashMap<>();
                    map.put("member", member);
                    map.put("password", oldPwd);
                    map.put("newPassword", newPwd);
                    Net.changeUserinfo(map, new StringCallback() {
                        @Override
                        public void onSuccess(String result, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String headJ = jsonObject.getString("header");
                                JSONObject jsonHeadJ = new JSONObject(headJ);
                                String code = jsonHeadJ.getString("respcode");
                                if ("0".equals(code)) {
                                    Toast.makeText(MyApplication.context, R.string.change_password_success, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(NewPassword.this, Login.class);
                                    //分享登录状态
                                    PrefUtils.putInt(MyApplication.context,"islogin", 1);
                                    // Token, uuid, member id and cached profile are emptied so
                                    // Login starts from a blank session; these are the keys
                                    // NewNumber, NewShopName and PaiMing read.
                                    PrefUtils.putString(MyApplication.context, "token2", "");
                                    PrefUtils.putString(MyApplication.context, "uuid2", "");
                                    PrefUtils.putString(MyApplication.context, "member2", "");
                                    PrefUtils.putString(MyApplication.context, "personInfo", "");
                                    startActivity(intent);
                                    finish();
                                }else if ("200".equals(code)){
                                    Toast.makeText(MyApplication.context, R.string.old_password_error, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Toast.makeText(MyApplication.context, getString(R.string.twosecret_inputs_are_inconsistent), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MyApplication.context, R.string.password_lenth, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(MyApplication.context, R.string.password_not_null, Toast.LENGTH_SHORT).show();
        }

    }

    private int flag = 0;
}
