/*
 * Checks the user's login password before letting them set a new unlock gesture. Tapping the
 * confirm button runs verifyPassword, which rejects blank input with a toast, shows a progress
 * dialog and sends the trimmed text through Net.checkLoginPassword. On a response whose data
 * equals 1 it opens UnLockActivity in create mode and closes itself. Other responses show a
 * failure toast, and request failures only dismiss the progress dialog.
 */
package com.tl.cn2401.user.wallet.unlock;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

public class ForgetUnlockPwdActivity extends BaseFragmentActivity {
    private EditText passwordEditText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgetUnlockPwdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget_unlock_pwd);
        setTitle(getString(R.string.forget_unlock_pwd_title));
        passwordEditText = findViewById(R.id.passwordEText);
        findViewById(R.id.sureBtn).setOnClickListener(this);
    }

    private void verifyPassword() {
        // Trimmed, so a password made only of spaces counts as empty.
        String input = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            CommonUtils.showToast(getString(R.string.forget_unlock_pwd_empty));
            return;
        }
        showProgressDialog();
        Net.checkLoginPassword(input, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object conf) {

                handleCheckResult(call, (BaseBean) conf);
            }

            public void handleCheckResult(Call<BaseBean> call, BaseBean response) {
                // The response data is unboxed as a double; 1 means the password matched, and any
                // other value is treated as a mismatch.
                if ((double) response.data == 1) {
                    //verify success
                    dismissProgressDialog();
                    UnLockActivity.startCreate(context);
                    finish();
                } else {
                    dismissProgressDialog();
                    CommonUtils.showToast(getString(R.string.forget_unlock_login_pwd_failed));
                }
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorInfo) {
                // No toast here, so a network or server error leaves the screen as it was for
                // another try.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onFragmentTrigger(int actionType, Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sureBtn) {
            verifyPassword();
        }
    }
}
