/*
 * Drives the basic-information section of the promotion assessment form: it binds the customer
 * name, phone, region, industry, detail-address and remark views from the host activity and copies
 * their values into a shared PromotionAssessmentBean. Region and industry are chosen from popups
 * filled by network requests, and each choice is written into the bean at once. For a new entry
 * (edit type 0) a location helper feeds a POI search whose results come back through onPoiFound.
 * The activity calls startLocating and stopLocating, and tapping the location button opens a
 * dialog whose selection fills the coordinates and detail address. validateInput must pass before
 * the bean holds the typed fields.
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
import com.tl.cn2401.map.LocationDialog;
import com.tl.commonlibrary.location.LocationHelper;
import com.tl.commonlibrary.location.PoiSearchHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.IndustryBean;
import com.tl.commonlibrary.ui.beans.PromotionAssessmentBean;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.widget.CityPickerDialog;
import com.tl.commonlibrary.ui.widget.StringWheelPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the three tappable views and as the callback target for both the
 * POI search and the location dialog.
 */
public class AssessmentBaseInfoPanel implements View.OnClickListener, LocationDialog.LocationListener, PoiSearchHelper.PoiCallback
{
    private AssessmentFormActivity activity;

    private PromotionAssessmentBean assessment;
    private TextView locationLabel;
    private TextView industryView;
    private TextView addressView;
    private TextView locationButton;
    private EditText nameEditText;
    private EditText phoneEditText;
    private EditText addressDetailEditText;
    private EditText remarksEditText;
    private ArrayList<IndustryBean> industries;
    private LocationHelper locationClient;
    private PoiSearchHelper locationListener;
    private LocationDialog poiDialog;
    private ArrayList<PoiItem> poiItems;

    public AssessmentBaseInfoPanel(AssessmentFormActivity activity, PromotionAssessmentBean assessment)
    {
        this.activity = activity;
        this.assessment = assessment;
        bindViews();

        // Edit type 0 is a new entry: it starts in locating mode with an editable phone. Any other
        // type hides the location button, locks the phone field and never creates the location
        // helpers, so locationClient stays null.
        if (activity.getEditType() == 0)
        {
            phoneEditText.setEnabled(true);
            showLocating(true);
            locationButton.setText(R.string.location_loading);
            locationClient = new LocationHelper(activity.getApplicationContext());
            locationListener = new PoiSearchHelper(activity);
            // Location fixes flow from LocationHelper into PoiSearchHelper, which reports nearby
            // POIs or no result back to this panel.
            locationClient.setCallback(locationListener);
            locationListener.setCallback(this);
        }
        else
        {
            phoneEditText.setEnabled(false);
            showLocating(false);
        }
    }

    /**
     * Replaces the bean reference, so later picks and validation write into the bean passed here.
     * Empty parts of the region are skipped, so a province and city with no area show as "P C "
     * with a trailing space that validateInput trims away.
     */
    public void fillFields(PromotionAssessmentBean assessment)
    {
        this.assessment = assessment;
        nameEditText.setText(assessment.getCustomerName());
        phoneEditText.setText(assessment.getCustomerPhone());
        String provinceName = assessment.getProvinceName();
        String cityName = assessment.getCityName();
        String areaName = assessment.getAreaName();
        addressView.setText((!TextUtils.isEmpty(provinceName) ? provinceName + " " : "") + (!TextUtils.isEmpty(cityName) ? cityName + " " : "") +
                (!TextUtils.isEmpty(areaName) ? areaName + " " : ""));
        addressDetailEditText.setText(assessment.getAddressInfo());
        remarksEditText.setText(assessment.getRemark());
        industryView.setText(assessment.getIndustryLevelName());
    }

    /**
     * Checks the fields in form order and stops at the first empty required one, so only one toast
     * shows. Fields checked before the failure have already been written to the bean. Industry and
     * region are only tested for displayed text, because their ids are stored when picked. Remarks
     * may be empty.
     */
    public boolean validateInput()
    {
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name))
        {
            CommonUtils.showToast(activity.getString(R.string.hint_assessment_name_empty));
            return false;
        }
        else
        {
            assessment.setCustomerName(name);
        }

        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone))
        {
            CommonUtils.showToast(activity.getString(R.string.hint_assessment_phone_empty));
            return false;
        }
        else
        {
            assessment.setCustomerPhone(phone);
        }

        String industry = industryView.getText().toString().trim();
        if (TextUtils.isEmpty(industry))
        {
            CommonUtils.showToast(activity.getString(R.string.hint_assessment_industry_empty));
            return false;
        }

        String address = addressView.getText().toString().trim();
        if (TextUtils.isEmpty(address))
        {
            CommonUtils.showToast(activity.getString(R.string.hint_assessment_area_empty));
            return false;
        }

        String detail = addressDetailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(detail))
        {
            CommonUtils.showToast(activity.getString(R.string.hint_assessment_detail_address_empty));
            return false;
        }
        else
        {
            assessment.setAddressInfo(detail);
        }

        String remarks = remarksEditText.getText().toString().trim();
        assessment.setRemark(remarks);
        return true;
    }

    /**
     * Loads the region list on every tap, with no caching. The loading indicator is dismissed on
     * both success and failure, and a failure just returns with no message.
     */
    private void pickAddress()
    {
        activity.showLoading();
        Net.getAddressList("1", null, new RequestListener<BaseBean<List<CityBean>>>() {

            @Override
            public void onSuccess(Call<BaseBean<List<CityBean>>> call, BaseBean<List<CityBean>> response)
            {
                activity.dismissLoading();
                CityPickerDialog dialog = new CityPickerDialog(activity);
                dialog.setCities(response.data);
                dialog.showPopup();
                dialog.setListener(new CityPickerDialog.CityPickerListener() {

                    @Override
                    public void onPicked(CityBean provinceBean, CityBean cityBean, CityBean areaBean)
                    {
                        // Each id is stored only when its level has a name, and it is parsed from
                        // the bean's string area id as a long.
                        addressView.setText(provinceBean.getName() + " " + cityBean.getName() + " " + areaBean.getName());
                        if (!TextUtils.isEmpty(areaBean.getName()))
                        {
                            assessment.setAreaId(Long.parseLong(areaBean.getAreaId()));
                        }
                        if (!TextUtils.isEmpty(cityBean.getName()))
                        {
                            assessment.setCityId(Long.parseLong(cityBean.getAreaId()));
                        }
                        if (!TextUtils.isEmpty(provinceBean.getName()))
                        {
                            assessment.setProvinceId(Long.parseLong(provinceBean.getAreaId()));
                        }
                    }

                    @Override
                    public void onCancel(View v)
                    {

                    }
                });
            }

            @Override
            public void onFailed(Call call, ErrorResponse response)
            {
                activity.dismissLoading();
            }
        });
    }

    /**
     * The industry list is fetched once and kept; later taps reuse it. An empty result leaves it
     * empty, so the next tap fetches again.
     */
    private void pickIndustry()
    {
        if (industries == null || industries.isEmpty())
        {
            loadIndustries();
        }
        else
        {
            showIndustryDialog();
        }
    }

    /**
     * Builds the wheel labels in list order, so the wheel index maps straight to an entry in
     * industries.
     */
    private void showIndustryDialog()
    {
        ArrayList<String> datas = new ArrayList<>();
        for (int i = 0; i < industries.size(); i++)
        {
            datas.add(industries.get(i).getName());
        }
        StringWheelPopup dialog = new StringWheelPopup(activity, datas);
        dialog.showPopup();
        dialog.setListener(new StringWheelPopup.OnWheelPickListener() {
            @Override
            public void onSubmit(int index, String item)
            {
                // Bounds-checks the index against the current list before writing the industry
                // type and name into the bean and showing the name.
                if (industries == null || index < 0 || index >= industries.size())
                {
                    return;
                }
                IndustryBean bean = industries.get(index);
                if (bean != null)
                {
                    assessment.setIndustryLevel(bean.getType());
                    assessment.setIndustryLevelName(bean.getName());
                    industryView.setText(assessment.getIndustryLevelName());
                }
            }

            @Override
            public void onCancel(View v)
            {

            }
        });
    }

    private void loadIndustries()
    {
        activity.showLoading();
        com.tl.cn2401.common.network.Net.getIndustryList(new RequestListener<BaseBean<ArrayList<IndustryBean>>>() {

            @Override
            public void onSuccess(Call<BaseBean<ArrayList<IndustryBean>>> call, BaseBean<ArrayList<IndustryBean>> response)
            {
                activity.dismissLoading();
                // An empty or missing list shows no dialog and keeps the old value, so nothing
                // opens for the user.
                if (response.data == null || response.data.isEmpty())
                {
                    return;
                }
                industries = response.data;
                showIndustryDialog();
            }

            @Override
            public void onFailed(Call call, ErrorResponse response)
            {
                activity.dismissLoading();
            }
        });
    }

    private void bindViews()
    {
        nameEditText = (EditText) activity.findViewById(R.id.baseNameEText);
        phoneEditText = (EditText) activity.findViewById(R.id.basePhoneEText);
        addressDetailEditText = (EditText) activity.findViewById(R.id.baseDetailAddressEText);
        locationButton = (TextView) activity.findViewById(R.id.baseLocationBtn);
        remarksEditText = (EditText) activity.findViewById(R.id.baseRemarksEText);
        addressView = (TextView) activity.findViewById(R.id.baseAddressTView);
        industryView = (TextView) activity.findViewById(R.id.baseIndustryTView);
        locationLabel = (TextView) activity.findViewById(R.id.baseLocationBtn);
        // The location button's tap is handled in onClick, where it opens the POI dialog.
        industryView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        locationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.baseIndustryTView)
        {
            pickIndustry();

        }
        else if (id == R.id.baseAddressTView)
        {
            pickAddress();

        }
        else if (id == R.id.baseLocationBtn)
        {
            showPoiDialog();
        }
    }

    /**
     * Does nothing until onPoiFound has delivered a non-empty list, so taps while the button still
     * shows the loading text are ignored. The dialog is created once and reused, and its items are
     * set after it is shown.
     */
    private void showPoiDialog()
    {
        if (poiItems == null || poiItems.isEmpty())
        {
            return;
        }
        if (poiDialog == null)
        {
            poiDialog = new LocationDialog(activity);
            poiDialog.setListener(this);
        }
        poiDialog.show();
        poiDialog.setPoiItems(poiItems);
    }

    /**
     * Has no effect in edit mode, where locationClient is null.
     */
    public void startLocating(int requestCode)
    {
        if (locationClient != null)
        {
            locationClient.start();
        }
    }

    /**
     * 定位权限被拒绝，改为手动填写地址
     */
    public void onLocatingCanceled(int requestCode)
    {
        showLocating(false);
        CommonUtils.showToast(activity.getString(R.string.location_canceled_manual));
    }

    public void stopLocating()
    {
        if (locationClient != null)
        {
            locationClient.stop();
        }
    }

    /**
     * The first POI result ends location updates, so later fixes are no longer searched. The items
     * are kept for the dialog and the button text changes to tell the user a location can now be
     * picked.
     */
    @Override
    public void onPoiFound(ArrayList<PoiItem> poiItems)
    {
        stopLocating();
        this.poiItems = poiItems;
        locationButton.setText(R.string.obtain_location);
    }

    /**
     * An empty search falls back to manual entry by showing the detail-address field.
     */
    @Override
    public void onNoResult()
    {
        showLocating(false);
        CommonUtils.showToast(activity.getString(R.string.location_canceled_manual));
    }

    /**
     * 关闭定位对话框
     */
    @Override
    public void onCanceled(View v)
    {
        showLocating(false);
        CommonUtils.showToast(activity.getString(R.string.location_canceled_manual));
    }

    /**
     * Coordinates are stored as decimal strings, and the POI title becomes the detail address,
     * which the user can still edit. A null item only closes the dialog and leaves locating mode
     * on.
     */
    @Override
    public void onItemSelected(PoiItem item)
    {
        if (poiDialog != null)
        {
            poiDialog.dismiss();
        }
        if (item != null)
        {
            LatLonPoint latLonPoint = item.getLatLonPoint();
            if (latLonPoint != null)
            {
                assessment.setLat(latLonPoint.getLatitude() + "");
                assessment.setLon(latLonPoint.getLongitude() + "");
            }
            addressDetailEditText.setText(item.getTitle());
            showLocating(false);
        }
    }

    // 定位中隐藏详细地址输入框，显示定位按钮
    private void showLocating(boolean show)
    {
        // The two views swap visibility. INVISIBLE keeps their space in the layout, so the form
        // does not jump when one replaces the other.
        addressDetailEditText.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        locationButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
