/*
 * Edits a store's business license (company name, license number, validity text and an uploaded
 * license picture) and returns it to the caller as an activity result. The caller passes the
 * current license through start(), and onCreate fills the views from it. A picture tap runs
 * selectPicture, then onActivityResult with code 700, then uploadPicture, and onUploadSuccess
 * stores the returned HTTP path on the shared license object. Submit checks the four fields in
 * order and returns the license under the same extra key it arrived with.
 */
package com.tl.cn2401.user.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.StoreBusinessLicense;
import com.tl.commonlibrary.ui.picture.PictureUploader;
import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StoreBusinessLicenseActivity extends BaseFragmentActivity implements PictureUploader.PictureUploadListener {

    /**
     * Opens the editor for a result with request code 11112; StoreManagerActivity.onActivityResult
     * matches that code and reads the license back from the same "storeBusinessLicense" key.
     */
    public static void start(BaseFragmentActivity activity, StoreBusinessLicense license) {
        Intent intent = new Intent(activity, StoreBusinessLicenseActivity.class);
        intent.putExtra("storeBusinessLicense", license);
        activity.startActivityForResult(intent, 11112);
    }

    private EditText companyNameEdit;
    private EditText licenseIdEdit;
    private TextView picTextButton;
    private ImageView picImageButton;
    private TextView validityTextView;

    /**
     * The license being edited; showLicense replaces a null one with a new empty object, so after
     * onCreate this is non-null.
     */
    private StoreBusinessLicense license;
    private PictureUploader picturePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_store_business_license);
        license = (StoreBusinessLicense) getIntent().getSerializableExtra("storeBusinessLicense");

        setTitle(getString(R.string.store_business_license_title));
        findViewById(R.id.submitBtn).setOnClickListener(this);

        companyNameEdit = (EditText) findViewById(R.id.companyEText);
        licenseIdEdit = (EditText) findViewById(R.id.idEText);
        picTextButton = (TextView) findViewById(R.id.picTBtn);
        picImageButton = (ImageView) findViewById(R.id.picIBtn);
        validityTextView = (TextView) findViewById(R.id.validityTView);

        picTextButton.setOnClickListener(this);
        picImageButton.setOnClickListener(this);
        validityTextView.setOnClickListener(this);

        showLicense();
    }

    /**
     * The two picture buttons are shown one at a time: a stored image path shows the text button
     * and hides the image button, and an empty path does the reverse.
     */
    private void showLicense() {
        if (license == null) {
            license = new StoreBusinessLicense();
        }

        companyNameEdit.setText(license.getCompanyName());
        licenseIdEdit.setText(license.getSn());
        validityTextView.setText(license.getEffDate());

        if (!TextUtils.isEmpty(license.getImgPath())) {
            picImageButton.setVisibility(View.GONE);
            picTextButton.setVisibility(View.VISIBLE);
        } else {
            picImageButton.setVisibility(View.VISIBLE);
            picTextButton.setVisibility(View.GONE);
        }
    }

    private PictureUploader getPicturePicker(){
        if(picturePicker == null){
            picturePicker = new PictureUploader(context);
            picturePicker.setListener(this);
        }
        return picturePicker;
    }

    /**
     * The chosen Date goes to setValidity, which formats it with the same yyyy-MM-dd pattern the
     * dialog uses for its message.
     */
    private void showValidityPicker() {
        DatePickDialog datePicker = new DatePickDialog(this);
        datePicker.setYearLimt(30);
        datePicker.setTitle("有效期至--");
        datePicker.setMessageFormat("yyyy-MM-dd");
        datePicker.setType(DateType.TYPE_YMD);
        datePicker.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                setValidity(date);
            }
        });
        datePicker.show();
    }

    /**
     * A null date shows a fixed label instead of a date; in either case only the text view holds
     * the value until submit copies it into the license.
     */
    private void setValidity(Date date) {
        if (date == null) {
            validityTextView.setText("永久");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = format.format(date);
        validityTextView.setText(dateStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picIBtn:
            case R.id.picTBtn:
                PictureUploader picker = getPicturePicker();
                // Code 700 must match the check in onActivityResult, or the picked image is never
                // uploaded.
                picker.setRequestCode(700);
                picker.setUploadType(4);
                picker.selectPicture();
                break;
            case R.id.submitBtn:
                // Each field is written into license as soon as its check passes, so a failing
                // later check returns with earlier fields already updated but no result set. The
                // image check comes last and passes only after an upload has stored a path.
                if (license != null) {
                    if (companyNameEdit.length() <= 0) {
                        CommonUtils.showToast(R.string.hint_store_license_company_name);
                        return;
                    }
                    license.setCompanyName(companyNameEdit.getText().toString());
                    if (licenseIdEdit.length() <= 0) {
                        CommonUtils.showToast(R.string.hint_store_license_company_id);
                        return;
                    }
                    license.setSn(licenseIdEdit.getText().toString());
                    if (validityTextView.length() <= 0) {
                        CommonUtils.showToast(R.string.hint_store_license_valid_date_empty);
                        return;
                    }
                    license.setEffDate(validityTextView.getText().toString());
                    if (TextUtils.isEmpty(license.getImgPath())) {
                        CommonUtils.showToast(R.string.hint_store_license_img);
                        return;
                    }

                    setResult(RESULT_OK, new Intent().putExtra("storeBusinessLicense", license));
                }
                finish();
                break;
            case R.id.validityTView:
                showValidityPicker();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty selections are ignored, only the first selected item is
        // uploaded, and nothing starts when checkNotUploading() returns true.
        if (requestCode == 700 && resultCode == RESULT_OK) {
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
    }

    @Override
    public void back() {
        super.back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes through back() and is consumed; auto-repeated events with a
        // repeat count above zero fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFragmentTrigger(int fid, Bundle bundle) {

    }

    @Override
    public void onUploadSuccess(int path, int requestCode, String paramsKey, Picture picture, Object tag) {
        // Stores the server path rather than the local file; no request code check is made here
        // because this screen starts only the code-700 upload.
        license.setImgPath(picture.getHttpPath());
        picImageButton.setVisibility(View.GONE);
        picTextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadFailed(int uploadType, int requestCode, String path, Picture tag, Object delete) {

    }
}
