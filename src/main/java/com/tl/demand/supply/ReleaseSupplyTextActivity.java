/*
 * Publishes a new text supply listing or edits an existing one, with the mode taken from the Type
 * extra set by startRelease or startEdit. onCreate wires the views. In release mode it then starts
 * from a fresh SupplyBean. In edit mode it takes the bean from the intent and replaces it with the
 * server's detail before filling the form. The shared supplyBean field carries the listing through
 * every step: the category picker writes its category id, onClick copies the form into it,
 * validateInput checks it, and the release or edit request sends it. After a release the form is
 * reset for another entry, keeping phone and area.
 */
package com.tl.demand.supply;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.CategoryBean;
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.widget.CategoryPickerDialog;
import com.tl.commonlibrary.ui.widget.CleanEditText;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.FJEditTextCount;
import com.tl.commonlibrary.ui.widget.SwitchButton;
import com.tl.demand.R;
import com.tl.demand.common.event.SupplyChangedEvent;
import com.tl.demand.common.network.Net;
import com.tl.demand.supply.bean.SupplyListRequestBean;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;

public class ReleaseSupplyTextActivity extends BaseFragmentActivity {

    /**
     * RELEASE creates a new listing and EDIT loads and updates an existing one; the value travels
     * as a Serializable intent extra under the key "Type".
     */
    public enum Type {
        RELEASE, EDIT
    }

    /**
     * onCreate sets this to RELEASE when the extra is absent, and resetForm sets it back to
     * RELEASE after a release.
     */
    private Type type;
    /**
     * The scroll container, made invisible while edit-mode detail loads and made visible again
     * only when that load succeeds.
     */
    private View contentView;

    TextView categoryTextView;
    CleanEditText nameEditText;
    SwitchButton enabledSwitch;
    FJEditTextCount descriptionEditText;
    Button submitButton;
    private EditText phoneEditText;

    /**
     * Text fields are copied into this bean only when submit is tapped, but the category id is
     * written as soon as a category is picked.
     */
    SupplyBean supplyBean;

    /**
     * Opens the screen only if the plugin's login check passes for the given context.
     */
    public static void startRelease(Context context) {
        if (PluginManager.get().checkLogin(context)) {
            context.startActivity(new Intent(context, ReleaseSupplyTextActivity.class)
                    .putExtra("Type", Type.RELEASE));
        }
    }

    /**
     * The caller picks the type, so passing RELEASE here still opens a blank form, because
     * onCreate reads the bean only in EDIT mode.
     */
    public static void startEdit(Context context, @NonNull SupplyBean bean, @NonNull Type type) {
        if (PluginManager.get().checkLogin(context)) {
            context.startActivity(new Intent(context, ReleaseSupplyTextActivity.class)
                    .putExtra("SupplyBean", bean).putExtra("Type", type));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_release_supply_text);
        initViews();
        type = (Type) getIntent().getSerializableExtra("Type");


        // Caps the description at 500 characters, with the counter style named "Percentage".
        descriptionEditText.setCountType("Percentage").setMaxCount(500).applyConfig();
        // getSerializableExtra gives null when the extra is missing, so such an intent opens in
        // release mode.
        if (type == null) {
            type = Type.RELEASE;
        }
        switch (type) {
            case RELEASE:
                supplyBean = new SupplyBean();
                getTitleBar().setTitle(R.string.issue_supply);
                submitButton.setText(R.string.certainrelease);
                fillForm();
                break;
            case EDIT:
                // The intent's bean is used here only for its product id; loadSupplyDetail
                // replaces it with the server copy before the form is filled.
                supplyBean = (SupplyBean) getIntent().getSerializableExtra("SupplyBean");
                getTitleBar().setTitle(R.string.supply_edit);
                submitButton.setText(R.string.supply_edit_update);
                loadSupplyDetail();
                break;
        }
    }

    /**
     * In EDIT mode, copies status, category name, name, description and phone from supplyBean into
     * the views. Category and name are set only when non-empty, so the view keeps its current text
     * otherwise. In RELEASE mode, only prefills the phone with the session's mobile number.
     */
    private void fillForm() {
        if (type == Type.EDIT) {
            enabledSwitch.setChecked(SupplyListRequestBean.isStatusOpend(supplyBean.getStatus()));
            if (!TextUtils.isEmpty(supplyBean.getProductCategoryName())) {
                categoryTextView.setText(supplyBean.getProductCategoryName());
            }
            if (!TextUtils.isEmpty(supplyBean.getName())) {
                nameEditText.setText(supplyBean.getName());
            }
            descriptionEditText.setFJEditText(supplyBean.getIntroduction());
            phoneEditText.setText(supplyBean.getSupplyPhone());
        } else {
            phoneEditText.setText(UserSession.getCurrentMobile());
        }
    }

    /**
     * Must run before onCreate touches any view; the submit button and the category label both
     * route their clicks to onClick.
     */
    private void initViews() {
        contentView = findViewById(R.id.contentLayout);
        nameEditText = (CleanEditText) findViewById(R.id.supply_name_cet);
        enabledSwitch = (SwitchButton) findViewById(R.id.sb_enableds);
        categoryTextView = (TextView) findViewById(R.id.category_tv);
        descriptionEditText = (FJEditTextCount) findViewById(R.id.release_demand_description);
        submitButton = (Button) findViewById(R.id.issue_supply);
        phoneEditText = (EditText) findViewById(R.id.contractPhoneEText);

        descriptionEditText.setHint(getResources().getString(R.string.supply_description_hint));

        submitButton.setOnClickListener(this);
        categoryTextView.setOnClickListener(this);
    }

    /**
     * Prepares the screen for another release. It scrolls to the top and builds a fresh supplyBean
     * that keeps only phone, area name and area id. It then clears category, name and description.
     */
    private void resetForm() {
        // The scroll is posted, so it runs after this method returns and the text changes below
        // are made.
        categoryTextView.post(new Runnable() {
            @Override
            public void run() {
                ((ScrollView) findViewById(R.id.contentLayout)).smoothScrollTo(0, 0);
            }
        });
        String phone = null;
        String areaName = null;
        long areaId = 0;

        if (supplyBean != null) {
            phone = supplyBean.getSupplyPhone();
            areaName = supplyBean.getAreaName();
            areaId = supplyBean.getSupplyArea();
        }
        // Switch returns to on, so the next listing starts with status 1.
        enabledSwitch.setChecked(true);
        supplyBean.setStatus(enabledSwitch.isChecked() ? 1 : 0);

        // The new bean has category id 0, so validateInput rejects the next submit until a
        // category is picked again.
        supplyBean = new SupplyBean();
        supplyBean.setSupplyPhone(phone);
        supplyBean.setAreaName(areaName);
        supplyBean.setSupplyArea(areaId);

        type = Type.RELEASE;
        fillForm();
        categoryTextView.setText("");
        nameEditText.setText("");
        descriptionEditText.setText("");
        // fillForm just put the session mobile here; this puts back the phone carried over from
        // the previous listing.
        phoneEditText.setText(supplyBean.getSupplyPhone());

    }

    /**
     * Shown after a release; cancelling finishes the activity, and confirming runs no code here,
     * leaving the reset form on screen.
     */
    private void showRereleaseDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage(getString(R.string.hint_re_release_supply));
        confirmDialog.setCancelText(getString(R.string.cancel));
        confirmDialog.setConfirmText(getString(R.string.re_release_demand));
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
            }

            @Override
            public void onCancel(View view) {
                ReleaseSupplyTextActivity.this.finish();
            }
        });
        confirmDialog.show();
    }

    /**
     * Asks for confirmation, then sends supplyBean as the update. A successful response posts
     * SUPPLY_EDIT with the product id, shows a toast and finishes. An unsuccessful response or a
     * failed call only dismisses the progress dialog, so the form stays open.
     */
    private void showEditConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(R.string.dialog_supply_update));
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                showProgressDialog(R.string.progress_supply_update);
                Net.editSupplyText(supplyBean, new RequestListener() {

                    @Override
                    public void onSuccess(Call call, Object o) {
                        // The listener hands over an untyped Object, which is cast to BaseBean and
                        // passed to the typed helper below.
                        handleSuccess(call, (BaseBean) o);
                    }

                    public void handleSuccess(Call<BaseBean> call, BaseBean bean) {
                        if (bean.isSuccessful()) {
                            EventBusHelper.post(new SupplyChangedEvent(SupplyChangedEvent.Type.SUPPLY_EDIT, supplyBean.getProductId()));
                            CommonUtils.showToast(R.string.progress_supply_update_success);
                            ReleaseSupplyTextActivity.this.dismissAll();
                            ReleaseSupplyTextActivity.this.finish();
                        } else {
                            ReleaseSupplyTextActivity.this.dismissAll();
                        }
                    }

                    @Override
                    public void onFailed(Call call, ErrorResponse error) {
                        ReleaseSupplyTextActivity.this.dismissAll();
                    }
                });
            }

            @Override
            public void onCancel(View view) {
            }
        });
        confirmDialog.show();
    }

    /**
     * Fetches the full listing by product id while the form is hidden. On success the server bean
     * replaces supplyBean, and the form is filled and shown. On an unsuccessful response or a
     * failed call the loading indicator is dismissed but the form stays invisible.
     */
    private void loadSupplyDetail() {
        showLoading();
        contentView.setVisibility(View.INVISIBLE);
        Net.supplyDetail(String.valueOf(supplyBean.getProductId()), new RequestListener() {
            @Override
            public void onSuccess(Call call, Object o) {
                handleSuccess(call, (BaseBean) o);
            }

            public void handleSuccess(Call<BaseBean<SupplyBean>> call, BaseBean<SupplyBean> bean) {
                if (bean.isSuccessful()) {
                    supplyBean = bean.data;
                    fillForm();
                    contentView.setVisibility(View.VISIBLE);
                }
                ReleaseSupplyTextActivity.this.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                ReleaseSupplyTextActivity.this.dismissAll();
            }
        });
    }

    /**
     * Checks the values already copied into supplyBean in a fixed order and toasts the first
     * failing hint: category, then name present, name length, introduction, phone. For example, a
     * 21-character name fails the length check even when all else is set.
     */
    public boolean validateInput() {
        // Needs both a positive category id and a non-blank label; a label without an id, or an id
        // with a blank label, is rejected.
        if (supplyBean.getProductCategoryId() <= 0 || TextUtils.isEmpty(categoryTextView.getText().toString().trim())) {
            CommonUtils.showToast(R.string.supply_category_title_hint);
            return false;
        }

        if (TextUtils.isEmpty(supplyBean.getName())) {
            CommonUtils.showToast(R.string.supply_name_hint);
            return false;
        }

        // The name is not trimmed, so surrounding spaces count toward the 20, and a name of only
        // spaces passes the empty check.
        if (supplyBean.getName().length() > 20) {
            CommonUtils.showToast(R.string.supply_name_exceed_hint);
            return false;
        }

        if (TextUtils.isEmpty(supplyBean.getIntroduction())) {
            CommonUtils.showToast(R.string.supply_contract_introduction_hint);
            return false;
        }

        if (TextUtils.isEmpty(supplyBean.getSupplyPhone())) {
            CommonUtils.showToast(R.string.supply_contract_phone_hint);
            return false;
        }

        return true;
    }

    /**
     * On submit, copies the switch and text fields into supplyBean before validating; only the
     * phone is trimmed. Tapping the category label hides the keyboard and opens the picker.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.issue_supply) {
            supplyBean.setStatus(enabledSwitch.isChecked() ? 1 : 0);
            supplyBean.setName(nameEditText.getText().toString());
            supplyBean.setIntroduction(descriptionEditText.getText().toString());
            supplyBean.setSupplyPhone(phoneEditText.getText().toString().trim());

            if (!validateInput()) {
                return;
            }

            // Release asks for confirmation inline, while edit hands off to showEditConfirmDialog.
            if (type == Type.RELEASE) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setMessage(getString(R.string.issue_supply_hint));
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm(View view) {
                        showLoading();
                        Net.releaseSupplyText(supplyBean, new RequestListener() {

                            @Override
                            public void onSuccess(Call call, Object o) {
                                handleSuccess(call, (BaseBean) o);
                            }

                            // The event is posted before resetForm, so it carries the product id
                            // of the bean just sent. resetForm then swaps in a fresh bean, the
                            // re-release prompt opens, and loading is dismissed.
                            public void handleSuccess(Call<BaseBean> call, BaseBean bean) {
                                CommonUtils.showToast(R.string.supply_sure);
                                EventBusHelper.post(new SupplyChangedEvent(SupplyChangedEvent.Type.SUPPLY_RELEASE, supplyBean.getProductId()));
                                resetForm();
                                showRereleaseDialog();
                                ReleaseSupplyTextActivity.this.dismissAll();
                            }

                            @Override
                            public void onFailed(Call call, ErrorResponse error) {
                                ReleaseSupplyTextActivity.this.dismissAll();
                            }
                        });
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                });
                confirmDialog.show();
            } else if (type == Type.EDIT) {
                showEditConfirmDialog();
            }
        } else if (id == R.id.category_tv) {

            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
            // Uses the decor view's window token, so the keyboard is hidden whichever field holds
            // focus.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            showCategoryPicker();
        }
    }

    /**
     * Requests the category tree on every tap and opens a new picker with the result; if the
     * request fails, its handler is empty and no picker appears.
     */
    private void showCategoryPicker() {
        com.tl.commonlibrary.ui.network.Net.categoryParentList(new RequestListener() {
            @Override
            public void onSuccess(Call call, Object o) {
                handleSuccess(call, (BaseBean) o);
            }

            public void handleSuccess(Call<BaseBean<ArrayList<CategoryBean>>> call, BaseBean<ArrayList<CategoryBean>> bean) {
                CategoryPickerDialog categoryPickerDialog = new CategoryPickerDialog(ReleaseSupplyTextActivity.this);
                categoryPickerDialog.setCategories(bean.data);
                categoryPickerDialog.showPicker();
                categoryPickerDialog.setOnCategorySelectedListener(new CategoryPickerDialog.OnCategorySelectedListener() {
                    @Override
                    public void onCategorySelected(CategoryBean firstLevel, CategoryBean secondeLevel) {
                        // A second level with an empty name means only a first level was chosen.
                        // The label and category id then come from the first level, otherwise from
                        // the second.
                        if (TextUtils.isEmpty(secondeLevel.getName())) {
                            categoryTextView.setText(firstLevel.getName());
                            supplyBean.setProductCategoryId(firstLevel.getId());
                        } else {
                            categoryTextView.setText(secondeLevel.getName());
                            supplyBean.setProductCategoryId(secondeLevel.getId());
                        }
                    }

                    @Override
                    public void onClick(View view) {

                    }
                });
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {

            }
        });
    }

    /**
     * No fragment actions are handled on this screen.
     */
    @Override
    public void onFragmentTrigger(int action, Bundle data) {

    }
}
