/*
 * Lets a signed-in user replace the stored mobile number in three steps: a code is requested for
 * the new number, then the code is checked together with that number, and only then is the profile
 * change sent. initData shows the old number from the cached "personInfo" JSON. It also wires the
 * countdown button to changeNumber and the title-bar action to updateNumber. A successful check in
 * updateNumber parses the cached profile into loginBean and calls changeInfo. changeInfo sends the
 * new number with the "member2" id, writes the updated profile back to "personInfo" and closes the
 * screen. Every server reply is read from header.respcode, where "0" means success.
 */
package com.cn2401.tendere.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.base.BaseBean;
import com.cn2401.tendere.ui.bean.LoginBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.TitleBar;
import com.cn2401.tendere.ui.view.countdownbutton.CountDownButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.Serializable;
import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewNumber extends IActivity {


    TextView oldNumber;
    EditText newNumber;
    EditText etCode;
    CountDownButton cdb;
    /**
     * Set by updateNumber just before it calls changeInfo; changeInfo dereferences it on success,
     * so it must be filled before that call.
     */
    private LoginBean loginBean;
    /**
     * Raw profile JSON from the "personInfo" preference, read once in initData. An empty string
     * means there is no cached profile: the old number is then left blank and the profile update
     * step is never started.
     */
    String userInfo;

    TitleBar numberChangeBar;
    /**
     * Member id from the "member2" preference, read after initData; it is only used when
     * changeInfo builds its request, which needs user taps first.
     */
    private String member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changenumber);
        initView();
        initData();
        member = PrefUtils.getString(MyApplication.context, "member2", "");
    }
    private void initView() {
        numberChangeBar = findViewById(R.id.number_change_bar);
        cdb = findViewById(R.id.cdb);
        oldNumber = findViewById(R.id.old_number);
        newNumber = findViewById(R.id.new_number);
        etCode = findViewById(R.id.et_code);
    }



    private void initData() {
        numberChangeBar.setTitle(getString(R.string.change_number));
        numberChangeBar.setTitleSize(24);
        userInfo = PrefUtils.getString(this, "personInfo", "");
        // The empty check keeps Gson from parsing nothing; the mobile comes from body.list of
        // LoginBean.
        if (!userInfo.equals("")) {
            Gson gson = new Gson();
            LoginBean numBean = gson.fromJson(userInfo, LoginBean.class);
            oldNumber.setText(numBean.getBody().getList().getMobile());
        }
        numberChangeBar.setActionTextColor(ContextCompat.getColor(OkGo.getContext(), android.R.color.white));
        numberChangeBar.setmActionTextSize(18);
        // Confirm passes only the trimmed code; updateNumber reads the new number from its field
        // itself.
        numberChangeBar.addAction(new TitleBar.TextAction(getString(R.string.confirm)) {
            @Override
            public void performAction(View view) {
                updateNumber(etCode.getText().toString().trim());
            }
        });


        // The send-code button passes the field text as typed, not trimmed, unlike updateNumber
        // and changeInfo.
        cdb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber(newNumber.getText().toString(), cdb);
            }
        });
    }

    /**
     * Checks only that the code is non-empty, then sends the trimmed new number and code through
     * Net.forgetPwd. On respcode "0" the cached profile is parsed and changeInfo starts the second
     * request; any other code shows the server's respMsg. A JSON parse error is printed and
     * nothing else happens, and with no cached profile a successful check ends without feedback.
     */
    private void updateNumber(String code) {
        if (!code.equals("")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", newNumber.getText().toString().trim());
            map.put("code", etCode.getText().toString().trim());
            Net.forgetPwd(map, new StringCallback() {
                @Override
                public void onSuccess(String result, okhttp3.Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String head = jsonObject.getString("header");
                        JSONObject jsonhead = new JSONObject(head);
                        String respcode = jsonhead.getString("respcode");
                        if ("0".equals(respcode)) {
                            if (!userInfo.equals("")) {
                                loginBean = new Gson().fromJson(userInfo, LoginBean.class);
                                changeInfo();
                            }
                        } else {
                            Toast.makeText(MyApplication.context, jsonhead.getString("respMsg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        } else {
            Toast.makeText(MyApplication.context, R.string.number_notnull, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second request: sends member, the trimmed new number and doType "1" through
     * Net.changeUserinfo. Only on respcode "0" does it toast, set the mobile in loginBean, save
     * the whole bean back to "personInfo" and finish; other codes end with no message.
     */
    private void changeInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("member", member);
        map.put("mobile", newNumber.getText().toString().trim());
        map.put("doType", "1");
        Net.changeUserinfo(map, new StringCallback() {
            @Override
            public void onSuccess(String result, okhttp3.Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String head = jsonObject.getString("header");
                    JSONObject jsonhead = new JSONObject(head);
                    String respcode = jsonhead.getString("respcode");
                    if ("0".equals(respcode)) {
                        Toast.makeText(MyApplication.context, R.string.change_number_success, Toast.LENGTH_SHORT).show();
                        // Writing the new number into the cached bean keeps later reads of
                        // "personInfo", such as initData here, in step with the server.
                        loginBean.getBody().getList().setMobile(newNumber.getText().toString().trim());
                        Gson gson = new Gson();
                        PrefUtils.putString(NewNumber.this, "personInfo", gson.toJson(loginBean));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static class NumBean extends BaseBean {
        private BodyBean body;

        public BodyBean getBody() {
            return body;
        }

        public void setBody(BodyBean body) {
            this.body = body;
        }

        public static class BodyBean implements Serializable {
            private String mobile;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }

    static class CodeBean extends BaseBean {
        private BodyBean body;

        public BodyBean getBody() {
            return body;
        }

        public void setBody(BodyBean body) {
            this.body = body;
        }

        public static class BodyBean implements Serializable {
            private String mobile;
            private String code;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }

    /**
     * The countdown is restarted before the request is sent, so it runs even if the request later
     * fails. With an empty number nothing is sent and number_notnull is shown. Only respcode "0"
     * produces the code_send_success toast; other replies are silent.
     */
    public void changeNumber(String s, CountDownButton cdb) {
        if (!s.equals("")) {
            cdb.restart();
            HashMap<String, String> map = new HashMap<>();

            map.put("mobile", s);
            Net.sendMessage(map, new StringCallback() {
                @Override
                public void onSuccess(String result, okhttp3.Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String head = jsonObject.getString("header");
                        JSONObject jsonhead = new JSONObject(head);
                        String respcode = jsonhead.getString("respcode");
                        if ("0".equals(respcode)) {
                            Toast.makeText(NewNumber.this, R.string.code_send_success, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            Toast.makeText(MyApplication.context, R.string.number_notnull, Toast.LENGTH_SHORT).show();
        }
    }

}
