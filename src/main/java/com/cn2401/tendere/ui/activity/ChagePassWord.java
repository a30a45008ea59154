/*
 * Lets the user set a new password, entered twice, for the phone number passed in the "phone"
 * extra. The title bar's confirm action validates both fields, then sends password, mobile and
 * doType "2" through Net.changeUserinfo. A respcode of "0" closes this screen and asks AppManger
 * to finish ForgetPassword as well; any other code shows the server's respMsg.
 */
package com.cn2401.tendere.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.base.AppManger;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.TitleBar;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChagePassWord extends IActivity {
    TitleBar cgTitleBar;
    EditText cgps;
    EditText cgfs;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chagps);
        initView();
        initData();
        Intent intent = getIntent();
        // Read after initData, but it is only used when confirm is tapped, so it is set by then.
        phone = intent.getStringExtra("phone");
    }

    private void initView() {
        cgTitleBar = (TitleBar) findViewById(R.id.cg_titlebar);
        cgps = (EditText) findViewById(R.id.fnpss);
        cgfs = (EditText) findViewById(R.id.fqnss);
    }

    private void initData() {
        cgTitleBar.setTitle(getString(R.string.change_password));
        cgTitleBar.setTitleSize(24);
        cgTitleBar.setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChagePassWord.this.finish();
            }
        });
        cgTitleBar.setmActionTextSize(18);
        cgTitleBar.setActionTextColor(Color.WHITE);
        cgTitleBar.addAction(new TitleBar.TextAction(getString(R.string.confirm)) {
            @Override
            public void performAction(View view) {
                changePassWord();
            }
        });
    }

    private void changePassWord() {
        String  password = cgps.getText().toString().trim();
        String fnpass = cgfs.getText().toString().trim();
        // Rejects input when either field is empty, either length falls outside 6 to 20, or the
        // trimmed texts differ. The length checks use the untrimmed EditText length, while the
        // equality check uses the trimmed strings.
        if (TextUtils.isEmpty(cgps.getText()) || TextUtils.isEmpty(cgfs.getText()) ||
                cgps.length() < 6 || cgps.length() > 20
                || cgfs.length() < 6 || cgfs.length() > 20 || !password.equals(fnpass)) {
            // Messages follow this priority: empty password, then empty confirmation, then
            // mismatch, then length. For example, "abc12" in both fields is equal but only 5 long,
            // so the length message appears.
            if (TextUtils.isEmpty(cgps.getText())) {
                Toast.makeText(MyApplication.context, R.string.password_notnull, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(cgfs.getText())) {
                Toast.makeText(MyApplication.context, R.string.confirm_password_notnull, Toast.LENGTH_SHORT).show();
            } else if (!password.equals(fnpass)){
                Toast.makeText(MyApplication.context, R.string.twosecret_inputs_are_inconsistent, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MyApplication.context, "密码长度为6到20位", Toast.LENGTH_SHORT).show();
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("password", password);
            params.put("mobile", phone);
            // Sent as the fixed value "2" on every request from this screen.
            params.put("doType", "2");
            Net.changeUserinfo(params, new StringCallback() {
                @Override
                public void onSuccess(String public_entity, Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(public_entity);
                        String header = jsonObject.getString("header");
                        JSONObject headerobject = new JSONObject(header);
                        String respcode = headerobject.getString("respcode");
                        if ("0".equals(respcode)) {
                            Toast.makeText(MyApplication.context, R.string.change_success, Toast
                                    .LENGTH_SHORT).show();
                            ChagePassWord.this.finish();
                            // Runs after this activity's own finish, so the ForgetPassword screen
                            // is closed too.
                            AppManger.getInstance().finishActivity(ForgetPassword.class);
                        } else {
                            // If respMsg is absent, getString throws and the catch below swallows
                            // it, so no message is shown.
                            String respMsg = headerobject.getString("respMsg");
                            Toast.makeText(MyApplication.context, respMsg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // Parse errors are only printed; the user gets no toast and stays on the
                        // screen.
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        // Adds nothing beyond the superclass.
        super.onDestroy();
    }
}
