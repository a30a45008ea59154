/*
 * Shows and edits the logged-in user's profile. On create, the saved User from UserSession fills
 * the form, and the title bar's confirm action copies the fields into one shared UpdateInfo. The
 * two pickers in onClick add the industry code and the region ids to that same screen state, and
 * submitUserInfo checks the required fields before sending the update. On success the session's
 * User is rewritten from the form, mapping the shown industry label back to its numeric code, and
 * the screen closes. The label-to-code table appears three times (fill, picker, save), and the
 * copies must agree.
 */
package com.tl.cn2401.user.changeinfo;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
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
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.UpdateInfo;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.widget.CleanEditText;
import com.tl.commonlibrary.ui.widget.OptionsPickerPopup;
import com.tl.commonlibrary.ui.widget.TitleBar;

import java.util.List;

/**
 * 功能：个人信息页
 * <p>
 * */
public class PersonalInfoActivity extends BaseFragmentActivity {
    TextView userNameText;
    RadioButton personalRadio;
    RadioButton enterpriseRadio;
    CleanEditText shopNameEdit;
    CleanEditText addressEdit;
    CleanEditText qqEdit;
    CleanEditText contactEdit;
    TextView typeText;
    TitleBar titleBar;
    TextView addressText;
    /**
     * Industry code from the type picker; it stays 0 until a pick is made, which the confirm
     * action treats as keeping the saved type.
     */
    private int typeCode;
    /**
     * Replaced by a new popup each time a region list reply arrives.
     */
    private CityPickerPopup addressPopup;
    /**
     * Province plus city name from the last region pick; it is null until then, so a save without
     * a pick keeps the session's city string.
     */
    private String cityName;
    /**
     * Built once in setupViews and reused for every submit, so region ids set by the picker stay
     * on it between attempts.
     */
    UpdateInfo updateInfo;
    /**
     * Opens the screen only when UserSession.ensureLoggedIn returns true; otherwise it returns
     * without starting anything.
     */
    public static void start(Context context) {
        if (!UserSession.ensureLoggedIn(context)) {
            return;
        }

        Intent intent = new Intent(context, PersonalInfoActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_info);
        // Views must be bound before setupViews, which fills them and attaches listeners.
        bindViews();
        setupViews();
    }

    private void bindViews() {
        userNameText = (TextView) findViewById(R.id.user_name);
        personalRadio = (RadioButton) findViewById(R.id.rb_personal);
        enterpriseRadio = (RadioButton) findViewById(R.id.rb_enterprise);
        shopNameEdit = (CleanEditText) findViewById(R.id.shop_name_tv);
        addressEdit = (CleanEditText) findViewById(R.id.detailed_address_cet);
        qqEdit = (CleanEditText) findViewById(R.id.qq_number_cet);
        contactEdit = (CleanEditText) findViewById(R.id.the_contact_cet);
        typeText = (TextView) findViewById(R.id.select_type);
        titleBar = (TitleBar) findViewById(R.id.actionBar);
        addressText = (TextView) findViewById(R.id.info_address);
    }

    private void setupViews() {
        // A null user leaves every field as the layout set it.
        User user = UserSession.getUser();
        fillUserInfo(user);
        updateInfo = new UpdateInfo();
        getTitleBar().setTitle(R.string.user_data);
        getTitleBar().addAction(new TitleBar.TitleBarAction(getResources().getString(R.string.sure)) {
            @Override
            public void onActionClick(View view) {
                // Each press copies the current text of all four fields again, so edits made after
                // a failed attempt are sent on the next one.
                updateInfo.setMemberId(UserSession.getUserId());
                updateInfo.setLinkMan(contactEdit.getText().toString());
                // Only the shop name is trimmed; contact, address and QQ are sent as typed.
                updateInfo.setStoreName(shopNameEdit.getText().toString().trim());
                updateInfo.setAddress(addressEdit.getText().toString());
                updateInfo.setQQ(qqEdit.getText().toString());
                // Sends the code last picked in this screen, or the saved type if nothing was picked
                // ("0" when there is none).
                User savedUser = UserSession.getUser();
                String savedType = savedUser != null && !"(null)".equals(savedUser.getTypeStr()) ? savedUser.getTypeStr() : null;
                // For example, a saved type of "1444" with no pick sends "1444", while picking 废纸
                // sends "1658" whatever was saved.
                updateInfo.setTypeStr(typeCode == 0 && !TextUtils.isEmpty(savedType) ? savedType : ""+typeCode);
                submitUserInfo(updateInfo);
            }
        });
        // Both taps are handled by this activity's onClick, chosen by view id.
        typeText.setOnClickListener(this);
        addressText.setOnClickListener(this);
    }
    /**
     * Copies the saved profile into the form, skipping any value that is empty or the literal text
     * "(null)", so those fields keep what the layout gave them.
     */
    private void fillUserInfo(User user) {
        if (user != null) {
            // Type "0" checks the personal button and "1" the enterprise one; any other value
            // checks neither.
            switch (user.getType()) {
                case "0":// 个人
                    personalRadio.setChecked(true);
                    break;
                case "1":// 企业
                    enterpriseRadio.setChecked(true);
                    break;
            }
            if (!TextUtils.isEmpty(user.getUsername())&&!"(null)".equals(user.getUsername())) {
                userNameText.setText(user.getUsername());
            }
            if (!TextUtils.isEmpty(user.getStoreName())&&!"(null)".equals(user.getStoreName())) {
                shopNameEdit.setText(user.getStoreName());
            }
            if (!TextUtils.isEmpty(user.getAddress())&&!"(null)".equals(user.getAddress())) {
                addressEdit.setText(user.getAddress());
            }
            if (!TextUtils.isEmpty(user.getQQ())&&!"(null)".equals(user.getQQ())) {
                qqEdit.setText(user.getQQ());
            }
            if (!TextUtils.isEmpty(user.getName())&&!"(null)".equals(user.getName())) {
                contactEdit.setText(user.getName());
            }
            if (!TextUtils.isEmpty(user.getAreaStr())&&!"(null)".equals(user.getAreaStr())) {
                addressText.setText(user.getAreaStr());
            }
            // Turns the stored industry code into its label. A code outside these seven leaves the
            // label unchanged, while an empty or "(null)" code shows the hint text.
            if (!TextUtils.isEmpty(user.getTypeStr())&&!"(null)".equals(user.getTypeStr())) {
                switch (user.getTypeStr()) {
                    case "1516":
                        this.typeText.setText("废有色");
                        break;
                    case "1444":
                        this.typeText.setText("废塑料");
                        break;
                    case "1428":
                        this.typeText.setText("废钢铁");
                        break;
                    case "1658":
                        this.typeText.setText("废纸");
                        break;
                    case "1693":
                        this.typeText.setText("废橡胶");
                        break;
                    case "1426":
                        this.typeText.setText("机械设备");
                        break;
                    case "1081":
                        this.typeText.setText("废电子电器");
                        break;
                }
            }else {
                this.typeText.setText(R.string.main_industry_hint);
            }
         }
    }
    /**
     * Checks in this order and shows a toast for the first failure only: contact, detailed
     * address, industry code, then the region text on screen. The region is read from the view
     * rather than from updateInfo, so a region filled from the saved profile passes even when no
     * region ids were set.
     */
    private void submitUserInfo(UpdateInfo updateInfo) {
        if (TextUtils.isEmpty(updateInfo.getLinkMan())) {
            UiUtils.showToast(R.string.the_contact_hint);
        } else if (TextUtils.isEmpty(updateInfo.getAddress())) {
            UiUtils.showToast(R.string.detailed_address_hint);
        } else if (TextUtils.isEmpty(updateInfo.getTypeStr())) {
            UiUtils.showToast(R.string.main_industry_hint);
        } else if (TextUtils.isEmpty(addressText.getText().toString())) {
            UiUtils.showToast(R.string.contact_address_hint);
        } else {
            // The loading state is cleared by dismissAll in both callbacks.
            showLoading();
            Net.updateUserInfo(updateInfo, new RequestListener<BaseBean>() {
                @Override
                public void onSuccess(Call<BaseBean> apiRequest, BaseBean baseInfo) {
                    dismissAll();
                    UiUtils.showToast(baseInfo.msg);
                    // The session copy is updated from the views, not from the server reply, so it
                    // matches what was on screen when the reply came.
                    if (UserSession.isLoggedIn()) {
                        User user = UserSession.getUser();
                        if (user != null) {
                            user.setName(contactEdit.getText().toString());
                            user.setAddress(addressEdit.getText().toString());
                            user.setQQ(qqEdit.getText().toString());
                            user.setAreaStr(addressText.getText().toString());
                            user.setStoreName(shopNameEdit.getText().toString().trim());
                            // cityName is only set by a region pick, so without one the stored
                            // city string is kept.
                            if(cityName!=null&&!"".equals(cityName)) {
                                user.setCityStr(cityName);
                            }
                            // Reverses the label-to-code mapping; if the label is still the hint
                            // text, no case matches and the stored typeStr is left as it was.
                            switch (typeText.getText().toString()){
                                case "废有色":
                                    user.setTypeStr("1516");
                                    break;
                                case "废塑料":
                                    user.setTypeStr("1444");
                                    break;
                                case "废钢铁":
                                    user.setTypeStr("1428");
                                    break;
                                case "废纸":
                                    user.setTypeStr("1658");
                                    break;
                                case "废橡胶":
                                    user.setTypeStr("1693");
                                    break;
                                case "机械设备":
                                    user.setTypeStr("1426");
                                    break;
                                case "废电子电器":
                                    user.setTypeStr("1081");
                                    break;
                                default:
                                    break;
                            }
                            UserSession.setUser(user);
                        }
                    }
                    // The screen closes only on success; a failure keeps it open with the entered
                    // values.
                    finish();
                }

                @Override
                public void onFailed(Call<BaseBean> apiRequest, ErrorResponse error) {
                    dismissAll();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_address:
                // Requests the region list on every tap; the popup opens only once that reply
                // arrives, and a failed request does nothing.
                com.tl.cn2401.common.network.Net.getAddressList("1", null, new RequestListener<BaseBean<List<CityBean>>>() {
                    @Override
                    public void onSuccess(Call<BaseBean<List<CityBean>>> apiRequest, BaseBean<List<CityBean>> involving) {
                        addressPopup = new CityPickerPopup(PersonalInfoActivity.this);
                        addressPopup.setProvinces(involving.data);
                        addressPopup.showPopupWindow();
                        addressPopup.setListener(new CityPickerPopup.OnCitySelectListener() {
                            @Override
                            public void onSubmit(CityBean mProvinceBean, CityBean mCityBean, CityBean mAreaBean) {
                                // Names are joined with no separator, leaving out an empty area
                                // name. For example, "A" + "B" + "C" shows "ABC".
                                addressText.setText(mProvinceBean.getName() + mCityBean.getName()
                                        + (TextUtils.isEmpty(mAreaBean.getName()) ? "" : mAreaBean.getName()));
                                // cityName leaves out the area, so "A" + "B" + "C" gives "AB" here
                                // while the view shows "ABC".
                                cityName = mProvinceBean.getName() + mCityBean.getName();
                                // The three region ids go onto the shared updateInfo and are sent
                                // with the next confirm press.
                                updateInfo.setProvinceId(mProvinceBean.getAreaId());
                                updateInfo.setCityId(mCityBean.getAreaId());
                                updateInfo.setDistictId(mAreaBean.getAreaId());
                            }

                            // Cancelling keeps the previous region text and ids.
                            @Override
                            public void onCancel(View view) {

                            }
                        });
                    }

                    @Override
                    public void onFailed(Call<BaseBean<List<CityBean>>> apiRequest, ErrorResponse error) {

                    }
                });
                break;
            case R.id.select_type:
                // The picker lists whatever BDWType() returns; a picked item sets a code only if
                // it matches one of the seven labels below.
                OptionsPickerPopup optionsPicker = new OptionsPickerPopup(this, BDWType());
                optionsPicker.showPopupWindow();
                optionsPicker.setListener(new OptionsPickerPopup.OptionsPickerListener() {
                    @Override
                    public void onSubmit(int index, String item) {
                        typeText.setText(item);
                        // Maps the picked label to its code; for example, 废钢铁 sets typeCode to
                        // 1428.
                        switch (item) {
                            case "废有色":
                                typeCode = 1516;
                                break;
                            case "废塑料":
                                typeCode = 1444;
                                break;
                            case "废钢铁":
                                typeCode = 1428;
                                break;
                            case "废纸":
                                typeCode = 1658;
                                break;
                            case "废橡胶":
                                typeCode = 1693;
                                break;
                            case "机械设备":
                                typeCode = 1426;
                                break;
                            case "废电子电器":
                                typeCode = 1081;
                                break;
                            // An unknown label is still shown in the view, but typeCode keeps its
                            // previous value.
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                });
                break;
        }
    }

    @Override
    public void onFragmentTrigger(int what, Bundle bundle) {

    }
}
