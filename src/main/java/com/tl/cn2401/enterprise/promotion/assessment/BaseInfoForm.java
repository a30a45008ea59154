/*
 * Runs the base-info part of an assessment: customer name and phone, region, industry, detailed
 * address, remarks and, for new records, a location lookup. Region and industry come from pickers
 * that write ids straight into the shared bean, while the text fields reach it only through
 * validate. In create mode a location helper feeds a POI searcher whose results arrive in
 * onPoiSearched; the user then opens a dialog of those places, and choosing one fills latitude,
 * longitude and the detailed address. Locating starts only after the host activity reports granted
 * permission, and release stops it.
 */
package com.tl.cn2401.enterprise.promotion.assessment;

import retrofit2.Call;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.tl.cn2401.R;
import com.tl.cn2401.location.LocationDialog;
import com.tl.cn2401.location.LocationHelper;
import com.tl.cn2401.location.PoiSearcher;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.IndustryBean;
import com.tl.commonlibrary.ui.beans.PromotionAssessmentBean;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.widget.CityPickerPopup;
import com.tl.commonlibrary.ui.widget.OptionsPickerPopup;

import java.util.ArrayList;
import java.util.List;

/****
 * 拓客资料评估表-基本信息表单
 ****/
public class BaseInfoForm implements View.OnClickListener, LocationDialog.SuperClickListener, PoiSearcher.PoiSearchListener {

    private AssessmentFormActivity activity;
    private PromotionAssessmentBean assessment;
    private LocationHelper locationHelper;
    private PoiSearcher poiSearcher;
    private ArrayList<PoiItem> poiItems;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailAddressEdit;
    private EditText remarksEdit;
    private TextView addressView;
    private TextView industryView;
    private TextView locationBtn;
    private TextView locationView;

    private LocationDialog locationDialog;
    private ArrayList<IndustryBean> industries;

    public BaseInfoForm(AssessmentFormActivity activity, PromotionAssessmentBean assessment) {
        this.activity = activity;
        this.assessment = assessment;
        bindViews();
        // Create mode makes the phone editable and shows the location button in place of the
        // detail address input until a place is picked or locating ends. Update mode locks the
        // phone and shows the address input directly.
        if (activity.getEditType() == 0) {
            phoneEdit.setEnabled(true);
            setLocating(true);
            locationBtn.setText(R.string.location_loading);
            locationHelper = new LocationHelper(activity.getApplicationContext());
            poiSearcher = new PoiSearcher(activity);
            // The helper's results go to the searcher, which reports back to this form through the
            // listener set next.
            locationHelper.setCallback(poiSearcher);
            poiSearcher.setListener(this);
        } else {
            phoneEdit.setEnabled(false);
            setLocating(false);
        }
    }


    /**
     * The region text is built from whichever names are non-empty, each followed by a space. For
     * example province "Zhejiang", city "Hangzhou" and an empty area give "Zhejiang Hangzhou ",
     * and three empty names give an empty string, which validate rejects.
     */
    public void bindAssessment(PromotionAssessmentBean assessment) {
        this.assessment = assessment;
        nameEdit.setText(assessment.getCustomerName());
        phoneEdit.setText(assessment.getCustomerPhone());
        String provinceName = assessment.getProvinceName(), cityName = assessment.getCityName(), areaName = assessment.getAreaName();
        addressView.setText((!TextUtils.isEmpty(provinceName) ? provinceName + " " : "") + (!TextUtils.isEmpty(cityName) ? cityName + " " : "") + (!TextUtils.isEmpty(areaName) ? areaName + " " : ""));
        detailAddressEdit.setText(assessment.getAddressInfo());
        remarksEdit.setText(assessment.getRemark());
        industryView.setText(assessment.getIndustryLevelName());
    }

    /**
     * Name, phone and detail address are copied into the bean as they pass; industry and region
     * are only checked for displayed text, because the pickers wrote their values. The first empty
     * required field shows its toast and returns false.
     */
    public boolean validate() {
        String nameStr = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            UiUtils.showToast(activity.getString(R.string.hint_assessment_name_empty));
            return false;
        }
        assessment.setCustomerName(nameStr);

        String phoneStr = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            UiUtils.showToast(activity.getString(R.string.hint_assessment_phone_empty));
            return false;
        }
        assessment.setCustomerPhone(phoneStr);

        String industryName = industryView.getText().toString().trim();
        if (TextUtils.isEmpty(industryName)) {
            UiUtils.showToast(activity.getString(R.string.hint_assessment_industry_empty));
            return false;
        }

        String address = addressView.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            UiUtils.showToast(activity.getString(R.string.hint_assessment_area_empty));
            return false;
        }

        String detailAddress = detailAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(detailAddress)) {
            UiUtils.showToast(activity.getString(R.string.hint_assessment_detail_address_empty));
            return false;
        }
        assessment.setAddressInfo(detailAddress);

        String remarks = remarksEdit.getText().toString().trim();
        assessment.setRemark(remarks);
        return true;
    }

    /**
     * Each call fetches the address list again with code "1" and shows the loading indicator until
     * the reply arrives.
     */
    private void pickAddress() {
        activity.showLoading();
        Net.getAddressList("1", null, new RequestListener<BaseBean<List<CityBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<CityBean>>> request, BaseBean<List<CityBean>> response) {
                activity.dismissLoading();

                CityPickerPopup cityPickerPopup = new CityPickerPopup(activity);
                cityPickerPopup.setItems(response.data);
                cityPickerPopup.showPopupWindow();
                cityPickerPopup.setListener(new CityPickerPopup.CityPickerListener() {
                    @Override
                    public void onCancel(View v) {
                    }

                    @Override
                    public void onCitySelected(CityBean province, CityBean city, CityBean area) {
                        // The display joins all three names even when one is empty, while ids are
                        // written only for levels that have a name, so a level without a name
                        // keeps any id it already had. Each area id string must parse as a long,
                        // or parseLong throws.
                        addressView.setText(province.getName() + " " + city.getName() + " " + area.getName());
                        if (!TextUtils.isEmpty(area.getName())) {
                            assessment.setAreaId(Long.parseLong(area.getAreaId()));
                        }
                        if (!TextUtils.isEmpty(city.getName())) {
                            assessment.setCityId(Long.parseLong(city.getAreaId()));
                        }
                        if (!TextUtils.isEmpty(province.getName())) {
                            assessment.setProvinceId(Long.parseLong(province.getAreaId()));
                        }
                    }
                });
            }

            @Override
            public void onFailed(Call<BaseBean<List<CityBean>>> request, ErrorResponse error) {
                activity.dismissLoading();
            }
        });
    }

    /**
     * The list is fetched once and cached; an empty or failed reply leaves the cache empty, so the
     * next tap tries again.
     */
    private void pickIndustry() {
        if (industries == null || industries.isEmpty()) {
            loadIndustries();
        } else {
            showIndustryPicker();
        }
    }

    /**
     * Picker positions follow the list order, so the chosen index maps back to the same
     * IndustryBean.
     */
    private void showIndustryPicker() {
        ArrayList<String> industryNames = new ArrayList<>();
        for (int i = 0; i < industries.size(); i++) {
            industryNames.add(industries.get(i).getName());
        }
        OptionsPickerPopup pickerPopup = new OptionsPickerPopup(activity, industryNames);
        pickerPopup.showPopupWindow();
        pickerPopup.setListener(new OptionsPickerPopup.OptionsPickerListener() {
            @Override
            public void onSubmit(int index, String item) {
                // The bounds check keeps a stale or out-of-range index from reaching get.
                if (industries != null && index >= 0 && index < industries.size()) {
                    IndustryBean industry = industries.get(index);
                    if (industry != null) {
                        // Both the type and the name are stored; the name is also what
                        // bindAssessment shows on reload and what validate checks.
                        assessment.setIndustryLevel(industry.getType());
                        assessment.setIndustryLevelName(industry.getName());
                        industryView.setText(assessment.getIndustryLevelName());
                    }
                }
            }

            @Override
            public void onCancel(View v) {
            }
        });
    }

    private void loadIndustries() {
        activity.showLoading();
        com.tl.cn2401.common.network.Net.getIndustryList(new RequestListener<BaseBean<ArrayList<IndustryBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<ArrayList<IndustryBean>>> request, BaseBean<ArrayList<IndustryBean>> response) {
                activity.dismissLoading();
                if (response.data != null && !response.data.isEmpty()) {
                    industries = response.data;
                    showIndustryPicker();
                }
            }

            @Override
            public void onFailed(Call<BaseBean<ArrayList<IndustryBean>>> request, ErrorResponse error) {
                activity.dismissLoading();
            }
        });
    }

    private void bindViews() {
        nameEdit = (EditText) activity.findViewById(R.id.baseNameEText);
        phoneEdit = (EditText) activity.findViewById(R.id.basePhoneEText);
        detailAddressEdit = (EditText) activity.findViewById(R.id.baseDetailAddressEText);
        locationBtn = (TextView) activity.findViewById(R.id.baseLocationBtn);
        remarksEdit = (EditText) activity.findViewById(R.id.baseRemarksEText);
        addressView = (TextView) activity.findViewById(R.id.baseAddressTView);
        industryView = (TextView) activity.findViewById(R.id.baseIndustryTView);
        locationView = (TextView) activity.findViewById(R.id.baseLocationBtn);

        industryView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        locationBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.baseLocationBtn:
                pickLocation();
                break;
            case R.id.baseIndustryTView:
                pickIndustry();
                break;
            case R.id.baseAddressTView:
                pickAddress();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until a POI search has produced places; the dialog is created once and given
     * the current list each time it opens.
     */
    private void pickLocation() {
        if (poiItems == null || poiItems.isEmpty()) {
            return;
        }
        if (locationDialog == null) {
            locationDialog = new LocationDialog(activity);
            locationDialog.setListener(this);
        }
        locationDialog.show();
        locationDialog.setItems(poiItems);
    }

    /**
     * The request code is not checked: any granted request starts locating when a helper exists,
     * which happens only in create mode.
     */
    public void onPermissionSuccess(int requestCode) {
        if (locationHelper != null) {
            locationHelper.startLocation();
        }
    }

    public void onPermissionFailed(int requestCode) {
        setLocating(false);
        UiUtils.showToast(activity.getString(R.string.location_canceled_manual));
    }

    /**
     * Also called from onPoiSearched, so locating stops as soon as the first result list arrives.
     */
    public void release() {
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    /**
     * The button text changes from the loading label to the obtain label to show that places are
     * ready; the location button stays visible until one is picked.
     */
    @Override
    public void onPoiSearched(ArrayList<PoiItem> items) {
        release();
        poiItems = items;
        locationBtn.setText(R.string.obtain_location);
    }

    /**
     * Failure, a denied permission and cancelling the dialog all end the same way: the address
     * input replaces the button and a toast asks for manual entry.
     */
    @Override
    public void onLocationFailed() {
        setLocating(false);
        UiUtils.showToast(activity.getString(R.string.location_canceled_manual));
    }

    @Override
    public void onCanceled(View v) {
        setLocating(false);
        UiUtils.showToast(activity.getString(R.string.location_canceled_manual));
    }

    /**
     * The dialog closes even for a null item. Coordinates are stored as decimal strings and
     * skipped when the place has none, while the title always goes into the detail address input.
     */
    @Override
    public void onClickItem(PoiItem poiItem) {
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
        if (poiItem == null) {
            return;
        }
        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
        if (latLonPoint != null) {
            assessment.setLat(latLonPoint.getLatitude() + "");
            assessment.setLon(latLonPoint.getLongitude() + "");
        }
        detailAddressEdit.setText(poiItem.getTitle());
        setLocating(false);
    }

    // 定位中时隐藏详细地址输入框、显示定位按钮，否则相反
    private void setLocating(boolean isLocating) {
        // INVISIBLE keeps each view's space in the layout, unlike GONE.
        detailAddressEdit.setVisibility(isLocating ? View.INVISIBLE : View.VISIBLE);
        locationBtn.setVisibility(isLocating ? View.VISIBLE : View.INVISIBLE);
    }
}
