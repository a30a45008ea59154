/*
 * Shows a full-screen popup that binds a phone number to the stored member: the countdown button
 * checks the typed number and asks the server to send a code, and the confirm button sends number
 * and code to forgetPwd.do, whose success starts the bind.do request. The fields num and mess
 * carry the number and code between these steps. Each request sends the Gson-serialized body as
 * data plus UrlUtils.md5 of it as h. Only a header respcode of "0" moves on, and other codes toast
 * the server's respMsg.
 */
package com.cn2401.tendere.ui.view.selecttime;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.utils.BindUserUtils;
import com.cn2401.tendere.ui.utils.ForgetPsUtils;
import com.cn2401.tendere.ui.utils.ForgetUtis;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.countdownbutton.CountDownButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BindUserPop extends razerdp.basepopup.BasePopupWindow {

    /**
     * Java runs these field initializers right after super() returns and before the constructor
     * body, so the lookups need the popup view to exist by then.
     */
    TextView dialogTitle = (TextView) findViewById(R.id.binduser_title);
    CountDownButton cdbb = (CountDownButton) findViewById(R.id.cdbb);
    EditText etyz = (EditText) findViewById(R.id.etphone);
    EditText etyzn = (EditText) findViewById(R.id.etyzm);
    TextView bind_confirm = (TextView) findViewById(R.id.bind_confirm);
    TextView bind_cancel = (TextView) findViewById(R.id.bind_cancel);
    View line = findViewById(R.id.line);
    View line2 = findViewById(R.id.line2);
    /**
     * Trimmed phone text, overwritten on every countdown-button click, even when the 11-character
     * check then rejects it, and later reused by CheckCode and Bind.
     */
    private String num;
    /**
     * Trimmed code text, set by the confirm handler just before CheckCode and reused by Bind as
     * the capita value.
     */
    private String mess;

    public interface OnPopClickListener {

    }

    OnPopClickListener onPopClickListener;

    public void setOnPopClickListener(OnPopClickListener onPopClickListener) {
        this.onPopClickListener = onPopClickListener;
    }

    /**
     * The context must be an Activity because it is cast for the superclass; title holds up to
     * four optional strings, and any beyond four are ignored.
     */
    public BindUserPop(Context context, String... title) {
//        0 标题 1 为空时隐藏第二条分割线 2 取消 3 确定
        super((Activity) context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cdbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = etyz.getText().toString().trim();
                // Raw-empty text or any trimmed length other than 11 is rejected with no request;
                // for example, ten digits padded with spaces trims to length 10 and only shows the
                // toast.
                if (TextUtils.isEmpty(etyz.getText()) || num.length() != 11) {
                    Toast.makeText(MyApplication.context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    findPWD(num);
                }
            }
        });

        bind_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bind_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is not checked locally, so an empty code still goes to the server.
                mess = etyzn.getText().toString().trim();
                CheckCode();
            }
        });

        // Defaults are set first so that title[2] and title[3], when given, overwrite them below.
        bind_cancel.setText("取消");
        bind_confirm.setText("确定");
        //title
        if (title.length > 0) {

            // Only an exactly empty string hides a part, so " " leaves a blank title showing; for
            // example, ("", "") hides the title, line and line2, while ("Bind") keeps both lines.
            if ("".equals(title[0])) {
                dialogTitle.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                dialogTitle.setText(title[0]);
            }
        }
        if (title.length > 1) {
            if ("".equals(title[1])) {
                line2.setVisibility(View.GONE);
            }
        }
        if (title.length > 2) {
            bind_cancel.setText(title[2]);
        }
        if (title.length > 3) {
            bind_confirm.setText(title[3]);
        }

    }

    /**
     * Sends mobile and code to forgetPwd.do as the check that gates Bind, so the bind request
     * starts only after the server answers this pair with respcode "0".
     */
    private void CheckCode() {
        ForgetPsUtils mForgetPsUtils = new ForgetPsUtils();
        ForgetPsUtils.BodyBean mBodyBean = new ForgetPsUtils.BodyBean();
        mBodyBean.setMobile(num);
        mBodyBean.setCode(mess);
        mForgetPsUtils.setBody(mBodyBean);
        String url = UrlUtils.serverurl + "app/member/forgetPwd.do";
        Gson gson = new Gson();
        String data = gson.toJson(mForgetPsUtils);
        OkGo.post(url)
                .params("data", data)
                .params("h", UrlUtils.md5(data)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, okhttp3.Call call, Response response) {
                Log.i("忘记密码的修改", s);
                try {
                    // The header is read as text and parsed again; a JSONException from either
                    // parse or a missing key is only printed, and the popup stays as it was.
                    JSONObject parse = new JSONObject(s);
                    String header = parse.getString("header");
                    JSONObject jo = new JSONObject(header);
                    String respcode = jo.getString("respcode");
                    if ("0".equals(respcode)) {

                        Bind();


                    } else {
                        String respMsg = jo.getString("respMsg");
                        Toast.makeText(MyApplication.context, respMsg, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }


    /**
     * Requests a code for the given number from msg.do; the parameter shadows the num field but
     * holds the same value.
     */
    private void findPWD(String num) {
        Gson gson = new Gson();
        ForgetUtis mForgetUtis = new ForgetUtis();
        ForgetUtis.BodyBean mBodyBean = new ForgetUtis.BodyBean();
        mBodyBean.setMobile(num);
        mForgetUtis.setBody(mBodyBean);
        String data = gson.toJson(mForgetUtis);
        OkGo.post(UrlUtils.serverurl + "app/member/msg.do")
                .params("data", data)
                .params("h", UrlUtils.md5(data)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, okhttp3.Call call, Response response) {

                try {
                    JSONObject parse = new JSONObject(s);
                    String header = parse.getString("header");
                    JSONObject jo = new JSONObject(header);
                    String respcode = jo.getString("respcode");
                    // Only success restarts the countdown. Any other code shows the server
                    // message.
                    if ("0".equals(respcode)) {
                        cdbb.restart();
                        System.out.println(s + "发送的验证码");

                    } else {
                        String respMsg = jo.getString("respMsg");
                        Toast.makeText(MyApplication.context, respMsg, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Response response, Exception e) {
                // Keeps the base callback's handling, then tells the user the network request
                // failed.
                super.onError(call, response, e);
                Toast.makeText(MyApplication.context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Builds the bind body from the code, the number and the member string stored under the
     * preference key "member2", which is an empty string when nothing is stored.
     */
    private void Bind() {
        String member = PrefUtils.getString(MyApplication.context, "member2", "");
        BindUserUtils mBindUserUtils = new BindUserUtils();
        BindUserUtils.BodyBean mBodyBean = new BindUserUtils.BodyBean();
        mBodyBean.setCapita(mess);
        mBodyBean.setMobile(num);
        mBodyBean.setMember(member);
        mBindUserUtils.setBody(mBodyBean);
        Gson mGson = new Gson();
        String data = mGson.toJson(mBindUserUtils);
        // Unlike the two POST requests, this GET carries data in the query string, so Uri.encode
        // escapes the JSON's braces and quotes; h is still computed from the unencoded JSON.
        String url = UrlUtils.serverurl + "app/member/bind.do?data=" + Uri.encode(data) + "&h=" + UrlUtils.md5(data);
        Log.i("强制邦迪的", url);
        OkGo.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        Log.i("强制邦迪", s);
                        try {
                            JSONObject parse = new JSONObject(s);
                            String header = parse.getString("header");
                            JSONObject jo = new JSONObject(header);
                            String respcode = jo.getString("respcode");
                            if ("0".equals(respcode)) {

                                Toast.makeText(MyApplication.context, "强制绑定成功", Toast.LENGTH_SHORT).show();
                                // The popup closes only after a successful bind; a failure leaves
                                // it open so the user can try again.
                                dismiss();
                            } else {
                                String respMsg = jo.getString("respMsg");
                                Toast.makeText(MyApplication.context, respMsg, Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                });
    }


    @Override
    protected Animation initShowAnimation() {
        // Fades the popup in with the base class's default alpha animation.
        return getDefaultAlphaAnimation();
    }

    @Override
    public View getClickToDismissView() {
        // Gives the base class the popup's root view as the view whose taps dismiss it.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        // Inflates the binduser layout whose ids the field lookups above refer to.
        return createPopupById(R.layout.binduser);
    }

    @Override
    public View initAnimaView() {
        // Names the popup_anima view as the view the show animation runs on.
        return findViewById(R.id.popup_anima);
    }

}
