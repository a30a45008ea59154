/*
 * Form for creating or updating the bank account used for withdrawals. Without a BankInfo it
 * starts blank; with one, the title changes and the fields are prefilled. The bank is chosen from
 * a JSON list in a picker. A verification code is requested by SMS, and a countdown runs on the
 * verify button. The title-bar action needs every field filled and a code sent and entered, then
 * asks for confirmation before posting the data. On success it returns RESULT_OK to the caller and
 * closes.
 */
package com.tl.cn2401.user.wallet.withdraw;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CountDownHelper;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.BankInfo;
import com.tl.commonlibrary.ui.widget.BeanPickerPopup;
import com.tl.commonlibrary.ui.widget.ConfirmPopupWindow;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.commonlibrary.ui.widget.loopview.LoopBean;

import java.util.ArrayList;

public class BankAccountSettingActivity extends BaseFragmentActivity implements CountDownHelper.CountDownListener {

    /** 没有BankInfo时表示创建，有表示更新信息 */
    public static void startForResult(Activity context) {
        startForResult(context, null);
    }

    /**
     * Request code 1 equals WithdrawCashActivity.REQUEST_CODE_SETTING, so that screen reloads when
     * a save succeeds.
     */
    public static void startForResult(Activity context, BankInfo bankInfo) {
        Intent intent = new Intent(context, BankAccountSettingActivity.class);
        intent.putExtra("BankInfo", bankInfo);
        context.startActivityForResult(intent, 1);
    }

    private EditText nameEdit;
    private EditText cardNoEdit;
    private EditText bankDetailEdit;
    private EditText verifyCodeEdit;
    private TextView bankNameView;
    private TextView verifyButton;
    private BankInfo bankInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bank_account_setting);

        nameEdit = (EditText) findViewById(R.id.nameEText);
        cardNoEdit = (EditText) findViewById(R.id.bankCardEText);
        bankDetailEdit = (EditText) findViewById(R.id.bankDetailEText);
        verifyCodeEdit = (EditText) findViewById(R.id.verifyEText);
        bankNameView = (TextView) findViewById(R.id.bankTView);
        verifyButton = (TextView) findViewById(R.id.verifyBtn);

        bankNameView.setOnClickListener(this);
        verifyButton.setOnClickListener(this);

        TitleBar.TitleBarAction action = new TitleBar.TitleBarAction(getString(R.string.sure)) {
            @Override
            public void onClick(View view) {
                // The code check runs only after the form passes, so at most one toast appears per
                // tap.
                if(validateForm() && checkVerifyCode()) {
                    showConfirmDialog();
                }
            }
        };
        getTitleBar().addAction(action);

        // Null here means create mode; otherwise the form is filled from the passed account.
        bankInfo = (BankInfo) getIntent().getSerializableExtra("BankInfo");

        if(bankInfo == null) {
            setTitle(R.string.bank_account_setting);
        } else {
            setTitle(R.string.bank_account_setting_modify);
            fillForm();
        }

    }

    private void fillForm() {
        if(bankInfo == null) return;
        nameEdit.setText(bankInfo.getBankUser());
        bankNameView.setText(bankInfo.getBankName());
        cardNoEdit.setText(bankInfo.getCardNo());
        bankDetailEdit.setText(bankInfo.getBranchBank());
    }

    @Override
    public void onFragmentTrigger(int type, Bundle params) {

    }

    /**
     * Checks the fields in screen order and toasts only the first empty one. EditText lengths are
     * counted untrimmed, while the bank name is trimmed.
     */
    private boolean validateForm() {
        boolean pass = false;

        if(nameEdit.length() <= 0) {
            UiUtils.showToast(R.string.hint_bank_account_real_name);
        } else if(bankNameView.getText().toString().trim().length() <= 0) {
            UiUtils.showToast(R.string.hint_bank_account_bank);
        } else if (cardNoEdit.length() <= 0) {
            UiUtils.showToast(R.string.hint_bank_account_card);
        }  else if (bankDetailEdit.length() <= 0) {
            UiUtils.showToast(R.string.hint_bank_account_bank_detail);
        } else {
            pass = true;
        }

        return pass;
    }

    public boolean checkVerifyCode() {
        boolean pass = false;
        // Counts as sent once verifyTimer exists and reports hasStarted; the timer is created only
        // after a successful send response.
        if (!isVerifyCodeSent()) {
            UiUtils.showToast(R.string.attention_verify_btn_clicked);
        } else if(TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
            UiUtils.showToast(R.string.hint_verify_code);
        } else {
            pass = true;
        }

        return pass;
    }

    private boolean isVerifyCodeSent() {
        return verifyTimer != null && verifyTimer.hasStarted();
    }

    private void submitBankInfo() {
        // Every field is trimmed before sending. Any onSuccess callback is treated as saved:
        // success toast, RESULT_OK, then back.
        Net.updateBankInfo(nameEdit.getText().toString().trim(),
                bankNameView.getText().toString().trim(),
                cardNoEdit.getText().toString().trim(),
                bankDetailEdit.getText().toString().trim(),
                verifyCodeEdit.getText().toString().trim(), new RequestListener() {
            @Override
            public void onSuccess(Call request, Object result) {
                onSubmitResult(request, (BaseBean) result);
            }

            public void onSubmitResult(Call<BaseBean> request, BaseBean bean) {
                UiUtils.showToast(R.string.hint_bank_info_success);
                setResult(RESULT_OK);
                back();
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {

            }
        });
    }

    private void showConfirmDialog() {
        ConfirmPopupWindow popup = new ConfirmPopupWindow(context, true);
        popup.showPopupWindow();
        popup.setMessage(context.getResources().getString(R.string.dialog_withdraw_bank_info));
        popup.setListener(new ConfirmPopupWindow.OnConfirmListener() {
                    @Override
                    public void onConfirm(View confirmView) {
                        // The data is only submitted from the confirm button; cancel leaves the
                        // form untouched.
                        submitBankInfo();
                    }
                    @Override
                    public void onCancel(View cancelView) {

                    }
                });
    }

    private void requestVerifyCode() {
        // dismissAll runs on both the success and failure paths, so the progress dialog is closed
        // however the request ends.
        showProgressDialog(R.string.progress_send_msg, false);
        Net.sendUpdateBankInfoMsg(new RequestListener() {
            @Override
            public void onSuccess(Call request, Object result) {
                onVerifyCodeResult(request, (BaseBean) result);

            }

            public void onVerifyCodeResult(Call<BaseBean> request, BaseBean bean) {
                // The countdown starts only on a successful response, so checkVerifyCode keeps
                // rejecting the form until one arrives.
                if(bean.isSuccessful()) {
                    startCountdown();
                    UiUtils.showToast(R.string.progress_send_msg_success);
                }
                dismissAll();
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {
                dismissAll();
            }
        });
    }


    private CountDownHelper verifyTimer;
    private void startCountdown() {
        // The timer is created once, bound to verifyButton with this activity as listener, and
        // restarted on later sends.
        if(verifyTimer == null) {
            verifyTimer = new CountDownHelper();
            verifyTimer.setView(verifyButton);
            verifyTimer.setListener(this);
        }
        verifyTimer.start();
    }

    private void showBankPicker() {
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        // The bank list is parsed again from the JSON string resource each time the picker opens.
        String bankListJson = context.getString(R.string.json_bank_list);
        ArrayList<LoopBean> bankList = new Gson().fromJson(bankListJson, new TypeToken<ArrayList<LoopBean>>(){}.getType());
        BeanPickerPopup popup = new BeanPickerPopup(this, bankList);
        popup.showPopupWindow();
        popup.setListener(new BeanPickerPopup.BeanPickerListener() {
            @Override
            public void onSubmit(LoopBean bean) {
                // The picked text goes into bankNameView, which validateForm and submitBankInfo
                // read.
                bankNameView.setText(bean.content);
            }
            @Override
            public void onCancel(View cancel) {}
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bankTView:showBankPicker();break;
            case R.id.verifyBtn:requestVerifyCode();break;
        }
    }

    @Override
    public void onTick(long millis) {
        // Integer division drops the remainder, e.g. 59800 ms shows "59s".
        verifyButton.setText(millis/1000+"s");
    }
    @Override
    public void onFinish() {
        // Restores the send label once the countdown ends.
        verifyButton.setText(R.string.send_verify_code);
    }
}
