/*
 * Collects a promotion customer's name, phone, region, detail address and remarks into a
 * PromotionBaseInfoBean, then sends it through Net.promotionUserInfoForBase once the user
 * confirms. The intent extra editType chooses the mode. With 1, the activity loads the existing
 * record by id, keeps the form hidden until it arrives and locks the phone field. With any other
 * value, the form starts empty and asks for location permission so PoiSearcher can offer nearby
 * places for the detail address. The bean is shared state: the city picker writes the region ids,
 * a picked place writes coordinates, and the text fields are copied in only at submit time. Both
 * back() and the hardware back key go through an exit confirmation.
 */
package com.tl.cn2401.enterprise.promotion.baseinfo;

import retrofit2.Call;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.location.LocationDialog;
import com.tl.cn2401.location.LocationHelper;
import com.tl.cn2401.location.PoiSearcher;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.PromotionBaseInfoBean;
import com.tl.commonlibrary.ui.permission.PermissionActivity;
import com.tl.commonlibrary.ui.widget.CityPickerPopup;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is both the place list's click listener and the POI search listener, so search
 * results and the user's pick come back into the callbacks at the end of the class.
 */
public class BaseInfoFormActivity extends PermissionActivity implements LocationDialog.SuperClickListener, PoiSearcher.PoiSearchListener
{
    private TextView operatorButton;
    private EditText nameEditText;
    private EditText phoneEditText;
    private EditText detailAddressEditText;
    private EditText remarksEditText;
    private TextView addressView;
    private TextView locationButton;

    /**
     * 0 means create and 1 means update. It is read in onCreate with 0 as the default, so a
     * missing extra opens create mode. It also chooses the submit dialog title and the success
     * toast, and it is passed to the submit request.
     */
    private int editType;
    /**
     * Bean sent on submit. It is created with the intent id, and in update mode it is replaced
     * whole by the server copy, so the region ids and coordinates of the loaded record go with it.
     */
    private PromotionBaseInfoBean promotionBaseInfo;
    /**
     * Both dialogs are built on first use and reused after that.
     */
    private ConfirmDialog submitDialog;
    private ConfirmDialog exitDialog;

    /**
     * Built only in create mode and left null in update mode, which is why the later uses check it
     * for null.
     */
    private LocationHelper locationHelper;
    private PoiSearcher poiSearcher;
    /**
     * Latest nearby places from onPoiSearched; showPoiPicker does nothing while this is null or
     * empty.
     */
    private ArrayList<PoiItem> poiItems;
    /**
     * Created on the first tap of the location button and reused after that.
     */
    private LocationDialog poiPicker;

    /**
     * Opens the form in create mode with request code 0. It opens only when
     * UserSession.ensureLoggedIn returns true.
     */
    public static void startForCreate(Activity activity)
    {
        if (UserSession.ensureLoggedIn(activity))
        {
            Intent intent = new Intent(activity, BaseInfoFormActivity.class);
            intent.putExtra("editType", 0);
            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Opens the form in update mode for the given record id with request code 1, again only when
     * UserSession.ensureLoggedIn returns true. After a successful submit the caller receives
     * RESULT_OK.
     */
    public static void startForUpdate(Activity activity, int id)
    {
        if (UserSession.ensureLoggedIn(activity))
        {
            Intent intent = new Intent(activity, BaseInfoFormActivity.class);
            intent.putExtra("editType", 1);
            intent.putExtra("id", id);
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_info_form);

        // Init parameters.
        editType = getIntent().getIntExtra("editType", 0);
        // Defaults to 0 when the extra is absent, as in create mode. It is stored on the new bean,
        // and loadPromotionBaseInfo reads it back from there.
        int id = getIntent().getIntExtra("id", 0);

        // Init title.
        setTitle(R.string.promotion_customer_info_form);

        // Init views.
        operatorButton = (TextView)findViewById(R.id.operatorBtn);
        nameEditText = (EditText)findViewById(R.id.nameEText);
        phoneEditText = (EditText)findViewById(R.id.phoneEText);
        addressView = (TextView)findViewById(R.id.addressTView);
        detailAddressEditText = (EditText)findViewById(R.id.detailAddressEText);
        locationButton = (TextView)findViewById(R.id.locationBtn);
        remarksEditText = (EditText)findViewById(R.id.remarksEText);

        // Set click listener.
        operatorButton.setOnClickListener(this);
        // These clicks, plus the location button in create mode, all arrive in onClick, which
        // dispatches on the view id.
        addressView.setOnClickListener(this);

        // Init promotion customer info.
        promotionBaseInfo = new PromotionBaseInfoBean();
        promotionBaseInfo.setId(id);
        // Update mode. The form container and the submit button stay gone until fillForm reveals
        // them, so a failed or empty load leaves nothing that can be submitted. The manual
        // detail-address field is shown instead of the location button.
        if (editType == 1)
        {
            findViewById(R.id.containerLayout).setVisibility(View.GONE);
            operatorButton.setText(R.string.promotion_form_update);
            operatorButton.setBackgroundResource(R.drawable.selector_red_gray);
            operatorButton.setVisibility(View.GONE);
            phoneEditText.setEnabled(false);
            setLocationMode(false);
            loadPromotionBaseInfo();
        }
        else
        {
            // Create mode shows the location button in place of the detail field, labelled as
            // loading until places arrive in onPoiSearched.
            phoneEditText.setEnabled(true);
            setLocationMode(true);
            locationButton.setText(R.string.location_loading);
            // poiSearcher is registered as the helper's callback and this activity as the
            // searcher's listener, so search results reach onPoiSearched.
            locationHelper = new LocationHelper(getApplicationContext());
            poiSearcher = new PoiSearcher(context);
            locationHelper.setCallback(poiSearcher);
            poiSearcher.setListener(this);
            locationButton.setOnClickListener(this);
            // Location starts only in permissionSuccess, and a denial falls back to manual entry
            // in permissionFailed. Neither handler checks the request code 3.
            requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
        }
    }

    /**
     * Checks the fields in screen order and stops with a toast at the first empty one. It copies
     * the trimmed values onto the bean as it goes, then shows a confirmation; the request itself
     * is sent only from that dialog's confirm button.
     */
    private void submitForm()
    {
        // loadPromotionBaseInfo only replaces the bean with non-null response data; this stays as
        // a guard.
        if (promotionBaseInfo == null)
            return;

        // 1.联系人信息
        String customerName = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(customerName))
        {
            UiUtils.showToast(getString(R.string.hint_base_info_name_empty));
            return;
        }
        else
        {
            promotionBaseInfo.setCustomerName(customerName);
        }

        // 2.联系电话
        String customerPhone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(customerPhone))
        {
            UiUtils.showToast(getString(R.string.hint_base_info_phone_empty));
            return;
        }
        else
        {
            promotionBaseInfo.setCustomerPhone(customerPhone);
        }

        // 3.所在地区
        String region = addressView.getText().toString().trim();
        // Only the region text is checked here. The ids that belong to it were set on the bean by
        // the city picker, or came with the loaded record in update mode.
        if (TextUtils.isEmpty(region))
        {
            UiUtils.showToast(getString(R.string.hint_base_info_address_empty));
            return;
        }

        // 4.详细地址
        String detailAddress = detailAddressEditText.getText().toString().trim();
        if (TextUtils.isEmpty(detailAddress))
        {
            UiUtils.showToast(getString(R.string.hint_base_info_detail_address_empty));
            return;
        }
        else
        {
            promotionBaseInfo.setAddressInfo(detailAddress);
        }

        // 5.其他说明
        String remarks = remarksEditText.getText().toString().trim();
        // Remarks are optional, so an empty field is stored as an empty string.
        promotionBaseInfo.setRemark(remarks);

        // Create confirm dialog once.
        if (submitDialog == null)
        {
            // The listener reads the fields editType and promotionBaseInfo when the user confirms,
            // not when it is built, so values copied in by later submits are the ones sent.
            submitDialog = new ConfirmDialog(context);
            submitDialog.setTitle(getString(editType == 0 ? R.string.dialog_promotion_create : R.string.dialog_promotion_update));
            submitDialog.setListener(new ConfirmDialog.ConfirmListener()
            {
                @Override
                public void onCancel(View v)
                {

                }

                @Override
                public void onConfirm(View v)
                {
                    showProgressDialog();
                    // On success the activity sets RESULT_OK and finishes. On failure only
                    // dismissAll runs, so the filled form stays open for another try.
                    Net.promotionUserInfoForBase(editType, promotionBaseInfo, new RequestListener()
                    {
                        @Override
                        public void onSuccess(Call request, Object data)
                        {
                            // The raw listener arguments are cast to the expected response types;
                            // the response body itself is never read.
                            handleSuccess((Call<BaseBean>)request, (BaseBean)data);
                        }

                        public void handleSuccess(Call<BaseBean> request, BaseBean data)
                        {
                            dismissAll();
                            UiUtils.showToast(getString(editType == 1 ? R.string.promotion_update_success : R.string.promotion_create_success));
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailed(Call request, ErrorResponse error)
                        {
                            dismissAll();
                        }
                    });
                }
            });
        }

        // Show confirm dialog.
        submitDialog.show();
    }

    /**
     * Copies the loaded bean into the views and then reveals the form and the submit button.
     */
    private void fillForm()
    {
        nameEditText.setText(promotionBaseInfo.getCustomerName());
        phoneEditText.setText(promotionBaseInfo.getCustomerPhone());
        String province = promotionBaseInfo.getProvinceName();
        String city = promotionBaseInfo.getCityName();
        String area = promotionBaseInfo.getAreaName();
        // Joins only the non-empty names, each followed by a space. For example, province A and
        // area C with no city give "A C ", and the trailing space is trimmed away in submitForm.
        String address = (TextUtils.isEmpty(province) ? "" : province + " ")
                + (TextUtils.isEmpty(city) ? "" : city + " ")
                + (TextUtils.isEmpty(area) ? "" : area + " ");
        addressView.setText(address);
        detailAddressEditText.setText(promotionBaseInfo.getAddressInfo());
        remarksEditText.setText(promotionBaseInfo.getRemark());
        findViewById(R.id.containerLayout).setVisibility(View.VISIBLE);
        operatorButton.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the record by the id stored in onCreate; the loading indicator is dismissed on every
     * path.
     */
    private void loadPromotionBaseInfo()
    {
        showLoading();
        Net.getPromotionBaseInfo(promotionBaseInfo.getId(), new RequestListener()
        {
            @Override
            public void onSuccess(Call request, Object data)
            {
                handleSuccess((Call<BaseBean<PromotionBaseInfoBean>>)request, (BaseBean<PromotionBaseInfoBean>)data);
            }

            public void handleSuccess(Call<BaseBean<PromotionBaseInfoBean>> request, BaseBean<PromotionBaseInfoBean> data)
            {
                // With no data the old bean is kept and the form stays hidden.
                if (data.data != null)
                {
                    promotionBaseInfo = data.data;
                    fillForm();
                }
                dismissLoading();
            }

            @Override
            public void onFailed(Call request, ErrorResponse error)
            {
                dismissLoading();
            }
        });
    }

    /**
     * Fetches the region list anew on every tap and shows it in a new CityPickerPopup.
     */
    private void loadAddressPicker()
    {
        showLoading();
        com.tl.commonlibrary.ui.network.Net.getAddressList("1", null, new RequestListener()
        {
            @Override
            public void onSuccess(Call request, Object data)
            {
                handleSuccess((Call<BaseBean<List<CityBean>>>)request, (BaseBean<List<CityBean>>)data);
            }

            public void handleSuccess(Call<BaseBean<List<CityBean>>> request, BaseBean<List<CityBean>> data)
            {
                dismissLoading();
                CityPickerPopup cityPicker = new CityPickerPopup(BaseInfoFormActivity.this);
                cityPicker.setItems(data.data);
                cityPicker.showPopupWindow();
                cityPicker.setListener(new CityPickerPopup.CityPickerListener()
                {
                    @Override
                    public void onCitySelected(CityBean province, CityBean city, CityBean area)
                    {
                        // Shows all three names joined by spaces. Long.parseLong throws
                        // NumberFormatException if an area id is not a plain number.
                        addressView.setText(province.getName() + " " + city.getName() + " " + area.getName());
                        // Each id is set only when that level's name is non-empty, so an id left
                        // by an earlier pick or by the loaded record stays in place for a level
                        // with an empty name.
                        if (!TextUtils.isEmpty(area.getName()))
                            promotionBaseInfo.setAreaId(Long.parseLong(area.getAreaId()));
                        if (!TextUtils.isEmpty(city.getName()))
                            promotionBaseInfo.setCityId(Long.parseLong(city.getAreaId()));
                        if (!TextUtils.isEmpty(province.getName()))
                            promotionBaseInfo.setProvinceId(Long.parseLong(province.getAreaId()));
                    }

                    @Override
                    public void onCancel(View v)
                    {

                    }
                });
            }

            @Override
            public void onFailed(Call request, ErrorResponse error)
            {
                dismissLoading();
            }
        });
    }

    /**
     * Sends back() through the exit confirmation instead of closing at once.
     */
    @Override
    public void back()
    {
        showExitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back event opens the dialog and is consumed. Repeated events from a held
        // key go to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The dialog is built once and reused.
     */
    private void showExitDialog()
    {
        if (exitDialog == null)
        {
            exitDialog = new ConfirmDialog(context);
            exitDialog.setTitle(getString(R.string.dialog_promotion_form_exit));
            exitDialog.setListener(new ConfirmDialog.ConfirmListener()
            {
                @Override
                public void onCancel(View v)
                {

                }

                @Override
                public void onConfirm(View v)
                {
                    // Finishes without calling setResult, so the caller gets RESULT_CANCELED
                    // unless a result was set earlier.
                    finish();
                }
            });
        }
        exitDialog.show();
    }

    @Override
    public void onFragmentTrigger(int type, Bundle args)
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.operatorBtn:
                submitForm();
                break;
            case R.id.addressTView:
                loadAddressPicker();
                break;
            case R.id.locationBtn:
                showPoiPicker();
                break;
        }
    }

    /**
     * Each touch-down hides the soft keyboard, and the event is then dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                hiddenKeyboard();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Null in update mode, where location is never started.
        if (locationHelper != null)
            locationHelper.stopLocation();
        if (exitDialog != null)
        {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    /**
     * Called when the user picks a place in the list. The list is closed even when item is null.
     */
    @Override
    public void onClickItem(PoiItem item)
    {
        if (poiPicker != null)
            poiPicker.dismiss();
        // A null item only closes the list; the view stays in location mode.
        if (item != null)
        {
            LatLonPoint latLonPoint = item.getLatLonPoint();
            if (latLonPoint != null)
            {
                // Coordinates are stored as decimal strings, for example a latitude of 31.2
                // becomes "31.2". A place without a point leaves the earlier coordinates
                // unchanged.
                promotionBaseInfo.setLat("" + latLonPoint.getLatitude());
                promotionBaseInfo.setLon("" + latLonPoint.getLongitude());
            }
            // The place title goes into the detail field, and switching to manual mode lets the
            // user edit it before submitting.
            detailAddressEditText.setText(item.getTitle());
            setLocationMode(false);
        }
    }

    /**
     * Opens the list of nearby places found by the search.
     */
    private void showPoiPicker()
    {
        // Does nothing before a search has returned any places.
        if (poiItems == null || poiItems.isEmpty())
            return;
        if (poiPicker == null)
        {
            poiPicker = new LocationDialog(context);
            poiPicker.setListener(this);
        }
        poiPicker.show();
        // The items are set after each show, so a reused dialog always lists the latest search
        // results.
        poiPicker.setItems(poiItems);
    }

    /**
     * locationHelper exists only in create mode, which is the only mode that requests location
     * permission.
     */
    @Override
    public void permissionSuccess(int permissionCode)
    {
        if (locationHelper != null)
            locationHelper.startLocation();
    }

    /**
     * A denial, a failed fix and cancelling the place list all fall back to manual entry with the
     * same toast.
     */
    @Override
    public void permissionFailed(int permissionCode)
    {
        setLocationMode(false);
        UiUtils.showToast(getString(R.string.location_canceled_manual));
    }

    /**
     * Swaps the detail field and the location button. INVISIBLE keeps each view's layout space, so
     * the row does not shift.
     */
    private void setLocationMode(boolean isLocationMode)
    {
        detailAddressEditText.setVisibility(isLocationMode ? View.INVISIBLE : View.VISIBLE);
        locationButton.setVisibility(isLocationMode ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Called when the place search returns results.
     */
    @Override
    public void onPoiSearched(ArrayList<PoiItem> items)
    {
        if (locationHelper != null)
            locationHelper.stopLocation();
        poiItems = items;
        // Location stops as soon as places arrive. The button now opens the list, but only if
        // items is not empty.
        locationButton.setText(R.string.obtain_location);
    }

    @Override
    public void onLocationFailed()
    {
        // Manual entry becomes the only path for the detail address.
        setLocationMode(false);
        UiUtils.showToast(getString(R.string.location_canceled_manual));
    }

    @Override
    public void onCanceled(View v)
    {
        setLocationMode(false);
        UiUtils.showToast(getString(R.string.location_canceled_manual));
    }
}
