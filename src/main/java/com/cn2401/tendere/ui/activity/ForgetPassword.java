/*
 * Lets a user fetch a verification code for a phone number and then submit that code to go on to
 * the password-change screen. Tapping the countdown button reads the phone field into the `mobile`
 * field and checks it. If the button still shows its send or resend label, findPWD asks the server
 * for a code and restarts the countdown on success. The title-bar confirm action runs changeps,
 * which needs both the typed code and `mobile`, so the send-code tap must come first. On a "0"
 * respcode, changeps opens ChagePassWord with the phone as the "phone" extra.
 */
package com.cn2401.tendere.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.base.AppManger;
import com.cn2401.tendere.ui.bean.ForgetSendMessageBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.TitleBar;
import com.cn2401.tendere.ui.view.countdownbutton.CountDownButton;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends IActivity implements View.OnClickListener
{
    TitleBar titleBar;
    CountDownButton cdb;
    EditText etyzm;
    EditText photoEt;
    private String version;
    private String model;
    /**
     * Set only in onClick when the countdown button is tapped, and set on every such tap even when
     * the length check then fails. changeps sends whatever the last tap read, not the phone
     * field's current text.
     */
    private String mobile = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetps);
        // initView must run before initData, because initData dereferences cdb and titleBar right
        // away.
        initView();
        AppManger.getInstance().addActivity(this);
        initData();

    }

    private void initView()
    {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        cdb = (CountDownButton) findViewById(R.id.cdb);
        etyzm = (EditText) findViewById(R.id.etyzm);
        photoEt = (EditText) findViewById(R.id.photo_et);
    }

    private void initData()
    {
        version = PrefUtils.getString(MyApplication.context, "version", "");
        model = PrefUtils.getString(MyApplication.context, "model", "");
        cdb.setOnClickListener(this);
        titleBar.setLeftTextListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setTitle(getString(R.string.forgetPassword));
        titleBar.setTitleSize(24);
        titleBar.setLeftVisible(true);
        titleBar.setmActionTextSize(18);
        titleBar.setActionTextColor(Color.WHITE);
        titleBar.addAction(new TitleBar.TextAction(getResources().getString(R.string.confirm))
        {
            @Override
            public void performAction(View view) {
                changeps();
            }
        });

    }

    private void changeps()
    {
        // The code is trimmed, so a code of only spaces counts as empty and falls into the message
        // branch below.
        String yzm = etyzm.getText().toString().trim();

        if (!"".equals(yzm) && !"".equals(mobile))
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("code", yzm);
            Net.forgetPwd(map, new StringCallback()
            {
                @Override
                public void onSuccess(String s, Call call, Response response)
                {
                    try
                    {
                        // The header is read as text and parsed again as its own object before
                        // respcode is taken from it.
                        JSONObject obj = new JSONObject(s);
                        String header = obj.getString("header");
                        JSONObject objHead = new JSONObject(header);
                        String code = objHead.getString("respcode");
                        // Only "0" continues to the next screen. Any other code shows the server's
                        // respMsg text as a toast.
                        if ("0".equals(code))
                        {
                            Intent intent = new Intent(ForgetPassword.this, ChagePassWord.class);
                            intent.putExtra("phone", mobile);
                            startActivity(intent);
                        }
                        else
                        {
                            String respMsg = objHead.getString("respMsg");
                            Toast.makeText(MyApplication.context, respMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        // A missing header, respcode or respMsg lands here and is only logged, so
                        // the user sees no message.
                        e.printStackTrace();
                    }
                }
            });
        }
        else
        {
            // At least one value is empty here. Both empty gives the combined message; otherwise
            // the message names whichever one is missing.
            if("".equals(yzm)&&"".equals(mobile))
            {
                Toast.makeText(MyApplication.context,R.string.number_and_code_notnull,Toast.LENGTH_SHORT).show();
            }
            else if("".equals(yzm))
            {
                Toast.makeText(MyApplication.context,R.string.code_not_null,Toast.LENGTH_SHORT).show();;
            }
            else if("".equals(mobile))
            {
                // An empty mobile means the countdown button was never tapped, or was tapped while
                // the phone field was blank.
                Toast.makeText(MyApplication.context,R.string.number_error,Toast.LENGTH_SHORT).show();;
            }
        }

    }

    private void findPWD(String phoneNum)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        // Requests a verification code for phoneNum. Only the callback's result decides whether
        // the countdown restarts.
        Net.msgNocheck(map, new StringCallback()
        {
            @Override
            public void onSuccess(String s, Call call, Response response)
            {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                ForgetSendMessageBean result = gson.fromJson(s, ForgetSendMessageBean.class);
                String code = result.getHeader().getRespcode();
                // "0" restarts the countdown and "300003" toasts the server message. Any other
                // respcode leaves the button as it is and shows nothing.
                if ("0".equals(code))
                {
                    cdb.restart();
                }
                else if("300003".equals(code))
                {
                    Toast.makeText(MyApplication.context, result.getHeader().getRespMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.cdb)
        {
            // mobile is trimmed, and length is taken from the trimmed text. So 11 digits plus a
            // trailing space give length 11 and are accepted.
            mobile = photoEt.getText().toString().trim();
            int length = mobile.length();
            if("".equals(mobile))
            {
                Toast.makeText(MyApplication.context,R.string.write_number,Toast.LENGTH_SHORT).show();
            }
            else  if(length!=11){
                Toast.makeText(MyApplication.context,R.string.write_success_number,Toast.LENGTH_SHORT).show();
            }else{

                // The label tells whether a countdown is running. During a countdown the text
                // matches neither string, so the tap only makes the button unclickable instead of
                // sending another request.
                String s = cdb.getText().toString();
                if((getString(R.string.re_send)).equals(s) || getString(R.string.send_code).equals(s))
                {
                    findPWD(mobile);
                }
                else
                {
                    cdb.setClickable(false);
                }
            }
        }
    }
}
