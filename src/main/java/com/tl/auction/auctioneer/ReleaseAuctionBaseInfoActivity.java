/*
 * Collects the first step of a new auction listing (category, goods name, quantity, location and
 * an optional deposit) into one AuctionRequestBean and hands it to
 * ReleaseAuctionAttachmentActivity. onCreate builds the category radio buttons, wires the
 * listeners, creates the bean and then tries to prefill the location from the saved GPS position.
 * The category selection and the location, whether prefilled or picked from the city list, write
 * straight into the bean. The name, quantity and deposit are read and checked only when Next is
 * tapped, and media fields returned later are copied back into the same bean in onActivityResult.
 */
package com.tl.auction.auctioneer;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tl.auction.R;
import com.tl.commonlibrary.location.LocationUtil;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.AuctionRequestBean;
import com.tl.commonlibrary.ui.beans.CategoryEntity;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.ProvinceAndCityBean;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.widget.CityPickerDialog;
import com.tl.commonlibrary.ui.widget.NumberEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布拍卖页面
 */
public class ReleaseAuctionBaseInfoActivity extends BaseFragmentActivity {

    /**
     * Opens this screen with no extras; the request bean is built fresh in onCreate each time.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReleaseAuctionBaseInfoActivity.class);
        context.startActivity(intent);
    }

    private RadioGroup categoryRadioGroup;  // 品类
    private EditText goodsNameEdit;        // 货品名称
    private EditText goodsCountEdit;        // 货品数量
    private TextView addressView;        // 所在地
    private NumberEditText bailMoneyEdit;   // 保证金
    private CheckBox bailCheckBox;        // 保证金
    /**
     * One instance shared by the category listener, setAddress, onClick and onActivityResult, and
     * passed on to the attachment step.
     */
    private AuctionRequestBean requestBean; // 请求Bean

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_release_auction_base_info);
        setTitle(R.string.auction_release_auction_base_info_title);
        categoryRadioGroup = findViewById(R.id.categoryRGroup);
        goodsNameEdit = findViewById(R.id.goodsNameEText);
        goodsCountEdit = findViewById(R.id.goodsCountEText);
        addressView = findViewById(R.id.baseAddressTView);
        bailMoneyEdit = findViewById(R.id.bailMoneyEText);
        bailCheckBox = findViewById(R.id.auctionBailCBox);
        bailCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the deposit box empties the amount so no stale value stays visible;
                // onClick then sends a deposit of 0.
                if (!isChecked) {
                    bailMoneyEdit.setText("");
                }
            }
        });
        // This activity is the click listener for both Next and the address view; onClick tells
        // them apart by view id.
        findViewById(R.id.nextBtn).setOnClickListener(this);
        addressView.setOnClickListener(this);
        loadCategories();
        categoryRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's tag holds its CategoryEntity (set in loadCategories), whose
                // id becomes the bean's categoryId. requestBean is only assigned a few lines
                // below; this works because nothing checks a button during onCreate, so the
                // callback first runs after a user selection.
                View radioButton = group.findViewById(checkedId);
                CategoryEntity entity = (CategoryEntity) radioButton.getTag();
                requestBean.categoryId = entity.id;
            }
        });
        // Must exist before locateAddress runs, since its network callback writes province and
        // city ids into this bean.
        requestBean = new AuctionRequestBean(3);
        locateAddress();
    }

    /**
     * 加载品类
     */
    private void loadCategories() {
        // Seven fixed categories, each with a label, an icon, a server category id and a
        // background colour that alternates between white and the base background.
        List<CategoryEntity> categoryEntities = new ArrayList<>();
        categoryEntities.add(new CategoryEntity(R.string.nonferrous, R.drawable.auction_category_nonferrous, 1516, R.color.white));
        categoryEntities.add(new CategoryEntity(R.string.plastic, R.drawable.auction_category_plastic, 1444, R.color.base_background));
        categoryEntities.add(new CategoryEntity(R.string.steel, R.drawable.auction_category_steel, 1428, R.color.white));
        categoryEntities.add(new CategoryEntity(R.string.rubber, R.drawable.auction_category_rubber, 1693, R.color.base_background));
        categoryEntities.add(new CategoryEntity(R.string.paper, R.drawable.auction_category_paper, 1658, R.color.white));
        categoryEntities.add(new CategoryEntity(R.string.machinery, R.drawable.auction_category_machinery, 1426, R.color.base_background));
        categoryEntities.add(new CategoryEntity(R.string.electronic, R.drawable.auction_category_electronic_appliance, 1081, R.color.white));
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < categoryEntities.size(); i++) {
            CategoryEntity item = categoryEntities.get(i);
            // Inflating with attachToRoot true appends the new button to the group. findViewById
            // then returns the first view still carrying categoryRBtn, which is the new button
            // only because each earlier button had its id replaced in the step below.
            inflater.inflate(R.layout.release_auction_category_item, categoryRadioGroup, true);
            RadioButton radioButton = categoryRadioGroup.findViewById(R.id.categoryRBtn);
            // Gives the button its own id, looked up by name (for example auctionCategory1RBtn for
            // the first entry). Distinct ids let the RadioGroup keep a single selection and let
            // the selection listener find the button again.
            radioButton.setId(context.getResources().getIdentifier("auctionCategory" + (i + 1) + "RBtn", "id", getPackageName()));
            radioButton.setText(item.nameResId);
            radioButton.setTag(item);
            // Category icon on the left, selection marker drawable on the right.
            radioButton.setCompoundDrawablesWithIntrinsicBounds(item.imageResId, 0, R.drawable.slect_auction_category, 0);
            radioButton.setBackgroundColor(ContextCompat.getColor(context, item.bgColorResId));
        }
    }

    @Override
    public void onFragmentTrigger(int event, Bundle data) {

    }

    @Override
    public void onClick(View v) {
        // For Next, the checks run in a fixed order and stop at the first failure with a toast, so
        // the bean may already hold some updated fields when a later check fails.
        int id = v.getId();
        if (id == R.id.nextBtn) {
            // This check treats Integer.MAX_VALUE as no category picked.
            if (requestBean.categoryId == Integer.MAX_VALUE) {
                CommonUtils.showToast(getString(R.string.auction_release_category_empty));
                return;
            }
            String goodsName = goodsNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(goodsName)) {
                CommonUtils.showToast(getString(R.string.auction_release_goods_name_empty));
                return;
            }
            requestBean.productName = goodsName;
            String goodsCount = goodsCountEdit.getText().toString().trim();
            // The quantity must be a number in the range (0, 99999999.999]. For example, "0" fails
            // the first comparison and shows the limit toast, "12.5" is stored as 12.5, and "abc"
            // shows the invalid toast. Written as negated comparisons, the test fails for any
            // value not strictly inside the range, NaN included.
            if (MoneyCalculator.isNumber(goodsCount)) {
                double value = MoneyCalculator.toDouble(goodsCount);
                if (!(value > 0) || !(value <= 99999999.999)) {
                    CommonUtils.showToast(getString(R.string.auction_release_goods_count_limited));
                    return;
                }
                requestBean.quantity = value;
            } else {
                CommonUtils.showToast(getString(R.string.auction_release_goods_count_invalid));
                return;
            }
            // Only the visible text is checked here; the province and city ids are written
            // together with that text by setAddress.
            if (TextUtils.isEmpty(addressView.getText().toString().trim())) {
                CommonUtils.showToast(getString(R.string.auction_release_address_empty));
                return;
            }
            // With the box checked, the deposit must be a whole number above 0: "500" is stored as
            // 500, while "0" or "12.5" is refused. With the box unchecked, the deposit is reset to
            // 0.
            if (bailCheckBox.isChecked()) {
                String bail = bailMoneyEdit.getText().toString();
                if (TextUtils.isEmpty(bail)) {
                    CommonUtils.showToast("请填写保证金");
                    return;
                }
                if (MoneyCalculator.isInteger(bail)) {
                    requestBean.cautionMoney = MoneyCalculator.toInteger(bail);
                    if (requestBean.cautionMoney <= 0) {
                        CommonUtils.showToast("保证金必须大于0");
                        return;
                    }
                } else {
                    CommonUtils.showToast("请填写整数");
                    return;
                }
            } else {
                requestBean.cautionMoney = 0;
            }
            // Reached only when every check above has passed.
            ReleaseAuctionAttachmentActivity.start(this, requestBean);
        } else if (id == R.id.baseAddressTView) {
            showAddressPicker();
        }
    }

    /**
     * 定位地址
     */
    private void locateAddress() {
        // With no saved coordinates, or with either coordinate empty, no lookup is made and the
        // address stays empty until picked by hand.
        String[] locationCoordinate = LocationUtil.getSavedLocation();
        if (locationCoordinate == null || TextUtils.isEmpty(locationCoordinate[0]) || TextUtils.isEmpty(locationCoordinate[1])) {
            return;
        }
        com.tl.auction.common.network.Net.getAreaByGps(locationCoordinate[0], locationCoordinate[1], new RequestListener<BaseBean<ProvinceAndCityBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<ProvinceAndCityBean>> call, BaseBean<ProvinceAndCityBean> response) {
                // The response fills the address only while the view is still empty, so a city the
                // user picked before the lookup answered is not overwritten. Failures are ignored.
                if (response.data != null && TextUtils.isEmpty(addressView.getText().toString().trim())) {
                    setAddress(response.data.getProvinceName(), response.data.getProvinceId(), response.data.getCityName(), response.data.getCityId());
                }
            }

            @Override
            public void onFailed(Call<BaseBean<ProvinceAndCityBean>> call, ErrorResponse error) {

            }
        });
    }

    /**
     * 加载城市列表
     */
    private void showAddressPicker() {
        // The city list is fetched again on each tap; the loading indicator is dismissed in both
        // callbacks.
        showLoading();
        Net.getAddressList("1", null, new RequestListener<BaseBean<List<CityBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<CityBean>>> call, BaseBean<List<CityBean>> response) {
                dismissLoading();
                CityPickerDialog cityPickerDialog = new CityPickerDialog(ReleaseAuctionBaseInfoActivity.this);
                cityPickerDialog.setData(response.data);
                cityPickerDialog.setLevel(2);
                cityPickerDialog.showPicker();
                cityPickerDialog.setPickerListener(new CityPickerDialog.CityPickerListener() {
                    @Override
                    public void onCancel(View v) {

                    }

                    @Override
                    public void onPicked(CityBean province, CityBean city, CityBean town) {
                        // Only the province and city are used; the town argument is ignored.
                        setAddress(province.getName(), province.getAreaId(), city.getName(), city.getAreaId());
                    }
                });
            }

            @Override
            public void onFailed(Call<BaseBean<List<CityBean>>> call, ErrorResponse error) {
                dismissLoading();
            }
        });
    }

    /**
     * 设置地址
     */
    private void setAddress(String provinceName, String provinceId, String cityName, String cityId) {
        // Each id is parsed and stored only when the matching name is non-empty, so a missing city
        // name leaves the bean's earlier cityId in place.
        addressView.setText(provinceName + " " + cityName);
        if (!TextUtils.isEmpty(cityName)) {
            requestBean.cityId = Long.parseLong(cityId);
        }
        if (!TextUtils.isEmpty(provinceName)) {
            requestBean.provinceId = Long.parseLong(provinceId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A successful result with request code 0 carries an AuctionRequestBean extra. Only
            // its image and video fields are copied, so the details entered on this screen are
            // kept.
            if (requestCode == 0) {
                if (data != null) {
                    AuctionRequestBean result = (AuctionRequestBean) data.getSerializableExtra("AuctionRequestBean");
                    if (result != null) {
                        requestBean.imgPath = result.imgPath;
                        requestBean.resourceId = result.resourceId;
                        requestBean.videoPath = result.videoPath;
                        requestBean.videoResourceId = result.videoResourceId;
                        requestBean.videoBusinessId = result.videoBusinessId;
                    }
                }
            }
        } else if (resultCode == 100) {
            finish();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch-down hides the soft keyboard before normal dispatch, so tapping outside a
        // field dismisses it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hiddenKeyboard();
        }
        return super.dispatchTouchEvent(event);
    }
}
