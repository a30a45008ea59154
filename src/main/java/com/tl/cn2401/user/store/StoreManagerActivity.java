/*
 * Creates or edits one member's store profile: name, contact person, description and banner
 * picture, plus buttons that open sub-editors for the template, pictures, business license and
 * other licenses. startCreate opens it with type 0, which loads the existing StoreInfo from the
 * server. startRegister opens it with type 1 and needSubmitBtn false, which starts from an empty
 * StoreInfo and hides the submit and back controls. Sub-editor results and the banner upload are
 * merged into the shared storeInfo, and submitStoreInfo sends it with Net.updateStoreInfo. In the
 * registration flow, both an empty submit and a successful one go on to the news module's
 * recommend settings before the screen closes.
 */
package com.tl.cn2401.user.store;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.StoreBusinessLicense;
import com.tl.commonlibrary.ui.beans.StoreInfo;
import com.tl.commonlibrary.ui.picture.PictureUploader;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoreManagerActivity extends BaseFragmentActivity implements PictureUploader.PictureUploadListener{

    public static void startCreate(Context context) {
        Intent intent = new Intent(context, StoreManagerActivity.class);
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    /**
     * memberId and the phone number are read later for the recommend-settings screen, and
     * needSubmitBtn false switches on the registration behaviour in onCreate, submitStoreInfo and
     * onKeyDown.
     */
    public static void startRegister(Context context,long memberId, String registerPhoneNumber){
        Intent intent = new Intent(context, StoreManagerActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("registerPhoneNumber", registerPhoneNumber);
        intent.putExtra("memberId", memberId);
        intent.putExtra("toLogin", true);
        intent.putExtra("needSubmitBtn", false);
        context.startActivity(intent);
    }

    private EditText storeNameEdit;
    private EditText linkManEdit;
    private EditText depictEdit;
    private ImageView bannerImageButton;
    private TextView bannerTextButton;

    private PictureUploader picturePicker;

    private int type = 0;//0:管理已有店铺  1:注册完成后填写店铺信息
    private long memberId;
    private StoreInfo storeInfo;
    private boolean needSubmitButton = true;//注册完成后进入时不显示提交按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_store_manager);

        type = getIntent().getIntExtra("type", 0);
        // -1 means the extra is absent, and only that exact value falls back to the logged-in
        // user's id. Any value still below zero (-1 with no login, or a passed -5) shows a toast
        // and closes the screen before any view is wired.
        memberId = getIntent().getLongExtra("memberId", -1);

        if (memberId == -1 && UserManager.isLoggedIn()) {
            memberId = UserManager.getUserId();
        }

        if (memberId < 0) {
            CommonUtils.showToast("不合法的用户ID");
            finish();
            return;
        }

        needSubmitButton = getIntent().getBooleanExtra("needSubmitBtn", true);

        View view = findViewById(R.id.submitBtn);

        view.setOnClickListener(this);
        findViewById(R.id.templateBtn).setOnClickListener(this);
        findViewById(R.id.storePicBtn).setOnClickListener(this);
        findViewById(R.id.licenseBtn).setOnClickListener(this);
        findViewById(R.id.otherLicenseBtn).setOnClickListener(this);

        storeNameEdit = (EditText) findViewById(R.id.nameEText);
        linkManEdit = (EditText) findViewById(R.id.linkManEText);
        depictEdit = (EditText) findViewById(R.id.descriptionEText);
        bannerImageButton = (ImageView) findViewById(R.id.bannerPicIBtn);
        bannerTextButton = (TextView) findViewById(R.id.bannerPicTBtn);

        bannerTextButton.setOnClickListener(this);
        bannerImageButton.setOnClickListener(this);

        // Registration hides both the title bar's left button and the submit button, so the create
        // text action added below for type 1 is the way to submit.
        if (!needSubmitButton) {
            getTitleBar().setLeftVisible(false);
            view.setVisibility(View.GONE);
        } else {
            getTitleBar().setLeftVisible(true);
            view.setVisibility(View.VISIBLE);
        }

        if (type == 0) {
            setTitle(getString(R.string.store_manage_title));
            // Name and contact start locked for an existing store; loadStoreInfo unlocks each one
            // only if the server returned it empty.
            storeNameEdit.setEnabled(false);
            linkManEdit.setEnabled(false);
            loadStoreInfo();
        } else if (type == 1) {
            setTitle(getString(R.string.store_manage_title));
            getTitleBar().addTextAction(new TitleBar.TextAction(getString(R.string.store_manager_create_menu)) {
                @Override
                public void performAction(View v) {
                    submitStoreInfo();
                }
            });
            // Type 1 has nothing to load, so it starts from an empty StoreInfo that the sub-editor
            // buttons and submit then read and fill.
            storeInfo = new StoreInfo();
        }
    }

    private PictureUploader getPicturePicker(){
        if(picturePicker == null){
            picturePicker = new PictureUploader(context);
            picturePicker.setListener(this);
        }
        return picturePicker;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.templateBtn:
                // Each editor receives the current value from storeInfo and sends its changes back
                // through onActivityResult, keyed by request code.
                StoreTemplateActivity.start(this, storeInfo.getModelId());
                break;
            case R.id.storePicBtn:
                StorePictureActivity.start(this, storeInfo.getStoreImg());
                break;
            case R.id.licenseBtn:
                StoreBusinessLicenseActivity.start(this, storeInfo.getBusinessLicence());
                break;
            case R.id.otherLicenseBtn:
                StoreOtherLicenseActivity.start(this, storeInfo.getOtherLicense());
                break;
            case R.id.bannerPicIBtn:
            case R.id.bannerPicTBtn:
                PictureUploader picker = getPicturePicker();
                // Code 699 ties the banner pick to its branches in onActivityResult and
                // onUploadSuccess.
                picker.setRequestCode(699);
                picker.setUploadType(4);
                picker.selectPicture();
                break;
            case R.id.submitBtn:
                submitStoreInfo();
                break;
        }
    }

    private void loadStoreInfo() {
        // The info layout and submit button stay hidden until the load succeeds; on failure only
        // the loading indicator is dismissed, so both remain hidden.
        findViewById(R.id.storeInfoLayout).setVisibility(View.GONE);
        findViewById(R.id.submitBtn).setVisibility(View.GONE);
        showLoading();

        Net.getStoreInfo(memberId, new RequestListener<BaseBean<StoreInfo>>() {
            @Override
            public void onSuccess(Call<BaseBean<StoreInfo>> call, BaseBean<StoreInfo> result) {
                storeInfo = result.data;
                // The contact person is filled from the returned name field, overwriting any
                // linkMan value in the response.
                storeInfo.setLinkMan(storeInfo.getName());
                storeNameEdit.setText(storeInfo.getStoreName());
                linkManEdit.setText(storeInfo.getLinkMan());
                depictEdit.setText(storeInfo.getDepict());

                if (type == 0) {
                    if (TextUtils.isEmpty(storeInfo.getStoreName())) {
                        storeNameEdit.setEnabled(true);
                    }
                    if (TextUtils.isEmpty(storeInfo.getLinkMan())) {
                        linkManEdit.setEnabled(true);
                    }
                }

                // A non-empty banner path swaps to the text button, as onUploadSuccess does after
                // a new upload.
                if (!TextUtils.isEmpty(storeInfo.getBannerImg())) {
                    bannerImageButton.setVisibility(View.GONE);
                    bannerTextButton.setVisibility(View.VISIBLE);
                }

                findViewById(R.id.storeInfoLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.submitBtn).setVisibility(View.VISIBLE);
                dismissLoading();
            }

            @Override
            public void onFailed(Call<BaseBean<StoreInfo>> call, ErrorResponse errorResponse) {
                dismissLoading();
            }
        });
    }

    private void submitStoreInfo() {
        // The edit-box values are copied in first, so isEmpty() judges what was typed together
        // with the sub-editor results.
        storeInfo.setStoreName(storeNameEdit.getText().toString());
        storeInfo.setLinkMan(linkManEdit.getText().toString());
        storeInfo.setDepict(depictEdit.getText().toString());

        if (storeInfo.isEmpty()) {
            // With the submit button shown, an empty store only shows a warning. In the
            // registration flow an empty store sends no request: the recommend settings open and
            // the screen closes.
            if (needSubmitButton) {
                CommonUtils.showToast(getString(R.string.store_info_empty));
            } else {
                NewsEntrance entrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
                if (entrance != null) {
                    entrance.startRecommendSettingForCreate(context, memberId,getIntent().getStringExtra("registerPhoneNumber"));
                }
                back();
            }
            return;
        }

        // Type 1 shows the upload text; every other type shows the update text.
        showProgressDialog(type == 1 ? "资料上传中..." : "店铺更新中...");

        Net.updateStoreInfo(memberId, storeInfo, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean result) {
                CommonUtils.showToast(getString(R.string.store_update_success));
                dismissProgressDialog();

                // The registration flow continues to recommend settings only after a successful
                // update; on failure the dialog closes and the screen stays open so the user can
                // retry.
                if (!needSubmitButton) {
                    NewsEntrance entrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
                    if (entrance != null) {
                        entrance.startRecommendSettingForCreate(context, memberId,getIntent().getStringExtra("registerPhoneNumber"));
                    }
                }
                back();
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse errorResponse) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11111:
                if (resultCode == RESULT_OK) {
                    // MIN_VALUE is the default when the extra is absent, so the stored template id
                    // is kept unless an id comes back.
                    int modelId = data.getIntExtra("modelId", Integer.MIN_VALUE);
                    if (modelId != Integer.MIN_VALUE) {
                        storeInfo.setModelId(modelId);
                    }
                }
                break;
            case 11112:
                if (resultCode == RESULT_OK) {
                    // Matches StoreBusinessLicenseActivity.start, which returns the edited license
                    // under this code and key.
                    StoreBusinessLicense license = (StoreBusinessLicense) data.getSerializableExtra("storeBusinessLicense");
                    storeInfo.setBusinessLicence(license);
                }
                break;
            case 11113:
                if (resultCode == RESULT_OK) {
                    ArrayList licenses = (ArrayList) data.getSerializableExtra("otherLicenseBeans");
                    storeInfo.setOtherLicense(licenses);
                }
                break;
            case 11114:
                if (resultCode == RESULT_OK) {
                    String imgs = data.getStringExtra("storeImgs");
                    storeInfo.setStoreImg(imgs);
                }
                break;
            case 699:
                // This follows the same flow as the license screen: cancelled or empty picks are
                // ignored, only the first item is uploaded, and nothing starts when
                // checkNotUploading() returns true.
                if(resultCode == RESULT_OK){
                    List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                    if (resultList == null || resultList.isEmpty()) {
                        return;
                    }

                    if(getPicturePicker().checkNotUploading()){
                        return;
                    }

                    Picture picture = new Picture();
                    picture.setLocalMedia(resultList.get(0));
                    getPicturePicker().uploadPicture(new File(picture.getLocalMediaPath()), picture);
                }
                break;
        }
    }

    @Override
    public void onUploadSuccess(int path, int requestCode, String paramsKey, Picture picture, Object tag) {
        // Only banner uploads are handled here; the returned HTTP path goes into storeInfo and is
        // sent on the next submit.
        if(requestCode == 699){
            bannerImageButton.setVisibility(View.GONE);
            bannerTextButton.setVisibility(View.VISIBLE);
            storeInfo.setBannerImg(picture.getHttpPath());
        }
    }

    @Override
    public void onUploadFailed(int uploadType, int requestCode, String path, Picture tag, Object delete) {

    }

    @Override
    public void onFragmentTrigger(int type, Bundle bundle) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every new touch hides the soft keyboard before normal dispatch, so tapping outside an
        // edit box dismisses it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hiddenKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void back() {
        super.back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // In the registration flow the first back press is swallowed, matching the hidden
            // title-bar back button, so the screen is left through the create action.
            if (!needSubmitButton) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
