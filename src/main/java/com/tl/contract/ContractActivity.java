/*
 * Screen for creating or editing a contract trade post. The mode comes from the serialized Type
 * extra and defaults to RELEASE. onCreate binds the views, then builds or reads the ContractBean,
 * and fillFields pre-fills the inputs and builds the picture grid adapter. Every later step shares
 * the contractBean and pictureAdapter fields. Tapping the submit button copies the inputs into
 * contractBean, validates it, asks for confirmation and then sends an add or update request.
 * Picture selections come back through onActivityResult and are uploaded through the adapter.
 * After a successful submit, a ContractChangedEvent is posted and the screen closes.
 */
package com.tl.contract;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.ContractBean;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.contract.common.picture.PictureUploadAdapter;
import com.tl.contract.event.ContractChangedEvent;
import com.tl.contract.net.ContractRequest;
import com.tl.libmanager.PluginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 合同交易  发布/编辑
 */

public class ContractActivity extends BaseFragmentActivity {

    /**
     * Holds the pictures shown in the grid and their upload state; on submit, its http paths
     * become the bean's image path.
     */
    private PictureUploadAdapter pictureAdapter;

    /**
     * Mode of the screen; it is never null after onCreate, because a missing extra falls back to
     * RELEASE.
     */
    private Type type;

    /**
     * Collects the form values: a new empty bean for RELEASE, or the bean passed in the intent for
     * EDIT.
     */
    ContractBean contractBean;

    private EditText titleEditText, descriptionEditText, phoneEditText;

    private View contentLayout;

    private GridView pictureGrid;

    TextView submitButton;

    /**
     * Opens the screen in release mode only when the plugin login check passes; otherwise nothing
     * is started.
     */
    public static void startRelease(Context context) {
        if (PluginManager.get().checkLogin(context)) {
            context.startActivity(new Intent(context, ContractActivity.class)
                    .putExtra("Type", Type.RELEASE));
        }
    }

    /**
     * Opens the screen with an existing bean and mode, again gated by the login check; onCreate
     * reads both back with getSerializableExtra.
     */
    public static void start(Context context, @NonNull ContractBean contractBean, @NonNull Type type) {
        if (PluginManager.get().checkLogin(context)) {
            context.startActivity(new Intent(context, ContractActivity.class)
                    .putExtra("contractBean", contractBean)
                    .putExtra("Type", type));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contract);

        // Views must be bound before the switch below, which sets the title bar and the submit
        // button text.
        initViews();

        // getSerializableExtra returns null when the extra is absent, hence the RELEASE fallback.
        type = (Type) getIntent().getSerializableExtra("Type");
        if (type == null) {
            type = Type.RELEASE;
        }
        switch (type) {
            case RELEASE:
                contractBean = new ContractBean();
                getTitleBar().setTitle(R.string.contract_release_title);
                submitButton.setText(R.string.contract_release_btn);
                break;
            case EDIT:
                // May be null if the caller passed no bean; fillFields then leaves the inputs
                // empty.
                contractBean = (ContractBean) getIntent().getSerializableExtra("contractBean");
                getTitleBar().setTitle(R.string.contract_edit_title);
                submitButton.setText(R.string.contract_edit_btn);
                break;
        }

        fillFields();
    }

    /**
     * In EDIT mode it pre-fills the existing values; otherwise it only fills the phone from the
     * current session. It then adds emoji filters to all three inputs and builds the picture
     * adapter.
     */
    private void fillFields() {
        if (type == Type.EDIT) {
            if (contractBean != null) {
                titleEditText.setText(contractBean.getTitle());
                // Puts the cursor at the end of the pre-filled title.
                titleEditText.setSelection(titleEditText.length());
                descriptionEditText.setText(contractBean.getDepict());
                phoneEditText.setText(contractBean.getMobile());
            }
        } else {
            phoneEditText.setText(UserSession.getCurrentMobile());
        }

        CommonUtils.addEmojiFilter(titleEditText);
        CommonUtils.addEmojiFilter(descriptionEditText);
        CommonUtils.addEmojiFilter(phoneEditText);

        initPictureAdapter();
    }

    /**
     * Builds the adapter over the bean's pictures, or over an empty list when the bean has none.
     * The bind page 24 is the same value that onActivityResult matches as the request code, and at
     * most 9 pictures are allowed. The upload id comes from the bean.
     */
    private void initPictureAdapter() {
        ArrayList<Picture> pictures = null;
        if (contractBean != null) {
            pictures = contractBean.getPictures();
        }

        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        pictureAdapter = new PictureUploadAdapter(context, pictures);
        pictureAdapter.setBindPage(24);
        pictureAdapter.setMaxCount(9);
        pictureAdapter.setUploadId(contractBean.getId());
        pictureGrid.setAdapter(pictureAdapter);
    }

    private void initViews() {
        contentLayout = findViewById(R.id.contentLayout);
        titleEditText = (EditText) findViewById(R.id.titleEText);
        descriptionEditText = (EditText) findViewById(R.id.descriptionEText);
        submitButton = (TextView) findViewById(R.id.operatorBtn);
        phoneEditText = (EditText) findViewById(R.id.contractPhoneEText);
        pictureGrid = (GridView) findViewById(R.id.pictureGView);

        submitButton.setOnClickListener(this);
    }

    /**
     * Asks for confirmation before an edit is submitted; cancelling does nothing.
     */
    private void showEditDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.contract_dialog_edit));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                submitEdit();
            }

            @Override
            public void onCancel(View v) {

            }
        });
        dialog.show();
    }

    /**
     * Checks the bean, not the views, so onClick must copy the inputs first. It stops at the first
     * failure and shows a toast, in this order: title empty or longer than 20 chars, no pictures,
     * description empty or longer than 300 chars, phone empty. Example: a 21-character title fails
     * at the second check before the pictures are looked at.
     */
    public boolean validate() {
        if (TextUtils.isEmpty(contractBean.getTitle())) {
            CommonUtils.showToast(R.string.contract_hint_title_empty);
            return false;
        } else if (contractBean.getTitle().length() > 20) {
            CommonUtils.showToast(R.string.contract_hint_title_exceed);
            return false;
        }
        if (pictureAdapter == null || pictureAdapter.getDataSize() <= 0) {
            CommonUtils.showToast(R.string.contract_hint_picture_empty);
            return false;
        }
        if (TextUtils.isEmpty(contractBean.getDepict())) {
            CommonUtils.showToast(R.string.contract_hint_description_empty);
            return false;
        } else if (contractBean.getDepict().length() > 300) {
            CommonUtils.showToast(R.string.contract_hint_description_exceed);
            return false;
        }
        if (TextUtils.isEmpty(contractBean.getMobile())) {
            CommonUtils.showToast(R.string.contract_hint_phone_empty);
            return false;
        }
        return true;
    }

    /**
     * Copies the input values into the bean before validating; only the phone is trimmed. RELEASE
     * confirms in an inline dialog, EDIT through showEditDialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.operatorBtn) {
            contractBean.setTitle(titleEditText.getText().toString());
            contractBean.setDepict(descriptionEditText.getText().toString());
            contractBean.setMobile(phoneEditText.getText().toString().trim());
            contractBean.setImgPath(pictureAdapter.getHttpPaths());
            if (validate()) {
                if (type == Type.RELEASE) {
                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setMessage(getString(R.string.contract_dialog_release));
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View v) {
                            submitRelease();
                        }

                        @Override
                        public void onCancel(View v) {

                        }
                    });
                    dialog.show();
                } else if (type == Type.EDIT) {
                    showEditDialog();
                }
            }
        }
    }

    /**
     * Shows a progress dialog, then sends the add request. On success it toasts, posts a
     * ContractChangedEvent of type RELEASE with the bean's id, and closes. On failure it only
     * dismisses the dialogs, so the form stays filled.
     */
    private void submitRelease() {
        showProgressDialog();
        ContractRequest.addContract(contractBean, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                CommonUtils.showToast(R.string.contract_progress_release_success);
                EventBusHelper.post(new ContractChangedEvent(ContractChangedEvent.Type.RELEASE, contractBean.getId()));
                dismissAll();
                finish();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResp) {
                dismissAll();
            }
        });
    }

    /**
     * Same flow as submitRelease but uses the update request; the posted event also carries type
     * RELEASE.
     */
    private void submitEdit() {
        showProgressDialog();
        ContractRequest.updateContract(contractBean, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                CommonUtils.showToast(R.string.contract_progress_edit_success);
                EventBusHelper.post(new ContractChangedEvent(ContractChangedEvent.Type.RELEASE, contractBean.getId()));
                dismissAll();
                finish();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResp) {
                dismissAll();
            }
        });
    }

    /**
     * Acts only on RESULT_OK with request code 24. It returns early when the selection is empty,
     * when an upload is running, or when the selection is larger than the remaining slots (then it
     * toasts the max count). Only the first selected item is added and uploaded, with upload type
     * 6. Example: if the adapter reports 2 remaining, selecting 3 shows the limit toast, and
     * selecting 2 adds just the first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 24:
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    if (localMediaList == null || localMediaList.isEmpty()) {
                        return;
                    }
                    if (pictureAdapter.isLoading()) {
                        return;
                    }
                    if (pictureAdapter.getRemainingCount() < localMediaList.size()) {
                        CommonUtils.showToast(String.format(context.getString(R.string.upload_upper_limited_max),
                                pictureAdapter.getMaxCount()));
                        return;
                    }
                    Picture picture = new Picture();
                    picture.setLocalMedia(localMediaList.get(0));
                    pictureAdapter.addPicture(picture);
                    // Refreshes the grid before the upload starts, so the new picture shows while
                    // it loads.
                    pictureAdapter.notifyDataSetChanged();
                    File file = new File(picture.getLocalMediaPath());
                    pictureAdapter.uploadPicture(file, 6, picture);
                    break;
            }
        }
    }

    /**
     * Required by the base activity; this screen ignores fragment triggers.
     */
    @Override
    public void onFragmentTrigger(int actionId, Bundle args) {

    }

    /**
     * Screen mode, passed as a serializable intent extra under the key "Type".
     */
    public enum Type {
        RELEASE,
        EDIT,
    }
}
