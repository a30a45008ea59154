/*
 * Lets a user describe a buying or selling need, give a contact number and submit both to the
 * server. Two text watchers keep trimmed copies of the inputs and recompute whether the submit
 * button, which starts disabled, is enabled. Tapping submit checks the input again, requiring
 * non-empty needs and an 11-character contact. It then asks for confirmation before
 * Net.buyAndSeller sends the request, and a successful response shows a toast and closes the
 * screen. The contact field is filled from the logged-in account and refreshed whenever an
 * UpdateUserEvent arrives on the main thread.
 */
package com.tl.cn2401.buyerandseller;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.UpdateUserEvent;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.CleanEditText;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.FJEditTextCount;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :  买家卖家help
 */
public class BuyAndSellerActivity extends BaseFragmentActivity {
    private Button submitButton;
    /**
     * Trimmed needs text, written by the needs watcher. It is null until that field first changes.
     */
    private String needsText;
    private FJEditTextCount needsInput;
    private CleanEditText contactInput;
    /**
     * Trimmed contact text, written by the contact watcher. It is null until that field first
     * changes.
     */
    private String contactText;
    private TextView loginPrompt;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BuyAndSellerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_buy_and_seller);
        // Registration lets onEvent refresh the contact field when the user changes, for example
        // after logging in from the prompt.
        EventBusHelper.register(this);
        initViews();
        // initContent runs after initViews because it uses the views that initViews looks up.
        initContent();
    }

    private void initViews() {
        submitButton = (Button) findViewById(R.id.submit_needs);
        needsInput = (FJEditTextCount) findViewById(R.id.buy_seller_needs);
        contactInput = (CleanEditText) findViewById(R.id.contact_information);
        loginPrompt = (TextView) findViewById(R.id.buy_seller_login);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(false);
    }

    /**
     * When logged in, the account becomes the contact and the login prompt is hidden. Otherwise
     * the prompt is shown and made clickable, and the field is cleared. Once initContent has
     * attached the contact watcher, this setText also fires that watcher, so the submit state is
     * recomputed.
     */
    private void updateContact() {
        String phone = "";
        if (UserManager.isLoggedIn()) {
            phone = UserManager.getAccount();
            contactInput.setSelectAllOnFocus(true);
            loginPrompt.setVisibility(View.GONE);
        } else {
            loginPrompt.setVisibility(View.VISIBLE);
            loginPrompt.setOnClickListener(this);
        }
        contactInput.setText(phone);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUserEvent event) {
        updateContact();
    }

    private void initContent() {
        updateContact();
        getTitleBar().setTitle(getString(R.string.buy_and_seller));
        // The needs field is set to a 300-character maximum with a percentage counter. The watcher
        // below also warns when the trimmed text goes past 300.
        needsInput.setHint(getString(R.string.descriptive_requirements)).setMinHeight(150)
                .setMaxCount(300).setCountType("Percentage").applyConfig();
        contactInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                contactText = s.toString().trim();
                updateSubmitState();
            }
        });
        needsInput.setFjTextWatcher(new FJEditTextCount.TextCountListener() {
            @Override
            public void onBeforeChange(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onAfterChange(Editable s) {
                needsText = s.toString().trim();
                // This only shows a warning. It does not cut the text or disable the button.
                if (needsText.length() > 300) {
                    CommonUtils.showToast(getString(R.string.needs_maxLength));
                }
                updateSubmitState();
            }
        });
    }

    /**
     * Enables submit only when the needs text and the contact are both non-empty after trimming.
     * The contact is taken from the cached contactText, or if that is empty, read straight from
     * the field. Example: needs "steel" with contact "" gives disabled, and typing one digit into
     * contact gives enabled. Length and format are checked only when the button is tapped.
     */
    private void updateSubmitState() {
        if (!TextUtils.isEmpty(contactText) && !TextUtils.isEmpty(needsText)) {
            submitButton.setEnabled(true);
        } else if (!TextUtils.isEmpty(needsText) && !TextUtils.isEmpty(contactInput.getText().toString().trim())) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onFragmentTrigger(int type, Bundle data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_needs:
                // The checks run in priority order: empty contact, then a contact that is not 11
                // characters, then empty needs. The first one that fails picks the toast. Example:
                // contact "1380013" has 7 characters and gets the number-format toast. The contact
                // length counts the raw text, so spaces count too.
                if (TextUtils.isEmpty(needsInput.getText().trim())||TextUtils.isEmpty(contactInput.getText())||contactInput.getText().length()!=11) {
                    if (TextUtils.isEmpty(contactInput.getText())){
                        CommonUtils.showToast(getResources().getString(R.string.write_contact_information));
                    }else if (contactInput.getText().length()!=11){
                        CommonUtils.showToast(getString(R.string.write_number_format));
                    }else if (TextUtils.isEmpty(needsInput.getText().trim())){
                        CommonUtils.showToast(getResources().getString(R.string.descriptive_requirements));
                    }
                } else {
                    showSubmitDialog();
                }
                break;
            case R.id.buy_seller_login:
                // ensureLoggedIn is called only when UserManager.isRestricted() returns true.
                // Otherwise the tap on the prompt does nothing.
                if (UserManager.isRestricted()){
                    UserManager.ensureLoggedIn(context);
                }
                break;
            default:
                break;
        }
    }

    private void showSubmitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, true);
        dialog.setMessage(R.string.buy_seller_tips);
        dialog.show();
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View v) {
                // The needs text is sent trimmed and the contact is sent as typed. A failed
                // request leaves the screen open, and so does a response that does not report
                // success. Only a successful response shows the toast and finishes the activity.
                Net.buyAndSeller(needsInput.getText().trim(), contactInput.getText().toString(), new RequestListener<BaseBean>() {
                    @Override
                    public void onFailed(Call<BaseBean> call, ErrorResponse error) {
                    }

                    @Override
                    public void onSuccess(Call<BaseBean> call, BaseBean resp) {
                        if(resp.isSuccessful()){
                            CommonUtils.showToast(getString(R.string.needs_submit_success));
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onCancel(View v) {

            }
        });

    }
}
