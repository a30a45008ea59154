/*
 * Hosts the create and update screens for an assessment record, built from three form objects that
 * share one bean: base info, a product list and the workshop details. In update mode the record is
 * fetched by id and then bound into every form before the container and button become visible. In
 * create mode location permission is requested so the base form can start locating. Submitting
 * runs each form's validation in order, which also copies the input into the bean, then asks for
 * confirmation and sends the bean. Leaving by back key or back action goes through an exit
 * confirmation.
 */
package com.tl.cn2401.enterprise.promotion.assessment;

import retrofit2.Call;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.PromotionAssessmentBean;
import com.tl.commonlibrary.ui.permission.PermissionActivity;
import com.tl.commonlibrary.ui.widget.CityPickerPopup;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;

import java.util.List;

/****
 * 拓客资料评估表新增与修改界面
 ****/
public class AssessmentFormActivity extends PermissionActivity {

    /**
     * 0 means create and 1 means update; it decides the request code, the button and dialog text,
     * and which branch onCreate takes.
     */
    private int editType;

    /**
     * Shared with all three forms; in update mode it is replaced by the fetched record, and
     * fillForms rebinds the forms to the new object.
     */
    private PromotionAssessmentBean assessmentBean;

    private ScrollView scrollView;

    private TextView operatorBtn;

    private BaseInfoForm baseInfoForm;
    private AssessmentProductList editModeForm;
    private AssessmentDetailForm detailForm;

    private ConfirmDialog submitDialog;
    private ConfirmDialog exitDialog;

    /**
     * Returns without opening the screen when the login check fails; the result comes back under
     * request code 0.
     */
    public static void startForCreate(Activity context) {
        if (!UserSession.checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, AssessmentFormActivity.class);
        intent.putExtra("editType", 0);
        context.startActivityForResult(intent, 0);
    }

    /**
     * Same login guard; the id travels in the intent and the result uses request code 1.
     */
    public static void startForUpdate(Activity context, int id) {
        if (!UserSession.checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, AssessmentFormActivity.class);
        intent.putExtra("editType", 1);
        intent.putExtra("id", id);
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_assessment_form);
        scrollView = findViewById(R.id.scrollView);

        editType = getIntent().getIntExtra("editType", 0);
        int assessmentId = getIntent().getIntExtra("id", 0);
        // The bean is created even in update mode, so the forms have a target and loadAssessment
        // can read the id back before the real record arrives.
        assessmentBean = new PromotionAssessmentBean();
        assessmentBean.setId(assessmentId);

        setTitle(R.string.promotion_assessment_form);
        operatorBtn = findViewById(R.id.operatorBtn);

        baseInfoForm = new BaseInfoForm(this, assessmentBean);
        editModeForm = new AssessmentProductList(this, assessmentBean, editType);
        detailForm = new AssessmentDetailForm(this, assessmentBean);

        // The container and button stay hidden until fillForms runs, so nothing can be edited or
        // submitted while the record loads; after a failed load they remain hidden.
        if (editType == 1) {
            findViewById(R.id.containerLayout).setVisibility(View.GONE);
            operatorBtn.setBackgroundResource(R.drawable.selector_red_gray);
            operatorBtn.setText(R.string.promotion_form_update);
            operatorBtn.setVisibility(View.GONE);
            loadAssessment();
        } else {
            // Request code 3 comes back through permissionSuccess or permissionFailed, which pass
            // it to the base form to start locating or to fall back to manual entry.
            requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
        }

        operatorBtn.setOnClickListener(this);
    }

    public int getEditType() {
        return editType;
    }

    /**
     * Validation order is base info, product list, then details; the first failing form stops the
     * chain with its own message. Each form that passed has already written its values into the
     * bean, so a later failure leaves those values in place.
     */
    private void submit() {
        if (assessmentBean == null) {
            return;
        }
        if (!baseInfoForm.validate()) {
            return;
        }
        if (!editModeForm.validateAll()) {
            return;
        }
        if (!detailForm.validate()) {
            return;
        }
        // The dialog is built once and reused; its confirm handler reads editType and
        // assessmentBean when pressed, so it sends whichever bean is current at that moment.
        if (submitDialog == null) {
            submitDialog = new ConfirmDialog(context);
            submitDialog.setTitle(getString(editType == 0 ? R.string.dialog_promotion_create : R.string.dialog_promotion_update));
            submitDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel(View v) {
                }

                @Override
                public void onConfirm(View v) {
                    showProgressDialog();
                    Net.promotionUserInfoForAssessment(editType, assessmentBean, new RequestListener<BaseBean>() {
                        @Override
                        public void onSuccess(Call<BaseBean> request, BaseBean response) {
                            dismissAll();
                            UiUtils.showToast(getString(editType == 1 ? R.string.promotion_update_success : R.string.promotion_create_success));
                            // RESULT_OK tells the caller, which started this screen for a result,
                            // that the save went through; on failure the screen stays open with
                            // the input intact.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailed(Call<BaseBean> request, ErrorResponse error) {
                            dismissAll();
                        }
                    });
                }
            });
        }
        submitDialog.show();
    }

    /**
     * Each form must be rebound because each holds its own reference to the bean, and the old bean
     * was dropped when the fetched record replaced it.
     */
    private void fillForms() {
        baseInfoForm.bindAssessment(assessmentBean);
        editModeForm.bindAssessment(assessmentBean);
        detailForm.bindAssessment(assessmentBean);
        findViewById(R.id.containerLayout).setVisibility(View.VISIBLE);
        operatorBtn.setVisibility(View.VISIBLE);
    }

    private void loadAssessment() {
        showLoading();
        Net.getPromotionAssessment(assessmentBean.getId(), new RequestListener<BaseBean<PromotionAssessmentBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<PromotionAssessmentBean>> request, BaseBean<PromotionAssessmentBean> response) {
                assessmentBean = response.data;
                fillForms();
                dismissLoading();
            }

            @Override
            public void onFailed(Call<BaseBean<PromotionAssessmentBean>> request, ErrorResponse error) {
                dismissLoading();
            }
        });
    }

    /**
     * Loads the top-level address list with code "1" and opens a three-level picker. Only levels
     * with a non-empty name get their id written, parsed from the string area id, and the text
     * shown on screen is not changed here.
     */
    private void pickArea() {
        showLoading();
        com.tl.commonlibrary.ui.network.Net.getAddressList("1", null, new RequestListener<BaseBean<List<CityBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<CityBean>>> request, BaseBean<List<CityBean>> response) {
                dismissLoading();

                CityPickerPopup cityPickerPopup = new CityPickerPopup(AssessmentFormActivity.this);
                cityPickerPopup.setItems(response.data);
                cityPickerPopup.showPopupWindow();
                cityPickerPopup.setListener(new CityPickerPopup.CityPickerListener() {
                    @Override
                    public void onCancel(View v) {
                    }

                    @Override
                    public void onCitySelected(CityBean province, CityBean city, CityBean area) {
                        if (!TextUtils.isEmpty(area.getName())) {
                            assessmentBean.setAreaId(Long.parseLong(area.getAreaId()));
                        }
                        if (!TextUtils.isEmpty(city.getName())) {
                            assessmentBean.setCityId(Long.parseLong(city.getAreaId()));
                        }
                        if (!TextUtils.isEmpty(province.getName())) {
                            assessmentBean.setProvinceId(Long.parseLong(province.getAreaId()));
                        }
                    }
                });
            }

            @Override
            public void onFailed(Call<BaseBean<List<CityBean>>> request, ErrorResponse error) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.operatorBtn:
                submit();
                break;
            case R.id.addressTView:
                pickArea();
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls by the given offsets relative to the current position, not to absolute coordinates.
     */
    public void smoothScrollTo(int x, int y) {
        scrollView.smoothScrollBy(x, y);
    }

    /**
     * Gives the scroll view's top edge in screen coordinates, which is index 1 of
     * getLocationOnScreen.
     */
    public int getScrollViewLocationHeight() {
        int[] location = new int[2];
        scrollView.getLocationOnScreen(location);
        return location[1];
    }

    @Override
    public void onFragmentTrigger(int cmd, Bundle args) {
    }

    /**
     * Hiding the keyboard on every touch-down lets a tap outside an input close it; the event is
     * still passed on, so the tap itself works as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hiddenKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void permissionSuccess(int requestCode) {
        if (baseInfoForm != null) {
            baseInfoForm.onPermissionSuccess(requestCode);
        }
    }

    @Override
    public void permissionFailed(int requestCode) {
        if (baseInfoForm != null) {
            baseInfoForm.onPermissionFailed(requestCode);
        }
    }

    /**
     * Routes the screen's own back action to the same confirmation as the hardware back key.
     */
    @Override
    public void back() {
        confirmExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The check on repeat count 0 means that holding the key shows the dialog only once.
        // The back key is consumed here, so closing is left to the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                confirmExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built once and reused; only the confirm button finishes the screen, and cancel keeps the
     * user on the form.
     */
    private void confirmExit() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(context);
            exitDialog.setTitle(getString(R.string.dialog_promotion_form_exit));
            exitDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel(View v) {
                }

                @Override
                public void onConfirm(View v) {
                    AssessmentFormActivity.this.finish();
                }
            });
        }
        exitDialog.show();
    }

    /**
     * Stops location updates so they do not keep running after the screen is gone; the exit dialog
     * is dismissed and dropped with it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (baseInfoForm != null) {
            baseInfoForm.release();
        }

        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }
}
