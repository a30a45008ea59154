/*
 * Lets a logged-in user change the password. The confirm action passes the old and new field text
 * to submitPasswordChange. That method requires all three fields, a matching repeat and a new
 * password of at least 6 characters, the last tracked by afterTextChanged through the
 * passwordValid flag. On a successful reply the session is logged out, the settings screen is
 * finished through ActivityStackManager, and this screen closes.
 */
package com.tl.cn2401.user.changeinfo;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.setting.UserSettingActivity;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.ActivityStackManager;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.CleanEditText;
import com.tl.commonlibrary.ui.widget.TitleBar;

/**
 * 功能：修改密码
 * <p>
 */
public class UpdatePwdActivity extends BaseFragmentActivity implements TextWatcher {
    CleanEditText oldPwdEdit;
    CleanEditText newPwdEdit;
    CleanEditText surePwdEdit;
    /**
     * True when the new password field has at least 6 characters. Submission is blocked while it is
     * false.
     */
    private boolean passwordValid;

    /**
     * Returns without opening anything when UserSession.ensureLoggedIn is false.
     */
    public static void start(Context context) {
        if (!UserSession.ensureLoggedIn(context)) {
            return;
        }
        Intent intent = new Intent(context, UpdatePwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_update_pwd);
        bindViews();
        setupViews();
    }

    private void bindViews() {
        oldPwdEdit = (CleanEditText) findViewById(R.id.old_pwd_cet);
        newPwdEdit = (CleanEditText) findViewById(R.id.new_pwd_cet);
        surePwdEdit = (CleanEditText) findViewById(R.id.sure_pwd_cet);
    }

    private void setupViews() {
        getTitleBar().setTitle(R.string.change_password);
        getTitleBar().addAction(new TitleBar.TitleBarAction(getResources().getString(R.string.sure)) {
            @Override
            public void onActionClick(View view) {
                // The user id becomes a string by concatenation; the old and new passwords are
                // sent as typed, without trimming.
                submitPasswordChange(UserSession.getUserId()+"", oldPwdEdit.getText().toString(), newPwdEdit.getText().toString());
            }
        });
        // All three fields share this one TextWatcher, so each edit in any of them checks the new
        // password's length again.
        oldPwdEdit.addTextChangedListener(this);
        newPwdEdit.addTextChangedListener(this);
        surePwdEdit.addTextChangedListener(this);
    }

    /**
     * strOld and strNew are used only for the request; the emptiness and match checks read the
     * fields directly. Checks run in order, and only the first failing one shows a toast.
     */
    private void submitPasswordChange(String userId,String strOld, String strNew) {
        if(TextUtils.isEmpty(oldPwdEdit.getText().toString())){
            UiUtils.showToast("旧密码不能为空");
        }else if(TextUtils.isEmpty(newPwdEdit.getText().toString())){
            UiUtils.showToast("新密码不能为空");
        }else if(TextUtils.isEmpty(surePwdEdit.getText().toString())){
            UiUtils.showToast("请再次输入密码");
        }else if(!surePwdEdit.getText().toString().equals(newPwdEdit.getText().toString())){
            UiUtils.showToast("两次密码输入不一致");
        }else{
            // The length rule is checked last, so a short but matching pair gets the length toast.
            if (passwordValid) {
                showLoading();
                Net.changePwd(userId, strOld, strNew, new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> apiRequest, BaseBean baseInfo) {
                        // Logging out comes first; then the settings screen is removed from the
                        // stack and this one finishes.
                        dismissAll();
                        UserSession.logout();
                        UiUtils.showToast(R.string.hint_change_password_success);
                        ActivityStackManager.getInstance().finishActivityByClass(UserSettingActivity.class);
                        finish();
                    }

                    @Override
                    public void onFailed(Call<BaseBean> apiRequest, ErrorResponse error) {
                        // On failure only the loading state is cleared, and the fields keep their
                        // text for another try.
                        dismissAll();
                    }
                });
            }else {
                UiUtils.showToast("密码长度最少为6位");
            }

        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFragmentTrigger(int what, Bundle bundle) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the new password field whichever field changed; for example, "abc12" (5
        // characters) sets false and "abc123" (6) sets true.
        if (newPwdEdit.getText().length() < 6) {
            passwordValid = false;
        } else {
            passwordValid = true;
        }
    }
}
