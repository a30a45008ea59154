/*
 * Shows one form for publishing a new supply listing or editing an existing one, backed by a
 * single mutable SupplyBean that the pickers, listeners and submit step read and write. onCreate
 * finds the views and parses the unit, expiry and storage option lists from JSON string resources.
 * It then either binds a fresh bean or, for EDIT, fetches the listing detail from the server
 * before binding. Pickers write their choice straight into the bean; the submit button copies the
 * remaining text fields into it, validates, and after a confirm dialog sends it with
 * Net.releaseSupply or Net.supplyUpdate. A successful release posts a SupplyChangedEvent and
 * resets the form to a new bean, while a successful update posts its event and closes the screen.
 */
package com.tl.demand.supply;

import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.tool.BigDecimalUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.widget.BeanPickerPopup;
import com.tl.commonlibrary.ui.widget.CategoryPickerPopup;
import com.tl.commonlibrary.ui.widget.CityPickerPopup;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;

import com.tl.demand.picture.PictureAdapter;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.CategoryBean;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.CleanEditText;
import com.tl.commonlibrary.ui.widget.CustomGridView;
import com.tl.commonlibrary.ui.widget.FJEditTextCount;
import com.tl.commonlibrary.ui.widget.NumberEditText;
import com.tl.commonlibrary.ui.widget.SwitchButton;
import com.tl.commonlibrary.ui.widget.loopview.LoopBean;
import com.tl.demand.R;
import com.tl.demand.common.event.SupplyChangedEvent;
import com.tl.demand.common.network.Net;
import com.tl.demand.supply.bean.SupplyListRequestBean;
import com.tl.libmanager.PluginManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The supplyBean field is replaced in onCreate, in loadSupplyDetail's success callback and in
 * resetForm, and the anonymous listeners read the field each time they run, so they act on
 * whichever bean is current at that moment.
 */
public class ReleaseSupplyActivity extends BaseFragmentActivity {

    /**
     * Sets the mode passed under the "Type" intent extra; onCreate falls back to RELEASE when the
     * extra is missing.
     */
    public enum Type {

        // 发布供应，编辑供应
        RELEASE, EDIT
    }

    /**
     * Hidden while the EDIT detail request is in flight and made visible only on a successful
     * result, so a failed load leaves it invisible.
     */
    private View contentLayout;

    /**
     * View references are assigned in initViews and are null before onCreate calls it.
     */
    CleanEditText nameEdit;
    SwitchButton statusSwitch;
    TextView categoryText;
    RadioGroup negotiableGroup;
    /**
     * Holds either a typed number or the fixed placeholder text set by the negotiable listener;
     * onClick copies its text into the bean as the price unchanged.
     */
    NumberEditText priceEdit;
    /**
     * Parsed with Double.valueOf on submit when not empty.
     */
    NumberEditText stockEdit;
    private TextView addressText;
    private TextView expiryText;
    private TextView unitText;
    private TextView storageText;
    private EditText phoneEdit;

    CustomGridView pictureGrid;

    FJEditTextCount descriptionEdit;
    Button submitButton;

    /**
     * The listing being built or edited; validation reads it and the release and update requests
     * send it.
     */
    SupplyBean supplyBean;

    /**
     * Picker options parsed in loadOptions; bindData and resetForm take the first unit entry as
     * the default unit, so an empty unit list throws IndexOutOfBoundsException there.
     */
    ArrayList<LoopBean> unitOptions;
    ArrayList<LoopBean> expiryOptions;
    ArrayList<LoopBean> storageOptions;
    /**
     * Backing list handed to the PictureAdapter; for EDIT it comes from the bean's own picture
     * list.
     */
    private List<Picture> pictures;

    /**
     * Recreated by every bindData call; setResourceIds reads its data to build the resource id
     * string sent with the bean.
     */
    PictureAdapter pictureAdapter;

    /**
     * Chooses both the bindData branch and which network call submit uses; resetForm sets it to
     * RELEASE after a successful release.
     */
    private Type currentType;

    /**
     * Opens the form in RELEASE mode only when the login check passes; otherwise nothing is
     * started here.
     */
    public static void start(Context context) {
        if (PluginManager.get().checkLogin(context)) {
            Intent intent = new Intent(context, ReleaseSupplyActivity.class).putExtra("Type", Type.RELEASE);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the form with an existing bean and an explicit mode; for EDIT only the product id of
     * the passed bean is used, since loadSupplyDetail replaces it with the server copy.
     */
    public static void start(Context context, @NonNull SupplyBean supplyBean, @NonNull Type type) {
        if (PluginManager.get().checkLogin(context)) {
            Intent intent = new Intent(context, ReleaseSupplyActivity.class).putExtra("SupplyBean", supplyBean).putExtra("Type", type);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_release_supply);
        // Views must be found before any bind step, because bindData and the listeners write into
        // them.
        initViews();
        // Options are parsed before bindData, which takes the first unit and matches storage and
        // expiry codes against these lists.
        loadOptions();
        currentType = (Type) getIntent().getSerializableExtra("Type");
        // Caps the description at 500 characters.
        descriptionEdit.setType("Percentage").setLength(500).show();
        // A missing extra falls back to RELEASE.
        if (currentType == null) {
            currentType = Type.RELEASE;
        }
        switch (currentType) {
            case RELEASE:
                // A release binds a new bean at once, so the form is usable without a network
                // call.
                supplyBean = new SupplyBean();
                getTitleBar().setTitle(R.string.issue_supply);
                submitButton.setText(R.string.certainrelease);
                bindData();
                break;
            case EDIT:
                // Only this bean's product id is read before loadSupplyDetail swaps in the full
                // record asynchronously.
                supplyBean = (SupplyBean) getIntent().getSerializableExtra("SupplyBean");
                getTitleBar().setTitle(R.string.supply_edit);
                submitButton.setText(R.string.supply_edit_update);
                loadSupplyDetail();
                break;
        }
    }

    /**
     * Each list is parsed with Gson into LoopBean items whose id is matched against the bean's
     * stored codes and whose content is the text shown in the form.
     */
    private void loadOptions() {
        String unitJson = context.getString(R.string.json_weight_unit);
        unitOptions = new Gson().fromJson(unitJson, new TypeToken<ArrayList<LoopBean>>() {
        }.getType());

        String expiryJson = context.getString(R.string.json_expiry_date);
        expiryOptions = new Gson().fromJson(expiryJson, new TypeToken<ArrayList<LoopBean>>() {
        }.getType());

        String storageJson = context.getString(R.string.json_storage_mode);
        storageOptions = new Gson().fromJson(storageJson, new TypeToken<ArrayList<LoopBean>>() {
        }.getType());
    }

    /**
     * Pushes the current supplyBean into the form; it runs for a new release, after the EDIT
     * detail arrives, and from resetForm, and each run builds a new PictureAdapter so earlier
     * adapter state is dropped.
     */
    private void bindData() {
        String contry = this.unitOptions.get(0).content;
        // A null list is replaced by a new empty one for the adapter; that list is not set back on
        // the bean.
        pictures = supplyBean.getPictures();
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        // 初始化Picture Adapter
        pictureAdapter = new PictureAdapter(context, pictures);
        // The same value 6 is passed as the upload type in onActivityResult.
        pictureAdapter.setBindPage(6);
        pictureAdapter.setPictureType(6);

        pictureAdapter.setProductId(supplyBean.getProductId());
        pictureGrid.setAdapter(pictureAdapter);
        // Checking a radio button can fire the listener from initViews, which rewrites priceEdit,
        // so in the EDIT branch the price text is set only after the check.
        if (supplyBean.isNegotiable()) {
            negotiableGroup.check(R.id.rb_negotiable_yes);
        } else {
            negotiableGroup.check(R.id.rb_negotiable_no);
        }
        if (currentType == Type.EDIT) {
            // Maps the stored status code to the switch through SupplyListRequestBean.
            statusSwitch.setChecked(SupplyListRequestBean.isStatusOpend(supplyBean.getStatus()));
            if (!TextUtils.isEmpty(supplyBean.getProductCategoryName())) {
                categoryText.setText(supplyBean.getProductCategoryName());
            }
            if (!TextUtils.isEmpty(supplyBean.getName())) {
                nameEdit.setText(supplyBean.getName());
            }
            negotiableGroup.check(supplyBean.isNegotiable() ? R.id.rb_negotiable_yes : R.id.rb_negotiable_no);
            if (!supplyBean.isNegotiable()) {
                // Only a fixed-price listing with a decimal price gets its price shown; a
                // negotiable one keeps the placeholder the radio listener set.
                if (BigDecimalUtils.isDecimal(supplyBean.getPrice())) {
                    priceEdit.setText(supplyBean.getPrice());
                }
            }
            // Stock of zero or less shows an empty field instead of a number.
            if (supplyBean.getStock() <= 0) {
                stockEdit.setText("");
            } else {
                // Positive stock is formatted through NumberUnit with dot formatting turned off
                // before being shown.
                NumberUnit number = new NumberUnit(new BigDecimal(supplyBean.getStock()));
                number.setFormatDot(false);
                stockEdit.setText(number.get2F());
            }
            descriptionEdit.setFJEditText(supplyBean.getIntroduction());
            // An edited record without a unit gets the first unit option written into the bean, so
            // the unit check in isValidSubmit passes.
            if (TextUtils.isEmpty(supplyBean.getUnit())) {
                supplyBean.setUnit(contry);
            }
            unitText.setText(supplyBean.getUnit());
            // Looks up the display text for the stored storage code; with no match the text stays
            // empty and the default block below fills it.
            for (LoopBean bean : storageOptions) {
                if (bean.id == supplyBean.getStorageMethod()) {
                    storageText.setText(bean.content);
                    break;
                }
            }
            // Same lookup for the expiry code; with no match the default block below applies.
            for (LoopBean bean : expiryOptions) {
                if (bean.id == supplyBean.getValidPeriod()) {
                    expiryText.setText(bean.content);
                    break;
                }
            }
            addressText.setText(supplyBean.getAreaName());
            phoneEdit.setText(supplyBean.getSupplyPhone());
        } else {
            // A new bean's storage code is matched the same way; with no match the default block
            // below sets it.
            for (LoopBean bean : storageOptions) {
                if (bean.id == supplyBean.getStorageMethod()) {
                    storageText.setText(bean.content);
                    break;
                }
            }

            // A release starts with the first unit, overriding any unit the bean already had.
            supplyBean.setUnit(contry);
            unitText.setText(supplyBean.getUnit());
            // 发布默认显示当前用户手机号
            phoneEdit.setText(UserSession.getCurrentMobile());
        }
        // 未选择时默认选中 id 为 1 的保存方式
        if (TextUtils.isEmpty(storageText.getText().toString().trim())) {
            // No break in this loop, so if several options share id 1 the last one wins.
            for (LoopBean loopBean : storageOptions) {
                if (loopBean.id == 1) {
                    supplyBean.setStorageMethod(loopBean.id);
                    storageText.setText(loopBean.content);
                }
            }
        }
        // 未选择时默认选中 id 为 5 的保质期
        if (TextUtils.isEmpty(expiryText.getText().toString().trim())) {
            // No break here either, so the last option with id 5 wins.
            for (LoopBean loopBean : expiryOptions) {
                if (loopBean.id == 5) {
                    supplyBean.setValidPeriod(loopBean.id);
                    expiryText.setText(loopBean.content);
                }
            }
        }
    }

    /**
     * Finds every view and registers this activity as click handler for submit and the four picker
     * fields; onClick dispatches on the view id.
     */
    private void initViews() {
        contentLayout = findViewById(R.id.contentLayout);
        nameEdit = (CleanEditText) findViewById(R.id.supply_name_cet);
        statusSwitch = (SwitchButton) findViewById(R.id.sb_enableds);
        categoryText = (TextView) findViewById(R.id.category_tv);
        negotiableGroup = (RadioGroup) findViewById(R.id.rg_negotiable);
        priceEdit = (NumberEditText) findViewById(R.id.the_contact_cet);
        stockEdit = (NumberEditText) findViewById(R.id.ask_to_buy_count_tv);
        pictureGrid = (CustomGridView) findViewById(R.id.poundGView);
        descriptionEdit = (FJEditTextCount) findViewById(R.id.release_demand_description);
        submitButton = (Button) findViewById(R.id.issue_supply);
        addressText = (TextView) findViewById(R.id.goodsAddressTView);
        expiryText = (TextView) findViewById(R.id.expiryDateTView);
        unitText = (TextView) findViewById(R.id.countUnitTView);
        storageText = (TextView) findViewById(R.id.storageModeTView);
        phoneEdit = (EditText) findViewById(R.id.contractPhoneEText);

        descriptionEdit.setHintText(getResources().getString(R.string.supply_description_hint));
        submitButton.setOnClickListener(this);

        categoryText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        expiryText.setOnClickListener(this);
        storageText.setOnClickListener(this);
        unitText.setOnClickListener(this);

        // Keeps the price field and the bean's negotiable flag in step: negotiable shows fixed
        // placeholder text and locks the field, fixed price clears and unlocks it. Since onClick
        // copies priceEdit's text as the price, a negotiable listing is sent with that placeholder
        // as its price.
        negotiableGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_negotiable_yes) {
                    priceEdit.setText("面议");
                    priceEdit.setEnabled(false);
                    supplyBean.setNegotiable(true);
                } else if (checkedId == R.id.rb_negotiable_no) {
                    priceEdit.setText("");
                    priceEdit.setEnabled(true);
                    supplyBean.setNegotiable(false);
                }
            }
        });
    }

    /**
     * Prepares for another release after a successful one: keeps the phone, area name and area id
     * of the bean just sent, replaces supplyBean with a new one and rebinds in RELEASE mode.
     */
    private void resetForm() {
        // Posted to the view's message queue, so the scroll to the top runs after the form changes
        // made below in this method.
        categoryText.post(new Runnable() {
            @Override
            public void run() {
                // Looks up contentLayout again and casts it, so the layout must declare that id as
                // a ScrollView.
                ScrollView scrollView = (ScrollView) findViewById(R.id.contentLayout);
                scrollView.smoothScrollTo(0, 0);
            }
        });
        // Values carried over to the next listing; they stay null and 0 when there is no bean.
        String contractPhone = null;
        String address = null;
        long addressId = 0;
        if (supplyBean != null) {
            contractPhone = supplyBean.getSupplyPhone();
            address = supplyBean.getAreaName();
            addressId = supplyBean.getSupplyArea();
        }
        // The next listing starts with the status switch on.
        statusSwitch.setChecked(true);
        supplyBean.setStatus(statusSwitch.isChecked() ? 1 : 0);
        supplyBean = new SupplyBean();
        supplyBean.setSupplyPhone(contractPhone);
        supplyBean.setAreaName(address);
        supplyBean.setSupplyArea(addressId);
        // Presets the first unit; bindData also sets it because currentType is RELEASE by then.
        supplyBean.setUnit(unitOptions.get(0).content);
        // From here on submit calls releaseSupply, and bindData takes its release branch, which
        // puts the session mobile into phoneEdit.
        currentType = Type.RELEASE;
        bindData();
        // Clears the fields the release branch of bindData leaves as they were.
        categoryText.setText("");
        nameEdit.setText("");
        // Ends with negotiable selected; the radio listener, here or during bindData, sets the
        // placeholder price and the bean's negotiable flag.
        negotiableGroup.check(R.id.rb_negotiable_yes);
        stockEdit.setText("");
        unitText.setText(supplyBean.getUnit());
        descriptionEdit.setContent("");
        // Matches the new bean's storage code for display; the loop below then forces the option
        // with id 1 regardless.
        for (LoopBean bean : storageOptions) {
            if (bean.id == supplyBean.getStorageMethod()) {
                storageText.setText(bean.content);
                break;
            }
        }

        // 还原为 id 为 1 的保存方式
        for (LoopBean loopBean : storageOptions) {
            if (loopBean.id == 1) {
                supplyBean.setStorageMethod(loopBean.id);
                storageText.setText(loopBean.content);
            }
        }

        // Expiry is forced back to the option with id 5; no break, so the last matching entry
        // wins.
        for (LoopBean bean : expiryOptions) {
            if (bean.id == 5) {
                supplyBean.setValidPeriod(bean.id);
                expiryText.setText(bean.content);
            }
        }
        addressText.setText(supplyBean.getAreaName());
        // Replaces the session mobile that bindData put in the field with the phone carried over
        // from the previous listing.
        phoneEdit.setText(supplyBean.getSupplyPhone());
    }

    /**
     * Shown after a successful release; cancel closes the screen, while confirm runs no code here,
     * leaving the already reset form open for another listing.
     */
    private void showReleaseSuccessDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(getString(R.string.hint_re_release_demand));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.re_release_demand));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {

            }

            @Override
            public void onCancel(View view) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Asks before updating; on confirm it rebuilds resource ids from the current pictures and
     * sends the whole bean with Net.supplyUpdate.
     */
    private void showUpdateConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.dialog_supply_update));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                showProgressDialog(R.string.progress_supply_update);
                // Recomputed right before sending, so the request carries the adapter's pictures
                // as they are at confirm time.
                setResourceIds();
                Net.supplyUpdate(supplyBean, new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> request, BaseBean result) {
                        // Only a successful result posts SUPPLY_EDIT with the product id and
                        // closes the form; an unsuccessful one or a failure just dismisses the
                        // progress and keeps the form open.
                        if (result.isSuccessful()) {
                            SupplyChangedEvent event = new SupplyChangedEvent(SupplyChangedEvent.Type.SUPPLY_EDIT, supplyBean.getProductId());
                            EventBusHelper.post(event);

                            UiUtils.showToast(R.string.progress_supply_update_success);
                            dismissAll();
                            finish();
                        } else {
                            dismissAll();
                        }
                    }

                    @Override
                    public void onFailed(Call<BaseBean> request, ErrorResponse error) {
                        dismissAll();
                    }
                });
            }

            @Override
            public void onCancel(View view) {

            }
        });
        dialog.show();
    }

    /**
     * Fetches the full listing by product id for EDIT mode; a successful result replaces
     * supplyBean, is bound and reveals the form, while a failed or unsuccessful response only
     * dismisses the loading indicator.
     */
    private void loadSupplyDetail() {
        showLoading();
        contentLayout.setVisibility(View.INVISIBLE);
        Net.supplyDetail(String.valueOf(supplyBean.getProductId()), new RequestListener<BaseBean<SupplyBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<SupplyBean>> request, BaseBean<SupplyBean> result) {
                if (result.isSuccessful()) {
                    supplyBean = result.data;
                    bindData();
                    contentLayout.setVisibility(View.VISIBLE);
                }
                dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean<SupplyBean>> request, ErrorResponse error) {
                dismissAll();
            }
        });
    }


    /**
     * Joins each picture's resource id into one comma-separated string, for example ids 11, 12 and
     * 13 give "11,12,13"; with no pictures the bean gets an empty string.
     */
    public void setResourceIds() {
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < pictureAdapter.getDatas().size(); i++) {
            if (i == pictureAdapter.getDataSize() - 1) {
                ids.append(((Picture) pictureAdapter.getDatas().get(i)).getResourceId());
            } else {
                ids.append(((Picture) pictureAdapter.getDatas().get(i)).getResourceId() + ",");
            }
        }
        supplyBean.setResourceId(ids.toString());
    }

    /**
     * Checks in a fixed order and stops at the first failure with its toast and false. Most checks
     * read the bean, not the views, so onClick must copy the text fields in before calling it.
     */
    public boolean isValidSubmit() {
        // Needs both a category id from the picker and non-empty shown text.
        if (supplyBean.getProductCategoryId() <= 0 || TextUtils.isEmpty(categoryText.getText().toString().trim())) {
            UiUtils.showToast(R.string.supply_category_title_hint);
            return false;
        } else if (TextUtils.isEmpty(supplyBean.getName())) {
            UiUtils.showToast(R.string.supply_name_hint);
            return false;
        } else if (supplyBean.getName().length() > 20) {
            UiUtils.showToast(R.string.supply_name_exceed_hint);
            return false;
        } else if (!supplyBean.isNegotiable()) {
            String price = supplyBean.getPrice();
            if (TextUtils.isEmpty(price)) {
                UiUtils.showToast(R.string.suppy_money_hint);
                return false;
            } else if (!BigDecimalUtils.isDecimal(price) || BigDecimalUtils.toDouble(price) <= 0) {
                UiUtils.showToast(R.string.suppy_money_limited_hint);
                return false;
            }
        }

        // The stock toast needs all three conditions: bean stock of zero or less, and field text
        // that BigDecimalUtils reads as a decimal of zero or less.
        if (supplyBean.getStock() <= 0 && BigDecimalUtils.isDecimal(stockEdit.getText().toString()) && BigDecimalUtils.toDouble(stockEdit.getText().toString()) <= 0) {
            UiUtils.showToast(R.string.supply_count_limited_hint);
            return false;
        } else if (TextUtils.isEmpty(supplyBean.getUnit())) {
            UiUtils.showToast(R.string.supply_count_unit_hint);
            return false;
        } else if (supplyBean.getStorageMethod() < 0) {
            UiUtils.showToast(R.string.supply_storage_method_hint);
            return false;
        } else if (supplyBean.getValidPeriod() < 0) {
            UiUtils.showToast(R.string.supply_expiry_date_hint);
            return false;
        } else if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
            UiUtils.showToast(R.string.supply_address_hint);
            return false;
        } else if (TextUtils.isEmpty(supplyBean.getSupplyPhone())) {
            UiUtils.showToast(R.string.supply_contract_phone_hint);
            return false;
        }
        return true;
    }

    /**
     * Submit copies status, name, stock, description, price and phone from the views into the
     * bean, then validates and branches on currentType; the other view ids open pickers.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.issue_supply) {
            setResourceIds();
            // Switch on maps to status 1, off to 0.
            supplyBean.setStatus(statusSwitch.isChecked() ? 1 : 0);
            supplyBean.setName(nameEdit.getText().toString());
            // An empty stock field is stored as 0; other text goes through Double.valueOf, which
            // throws NumberFormatException on text it cannot parse.
            if (stockEdit.length() > 0) {
                supplyBean.setStock(Double.valueOf(stockEdit.getText().toString()));
            } else {
                supplyBean.setStock(0);
            }
            supplyBean.setIntroduction(descriptionEdit.getText().toString());
            // Copied as shown, so a negotiable listing carries the placeholder text as its price;
            // isValidSubmit skips the price check for those.
            supplyBean.setPrice(priceEdit.getText().toString());
            supplyBean.setSupplyPhone(phoneEdit.getText().toString().trim());
            if (!isValidSubmit()) {
                return;
            } else if (currentType == Type.RELEASE) {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage(getString(R.string.issue_supply_hint));
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View view) {
                        showLoading();
                        Net.releaseSupply(supplyBean, new RequestListener<BaseBean>() {
                            @Override
                            public void onSuccess(Call<BaseBean> request, BaseBean result) {
                                UiUtils.showToast(R.string.supply_sure);
                                // The event carries the product id of the bean just sent, read
                                // before resetForm replaces supplyBean, so this order must stay.
                                EventBusHelper.post(new SupplyChangedEvent(SupplyChangedEvent.Type.SUPPLY_RELEASE, supplyBean.getProductId()));
                                // The reset runs before the dialog, so choosing confirm leaves a
                                // blank form ready for the next listing.
                                resetForm();
                                showReleaseSuccessDialog();
                                dismissAll();
                            }

                            @Override
                            public void onFailed(Call<BaseBean> request, ErrorResponse error) {
                                dismissAll();
                            }
                        });
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                });
                dialog.show();
            } else if (currentType == Type.EDIT) {
                showUpdateConfirmDialog();
            }
        } else if (id == R.id.category_tv) {
            // Hides the soft keyboard before the category popup opens, like the unit, expiry and
            // storage pickers do.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            showCategoryPicker();
        } else if (id == R.id.goodsAddressTView) {
            showAddressPicker();
        } else if (id == R.id.expiryDateTView) {
            showExpiryPicker();
        } else if (id == R.id.storageModeTView) {
            showStoragePicker();
        } else if (id == R.id.countUnitTView) {
            showUnitPicker();
        }
    }

    private void showCategoryPicker() {
        // Loads the category list from the common network layer on every tap; a failed request
        // opens no popup.
        com.tl.commonlibrary.ui.network.Net.categoryParentList(new RequestListener<BaseBean<ArrayList<CategoryBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<ArrayList<CategoryBean>>> request, BaseBean<ArrayList<CategoryBean>> result) {
                CategoryPickerPopup popup = new CategoryPickerPopup(ReleaseSupplyActivity.this);
                popup.setData(result.data);
                popup.showPopupWindow();
                popup.setListener(new CategoryPickerPopup.CategoryPickerListener() {
                    @Override
                    public void onSelect(CategoryBean parent, CategoryBean category) {
                        // A selection without a child name falls back to the parent for both the
                        // shown text and the stored category id.
                        if (TextUtils.isEmpty(category.getName())) {
                            categoryText.setText(parent.getName());
                            supplyBean.setProductCategoryId(parent.getId());
                        } else {
                            categoryText.setText(category.getName());
                            supplyBean.setProductCategoryId(category.getId());
                        }
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                });
            }

            @Override
            public void onFailed(Call<BaseBean<ArrayList<CategoryBean>>> request, ErrorResponse error) {

            }
        });
    }

    private void showAddressPicker() {
        // Requests the address list on every tap; a failed request opens no popup.
        com.tl.commonlibrary.ui.network.Net.getAddressList("1", null, new RequestListener<BaseBean<List<CityBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<CityBean>>> request, BaseBean<List<CityBean>> result) {
                CityPickerPopup popup = new CityPickerPopup(ReleaseSupplyActivity.this);
                popup.setData(result.data);
                popup.showPopupWindow();
                popup.setListener(new CityPickerPopup.CityPickerListener() {
                    @Override
                    public void onSubmit(CityBean province, CityBean city, CityBean region) {
                        // The shown address is the three names joined with no separator; an
                        // empty region name is left out.
                        supplyBean.setAreaName(province.getName() + city.getName()
                                + (TextUtils.isEmpty(region.getName()) ? "" : region.getName()));
                        addressText.setText(supplyBean.getAreaName());
                        // The id of the deepest level that has a name: a province without cities
                        // takes the province id, an empty region the city id.
                        if (TextUtils.isEmpty(city.getName())) {
                            supplyBean.setSupplyArea(BigDecimalUtils.toInt(province.getAreaId()));
                        } else if (TextUtils.isEmpty(region.getName())) {
                            supplyBean.setSupplyArea(BigDecimalUtils.toInt(city.getAreaId()));
                        } else {
                            supplyBean.setSupplyArea(BigDecimalUtils.toInt(region.getAreaId()));
                        }
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                });
            }

            @Override
            public void onFailed(Call<BaseBean<List<CityBean>>> request, ErrorResponse error) {

            }
        });
    }

    /**
     * Unit stores the option's text in the bean, while the expiry and storage pickers store the
     * option's id.
     */
    private void showUnitPicker() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        BeanPickerPopup popup = new BeanPickerPopup(this, unitOptions);
        popup.showPopupWindow();
        popup.setListener(new BeanPickerPopup.BeanPickerListener() {
            @Override
            public void onSubmit(LoopBean bean) {
                unitText.setText(bean.content);
                supplyBean.setUnit(bean.content);
            }

            @Override
            public void onCancel(View view) {

            }
        });
    }

    private void showExpiryPicker() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        BeanPickerPopup popup = new BeanPickerPopup(this, expiryOptions);
        popup.showPopupWindow();
        popup.setListener(new BeanPickerPopup.BeanPickerListener() {
            @Override
            public void onSubmit(LoopBean bean) {
                expiryText.setText(bean.content);
                // Stores the option id; bindData maps it back to text by matching LoopBean.id.
                supplyBean.setValidPeriod(bean.id);
            }

            @Override
            public void onCancel(View view) {

            }
        });
    }

    private void showStoragePicker() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        BeanPickerPopup popup = new BeanPickerPopup(this, storageOptions);
        popup.showPopupWindow();
        popup.setListener(new BeanPickerPopup.BeanPickerListener() {
            @Override
            public void onSubmit(LoopBean bean) {
                storageText.setText(bean.content);
                // Stores the option id, which bindData and resetForm match against storageOptions
                // to show the text.
                supplyBean.setStorageMethod(bean.id);
            }

            @Override
            public void onCancel(View view) {

            }
        });
    }

    /**
     * Overrides the base hook with no action.
     */
    @Override
    public void onFragmentTrigger(int type, Bundle data) {
    }

    /**
     * Handles the picture picker result: ignored while the adapter is busy or when the selection
     * exceeds the remaining slots, otherwise one picture is added and its upload started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && !selectList.isEmpty()) {
                        // Results arriving while the adapter reports an operation in progress are
                        // dropped.
                        if (pictureAdapter.isOperating()) {
                            return;
                        }
                        // If more items were picked than slots remain, for example 3 picked with 2
                        // left, nothing is added and a toast shows the adapter's max count.
                        if (pictureAdapter.getRemainingCount() < selectList.size()) {
                            UiUtils.showToast(String.format(context.getString(R.string.upload_upper_limited_max), pictureAdapter.getMaxCount()));
                            return;
                        }
                        // Only the first selected item is added and uploaded, even when several
                        // were picked.
                        Picture picture = new Picture();
                        picture.setLocalMedia(selectList.get(0));
                        pictureAdapter.addPicture(picture);
                        // The grid is refreshed before the upload starts so the new picture shows
                        // at once; upload gets the file at the local media path, the type 6 also
                        // set in bindData, and the picture object.
                        pictureAdapter.notifyDataSetChanged();
                        pictureAdapter.upload(new File(picture.getLocalMediaPath()), 6, picture);
                    }
                    break;
            }
        }
    }
}
