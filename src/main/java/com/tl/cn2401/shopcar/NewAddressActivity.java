/*
 * Creates a new shipping address or edits an existing one, and saves it through the network layer.
 * start opens the screen only for a logged-in user, passing an address bean that switches the
 * screen into edit mode; without one, a blank bean is used. The confirm action copies the form
 * text into that bean, while the city picker opened from the region view writes the region id and
 * name into it directly. Both save paths validate the same fields and close the screen only when
 * the server call succeeds.
 */
package com.tl.cn2401.shopcar;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.ui.widget.CityPickerPopup;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.AddressBean;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.widget.CleanEditText;
import com.tl.commonlibrary.ui.widget.SwitchButton;
import com.tl.commonlibrary.ui.widget.TitleBar;

import java.util.List;

public class NewAddressActivity extends BaseFragmentActivity {

    CleanEditText consigneeInput;
    CleanEditText cellPhoneInput;
    CleanEditText postalCodeInput;
    CleanEditText detailedAddressInput;
    SwitchButton defaultSwitch;
    TextView selectAddressView;

    private CityPickerPopup areaPicker;

    /**
     * Returns without opening anything when UserSession.checkLogin reports no login. A null item
     * starts a new address, and a non-null item is edited.
     */
    public static void start(Context packageContext, AddressBean item) {
        if (!UserSession.checkLogin(packageContext)) return;
        Intent intent = new Intent(packageContext, NewAddressActivity.class);
        intent.putExtra("data", item);
        packageContext.startActivity(intent);
    }

    /**
     * True when the launching intent carries a "data" extra; it decides whether confirm calls
     * updateAddress or saveNewAddress.
     */
    private boolean editMode;
    private AddressBean address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_address);

        initViews();

        // Must be decided before initData, which branches on it to either load the passed bean or
        // create a blank one.
        if (null != getIntent().getSerializableExtra("data")) {
            editMode = true;
        }

        initData();
    }

    private void initViews() {
        consigneeInput = (CleanEditText) findViewById(R.id.consignee_cet);
        cellPhoneInput = (CleanEditText) findViewById(R.id.cell_phone_cet);
        postalCodeInput = (CleanEditText) findViewById(R.id.postal_code_cet);
        detailedAddressInput = (CleanEditText) findViewById(R.id.detailed_address_cet);
        defaultSwitch = (SwitchButton) findViewById(R.id.default_address_sb);
        selectAddressView = (TextView) findViewById(R.id.select_address);
    }

    private void initData() {
        if (editMode) {
            // In edit mode the passed bean itself is updated and sent, so fields the form does not
            // show, such as the region id, are kept unless the picker changes them.
            this.address = (AddressBean) getIntent().getSerializableExtra("data");
            consigneeInput.setText(address.getConsignee());
            cellPhoneInput.setText(address.getPhone());
            postalCodeInput.setText(address.getZipCode());
            detailedAddressInput.setText(address.getAddress());
            selectAddressView.setText(address.getAreaName());
            if (address.isIsDefault()) {
                defaultSwitch.setChecked(true);
            } else {
                defaultSwitch.setChecked(false);
            }
        } else {
            this.address = new AddressBean();
        }

        // The title is the fourth entry of the buyerTitle array.
        getTitleBar().setTitle(getResources().getStringArray(R.array.buyerTitle)[3]);
        getTitleBar().addAction(new TitleBar.TitleBarAction(getResources().getString(R.string.sure)) {
            @Override
            public void performAction(View view) {
                // Region id and name are not read from the form here; they come from the picker
                // callback or from the edited address.
                address.setConsignee(consigneeInput.getText().toString());
                // The member id always comes from the current session, in edit mode as well.
                address.setMemberId(UserSession.getUserId());
                address.setPhone(cellPhoneInput.getText().toString());
                address.setZipCode(postalCodeInput.getText().toString());
                address.setAddress(detailedAddressInput.getText().toString());
                address.setIsDefault(defaultSwitch.isChecked());
                if (editMode) {
                    updateAddress(address);
                } else {
                    saveNewAddress(address);
                }
            }
        });

        selectAddressView.setOnClickListener(this);
    }

    /**
     * Validation order is consignee, phone, detailed address, then the region text shown in the
     * view rather than the bean's area name; the first empty value shows its hint and stops. The
     * postal code is optional.
     */
    private void saveNewAddress(AddressBean address) {
        if (TextUtils.isEmpty(address.getConsignee())){
            UiUtils.showToast(R.string.consignee_hint);
            return;
        }
        if (TextUtils.isEmpty(address.getPhone())){
            UiUtils.showToast(R.string.cell_phone_number_hint);
            return;
        }
        if (TextUtils.isEmpty(address.getAddress())){
            UiUtils.showToast(R.string.detailed_address_hint);
            return;
        }
        if (TextUtils.isEmpty(selectAddressView.getText().toString())){
            UiUtils.showToast(R.string.contact_address_hint);
            return;
        }

        // On success the screen finishes; on failure it stays open with the input kept. Both paths
        // clear the loading indicator.
        showLoading();
        Net.addShippingAddress(address, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> request, BaseBean response) {
                finish();
                dismissAll();
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {
                dismissAll();
            }
        });
    }

    /**
     * Runs the same checks as saveNewAddress; only the endpoint differs.
     */
    private void updateAddress(AddressBean address) {
        if (TextUtils.isEmpty(address.getConsignee())){
            UiUtils.showToast(R.string.consignee_hint);
            return;
        }
        if (TextUtils.isEmpty(address.getPhone())){
            UiUtils.showToast(R.string.cell_phone_number_hint);
            return;
        }
        if (TextUtils.isEmpty(address.getAddress())){
            UiUtils.showToast(R.string.detailed_address_hint);
            return;
        }
        if (TextUtils.isEmpty(selectAddressView.getText().toString())){
            UiUtils.showToast(R.string.contact_address_hint);
            return;
        }

        showLoading();
        Net.updateShippingAddress(address, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> request, BaseBean response) {
                finish();
                dismissAll();
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {
                dismissAll();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_address:
                // The region list is fetched on every tap, and each response builds a fresh popup;
                // a failed fetch shows nothing.
                Net.getAddressList("1", null, new RequestListener<BaseBean<List<CityBean>>>() {
                    @Override
                    public void onSuccess(Call<BaseBean<List<CityBean>>> request, BaseBean<List<CityBean>> response) {
                        areaPicker = new CityPickerPopup(NewAddressActivity.this);
                        areaPicker.setProvinces(response.data);
                        areaPicker.showPopupWindow();
                        areaPicker.setListener(new CityPickerPopup.OnCitySelectListener() {
                            @Override
                            public void onSubmit(CityBean provinces, CityBean cities, CityBean areas) {
                                // The display text joins the province and city names, plus the
                                // area name when present, with no separator; the same string is
                                // stored as the area name.
                                selectAddressView.setText(provinces.getName() + cities.getName()
                                        + (TextUtils.isEmpty(areas.getName()) ? "" : areas.getName()));
                                // Stores the most specific non-empty region id. With an empty area
                                // id and a city id of "12", the city id is used. The province id
                                // is the fallback even when it is empty.
                                if (!TextUtils.isEmpty(areas.getAreaId())) {
                                    address.setAreaId(areas.getAreaId());
                                } else if (!TextUtils.isEmpty(cities.getAreaId())) {
                                    address.setAreaId(cities.getAreaId());
                                } else {
                                    address.setAreaId(provinces.getAreaId());
                                }
                                address.setAreaName(provinces.getName() + cities.getName()
                                        + (TextUtils.isEmpty(areas.getName()) ? "" : areas.getName()));
                            }

                            @Override
                            public void onCancel(View v) {
                            }
                        });
                    }

                    @Override
                    public void onFailed(Call request, ErrorResponse response) {

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentTrigger(int code, Bundle data) {
    }
}
