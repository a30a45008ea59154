/*
 * A form screen for creating or editing a text-only purchase request, reached through start or
 * startWithBean only once the plugin login check passes. onCreate binds the views and then takes
 * the ReleaseBean and issue flag from the intent, filling the form only in edit mode. On submit,
 * onClick copies the form into the shared releaseBean, validates it and asks for confirmation. It
 * then calls releaseDemand or editDemand, and the category popup writes its id straight into that
 * same bean. After a successful release the form is reset to a fresh bean and the user can enter
 * another request or leave.
 */
package com.tl.demand.demand;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.tl.commonlibrary.ui.beans.ReleaseBean;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.widget.CategorySelectPopup;
import com.tl.commonlibrary.ui.widget.CleanEditText;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.FJEditTextCount;
import com.tl.commonlibrary.ui.widget.SwitchButton;
import com.tl.demand.R;
import com.tl.demand.common.event.DemandChangeEvent;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;

public class ReleaseDemandTextActivity extends BaseFragmentActivity {

    SwitchButton enabledSwitch;

    FJEditTextCount descriptionInput;

    Button issueButton;

    TextView categoryView;

    CleanEditText contactEdit;

    private EditText phoneEdit;

    /**
     * Bean that is sent to the server; form fields are copied into it on submit, while the
     * category id is set only by the category popup or arrives with the intent.
     */
    private ReleaseBean releaseBean;

    /**
     * True selects the release endpoint and release texts, false the edit endpoint; read from the
     * intent and set to true again after a successful release.
     */
    private boolean isIssue;

    /**
     * Opens an empty form in release mode.
     */
    public static void start(Context context) {
        startWithBean(context, null, true);
    }

    /**
     * Does nothing unless checkLogin returns true; the bean may be null and travels as the
     * Serializable extra "data", the flag as "issue".
     */
    public static void startWithBean(Context context, ReleaseBean bean, boolean isIssue) {

        if (PluginManager.get().checkLogin(context)) {
            context.startActivity(
                    new Intent(context, ReleaseDemandTextActivity.class).putExtra("data", bean).putExtra("issue", isIssue)
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_release_demand_text);
        initViews();
        initData();
    }

    private void initViews() {

        descriptionInput = (FJEditTextCount) findViewById(R.id.release_demand_description);
        enabledSwitch = (SwitchButton) findViewById(R.id.sb_enableds);
        issueButton = (Button) findViewById(R.id.issue_demand);
        phoneEdit = (EditText) findViewById(R.id.contractPhoneEText);
        categoryView = (TextView) findViewById(R.id.category_tv);
        contactEdit = (CleanEditText) findViewById(R.id.the_contact_cet);


        issueButton.setOnClickListener(this);
        categoryView.setOnClickListener(this);

    }

    private void initData() {
        getTitleBar().setTitle(R.string.releasedemand);

        // A missing extra means false, i.e. edit mode.
        isIssue = getIntent().getBooleanExtra("issue", false);
        // Without a "data" extra a new bean is created, so releaseBean is never null after this.
        if (getIntent().getSerializableExtra("data") != null) {
            releaseBean = (ReleaseBean) getIntent().getSerializableExtra("data");
        } else {
            releaseBean = new ReleaseBean();
        }

        // Limits the description to 500 characters with a percentage counter.
        descriptionInput.setCountType("Percentage").setMaxCount(500).applyConfig();
        descriptionInput.setHint(getResources().getString(R.string.demand_description_hint));
        // resetForm runs first so that in edit mode bindData overwrites its defaults; in release
        // mode the defaults stay (switch on, phone from the session).
        resetForm();
        bindData(releaseBean, isIssue);
    }

    private void bindData(ReleaseBean releaseBean, boolean isIssue) {
        // Edit mode shows the category name only; the id stays in the bean, so the category check
        // passes without picking again.
        if (!isIssue) {
            if (releaseBean != null) {
                issueButton.setText(getResources().getString(R.string.change_demand));
                enabledSwitch.setChecked(releaseBean.isInUse());
                categoryView.setText(releaseBean.getProductCategoryName());
                contactEdit.setText(releaseBean.getTitle());
                descriptionInput.setFJEditText(releaseBean.getContent());
                phoneEdit.setText(releaseBean.getPhone());
            }
        } else {
            issueButton.setText(getResources().getString(R.string.certainrelease));
        }
    }

    private void resetForm() {
        // Posted so the scroll to the top happens after layout has finished.
        categoryView.post(new Runnable() {
            @Override
            public void run() {
                ((ScrollView) ReleaseDemandTextActivity.this.findViewById(R.id.containerSView)).smoothScrollTo(0, 0);
            }
        });

        enabledSwitch.setChecked(true);
        categoryView.setText("");
        contactEdit.setText("");
        phoneEdit.setText(UserSession.getCurrentMobile());
        descriptionInput.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.issue_demand) {
            // The form is copied into the bean before validation, so a rejected submit still
            // leaves the bean holding the current input.
            releaseBean.setIsUse(enabledSwitch.isChecked() ? 1 : 0);
            releaseBean.setPhone(phoneEdit.getText().toString());
            releaseBean.setTitle(contactEdit.getText().toString());
            releaseBean.setContent(descriptionInput.getText());


            // Checks run in order: category chosen, title not empty, title at most 20 characters
            // (21 is rejected), content not empty; the first failure shows a toast and stops.
            if (TextUtils.isEmpty(releaseBean.getProductCategoryId())) {
                CommonUtils.showToast(R.string.demand_category_title_hint);
                return;
            }
            if (TextUtils.isEmpty(releaseBean.getTitle())) {
                CommonUtils.showToast(R.string.demand_name_title_hint);
                return;
            }
            if (releaseBean.getTitle().length() > 20) {
                CommonUtils.showToast(R.string.demand_name_title_exceed_hint);
                return;
            }
            if (TextUtils.isEmpty(releaseBean.getContent())) {
                CommonUtils.showToast(R.string.supply_contract_introduction_hint);
                return;
            }
            if (TextUtils.isEmpty(releaseBean.getContent())) {
                CommonUtils.showToast(R.string.ask_to_buy_content_hint);
                return;
            }
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            if (isIssue) {
                confirmDialog.setMessage("确定发布该条求购吗?");
            } else {
                confirmDialog.setMessage("确定修改该条求购吗?");
            }
            confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(View rootView) {

                }

                @Override
                public void onConfirm(View rootView) {

                    // The loading indicator is shown before the request; both success and failure
                    // callbacks call dismissAll.
                    showLoading();
                    if (isIssue) {
                        releaseDemand();
                    } else {
                        editDemand();
                    }
                }
            });
            confirmDialog.show();


        } else if (id == R.id.category_tv) {
            // Hides the soft keyboard so it does not cover the category popup.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            showCategoryDialog();
        }
    }


    /**
     * Fetches the parent category list on every tap; on failure nothing happens and no popup
     * opens.
     */
    private void showCategoryDialog() {
        Net.categoryParentList(new RequestListener<BaseBean<ArrayList<CategoryBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<ArrayList<CategoryBean>>> call, BaseBean<ArrayList<CategoryBean>> response) {
                CategorySelectPopup mPopupWindowView = new CategorySelectPopup(ReleaseDemandTextActivity.this);
                mPopupWindowView.setData(response.data);
                mPopupWindowView.showPopup();
                mPopupWindowView.setOnSelectListener(new CategorySelectPopup.OnSelectListener() {
                    @Override
                    public void onSelect(CategoryBean selectedParent, CategoryBean selectedChildren) {
                        // An empty child name means only a parent was picked, so the parent's name
                        // and id are used; the numeric id is stored as a string.
                        if (TextUtils.isEmpty(selectedChildren.getName())) {
                            categoryView.setText(selectedParent.getName());
                            releaseBean.setProductCategoryId(String.valueOf(selectedParent.getId()));
                        } else {
                            categoryView.setText(selectedChildren.getName());
                            releaseBean.setProductCategoryId(String.valueOf(selectedChildren.getId()));
                        }
                    }

                    @Override
                    public void onClose(View rootView) {

                    }
                });
            }

            @Override
            public void onFailed(Call<BaseBean<ArrayList<CategoryBean>>> call, ErrorResponse errorResponse) {

            }
        });

    }

    // Starts a new release form, keeping the previous phone and area
    private void resetAfterRelease() {

        // Read before the bean is replaced; all stay null if there was no bean.
        String phone = null, areaName = null, areaId = null;
        if (releaseBean != null) {
            phone = releaseBean.getPhone();
            areaName = releaseBean.getAreaName();
            areaId = releaseBean.getAreaId();
        }

        // The next submit goes to the release endpoint with a new, empty bean.
        isIssue = true;
        releaseBean = new ReleaseBean();
        releaseBean.setPhone(phone);
        releaseBean.setAreaName(areaName);
        releaseBean.setAreaId(areaId);
        resetForm();
        // resetForm filled the phone from the session; this runs after it so the phone just
        // submitted wins.
        phoneEdit.setText(phone);
    }


    private void releaseDemand() {
        com.tl.demand.common.network.Net.releaseDemandText(releaseBean, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                // On success: toast, notify listeners through the event bus, reset the form, hide
                // loading, and offer another release unless the activity is already finishing.
                CommonUtils.showToast(ReleaseDemandTextActivity.this.getString(R.string.release_demand_success));
                EventBusHelper.post(new DemandChangeEvent(DemandChangeEvent.Type.RELEASE_DEMAND));
                resetAfterRelease();
                dismissAll();
                if (!isFinishing()) {
                    showReReleaseDialog();
                }
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse errorResponse) {
                dismissAll();
            }
        });
    }

    /**
     * Cancel closes the screen; confirm only closes the dialog, leaving the reset form open for a
     * new entry.
     */
    private void showReReleaseDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage(getString(R.string.hint_re_release_demand));
        confirmDialog.setCancelText(getString(R.string.cancel));
        confirmDialog.setConfirmText(getString(R.string.re_release_demand));
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(View rootView) {
                ReleaseDemandTextActivity.this.finish();
            }

            @Override
            public void onConfirm(View rootView) {

            }
        });
        confirmDialog.show();
    }

    /**
     * On success posts an update event and finishes the screen; on failure only the loading
     * indicator is dismissed and the form stays.
     */
    private void editDemand() {
        com.tl.demand.common.network.Net.editDemandText(releaseBean, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {

                CommonUtils.showToast("修改成功");
                EventBusHelper.post(new DemandChangeEvent(DemandChangeEvent.Type.UPDATE_DEMAND));
                ReleaseDemandTextActivity.this.finish();
                dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse errorResponse) {
                dismissAll();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentTrigger(int i, Bundle bundle) {

    }

}
