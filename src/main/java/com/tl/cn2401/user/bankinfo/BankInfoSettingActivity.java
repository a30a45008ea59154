/*
 * Form for creating or updating the user's bank account, with the mode taken from the "type" extra
 * that startCreate and startUpdate put on the intent. The user first requests an SMS code, which
 * starts a two-minute countdown on the verify button. Pressing confirm validates the three text
 * fields and the code, then asks for confirmation. fillRequest then copies the form into the
 * shared request bean, and the create or update call is sent. In update mode the form and confirm
 * button stay hidden until the existing record loads, and that record supplies the id sent with
 * the update. A successful submit posts a CountEvent (0 for create, 1 for update) and closes the
 * screen.
 */
package com.tl.cn2401.user.bankinfo;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.CountEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserManager;
import com.tl.cn2401.user.bean.BankInfoRequestBean;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.CountDownHelper;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.BankInfoBean;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.libmanager.PluginManager;

public class BankInfoSettingActivity extends BaseFragmentActivity implements CountDownHelper.CountDownListener {
    private EditText bankNameEdit;
    private EditText userNameEdit;
    private EditText cardNoEdit;
    private EditText verifyCodeEdit;
    private TextView verifyButton;
    private TextView sureButton;

    /**
     * Created on the first successful SMS send and then reused; its running state is what
     * checkVerifyCode relies on.
     */
    private CountDownHelper countDownTimer;
    /**
     * One bean per screen, refilled by fillRequest before each submit.
     */
    private BankInfoRequestBean requestBean;
    /**
     * Null until loadBankInfo succeeds; once set, its id is copied into every request.
     */
    private BankInfoBean bankInfo;

    public static final int BANK_INFO_CREATE = 0;
    public static final int BANK_INFO_UPDATE = 1;
    /**
     * Read from the intent in onCreate; a missing extra means create.
     */
    private int mode = BANK_INFO_CREATE;

    public static void startCreate(Context context) {
        Intent intent = new Intent(context, BankInfoSettingActivity.class);
        intent.putExtra("type", BANK_INFO_CREATE);
        context.startActivity(intent);
    }

    public static void startUpdate(Context context) {
        Intent intent = new Intent(context, BankInfoSettingActivity.class);
        intent.putExtra("type", BANK_INFO_UPDATE);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bank_info_setting);
        bankNameEdit = (EditText) findViewById(R.id.bankNameEText);
        userNameEdit = (EditText) findViewById(R.id.nameEText);
        cardNoEdit = (EditText) findViewById(R.id.bankCardEText);
        verifyCodeEdit = (EditText) findViewById(R.id.verifyCodeEText);
        verifyButton = (TextView) findViewById(R.id.verifyBtn);
        sureButton = (TextView) findViewById(R.id.sureBtn);
        sureButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        CommonUtils.addEmojiFilter(bankNameEdit);
        CommonUtils.addEmojiFilter(userNameEdit);

        // A value other than the two constants leaves the title unset and makes sendVerifyCode
        // refuse to send.
        mode = getIntent().getIntExtra("type", BANK_INFO_CREATE);
        requestBean = new BankInfoRequestBean();
        if (mode == BANK_INFO_UPDATE) {
            setTitle(R.string.bank_account_info_setting_update);
            findViewById(R.id.contentLayout).setVisibility(View.GONE);
            sureButton.setText(R.string.bank_info_update);
            // Hidden so an update cannot be submitted before the existing record has been loaded.
            sureButton.setVisibility(View.GONE);
            loadBankInfo();
        } else if (mode == BANK_INFO_CREATE) {
            setTitle(R.string.bank_account_info_setting);
        }
    }

    /**
     * Checks login, refills the request and calls the create endpoint. On success it asks the
     * plugin manager for fresh user info, posts CountEvent(0) and finishes. On failure only the
     * progress dialog closes, so the form stays open for another try.
     */
    private void submitCreate() {
        if (!UserManager.ensureLoggedIn(context))
            return;
        showProgressDialog();
        fillRequest();
        Net.createBankInfo(requestBean, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                CommonUtils.showToast(getString(R.string.bank_info_upgrade_success));
                PluginManager.get().requestUserInfo();
                EventBusHelper.post(new CountEvent(0));
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse response) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Follows the same flow as submitCreate against the update endpoint and posts CountEvent(1),
     * but it does not request fresh user info.
     */
    private void submitUpgrade() {
        if (!UserManager.ensureLoggedIn(context))
            return;
        showProgressDialog();
        fillRequest();
        Net.upgradeBankInfo(requestBean, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                CommonUtils.showToast(getString(R.string.bank_info_create_success));
                EventBusHelper.post(new CountEvent(1));
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse response) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Fills the three text fields from the stored record, and only then reveals the form and the
     * confirm button; after a failure or empty data they stay hidden.
     */
    private void loadBankInfo() {
        if (!UserManager.ensureLoggedIn(context))
            return;
        showLoading();
        Net.checkBankInfo(new RequestListener<BaseBean<BankInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<BankInfoBean>> call, BaseBean<BankInfoBean> response) {
                if (response.data != null) {
                    bankInfo = response.data;
                    userNameEdit.setText(bankInfo.getUserName());
                    cardNoEdit.setText(bankInfo.getCardNo());
                    bankNameEdit.setText(bankInfo.getBankName());
                    findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
                    sureButton.setVisibility(View.VISIBLE);
                }
                dismissLoading();
            }

            @Override
            public void onFailed(Call<BaseBean<BankInfoBean>> call, ErrorResponse response) {
                dismissLoading();
            }
        });
    }

    /**
     * Values are trimmed, so a field holding only spaces passes validateInputs, which checks raw
     * length, yet is sent as empty. The mobile number comes from the logged-in account, not from
     * the form.
     */
    private void fillRequest() {
        requestBean.setUserName(userNameEdit.getText().toString().trim());
        requestBean.setBankName(bankNameEdit.getText().toString().trim());
        requestBean.setCardNo(cardNoEdit.getText().toString().trim());
        requestBean.setvCode(verifyCodeEdit.getText().toString().trim());
        requestBean.setMobile(UserManager.getAccount());

        // Updating an existing record needs its id
        if (bankInfo != null) {
            requestBean.setId(bankInfo.getId());
        }
    }

    /**
     * Sends the SMS to the logged-in account number. The countdown starts only when the response
     * reports success, so a rejected send leaves the button ready for another try.
     */
    private void sendVerifyCode() {
        if (!UserManager.ensureLoggedIn(context))
            return;
        showProgressDialog(R.string.progress_send_msg, false);
        // SMS type: 5 for creating, 6 for updating bank info
        int msgType = -1;
        if (mode == BANK_INFO_CREATE) {
            msgType = 5;
        } else if (mode == BANK_INFO_UPDATE) {
            msgType = 6;
        }
        // -1 remains only for a mode outside the two constants; no request is sent then.
        if (msgType == -1) {
            CommonUtils.showToast("短信类型错误");
            return;
        }
        Net.sendMsg(msgType, UserManager.getAccount(), new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                // onSuccess can still carry a response that is not successful, so the timer and
                // toast are gated on isSuccessful.
                if (response.isSuccessful()) {
                    startTimer();
                    CommonUtils.showToast(R.string.progress_send_msg_success);
                }
                dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse response) {
                dismissAll();
            }
        });
    }

    /**
     * Checks raw lengths in the order bank name, holder name, card number, and toasts only the
     * first empty one.
     */
    private boolean validateInputs() {
        if (bankNameEdit.length() <= 0) {
            CommonUtils.showToast(R.string.hint_bank_info_bank_name_empty);
            return false;
        }
        if (userNameEdit.length() <= 0) {
            CommonUtils.showToast(R.string.hint_bank_info_name_empty);
            return false;
        }
        if (cardNoEdit.length() <= 0) {
            CommonUtils.showToast(R.string.hint_bank_info_bank_card_empty);
            return false;
        }
        return true;
    }

    private boolean isTimerRunning() {
        return countDownTimer != null && countDownTimer.hasStarted();
    }

    private void startTimer() {
        if (countDownTimer == null) {
            // 120000 ms, so the button counts down from about 120s.
            countDownTimer = new CountDownHelper(120000);
            countDownTimer.setView(verifyButton);
            countDownTimer.setListener(this);
        }
        countDownTimer.start();
    }

    /**
     * A code is accepted only while the countdown helper reports it has started; otherwise a
     * prompt toast is shown and submission stops.
     */
    public boolean checkVerifyCode() {
        if (!isTimerRunning()) {
            CommonUtils.showToast(R.string.attention_verify_btn_clicked);
            return false;
        }
        if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
            CommonUtils.showToast(R.string.hint_verify_code);
            return false;
        }
        return true;
    }

    @Override
    public void onFragmentTrigger(int trigger, Bundle bundle) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sureBtn:
                // Short-circuit evaluation runs the code check only after the fields pass, so at
                // most one toast appears per press.
                if (validateInputs() && checkVerifyCode())
                    showConfirmDialog();
                break;
            case R.id.verifyBtn:
                sendVerifyCode();
                break;
            default:
                break;
        }
    }

    private void showConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // Create wording is used only in create mode; every other mode gets the update wording
        // and, on the right button, submitUpgrade.
        dialog.setContent(context.getResources().getString(mode == BANK_INFO_CREATE ? R.string.dialog_bank_info_crate : R.string.dialog_bank_info_upgrade));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onLeftClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                if (mode == BANK_INFO_CREATE) {
                    submitCreate();
                } else {
                    submitUpgrade();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds, truncated: 119500 ms shows "119s".
        verifyButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // Restores the send label once the countdown ends.
        verifyButton.setText(R.string.send_verify_code);
    }

    /**
     * Hides the keyboard on every touch-down anywhere on screen, then dispatches normally so the
     * touch still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hiddenKeyboard();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so that onTick and onFinish stop writing to the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
