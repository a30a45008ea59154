/*
 * Screen for entering a new purchase demand or editing an existing one, built around a single
 * ReleaseBean that both the form widgets and the pickers write into. start checks login and
 * launches the screen with the bean and a mode flag. onCreate finds the views, then initData loads
 * the option lists from JSON string resources, resets the form and, when editing, fills it from
 * the bean. Pickers for category, area, unit and expiry write the label and the bean field
 * together. The submit click copies the text fields into the bean, validates them in a fixed
 * order, asks for confirmation, then sends a release or update request; a successful release
 * resets the form but keeps phone and area.
 */
package com.tl.demand.demand;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.BigDecimalUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.CategoryBean;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.ReleaseBean;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.widget.BeanPickerPopup;
import com.tl.commonlibrary.ui.widget.CategoryPickerPopup;
import com.tl.commonlibrary.ui.widget.CityPickerPopup;
import com.tl.commonlibrary.ui.widget.CleanEditText;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.CustomGridView;
import com.tl.commonlibrary.ui.widget.FJEditTextCount;
import com.tl.commonlibrary.ui.widget.NumberEditText;
import com.tl.commonlibrary.ui.widget.SwitchButton;
import com.tl.commonlibrary.ui.widget.loopview.LoopBean;
import com.tl.demand.R;
import com.tl.demand.common.event.DemandChangeEvent;
import com.tl.demand.picture.PictureAdapter;
import com.tl.libmanager.PluginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * onClick handles the clicks of the submit button and the four picker labels, since initViews
 * registers the activity itself as their listener.
 */
public class ReleaseDemandActivity extends BaseFragmentActivity {
    SwitchButton enabledSwitch;
    FJEditTextCount descriptionEdit;
    Button issueButton;
    TextView categoryTv;
    TextView districtTv;
    CleanEditText contactEdit;
    NumberEditText countEdit;
    NumberEditText moneyEdit;
    RadioGroup negotiableGroup;
    CustomGridView picturesGrid;
    /**
     * Filled by loadOptions. resetForm and fillForm read element 0 as the default unit, so this
     * list must not be empty.
     */
    ArrayList<LoopBean> weightUnits;
    /**
     * Filled by loadOptions. Options are matched by their numeric id, and their content is what
     * the label shows.
     */
    ArrayList<LoopBean> expiryDates;
    private EditText phoneEdit;
    private TextView expiryDateTv;
    private TextView unitTv;

    /**
     * Replaced by resetForm and again by fillForm when editing. The submit click joins its
     * pictures' resource ids, and onActivityResult adds uploads to it.
     */
    private PictureAdapter pictureAdapter;
    /**
     * Holds everything that gets submitted. Pickers and the negotiable radio write into it at
     * once, and the other fields are copied in on submit.
     */
    private ReleaseBean releaseBean;
    /**
     * True means create and submit through releaseDemand, false means edit and submit through
     * updateDemand. It becomes true after a successful release.
     */
    private boolean issueMode;

    /**
     * Opens an empty form in create mode.
     */
    public static void startRelease(Context context) {
        start(context, null, true);
    }

    /**
     * Launches only when checkLogin returns true. The bean travels as a Serializable extra under
     * "data" and the mode under "issue", which initData reads back.
     */
    public static void start(Context context, ReleaseBean releaseBean, boolean issueMode) {
        if (PluginManager.get().checkLogin(context)) {
            context.startActivity(new Intent(context, ReleaseDemandActivity.class)
                    .putExtra("data", releaseBean)
                    .putExtra("issue", issueMode));
        }
    }

    /**
     * The views must be found before initData, because resetForm and fillForm write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_release_demand);
        initViews();
        initData();
    }

    private void initViews() {
        descriptionEdit = (FJEditTextCount) findViewById(R.id.release_demand_description);
        enabledSwitch = (SwitchButton) findViewById(R.id.sb_enableds);
        issueButton = (Button) findViewById(R.id.issue_demand);
        phoneEdit = (EditText) findViewById(R.id.contractPhoneEText);
        categoryTv = (TextView) findViewById(R.id.category_tv);
        districtTv = (TextView) findViewById(R.id.district_tv);
        contactEdit = (CleanEditText) findViewById(R.id.the_contact_cet);
        countEdit = (NumberEditText) findViewById(R.id.ask_to_buy_count_tv);
        moneyEdit = (NumberEditText) findViewById(R.id.ask_to_buy_money_tv);
        picturesGrid = (CustomGridView) findViewById(R.id.poundGView);
        negotiableGroup = (RadioGroup) findViewById(R.id.rg_negotiable);
        expiryDateTv = (TextView) findViewById(R.id.expiryDateTView);
        unitTv = (TextView) findViewById(R.id.countUnitTView);

        // These clicks go to onClick, which tells them apart by view id.
        issueButton.setOnClickListener(this);
        categoryTv.setOnClickListener(this);
        districtTv.setOnClickListener(this);
        expiryDateTv.setOnClickListener(this);
        unitTv.setOnClickListener(this);
        // Keeps the bean's negotiable flag in step with the radio group. Choosing yes puts fixed
        // text in the money field and disables it. Choosing no brings back the bean's price only
        // if it parses as a decimal: "12.5" is restored, but the fixed text copied in by an
        // earlier submit gives an empty field.
        negotiableGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_negotiable_yes) {
                    moneyEdit.setText("面议");
                    moneyEdit.setEnabled(false);
                    releaseBean.setNegotiable(true);
                } else if (checkedId == R.id.rb_negotiable_no) {
                    moneyEdit.setText(!BigDecimalUtils.isDecimal(releaseBean.getPriceDescript()) ? "" : releaseBean.getPriceDescript());
                    moneyEdit.setEnabled(true);
                    releaseBean.setNegotiable(false);
                }
            }
        });
    }

    /**
     * The anonymous TypeToken subclass keeps the generic ArrayList<LoopBean> type at runtime, so
     * Gson builds LoopBean elements instead of plain maps.
     */
    private void loadOptions() {
        String json = context.getString(R.string.json_weight_unit);
        weightUnits = new Gson().fromJson(json, new TypeToken<ArrayList<LoopBean>>() {
        }.getType());

        json = context.getString(R.string.json_expiry_date);
        expiryDates = new Gson().fromJson(json, new TypeToken<ArrayList<LoopBean>>() {
        }.getType());
    }

    /**
     * A missing "issue" extra means edit mode, and a missing "data" extra means a fresh bean.
     */
    private void initData() {
        getTitleBar().setTitle(R.string.releasedemand);
        loadOptions();
        issueMode = getIntent().getBooleanExtra("issue", false);

        if (getIntent().getSerializableExtra("data") != null) {
            releaseBean = (ReleaseBean) getIntent().getSerializableExtra("data");
        } else {
            releaseBean = new ReleaseBean();
        }

        // The description field counts characters against a limit of 500.
        descriptionEdit.setCountType("Percentage")
                .setMaxLength(500)
                .apply();
        descriptionEdit.setHint(getResources().getString(R.string.demand_description_hint));
        // resetForm reads releaseBean and the option lists, so it must run after both are set up.
        // Its radio check writes negotiable into the bean, so the demand's own value is put back
        // for fillForm.
        boolean negotiable = releaseBean.isNegotiable();
        resetForm();
        // In create mode the reset value, negotiable true, stays in place.
        if (!issueMode) {
            releaseBean.setNegotiable(negotiable);
        }
        fillForm(releaseBean, issueMode);
    }

    /**
     * In create mode only the button text changes and the form keeps resetForm's defaults. In edit
     * mode the bean's fields are copied into the widgets.
     */
    private void fillForm(ReleaseBean releaseBean, boolean issueMode) {
        if (issueMode) {
            issueButton.setText(getResources().getString(R.string.certainrelease));
            return;
        }

        if (releaseBean == null) {
            return;
        }

        ArrayList<Picture> pictures;
        if (releaseBean == null || TextUtils.isEmpty(releaseBean.getResourcePath())) {
            pictures = new ArrayList<>();
        } else {
            pictures = new ArrayList<>();
            // Pictures are rebuilt by pairing the two comma-separated lists by index. For example,
            // resourcePath "a.jpg,b.jpg" with resourceId "1,2" gives pictures (a.jpg, 1) and
            // (b.jpg, 2). resourceId must have at least as many entries as resourcePath.
            String[] url = releaseBean.getResourcePath().trim().split(",");
            String[] uuid = releaseBean.getResourceId().trim().split(",");
            for (int i = 0; i < url.length; i++) {
                Picture picture = new Picture();
                picture.setHttpPath(url[i]);
                picture.setResourceId(String.valueOf(uuid[i]));
                pictures.add(picture);
            }
        }

        pictureAdapter = new PictureAdapter(context, pictures);
        pictureAdapter.setMaxCount(1);
        if (!issueMode && releaseBean != null) {
            // purchaseId must hold a numeric string, or parseLong throws NumberFormatException.
            pictureAdapter.setTimestamp(Long.parseLong(releaseBean.getPurchaseId()));
        }
        // The same bind page value 7 is passed to upload in onActivityResult.
        pictureAdapter.setBindPage(7);
        pictureAdapter.setMaxCount(2);
        picturesGrid.setAdapter(pictureAdapter);

        issueButton.setText(getResources().getString(R.string.change_demand));
        enabledSwitch.setChecked(releaseBean.isInUse());
        categoryTv.setText(releaseBean.getProductCategoryName());
        districtTv.setText(releaseBean.getAreaName());
        contactEdit.setText(releaseBean.getTitle());
        // A demand without a unit falls back to the first unit option, and that value is written
        // into the bean.
        if (TextUtils.isEmpty(releaseBean.getUnit())) {
            releaseBean.setUnit(weightUnits.get(0).content);
        }
        unitTv.setText(releaseBean.getUnit());
        // Only a positive decimal quantity is shown. The "0" that submit stores for an empty
        // quantity therefore comes back as an empty field.
        if (!BigDecimalUtils.isDecimal(releaseBean.getQtyDescript()) || BigDecimalUtils.toDouble(releaseBean.getQtyDescript()) <= 0) {
            countEdit.setText("");
        } else {
            countEdit.setText(releaseBean.getQtyDescript());
        }
        // Checking a button here runs the radio listener. The flag is still set directly because a
        // button that is already checked runs nothing. In the no branch the raw price then
        // overwrites whatever the listener put in.
        if (releaseBean.isNegotiable()) {
            RadioButton radioButton = (RadioButton) negotiableGroup.findViewById(R.id.rb_negotiable_yes);
            radioButton.setChecked(true);
            moneyEdit.setText(R.string.goods_demand_negotiable);
            moneyEdit.setEnabled(false);
            releaseBean.setNegotiable(true);
        } else {
            RadioButton radioButton = (RadioButton) negotiableGroup.findViewById(R.id.rb_negotiable_no);
            radioButton.setChecked(true);
            moneyEdit.setText(releaseBean.getPriceDescript());
            moneyEdit.setEnabled(true);
            releaseBean.setNegotiable(false);
        }
        descriptionEdit.setFJEditText(releaseBean.getContent());
        // The label comes from the first option whose id equals the bean's current valid period.
        // If no option matches, the label keeps its earlier text.
        for (LoopBean option : expiryDates) {
            if (option.id == releaseBean.getValidPeriod()) {
                expiryDateTv.setText(option.content);
                break;
            }
        }
        phoneEdit.setText(releaseBean.getPhone());
    }

    /**
     * Puts defaults into both the widgets and releaseBean, so releaseBean must be non-null when it
     * runs. The scroll to top is posted so that it runs after the pending layout pass.
     */
    private void resetForm() {
        categoryTv.post(new Runnable() {
            @Override
            public void run() {
                ScrollView scrollView = (ScrollView) findViewById(R.id.containerSView);
                scrollView.smoothScrollTo(0, 0);
            }
        });

        enabledSwitch.setChecked(true);
        categoryTv.setText("");
        contactEdit.setText("");
        // Checking a radio button calls the listener above, which also writes the negotiable flag
        // into releaseBean. releaseBean must therefore already be set. A button that is already
        // checked calls nothing, so the flag is written here as well.
        negotiableGroup.check(R.id.rb_negotiable_yes);
        releaseBean.setNegotiable(true);
        countEdit.setText("");
        // The default unit is the first option in weightUnits.
        releaseBean.setUnit(weightUnits.get(0).content);
        unitTv.setText(releaseBean.getUnit());

        // The default period is the option with id 5. The loop does not break, so the last match
        // wins; with no match the bean's period and the label stay as they were.
        for (LoopBean option : expiryDates) {
            if (option.id == 5) {
                releaseBean.setValidPeriod(option.id);
                expiryDateTv.setText(option.content);
            }
        }

        districtTv.setText("");
        // The phone defaults to the logged-in user's mobile number.
        phoneEdit.setText(UserSession.getCurrentMobile());

        // The old adapter is cleared before a new, empty one replaces it in the grid.
        if (pictureAdapter != null) {
            pictureAdapter.clear();
        }
        pictureAdapter = new PictureAdapter(context, new ArrayList<Picture>());
        pictureAdapter.setMaxCount(1);
        pictureAdapter.setBindPage(7);
        pictureAdapter.setMaxCount(2);
        picturesGrid.setAdapter(pictureAdapter);

        descriptionEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.issue_demand) {
            //发布采购需求
            releaseBean.setIsUse(enabledSwitch.isChecked() ? 1 : 0);
            releaseBean.setPhone(phoneEdit.getText().toString());
            releaseBean.setTitle(contactEdit.getText().toString());
            releaseBean.setQtyDescript(countEdit.getText().toString());
            // When negotiable, the disabled money field holds the fixed text, and that text is
            // stored as the price. The price checks below are skipped in that case.
            releaseBean.setPriceDescript(moneyEdit.getText().toString());
            releaseBean.setContent(descriptionEdit.getText());
            // Resource ids are joined with commas and no trailing comma: ids "1" and "2" give
            // "1,2", and an empty adapter gives "".
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < pictureAdapter.getDataSize(); i++) {
                if (i == pictureAdapter.getDataSize() - 1) {
                    stringBuffer.append(((Picture) pictureAdapter.getDatas().get(i)).getResourceId());
                } else {
                    stringBuffer.append(((Picture) pictureAdapter.getDatas().get(i)).getResourceId() + ",");
                }
            }
            releaseBean.setResourceId(stringBuffer.toString());
            // The checks run in a fixed order. The first one that fails shows its toast and
            // returns, so only one message appears per click.
            if (TextUtils.isEmpty(releaseBean.getProductCategoryId())) {
                UiUtils.showToast(R.string.demand_category_title_hint);
                return;
            }
            if (TextUtils.isEmpty(releaseBean.getTitle())) {
                UiUtils.showToast(R.string.demand_name_title_hint);
                return;
            }

            // Titles longer than 20 characters are rejected.
            if (releaseBean.getTitle().length() > 20) {
                UiUtils.showToast(R.string.demand_name_title_exceed_hint);
                return;
            }

            // A price is needed only when not negotiable. An empty price gets its own message, and
            // "0", "-3" or "abc" get the limit message.
            if (!releaseBean.isNegotiable()) {
                String priceStr = releaseBean.getPriceDescript();
                if (TextUtils.isEmpty(priceStr)) {
                    UiUtils.showToast(R.string.ask_to_buy_money_hint);
                    return;
                } else if (!BigDecimalUtils.isDecimal(priceStr) || BigDecimalUtils.toDouble(priceStr) <= 0) {
                    UiUtils.showToast(R.string.demand_name_price_limited_hint);
                    return;
                }
            }
            // An empty quantity is allowed and stored as "0", while a non-positive or non-decimal
            // one such as "-1" is rejected.
            String countStr = releaseBean.getQtyDescript();
            if (TextUtils.isEmpty(countStr)) {
                releaseBean.setQtyDescript("0");
            } else if (!BigDecimalUtils.isDecimal(countStr) || BigDecimalUtils.toDouble(countStr) <= 0) {
                UiUtils.showToast(R.string.demand_name_goods_count_limited_hint);
                return;
            }

            if (TextUtils.isEmpty(releaseBean.getUnit())) {
                UiUtils.showToast(R.string.demand_count_unit_hint);
                return;
            }

            // Fails on a negative period or a blank expiry label.
            if (releaseBean.getValidPeriod() < 0 || TextUtils.isEmpty(expiryDateTv.getText().toString().trim())) {
                UiUtils.showToast(R.string.ask_to_buy_date_hint);
                return;
            }

            if (TextUtils.isEmpty(releaseBean.getAreaId())) {
                UiUtils.showToast(R.string.district_hint);
                return;
            }

            if (TextUtils.isEmpty(releaseBean.getPhone())) {
                UiUtils.showToast(R.string.ask_to_buy_phone_hint);
                return;
            }

            // No request is made until the user confirms. showLoading starts here, and both
            // request callbacks end it with dismissAll.
            ConfirmDialog dialog = new ConfirmDialog(this);
            if (issueMode) {
                dialog.setMessage("确定发布该条求购吗?");
            } else {
                dialog.setMessage("确定修改该条求购吗?");
            }
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(View v) {
                }

                @Override
                public void onConfirm(View v) {
                    showLoading();
                    if (issueMode) {
                        releaseDemand();
                    } else {
                        updateDemand();
                    }
                }
            });
            dialog.show();
        } else if (id == R.id.category_tv) {
            //选择类别
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        0);
            }
            showCategoryPicker();
        } else if (id == R.id.district_tv) {
            //选择地区
            Net.getAddressList("1", null, new RequestListener<BaseBean<List<CityBean>>>() {

                @Override
                public void onSuccess(Call<BaseBean<List<CityBean>>> request, BaseBean<List<CityBean>> response) {
                    CityPickerPopup popup = new CityPickerPopup(ReleaseDemandActivity.this);
                    popup.setCities(response.data);
                    popup.showPopupWindow();
                    popup.setListener(new CityPickerPopup.CityPickerListener() {
                        @Override
                        public void onCancel(View view) {

                        }

                        @Override
                        public void onSelected(CityBean first, CityBean second, CityBean third) {
                            // For example, names "A", "B" and "" give the area name "AB", and the
                            // id is taken from the second level.
                            releaseBean.setAreaName(first.getName() + second.getName()
                                    + (TextUtils.isEmpty(third.getName()) ? "" : third.getName()));
                            districtTv.setText(releaseBean.getAreaName());
                            // Uses the id of the deepest level that has a name. The area name
                            // joins the three level names in order, leaving out an empty third.
                            if (TextUtils.isEmpty(second.getName())) {
                                //无市级
                                releaseBean.setAreaId(first.getAreaId());
                            } else if (TextUtils.isEmpty(third.getName())) {
                                //无区级
                                releaseBean.setAreaId(second.getAreaId());
                            } else {
                                releaseBean.setAreaId(third.getAreaId());
                            }
                        }
                    });
                }

                @Override
                public void onFailed(Call<BaseBean<List<CityBean>>> request, ErrorResponse errorResponse) {

                }
            });
        } else if (id == R.id.expiryDateTView) {
            // The keyboard is hidden inside showExpiryPicker, as it is for the unit picker.
            showExpiryPicker();
        } else if (id == R.id.countUnitTView) {
            showUnitPicker();
        }
    }

    /**
     * Fetches the category list on every call and shows the picker only on success. A failed fetch
     * does nothing.
     */
    private void showCategoryPicker() {
        Net.categoryParentList(new RequestListener<BaseBean<ArrayList<CategoryBean>>>() {

            @Override
            public void onSuccess(Call<BaseBean<ArrayList<CategoryBean>>> request,
                                  BaseBean<ArrayList<CategoryBean>> response) {
                CategoryPickerPopup referralPopup = new CategoryPickerPopup(ReleaseDemandActivity.this);
                referralPopup.setCategories(response.data);
                referralPopup.showPopupWindow();
                referralPopup.setListener(new CategoryPickerPopup.CategoryPickerListener() {
                    @Override
                    public void onCancel(View view) {

                    }

                    @Override
                    public void onSelected(CategoryBean parent, CategoryBean child) {
                        // An empty child name means only a parent was chosen, so the parent's name
                        // and id are used. The id is stored as a string through concatenation.
                        if (TextUtils.isEmpty(child.getName())) {
                            categoryTv.setText(parent.getName());
                            releaseBean.setProductCategoryId(parent.getId() + "");
                        } else {
                            categoryTv.setText(child.getName());
                            releaseBean.setProductCategoryId(child.getId() + "");
                        }
                    }
                });
            }

            @Override
            public void onFailed(Call<BaseBean<ArrayList<CategoryBean>>> request,
                                 ErrorResponse errorResponse) {

            }
        });
    }

    /**
     * The chosen option's content text goes into both the label and the bean's unit. The expiry
     * picker stores the option id instead.
     */
    private void showUnitPicker() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    0);
        }
        BeanPickerPopup popup = new BeanPickerPopup(this, weightUnits);
        popup.showPopupWindow();
        popup.setListener(new BeanPickerPopup.BeanPickerListener() {
            @Override
            public void onCancel(View view) {

            }

            @Override
            public void onSubmit(LoopBean loopBean) {
                unitTv.setText(loopBean.content);
                releaseBean.setUnit(loopBean.content);
            }
        });
    }

    /**
     * The bean gets the option id and the label gets its content. Submit checks both: the id must
     * not be negative and the label must not be blank.
     */
    private void showExpiryPicker() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    0);
        }
        BeanPickerPopup popup = new BeanPickerPopup(this, expiryDates);
        popup.showPopupWindow();
        popup.setListener(new BeanPickerPopup.BeanPickerListener() {
            @Override
            public void onCancel(View view) {

            }

            @Override
            public void onSubmit(LoopBean loopBean) {
                expiryDateTv.setText(loopBean.content);
                releaseBean.setValidPeriod(loopBean.id);
            }
        });
    }


    /**
     * No fragment triggers are handled on this screen.
     */
    @Override
    public void onFragmentTrigger(int transactionId, Bundle params) {

    }

    /**
     * Reacts only to RESULT_OK with request code 188, and nothing happens while the adapter is
     * operating. A selection larger than the remaining slots is rejected whole: with 1 slot left
     * and 2 chosen, a toast shows the maximum count. Otherwise only the first selected item is
     * added, shown and uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent recData) {
        super.onActivityResult(requestCode, resultCode, recData);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188://选择图片
                    //返回之后得到的所有的返回值都是在recData的Extral中
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(recData);
                    if (null != selectList && !selectList.isEmpty() && !pictureAdapter.isOperating()) {
                        if (pictureAdapter.getRemainingCount() < selectList.size()) {
                            UiUtils.makeToast(String.format(context.getString(R.string.upload_upper_limited_max), pictureAdapter.getMaxCount()));
                            return;
                        }
                        Picture picture = new Picture();
                        picture.setLocalMedia(selectList.get(0));
                        pictureAdapter.addPicture(picture);
                        pictureAdapter.notifyDataSetChanged();
                        pictureAdapter.upload(new File(picture.getLocalMediaPath()),
                                7, picture);
                    }
                    break;
            }
        }
    }

    /**
     * Moves the screen into create mode with a fresh bean that keeps only the released phone and
     * area. Those values are set again after resetForm, because resetForm replaces the phone with
     * the session mobile and clears the district label. The kept area id lets the next submit pass
     * the area check without picking again.
     */
    private void resetAfterRelease() {
        String phone = null;
        String areaName = null;
        String areaId = null;
        if (releaseBean != null) {
            phone = releaseBean.getPhone();
            areaName = releaseBean.getAreaName();
            areaId = releaseBean.getAreaId();
        }

        issueMode = true;
        releaseBean = new ReleaseBean();
        releaseBean.setPhone(phone);
        releaseBean.setAreaName(areaName);
        releaseBean.setAreaId(areaId);
        resetForm();
        phoneEdit.setText(phone);
        districtTv.setText(areaName);
    }

    /**
     * On success it shows a toast, posts a RELEASE_DEMAND change event, resets the form and ends
     * the loading state. The re-release dialog appears only if the activity is not finishing. On
     * failure it only ends the loading state, so the form keeps its values.
     */
    private void releaseDemand() {
        com.tl.demand.common.network.Net.releaseBuy(releaseBean, new RequestListener<BaseBean>() {

            @Override
            public void onSuccess(Call<BaseBean> request,
                                  BaseBean dataString) {
                UiUtils.makeToast(getString(R.string.release_demand_success));
                EventBusHelper.post(new DemandChangeEvent(DemandChangeEvent.Type.RELEASE_DEMAND));
                resetAfterRelease();
                dismissAll();

                if (!isFinishing()) {
                    showReReleaseDialog();
                }
            }

            @Override
            public void onFailed(Call<BaseBean> request,
                                 ErrorResponse errorResponse) {
                dismissAll();
            }
        });
    }

    /**
     * Cancel closes the screen. Confirm does nothing, which leaves the reset form open for another
     * demand.
     */
    private void showReReleaseDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(getString(R.string.hint_re_release_demand));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.re_release_demand));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(View v) {
                finish();
            }

            @Override
            public void onConfirm(View v) {
            }
        });
        dialog.show();
    }

    /**
     * On success it posts an UPDATE_DEMAND change event and closes the screen. On failure it only
     * ends the loading state, so the user can submit again.
     */
    private void updateDemand() {
        com.tl.demand.common.network.Net.buyUpdate(releaseBean, new RequestListener<BaseBean>() {

            @Override
            public void onSuccess(Call<BaseBean> request,
                                  BaseBean dataString) {
                UiUtils.makeToast("修改成功");
                EventBusHelper.post(new DemandChangeEvent(DemandChangeEvent.Type.UPDATE_DEMAND));
                finish();
                dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean> request,
                                 ErrorResponse errorResponse) {
                dismissAll();
            }
        });
    }

}
