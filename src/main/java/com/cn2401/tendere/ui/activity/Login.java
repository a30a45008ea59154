/*
 * onCreate shows no screen. It posts a logged-out UserChangeEvent so that subscribed IActivity
 * screens finish, tells the plugin's main app entrance that the token is invalid when such an
 * entrance exists, and then finishes. The click handler covers forgot password, register and
 * login. A login tap sends doType "2" with the credentials behind a waiting dialog. On success it
 * either stores the session values in preferences or opens a bind-phone popup. On failure it
 * compares the server message with string resources to pick a popup or toast.
 */
package com.cn2401.tendere.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.Event.UserChangeEvent;
import com.cn2401.tendere.ui.bean.LoginBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.ClearEditText;
import com.cn2401.tendere.ui.view.PasswordEditText;
import com.cn2401.tendere.ui.view.SubmitmPopup;
import com.cn2401.tendere.ui.view.TitleBar;
import com.cn2401.tendere.ui.view.WaitingDialog;
import com.cn2401.tendere.ui.view.selecttime.BindUserPop;
import com.lzy.okgo.callback.StringCallback;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class Login extends IActivity implements View.OnClickListener
{
    TextView fgps,regist;
    ClearEditText account;
    PasswordEditText password;
    Button login;
    TitleBar title_login;
    String version;
    private String json1;
    private String model;
    /**
     * Counts password-error responses for this instance. The first shows a retry popup; the second
     * and later ones offer to find the password. For example, loginerror 1 gives retry and 2 gives
     * find password.
     */
    private int loginerror = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate has already registered this activity, so the event also reaches this
        // instance's own userChangeEvent subscriber, which calls finish.
        EventBus.getDefault().post(new UserChangeEvent(false));
        MainAppInterface appEntrance = PluginManager.get().getMainAppEntrance();
        if(appEntrance!=null)
        {
            // Called only when PluginManager returns a non-null entrance; otherwise this step is
            // skipped.
            appEntrance.tokenInvalid();
        }
        finish();

    }

    private void initView()
    {
        fgps = (TextView) findViewById(R.id.tvforgetps);
        account = (ClearEditText) findViewById(R.id.account);
        password = (PasswordEditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        regist = (TextView) findViewById(R.id.regist);
        title_login = (TitleBar) findViewById(R.id.title_login);

    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.tvforgetps)
        {
            Intent intent = new Intent(this, ForgetPassword.class);
            startActivity(intent);
        }
        else if (id == R.id.regist)
        {
            Intent intent1 = new Intent(this, Regist.class);
            startActivity(intent1);
            // Register finishes Login, but forgot password does not, so going back from
            // ForgetPassword returns here.
            finish();
        }
        else if (id == R.id.login)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the password field's window token before the dialog or any
            // popup appears.
            imm.hideSoftInputFromWindow(password.getWindowToken(),0);
            // The values are not trimmed, so a name or password made only of spaces passes the
            // empty check and is sent.
            final String userName = account.getText().toString();
            final String pass = password.getText().toString();


            if ( !"".equals(userName) && !"".equals(pass)  )
            {
                // The dialog is dismissed after the response parses in onSuccess, or in onError.
                final WaitingDialog dialog = new WaitingDialog(this);
                dialog.showInfo(getString(R.string.loging));
                HashMap<String ,String > hashMap = new HashMap<>();
                hashMap.put("doType","2");
                hashMap.put("userName",userName);
                hashMap.put("password",pass);

                Net.login(hashMap, new StringCallback()
                {
                    @Override
                    public void onSuccess(String s, Call call, Response response)
                    {

                        try
                        {
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            final LoginBean dataBean = gson.fromJson(s, LoginBean.class);
                            dialog.dismiss();
                            String code = dataBean.getHeader().getRespcode();
                            if ("0".equals(code))
                            {


                                // hasBoundMobile 0 stores the session and closes the screen. 1
                                // opens the bind popup. Any other value does nothing after the
                                // dialog closes.
                                if (dataBean.getBody().getList().getHasBoundMobile() == 0)
                                {

                                    Toast.makeText(MyApplication.context, R.string.login_success, Toast.LENGTH_SHORT).show();
                                    String token = dataBean.getHeader().getToken();
                                    String uuid = dataBean.getHeader().getUuid();
                                    // token2, uuid2 and member2 are the keys MyCollection reads to
                                    // build its page URL. islogin is set to 1.
                                    PrefUtils.putString(MyApplication.context, "token2", token);
                                    PrefUtils.putString(MyApplication.context, "uuid2", uuid);
                                    PrefUtils.putString(MyApplication.context, "member2", "" + dataBean.getBody().getList().getMember());
                                    PrefUtils.putInt(MyApplication.context, "islogin", 1);


                                    String company_name = dataBean.getBody().getList().getCompany_name();
                                    String mobile = dataBean.getBody().getList().getMobile();
                                    PrefUtils.putString(MyApplication.context, "company_name", company_name);
                                    PrefUtils.putString(MyApplication.context, "mobile", mobile);
                                    // The raw response text is kept whole. NewAddress parses it
                                    // back as a LoginBean to show the old address and to save an
                                    // edited one.
                                    PrefUtils.putString(MyApplication.context, "personInfo", s);
                                    finish();
                                }
                                else if (dataBean.getBody().getList().getHasBoundMobile() == 1)   //进入绑定
                                {
                                    // Only member2 is stored on this path. No token, uuid or
                                    // islogin is written before the bind popup.
                                    String userId = String.valueOf(dataBean.getBody().getList().getMember());
                                    PrefUtils.putString(MyApplication.context, "member2", userId);
                                    BindUserPop bindUserPop = new BindUserPop(Login.this, getString(R.string.bind_number));
                                    bindUserPop.showPopupWindow();
                                }
                            }
                            else
                            {
                                String error = dataBean.getHeader().getRespMsg();
                                // The match is exact string equality with the resource text, so
                                // any other server message skips these popups.
                                if (getString(R.string.password_error).equals(error)) {
                                    loginerror++;        //记录密码错误次数
                                    if (loginerror <=1)
                                    {
                                        SubmitmPopup submitmPopup = new SubmitmPopup(Login.this, getString(R.string.login_fail), getString(R.string.password_error_rewrite), "", getString(R.string.confirm));
                                        submitmPopup.showPopupWindow();
                                        submitmPopup.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                                            @Override
                                            public void onPopConfirmClick(View v) {
                                            }

                                            @Override
                                            public void onPopCancelClick(View v) {

                                            }
                                        });
                                    }
                                    else if (loginerror > 1)
                                    {
                                        // Confirming opens ForgetPassword over this screen;
                                        // cancelling does nothing.
                                        SubmitmPopup submitmPopup = new SubmitmPopup(Login.this, getString(R.string.login_fail), getString(R.string.password_error_find_password), getString(R.string.cancel), getString(R.string.find_password));
                                        submitmPopup.showPopupWindow();
                                        submitmPopup.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                                            @Override
                                            public void onPopConfirmClick(View v) {
                                                Intent intent = new Intent(Login.this, ForgetPassword.class);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onPopCancelClick(View v) {

                                            }
                                        });
                                    }
                                }
                                else if (getString(R.string.user_locked_retry).equals(dataBean.getHeader().getRespMsg()) && "200".equals(dataBean.getHeader().getRespcode()))
                                {
                                    Toast.makeText(MyApplication.context,getString(R.string.user_locked_retry),Toast.LENGTH_SHORT).show();

                                }
                                else if (getString(R.string.user_doesnt_exist).equals(dataBean.getHeader().getRespMsg()))
                                {
                                    SubmitmPopup submitmPopup = new SubmitmPopup(Login.this, getString(R.string.login_fail), getString(R.string.user_notexist_rewrite), "", getString(R.string.confirm));
                                    submitmPopup.showPopupWindow();
                                    submitmPopup.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                                        @Override
                                        public void onPopConfirmClick(View v) {
                                        }

                                        @Override
                                        public void onPopCancelClick(View v) {

                                        }
                                    });

                                }

                            }
                        }
                        catch (Exception exception)
                        {
                            // This catch covers both a parse failure and a null header, body or
                            // list in the parsed bean.
                            exception.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        super.onError(call, response, e);
                        // A network failure shows the poor-network toast and closes the waiting
                        // dialog.
                        Toast.makeText(MyApplication.context, R.string.net_poor, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }
            else
            {
                // Shown when either the user name or the password is empty.
                Toast.makeText(MyApplication.context,R.string.account_notnull,Toast.LENGTH_SHORT).show();
            }
        }

    }
}
