/*
 * Runs the form for adding a bank card (type 0) or replacing one (type 1), with SMS code
 * verification. On submit, collectInput copies the trimmed field values into requestBean and
 * validateInput checks them in order. Next, verifyBankInfo asks the server to verify the card,
 * stores the returned bank name and calls submitAddBank. On success, submitAddBank posts
 * WalletEvent(4) and moves on to the destination activity or MyBankActivity. The verify-code
 * button sends an SMS, and a CountDownHelper then shows the remaining seconds on it. Leaving with
 * any input entered asks for confirmation first.
 */
package com.tl.cn2401.user.wallet.bank;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.wallet.WalletEvent;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.CountDownHelper;
import com.tl.commonlibrary.tool.IdCardUtils;
import com.tl.commonlibrary.tool.RegexUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.MessageDialog;

public class AddBankActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener, CountDownHelper.CountDownListener {
    /**
     * This single bean is refilled by collectInput on each submit or back press. Its type, and in
     * update mode its id, are set once at startup.
     */
    private AddBankRequestBean requestBean;

    private MessageDialog phoneHelpDialog;
    private MessageDialog errorDialog;
    private ConfirmDialog cancelDialog;

    private EditText cardNoEditText;
    private EditText cardHolderEditText;
    private EditText idNoEditText;
    private EditText phoneEditText;
    private EditText verifyCodeEditText;
    private EditText loginPwdEditText;

    private TextView verifyButton;

    private CountDownHelper codeTimer;

    /**
     * destActivity is a class name to open after a successful save. A null or empty name leads to
     * MyBankActivity instead.
     */
    public static void startForDestination(Context context, String destActivity) {
        Intent intent = new Intent(context, AddBankActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("destActivity", destActivity);
        context.startActivity(intent);
    }

    /**
     * Update mode carries the existing card number, which initViews stores as the request id.
     */
    public static void startForUpdate(Context context, String sourceBankCard) {
        Intent intent = new Intent(context, AddBankActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("sourceBankCard", sourceBankCard);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_bank);
        // The type falls back to 0, the add mode, when the extra is missing.
        int type = getIntent().getIntExtra("type", 0);
        requestBean = new AddBankRequestBean();
        // The type must be set before initViews, because initViews reads it to choose the title,
        // the button text and whether to load the source card.
        requestBean.setType(type);
        initViews();
    }

    private void collectInput() {
        String cardValue = cardNoEditText.getText().toString().trim();
        // This removes the grouping spaces that BankCardNoWatcher inserts. For example, "6222 0200
        // 1234 5" is sent as "6222020012345".
        requestBean.setCardNo(cardValue.replace(" ", ""));
        requestBean.setUserName(cardHolderEditText.getText().toString().trim());
        requestBean.setIdNo(idNoEditText.getText().toString().trim());
        requestBean.setMobile(phoneEditText.getText().toString().trim());
        requestBean.setvCode(verifyCodeEditText.getText().toString().trim());
        requestBean.setPassword(loginPwdEditText.getText().toString().trim());
    }

    private boolean validateInput() {
        // Only the first failing check shows a toast, because each check returns false at once.
        // The order matches the form's fields.
        if (TextUtils.isEmpty(requestBean.getCardNo())) {
            CommonUtils.showToast(getString(R.string.add_bank_card_empty));
            return false;
        }
        if (!IdCardUtils.isValidBankCard(requestBean.getCardNo())) {
            CommonUtils.showToast(getString(R.string.add_bank_card_invalid));
            return false;
        }
        if (TextUtils.isEmpty(requestBean.getUserName())) {
            CommonUtils.showToast(getString(R.string.add_bank_card_holder_empty));
            return false;
        }
        if (TextUtils.isEmpty(requestBean.getIdNo())) {
            CommonUtils.showToast(getString(R.string.add_bank_ID_empty));
            return false;
        }
        if (!IdCardUtils.isValidIdCard(requestBean.getIdNo())) {
            CommonUtils.showToast(getString(R.string.add_bank_ID_invalid));
            return false;
        }
        if (TextUtils.isEmpty(requestBean.getMobile())) {
            CommonUtils.showToast(getString(R.string.add_bank_phone_empty));
            return false;
        }
        // Only the length is checked here: exactly 11 characters after trimming.
        if (requestBean.getMobile().length() != 11) {
            CommonUtils.showToast(getString(R.string.add_bank_phone_invalid));
            return false;
        }

        if (TextUtils.isEmpty(requestBean.getvCode())) {
            CommonUtils.showToast(getString(R.string.add_bank_phone_verify_code_empty));
            return false;
        }
        if (TextUtils.isEmpty(requestBean.getPassword())) {
            CommonUtils.showToast(getString(R.string.add_bank_login_pwd_empty));
            return false;
        }
        return true;
    }

    private void submitAddBank() {
        showProgressDialog(false);
        Net.addBankCard(requestBean, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                dismissProgressDialog();
                CommonUtils.showToast(getString(R.string.add_bank_success));
                // Code 4 makes WalletActivity reload the wallet and an open MyBankActivity reload
                // the card.
                WalletEvent event = new WalletEvent(4);
                EventBusHelper.post(event);
                // The destination comes from the intent that launched this screen. It is started
                // by class name within this app's context.
                String destActivity = getIntent().getStringExtra("destActivity");
                if (!TextUtils.isEmpty(destActivity)) {
                    startActivity(new Intent().setClassName(context, destActivity));
                } else {
                    MyBankActivity.start(context);
                }
                // The form closes after the next screen starts, so Back does not return to a
                // submitted form.
                finish();
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse response) {
                dismissProgressDialog();
                // No dialog is shown if the activity is already closing.
                if (!isFinishing()) {
                    showErrorDialog(response.msg);
                }
            }
        });
    }

    /**
     * Verification comes before saving. The bank name arrives in the response data and is saved
     * into the bean before submitAddBank sends it.
     */
    private void verifyBankInfo() {
        showProgressDialog();
        Net.verifyBankInfo(requestBean, new RequestListener<BaseBean<String>>() {
            @Override
            public void onSuccess(Call<BaseBean<String>> call, BaseBean<String> response) {
                // This dialog is dismissed first, because submitAddBank opens its own progress
                // dialog.
                dismissProgressDialog();
                if (!isFinishing()) {
                    requestBean.setBankName(response.data);
                    submitAddBank();
                }
            }

            @Override
            public void onFailed(Call<BaseBean<String>> call, ErrorResponse response) {
                dismissProgressDialog();
                if (!isFinishing()) {
                    showErrorDialog(response.msg);
                }
            }
        });
    }

    private void sendVerifyCode() {
        showProgressDialog(R.string.progress_send_msg, false);
        // The phone number is read straight from the field, trimmed, not from requestBean. The SMS
        // can therefore be sent before any submit.
        Net.sendMsg(7, phoneEditText.getText().toString().trim(), new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                // The countdown starts only when the server reports success. dismissAll runs on
                // every outcome.
                if (response.isSuccessful()) {
                    startCountdown();
                    CommonUtils.showToast(R.string.progress_send_msg_success);
                } else {
                    CommonUtils.showToast(R.string.progress_send_msg_failed);
                }
                dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse response) {
                dismissAll();
            }
        });
    }

    private void setupPhoneWatcher() {
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every phone edit re-evaluates the verify button.
                tryStartCountdown();
                updateVerifyButton();
            }
        });
        // Setting empty text fires the watcher once, so the verify button state is computed at
        // startup.
        phoneEditText.setText("");
    }

    private void updateVerifyButton() {
        // An invalid number always disables the button. A valid one enables it only when no
        // countdown is running, so the button is left alone during a countdown.
        if (!isPhoneValid()) {
            verifyButton.setEnabled(false);
        } else if (codeTimer == null || !codeTimer.isRunning()) {
            verifyButton.setEnabled(true);
        }
    }

    private void tryStartCountdown() {
        if (isPhoneValid() && isVerifyCodeFilled()) {
            isCountingDown();
        }
    }

    /**
     * The timer is created once and reused. It drives verifyButton's text through onTick and
     * onFinish.
     */
    private void startCountdown() {
        if (codeTimer == null) {
            codeTimer = new CountDownHelper();
            codeTimer.setView(verifyButton);
            codeTimer.setListener(this);
        }
        codeTimer.start();
        // Focus moves to the code field so the user can type the received code.
        verifyCodeEditText.requestFocus();
        tryStartCountdown();
    }

    private boolean isPhoneValid() {
        // The raw text is checked, not the trimmed value that collectInput stores.
        return RegexUtils.isPhoneNumber(phoneEditText.getText().toString());
    }

    private boolean isVerifyCodeFilled() {
        return !TextUtils.isEmpty(verifyCodeEditText.getText().toString());
    }

    private boolean isCountingDown() {
        return codeTimer != null && codeTimer.hasStarted();
    }

    @Override
    public void onTick(long millisUntilFinish) {
        // Integer division gives whole seconds. For example, 59400 ms shows "59s".
        verifyButton.setText(millisUntilFinish / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // When the countdown ends, the button goes back to its send label.
        verifyButton.setText(R.string.send_verify_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phoneWhatBtn:
                showPhoneHelpDialog();
                break;
            case R.id.verifyBtn:
                sendVerifyCode();
                break;
            case R.id.addBankBtn:
                // Input must be collected first, because validateInput and the requests read only
                // requestBean.
                collectInput();
                if (validateInput()) {
                    verifyBankInfo();
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the keyboard's own handling of the action go on.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            findViewById(R.id.nextBtn).performClick();
        }
        return false;
    }

    private void showPhoneHelpDialog() {
        // The help dialog is built once and reused on later taps.
        if (phoneHelpDialog == null) {
            phoneHelpDialog = new MessageDialog(context);
            phoneHelpDialog.setContentGravity(Gravity.CENTER);
            phoneHelpDialog.setTitleText(getString(R.string.dilalog_add_bank_phone));
            phoneHelpDialog.setContentText(getString(R.string.dialog_add_bank_content));
        }
        phoneHelpDialog.show();
    }

    private void showErrorDialog(String msg) {
        if (errorDialog == null) {
            errorDialog = new MessageDialog(context);
            errorDialog.setContentGravity(Gravity.CENTER);
        }
        // The text is replaced on every call. If the dialog is already showing, it updates in
        // place instead of opening a second one.
        errorDialog.setContentText(msg);
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    @Override
    public void back() {
        hiddenKeyboard();
        // The fields are collected so that isEmpty reflects what is on screen now.
        collectInput();
        if (!requestBean.isEmpty()) {
            if (cancelDialog == null) {
                cancelDialog = new ConfirmDialog(context);
                cancelDialog.setMessage("放弃银行卡信息？");
                cancelDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancelClick(View view) {
                    }

                    @Override
                    public void onConfirmClick(View view) {
                        // Confirming closes the form at once. Cancelling leaves it open with the
                        // input kept.
                        finish();
                    }
                });
            }
            if (!cancelDialog.isShowing()) {
                cancelDialog.show();
            }
        } else {
            super.back();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A touch on the background hides the soft keyboard.
        if (action == MotionEvent.ACTION_DOWN) {
            hiddenKeyboard();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The Back key goes through back(), so the discard confirmation applies to it too.
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFragmentTrigger(int action, Bundle data) {

    }

    private void initViews() {
        TextView addBankBtn = (TextView) findViewById(R.id.addBankBtn);
        int type = requestBean.getType();
        // Type 1 also stores the source card number as the request id. Other types get neither
        // title branch.
        if (type == 0) {
            setTitle(getString(R.string.add_bank_title));
            addBankBtn.setText(R.string.add_bank_btn);
        } else if (type == 1) {
            setTitle(getString(R.string.add_bank_update_title));
            addBankBtn.setText(R.string.add_bank_update_btn);
            String sourceCardNo = getIntent().getStringExtra("sourceBankCard");
            requestBean.setId(sourceCardNo);
        }

        cardNoEditText = (EditText) findViewById(R.id.cardEText);
        cardHolderEditText = (EditText) findViewById(R.id.cardHolderEText);
        idNoEditText = (EditText) findViewById(R.id.IDEText);
        phoneEditText = (EditText) findViewById(R.id.phoneEText);
        verifyCodeEditText = (EditText) findViewById(R.id.verifyCodeEText);
        loginPwdEditText = (EditText) findViewById(R.id.loginPwdEText);
        findViewById(R.id.phoneWhatBtn).setOnClickListener(this);
        verifyButton = (TextView) findViewById(R.id.verifyBtn);
        verifyButton.setOnClickListener(this);
        addBankBtn.setOnClickListener(this);
        // The card field regroups its digits into blocks of four as the user types.
        cardNoEditText.addTextChangedListener(new BankCardNoWatcher(cardNoEditText));
        // This must follow the view lookups, because its setText call runs updateVerifyButton,
        // which uses verifyButton.
        setupPhoneWatcher();
    }
}
