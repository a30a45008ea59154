/*
 * Runs a form for publishing or editing a spot-goods listing in four modes, chosen by the integer
 * "type" extra: 1 edits an existing product, 2 creates an official pound record tied to a store, 3
 * creates a plain listing, and 4 edits an existing product that has a pound id and a store. The
 * static starters check login and membership first. Non-members go through a free-release query
 * that opens either this form or the contact-info payment screen. onCreate wires the views, then
 * initData reads the extras, loads product data or stores as the mode needs, and hides the
 * category-specific rows until a category is known. Picture, video and source selections arrive as
 * EventBus events and are kept in fields that survive recreation through the instance-state
 * bundle. Submitting validates the fields, copies them into the goods* fields, asks for
 * confirmation, and then submitRelease sends a save, official save or update request by mode and
 * closes the screen on success.
 */
package com.tl.cn2401.order.seller.spotcontract;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tl.cn2401.R;
import com.tl.cn2401.common.event.ItemInfoEvent;
import com.tl.cn2401.common.event.ItemSummaryEvent;
import com.tl.cn2401.common.event.ProductEditEvent;
import com.tl.cn2401.common.event.SpotConstractChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.common.widget.CityPickerPopup2;
import com.tl.cn2401.order.common.pound.PoundDepotEntryActivity;
import com.tl.cn2401.order.seller.spotcontract.view.StorePopup;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.LogUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.FreePubGoodsEndDateBean;
import com.tl.commonlibrary.ui.beans.ReleaseSpotShowInfoBean;
import com.tl.commonlibrary.ui.beans.StoreBean;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.widget.BeanWheelPopup;
import com.tl.commonlibrary.ui.widget.CleanEditText;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.NumberEditText;
import com.tl.commonlibrary.ui.widget.SwitchButton;
import com.tl.commonlibrary.ui.widget.loopview.LoopBean;
import com.tl.demand.common.pay.ContactInfoPayActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
发布现货
 */

public class ReleaseSpotContractActivity extends BaseFragmentActivity {
    /**
     * Listing on/off switch. Checked means status 1 at submit, and loadProductInfo sets it from
     * the stored status.
     */
    private SwitchButton enableSwitch;

    private int buyOrSupply = 1;//求购还是供应

    /**
     * Sent to the server as is. The price radio group keeps it in step with whether the price
     * field is enabled.
     */
    private int negotiable = 0;//0不可议价1可议价

    /**
     * Set when a loaded product already has source pictures. It is forwarded to the source screen
     * as sourceListEnpty and kept in saved state.
     */
    private boolean hasSourceList = false;
    /**
     * The goods* strings are filled only by validateAndSubmit, right before the confirm dialog,
     * and submitRelease reads them, so that order must hold. The origin*Desc fields keep the
     * descriptions loaded from the server and are used whenever no event has supplied a newer one.
     */
    private String goodsCategoryId,goodsName,goodsPrice,goodsMonthStock,goodsComponent,goodsOrigin,goodsStandard,goodsColor,goodsUse,machineDesc,largeDesc,singleDesc,sourceDesc,goodsFinish,productId,originSingleDesc,originLargeDesc,originSourceDesc,originMachineDesc;
    /**
     * Becomes 1 when enableSwitch is checked and 0 otherwise, set in validateAndSubmit.
     */
    private int status;//开关状态

    private TextView categoryTView, tonTView,areaTView;

    private Button certainBtn,poundCheckBtn;
    private CleanEditText nameEdit,componentEdit,originEdit,specificationsEdit,colorEdit,purposeEdit;
    private NumberEditText priceEdit;
    private ImageButton categoryBtn,videoBtn,sourceBtn,pictureBtn,goodsBtn;
    private EditText countEdit;
    LinearLayout allLinearLayout;
    private boolean hasMachineList = false;
    private boolean hasLargeList = false;
    /**
     * Pictures built from a loaded product. The matching *EventPictures lists from later events
     * take precedence when the sub-screens are opened.
     */
    private ArrayList<Picture> machinePictures,sourcePictures,largePictures;
    /**
     * Opens type 2, an official pound record for the given pound id, once the member check passes.
     * For a non-member the check itself may open a screen later.
     */
    public static void startNewRelease(Context context,long officialPoundId) {
        if (canStartRelease(context)){
            Intent intent = new Intent(context, ReleaseSpotContractActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("officialReleasePoundId",officialPoundId);
            context.startActivity(intent);
        }
    }

    /**
     * Opens type 4 to edit productId together with a pound id. Both go to the permission check, so
     * the free-release fallback can choose type 4 itself.
     */
    public static void startForProductAndPound(Context context,String productId,long officialPoundId) {
        if (checkReleasePermission(context,productId,officialPoundId)){
            Intent intent = new Intent(context, ReleaseSpotContractActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("productId",productId);
            intent.putExtra("officialReleasePoundId",officialPoundId);
            context.startActivity(intent);
        }
    }

    /**
     * Opens type 3, a blank new listing, after the member check.
     */
    public static void startNewRelease(Context context) {
        if (canStartRelease(context)){
            Intent intent = new Intent(context, ReleaseSpotContractActivity.class);
            intent.putExtra("type", 3);
            context.startActivity(intent);
        }
    }

    /**
     * Opens type 1 for productId. The pound id passed is Integer.MIN_VALUE as a long, which is not
     * above zero, so the fallback also chooses type 1.
     */
    public static void startForProduct(Context context, String productId) {
        if (checkReleasePermission(context,productId  ,-2147483648L)){
            Intent intent = new Intent(context, ReleaseSpotContractActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("memberId", 0);
            intent.putExtra("productId", productId);
            context.startActivity(intent);
        }
    }

    /**
     * Shared check for the new-listing starters, with no product id and the same non-positive
     * pound sentinel.
     */
    private static boolean canStartRelease(Context context) {
        return checkReleasePermission(context,null,-2147483648L);
    }

    /**
     * Returns true only for a logged-in VIP or member, and the caller then starts the screen. For
     * a logged-in non-member it starts the asynchronous free-release query and returns false, so
     * the caller does not start a second copy. When ensureLoggedIn fails it returns false without
     * any request.
     */
    private static boolean checkReleasePermission(Context context,String productId,long officialPoundId){
        if (UserManager.ensureLoggedIn(context)) {
            if (!UserSession.isVip() && !UserSession.isMember()) {
                fetchFreeStatusThenStart(context,productId,officialPoundId);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Shows the progress dialog only when context is a BaseFragmentActivity and asks the server
     * whether free release is open. On success it either starts the screen with a type picked from
     * productId and officialPoundId, or shows the VIP toast and opens ContactInfoPayActivity. The
     * dialog is dismissed on both outcomes, and on failure nothing is opened.
     */
    private static void fetchFreeStatusThenStart(final Context context,
                                                 final String productId,
                                                 final long officialPoundId) {
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).showProgressDialog();
        }

        Net.queryFreePubGoodsEndDate(new RequestListener<BaseBean<FreePubGoodsEndDateBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<FreePubGoodsEndDateBean>> call, BaseBean<FreePubGoodsEndDateBean> response) {
                // The mode mirrors the public starters: an empty productId gives 3, a positive
                // pound id gives 4 with both extras, and anything else gives 1 with memberId 0.
                // For example, productId "42" with pound id Integer.MIN_VALUE falls through to
                // type 1.
                if (response.data.isFree()) {
                    //如果开启免费发布 则直接进入
                    CommonUtils.showToast(response.data.getMarkedWords());
                    Intent intent = new Intent(context, ReleaseSpotContractActivity.class);
                    if (TextUtils.isEmpty(productId)){
                        intent.putExtra("type", 3);
                    }else if (officialPoundId > 0){
                        Intent intentReport = new Intent(context, ReleaseSpotContractActivity.class);
                        intentReport.putExtra("type", 4);
                        intentReport.putExtra("productId",productId);
                        intentReport.putExtra("officialReleasePoundId",officialPoundId);
                        intent = intentReport;
                    }else{
                        intent.putExtra("type", 1);
                        intent.putExtra("memberId", 0);
                        intent.putExtra("productId", productId);
                    }
                    context.startActivity(intent);
                } else {
                    CommonUtils.showToast(context.getString(R.string.vip_release_spot));
                    ContactInfoPayActivity.launch(context);
                }

                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).dismissProgressDialog();
                }
            }

            @Override
            public void onFailed(Call<BaseBean<FreePubGoodsEndDateBean>> call, ErrorResponse errResponse) {
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).dismissProgressDialog();
                }
            }
        });
    }


    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice.
     * initViews must run before initData, which uses the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_release_spot_contract);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        initData();
    }

    /**
     * Looks up the views, starts the switch checked and selects the non-negotiable price option.
     * Selecting through check() fires the listener, which enables and clears the price field and
     * sets negotiable to 0. bindLayoutViews runs last so that initData can hide the category rows.
     */
    private void initViews() {
        negotiableRGroup = (RadioGroup) findViewById(R.id.negotiableRGroup);
        storeLayout = findViewById(R.id.storeLayout);
        storeTView = (TextView) findViewById(R.id.storeTView);
        enableSwitch = (SwitchButton) findViewById(R.id.switch_enablestate);
        tonTView = (TextView) findViewById(R.id.tvton);
        nameEdit = (CleanEditText) findViewById(R.id.release_spot_name);
        countEdit = (EditText) findViewById(R.id.etcount);
        priceEdit = (NumberEditText) findViewById(R.id.release_spot_price);
        componentEdit = (CleanEditText) findViewById(R.id.release_spot_component);
        originEdit = (CleanEditText) findViewById(R.id.release_spot_placeoforigin);
        specificationsEdit = (CleanEditText) findViewById(R.id.release_spot_specifications);
        colorEdit = (CleanEditText) findViewById(R.id.release_spot_color);
        purposeEdit = (CleanEditText) findViewById(R.id.release_spot_purpose);
        sourceBtn = (ImageButton) findViewById(R.id.release_spot_source);
        videoBtn = (ImageButton) findViewById(R.id.release_spot_video);
        pictureBtn = (ImageButton) findViewById(R.id.release_spot_picture);
        certainBtn = (Button) findViewById(R.id.release_spot_certain);
        poundCheckBtn = (Button) findViewById(R.id.poundCheckBtn);
        poundCheckBtn.setOnClickListener(this);
        areaTView = (TextView) findViewById(R.id.text_goods);
        goodsBtn = (ImageButton) findViewById(R.id.release_spot_iggoods);
        categoryTView = (TextView) findViewById(R.id.text_category);
        categoryBtn = (ImageButton) findViewById(R.id.release_spot_igcategory);
        videoLayout = (RelativeLayout) findViewById(R.id.release_spot_relvideo);
        pictureLayout = (RelativeLayout) findViewById(R.id.release_spot_relpicture);
        allLinearLayout = (LinearLayout) findViewById(R.id.release_spot_linearlayout);
        picTView = (TextView) findViewById(R.id.pic);
        allLinearLayout = (LinearLayout) findViewById(R.id.release_spot_alllinear);
        enableSwitch.setChecked(true);
        // Negotiable swaps the price field for a fixed label and disables it. Switching back
        // clears the label, so the user must type a price.
        negotiableRGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.noRBtn) {
                    priceEdit.setEnabled(true);
                    priceEdit.setText("");
                    negotiable = 0;
                } else if (checkedId == R.id.yesRBtn) {
                    priceEdit.setEnabled(false);
                    priceEdit.setText(R.string.price_negotiable);
                    negotiable = 1;
                }
            }
        });
        negotiableRGroup.check(R.id.noRBtn);
        bindLayoutViews();
    }

    /**
     * Stores the source selection: business id, description and pictures. These then take
     * precedence over loaded ones in onClick and feed submitRelease.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getProductSourceEventBus(ItemSummaryEvent event) {
        sourceBusinessId = event.getId();
        sourceDesc = event.getName();
        sourceEventPictures = event.getPictures();
    }

    /**
     * One event carries both picture groups. The second set fills the large-image fields and the
     * first set fills the single-image fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getProductPictureEventBus(ItemInfoEvent event) {
        largeBusinessId=event.getSecondId();
        largeDesc=event.getSecondName();
        largeEventPictures=event.getSecondPictures();
        singleBusinessId=event.getFirstId();
        singleDesc = event.getFirstName();
        singleEventPictures = event.getFirstPictures();
    }

    /**
     * Fills the video fields. submitRelease appends a video resource id only when exactly one
     * picture is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVideoEventBus(ProductEditEvent event) {
        videoBusinessId=event.getId();
        machineDesc=event.getDesc();
        videoEventPictures = event.getPictures();
    }

    /**
     * Reads the mode and ids from the intent, then shows the rows each mode needs. Types 1 and 4
     * hide the whole form and show loading until loadProductInfo answers. Types 2 and 4 show the
     * store row and the pound-check button and fetch stores. Type 3 pre-fills the area with the
     * user's city when known. Click listeners are attached after the switch for every mode.
     */
    private void initData() {
        addDecimalTextWatcher(countEdit);

        // Hides every category-specific row until a category is chosen or loaded.
        updateLayoutVisibility(null);
        Intent intent = getIntent();

        productId = intent.getStringExtra("productId");
        type = intent.getIntExtra("type",0);
        // Defaults to 0 when the extra is absent, as it is in types 1 and 3.
        officialReleasePoundId = getIntent().getLongExtra("officialReleasePoundId",0);

        // Both are hidden by default, and only types 2 and 4 show them below.
        poundCheckBtn.setVisibility(View.GONE);
        storeLayout.setVisibility(View.GONE);

        switch (type) {
            case 1:
                setTitle(R.string.spotcommodity);
                allLinearLayout.setVisibility(View.GONE);
                showLoading();
                loadProductInfo(productId);
                break;
            case 2:
                storeLayout.setVisibility(View.VISIBLE);
                poundCheckBtn.setVisibility(View.VISIBLE);
                setTitle(R.string.repository_goods_record);
                loadStores();
                break;
            case 3:
                setTitle(R.string.spotcommodity);
                // Only the displayed text is set here. supplyAreaId stays 0, and submitRelease
                // then falls back to the user's area id.
                if (UserManager.isLogin() && UserManager.getUser().getCityStr() != null && !"".equals(UserManager.getUser().getCityStr())) {
                    areaTView.setText(UserManager.getUser().getCityStr());
                }
                break;
            case 4:
                storeLayout.setVisibility(View.VISIBLE);
                storeLayout.setOnClickListener(this);
                poundCheckBtn.setVisibility(View.VISIBLE);
                setTitle(R.string.repository_goods_record);
                allLinearLayout.setVisibility(View.GONE);
                showLoading();
                loadStores();
                loadProductInfo(productId);
                break;
        }
        enableSwitch.setOnClickListener(this);
        certainBtn.setOnClickListener(this);
        categoryTView.setOnClickListener(this);
        areaTView.setOnClickListener(this);
        goodsBtn.setOnClickListener(this);
        categoryBtn.setOnClickListener(this);
        pictureBtn.setOnClickListener(this);
        pictureLayout.setOnClickListener(this);
        sourceLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
    }

    /**
     * Picture and video rows. Tapping them opens the picture and video sub-screens.
     */
    RelativeLayout videoLayout, pictureLayout;
    TextView picTView;


    /**
     * Fetches the product by id, with a fixed second argument of 1, then restores the form. The
     * category id and name become selectedCategory so the right rows appear. Server descriptions
     * are kept in origin*Desc and server resources in the *Pictures lists, each setting its
     * has*List flag when non-empty. On success the loading view is dismissed and the form shown
     * even if data is null. On failure only loading is dismissed, so the form stays hidden.
     */
    private void loadProductInfo(String id) {
        Net.showInfo(id, 1, new RequestListener<BaseBean<ReleaseSpotShowInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<ReleaseSpotShowInfoBean>> call, BaseBean<ReleaseSpotShowInfoBean> response) {
                dismissAll();
                allLinearLayout.setVisibility(View.VISIBLE);
                if (response.data!=null) {
                    if (!TextUtils.isEmpty(response.data.getOrigin())) {
                        originEdit.setText(response.data.getOrigin());
                    }
                    selectedCategory=new LoopBean(response.data.getCategoryId(), response.data.getProductCategory());

                    updateLayoutVisibility(selectedCategory);
                    originSingleDesc=response.data.getSingleDesc();
                    originLargeDesc=response.data.getLargeDesc();
                    originMachineDesc = response.data.getMachineDesc();
                    originSourceDesc=response.data.getSourceDesc();
                    if (!TextUtils.isEmpty(response.data.getProductCategory())) {
                        categoryTView.setText(response.data.getProductCategory());
                    }
                    if (response.data.getStatus()==1){
                        enableSwitch.setChecked(true);
                    }else if (response.data.getStatus()==0){
                        enableSwitch.setChecked(false);
                    }
                    // Only the first machine resource becomes a picture, so this list holds at
                    // most one entry.
                    if (response.data.getMachineResList()!=null&&response.data.getMachineResList().size()!=0) {
                        machinePictures=new ArrayList<>();
                        hasMachineList =true;
                        Picture picture=new Picture();
                        picture.setHttpPath(response.data.getMachineResList().get(0).getPath());
                        picture.setResourceId(String.valueOf(response.data.getMachineResList().get(0).getResourceId()));
                        machinePictures.add(picture);
                    }
                    if (response.data.getSingleResList() != null&& response.data.getSingleResList().size() !=0) {
                        hasSingleList=true;
                        singlePictures=new ArrayList<>();
                        // Each resource becomes a Picture carrying its resource id as a string and
                        // its http path.
                        for (int i = 0; i < response.data.getSingleResList().size(); i++) {
                            Picture picture=new Picture();
                            picture.setResourceId(String.valueOf(response.data.getSingleResList().get(i).getResourceId()));
                            picture.setHttpPath(response.data.getSingleResList().get(i).getPath());
                            long resId= response.data.getSingleResList().get(i).getResourceId();
                            String path = response.data.getSingleResList().get(i).getPath();
                            singlePictures.add(picture);
                        }
                    }
                    if (response.data.getLargeResList() != null&& response.data.getLargeResList().size() !=0) {
                        hasLargeList=true;
                        largePictures=new ArrayList<>();
                        for (int i = 0; i < response.data.getLargeResList().size(); i++) {
                            Picture picture=new Picture();
                            picture.setResourceId(String.valueOf(response.data.getLargeResList().get(i).getResourceId()));
                            picture.setHttpPath(response.data.getLargeResList().get(i).getPath());
                            largePictures.add(picture);
                        }
                    }
                    if (response.data.getSourceResList()!=null&&response.data.getSourceResList().size()!=0) {
                        hasSourceList=true;
                        sourcePictures=new ArrayList<>();
                        for (int i=0;i<response.data.getSourceResList().size();i++) {
                            Picture picture=new Picture();
                            picture.setResourceId(String.valueOf(response.data.getSourceResList().get(i).getResourceId()));
                            picture.setHttpPath(response.data.getSourceResList().get(i).getPath());
                            sourcePictures.add(picture);
                        }
                    }
                    if(response.data.getName()!=null){
                        nameEdit.setText(response.data.getName());
                    }
                    // The stored price is written after check(), so any clearing done by the radio
                    // listener cannot erase it. Choosing yes lets the listener write the
                    // negotiable label instead.
                    if (response.data.isNegotiable()){
                        negotiableRGroup.check(R.id.yesRBtn);
                    }else {
                        negotiableRGroup.check(R.id.noRBtn);
                        priceEdit.setText(""+response.data.getPrice());
                    }
                    // A zero area id means none is stored. The id is kept so that submit sends it
                    // unchanged.
                    if (response.data.getSupplyArea() != 0 && !"".equals(response.data.getSupplyAreaName())) {
                        areaTView.setText(response.data.getSupplyAreaName());
                        supplyAreaId = response.data.getSupplyArea();
                    }
                    // A stock of 0.0 leaves the field empty, so validation will ask for it.
                    if (response.data.getMonthStock()!=0.0){
                        countEdit.setText(""+response.data.getMonthStock());
                    }
                    if (!TextUtils.isEmpty(response.data.getContent())) {
                        componentEdit.setText(response.data.getContent());
                    }
                    if (!TextUtils.isEmpty(response.data.getStandard())) {
                        specificationsEdit.setText(response.data.getStandard());
                    }
                    if (!TextUtils.isEmpty(response.data.getColor())) {
                        colorEdit.setText(response.data.getColor());
                    }
                    if (!TextUtils.isEmpty(response.data.getUse())){
                        purposeEdit.setText(response.data.getUse());
                    }
                    // Filling the store name is what lets a type-4 edit pass the store check
                    // without picking a store again.
                    storeTView.setText(response.data.getStoreName());
                }
            }

            @Override
            public void onFailed(Call<BaseBean<ReleaseSpotShowInfoBean>> call, ErrorResponse errResponse) {
                dismissAll();
            }
        });
    }

    /**
     * Keeps the store list for showStorePicker and dismisses the progress dialog that
     * showStorePicker shows before calling it. On failure the list stays as it was.
     */
    private void loadStores() {
        Net.getStoreList(new RequestListener<BaseBean<ArrayList<StoreBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<ArrayList<StoreBean>>> call, BaseBean<ArrayList<StoreBean>> response) {
                storeList = response.data;
                dismissProgressDialog();
            }

            @Override
            public void onFailed(Call<BaseBean<ArrayList<StoreBean>>> call, ErrorResponse errResponse) {
                dismissProgressDialog();
            }
        });
    }
    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Single dispatcher for every view that has this as its listener. Views with no case do
     * nothing, including enableSwitch, whose state is read only at submit.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()){
            case R.id.release_spot_igcategory://分类
                showCategoryPicker();
                break;
            case R.id.text_category://分类
                showCategoryPicker();
                break;
            // The province list is fetched on every tap and a new picker is built from it. A
            // failed request shows nothing.
            case R.id.text_goods://地址
                Net.getAddressList("1", null, new RequestListener<BaseBean<List<CityBean>>>() {
                    @Override
                    public void onSuccess(Call<BaseBean<List<CityBean>>> call, BaseBean<List<CityBean>> response) {
                        cityPickerPopup = new CityPickerPopup2(ReleaseSpotContractActivity.this);
                        cityPickerPopup.setProvinces(response.data);
                        cityPickerPopup.showPopup();
                        cityPickerPopup.setListener(new CityPickerPopup2.OnCitySelectListener() {
                            @Override
                            public void onCitySelected(CityBean province, CityBean city) {
                                areaTView.setText(province.getName() + city.getName());
                                // An empty city name means only a province was chosen, so the
                                // province area id is used; otherwise the city id is used. The
                                // text shown is the two names joined, so a province with an empty
                                // city shows just the province name.
                                if(TextUtils.isEmpty(city.getName())){
                                    supplyAreaId = MoneyCalculator.toLong(province.getAreaId());
                                }else
                                    supplyAreaId = MoneyCalculator.toLong(city.getAreaId());
                            }

                            @Override
                            public void onCancelClick(View v) {

                            }
                        });
                    }
                    @Override
                    public void onFailed(Call<BaseBean<List<CityBean>>> call, ErrorResponse errResponse) {
                    }
                });
                break;
            // With a product id, event pictures win over loaded ones, and descriptions fall back
            // to the loaded originals. Without one, only event pictures are passed, and productId
            // is the single-image business id, else the large-image one, else an empty string. The
            // has*List flags and the mode are passed in both cases.
            case R.id.release_spot_relpicture://图片
                intent=new Intent(this,ProductPictureActivity.class);
                if (!TextUtils.isEmpty(productId)){
                    if (largePictures!=null||largeEventPictures!=null){
                        intent.putParcelableArrayListExtra("largeList",largeEventPictures==null?largePictures:largeEventPictures);
                    }
                    if (singlePictures!=null||singleEventPictures!=null){
                        intent.putParcelableArrayListExtra("singleList",singleEventPictures==null?singlePictures:singleEventPictures);
                    }
                    intent.putExtra("singleDescs",singleDesc==null?originSingleDesc:singleDesc);
                    intent.putExtra("largeDescs",largeDesc==null?originLargeDesc:largeDesc);
                    intent .putExtra("productId",productId);
                }else{
                    if (TextUtils.isEmpty(productId)) {//进入传递的是空productId
                        if (singleEventPictures!=null) {
                            intent.putParcelableArrayListExtra("singleList",singleEventPictures);
                        }
                        if (largeEventPictures != null) {
                            intent.putParcelableArrayListExtra("largeList",largeEventPictures);
                        }
                        if (singleBusinessId!=0){
                            intent.putExtra("productId", String.valueOf(singleBusinessId));
                        }else if (largeBusinessId!=0){
                            intent.putExtra("productId",String.valueOf(largeBusinessId));
                        }else{
                            if (singleBusinessId == 0&&largeBusinessId == 0) {
                                intent .putExtra("productId", "");
                            }
                        }
                        intent.putExtra("largeDescs",largeDesc);
                        intent.putExtra("singleDescs",singleDesc);
                    }
                }
                intent.putExtra("largeListEnpty",hasLargeList);
                intent.putExtra("singleListEnpty",hasSingleList);
                intent.putExtra("type",type);
                startActivity(intent);
                break;
            // Same precedence as the picture row. For an existing product the event video list
            // wins over machinePictures. For a new one the video business id, or an empty string,
            // is sent.
            case R.id.release_spot_relvideo://视频
                intent=new Intent(this ,ProcessVideoActivity.class);
                intent.putExtra("type", type);
                if (!TextUtils.isEmpty(productId)){
                    intent.putParcelableArrayListExtra("videoList",videoEventPictures==null?machinePictures:videoEventPictures);
                    intent.putExtra("productId",productId);
                    intent.putExtra("machineDescs",machineDesc==null?originMachineDesc:machineDesc);
                }else if (TextUtils.isEmpty(productId)){
                    if (videoEventPictures!=null){
                        intent.putParcelableArrayListExtra("videoList",videoEventPictures);
                    }
                    if(videoBusinessId!=0){
                        intent.putExtra("productId", String.valueOf(videoBusinessId));
                    }else{
                        intent.putExtra("productId", "");
                    }
                    intent.putExtra("machineDescs",machineDesc);
                }
                startActivity(intent);
                break;
            // For a new listing productId is String.valueOf(sourceBusinessId), so with no prior
            // selection it is "0". Pictures are passed only when the event list is non-empty.
            case R.id.releaseSpotRelsource://资源
                intent=new Intent(this,ProductSourceActivity.class);
                if (!TextUtils.isEmpty(productId)) {
                    intent.putParcelableArrayListExtra("Pictures", sourceEventPictures==null?sourcePictures:sourceEventPictures);
                    intent.putExtra("productId",productId);
                    intent.putExtra("sourceDescs",sourceDesc==null?originSourceDesc:sourceDesc);
                } else {
                    intent.putExtra("sourceDescs", sourceDesc);
                    intent .putExtra("productId", String.valueOf(sourceBusinessId));
                    if (sourceEventPictures != null && sourceEventPictures.size() != 0) {
                        intent.putParcelableArrayListExtra("Pictures", sourceEventPictures);
                    }
                }
                intent.putExtra("sourceListEnpty",hasSourceList);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            // Validation runs first. The request itself is sent only after the confirm dialog.
            case R.id.release_spot_certain://提交
                validateAndSubmit();
                break;
            case R.id.poundCheckBtn:
                // Opens the pound check for the pound id read from the intent.
                PoundDepotEntryActivity.startCheck(context,officialReleasePoundId);
                break;
            case R.id.storeLayout:
                // Opens the store picker, which may first need to fetch the stores.
                showStorePicker();
        }
    }

    /**
     * Types 2 and 3 create a listing and need a combined resource id list and one business id.
     * Types 1 and 4 only send the edited fields to update productId. Any other type sends nothing.
     */
    private void submitRelease() {
        if (type == 3 || type == 2) {
            // With no chosen area, the user's stored area is used, and it must parse as a long.
            if (supplyAreaId == 0&&UserManager.isLogin()){
                supplyAreaId = Long.parseLong(UserManager.getUser().getArea());
            }
            // Builds resourceIds from the single, large, source and video ids in that order,
            // joined by commas with no leading comma. For example, single "1,2", no large, source
            // "5" and one video with id "9" give "1,2,5,9".
            String picturetotalId;
            String resourceIds="";
            String pictureId = joinResourceIds(singleEventPictures);
            String bigImageId = joinResourceIds(largeEventPictures);
            String sourceIds=joinResourceIds(sourceEventPictures);
            if (!TextUtils.isEmpty(pictureId)){
                resourceIds="" + pictureId;
            }
            if (!TextUtils.isEmpty(bigImageId) && !TextUtils.isEmpty(resourceIds)) {
                resourceIds=resourceIds+","+ bigImageId;
            }else if (!TextUtils.isEmpty(bigImageId) && TextUtils.isEmpty(resourceIds)) {
                resourceIds=resourceIds+bigImageId;
            }
            if (!TextUtils.isEmpty(sourceIds) && !TextUtils.isEmpty(resourceIds)) {
                resourceIds = resourceIds+","+sourceIds;
            }else if (!TextUtils.isEmpty(sourceIds) && TextUtils.isEmpty(resourceIds)) {
                resourceIds = resourceIds+sourceIds;
            }
            // A video id is added only when the video list has exactly one entry.
            if (videoEventPictures!=null&& videoEventPictures.size()==1&&!TextUtils.isEmpty(resourceIds)){
                resourceIds = resourceIds+","+ videoEventPictures.get(0).getResourceId();
            }else if (videoEventPictures!=null&& videoEventPictures.size()==1&&TextUtils.isEmpty(resourceIds)){
                resourceIds = resourceIds+ videoEventPictures.get(0).getResourceId();
            }

            // The first non-zero business id wins, checked in the order video, large, single,
            // source. If none is set, the value is an empty string.
            if (videoBusinessId != 0) {
                picturetotalId = String.valueOf(videoBusinessId);//视频的ID
            } else if (largeBusinessId != 0) {
                picturetotalId = String.valueOf(largeBusinessId);//大图的ID
            } else if (singleBusinessId != 0) {
                picturetotalId = String.valueOf(singleBusinessId);//单图的ID
            } else if (sourceBusinessId != 0) {//资源id
                picturetotalId = String.valueOf(sourceBusinessId);
            } else {
                picturetotalId = "";
            }
            LogUtils.logInfo("supprelease","p"+ supplyAreaId);
            // Type 3 saves a member listing. Type 2 also sends storeId and, inside
            // sendSaveOfficialProduct, the pound id.
            if (type == 3){

                sendSaveProduct(resourceIds,picturetotalId,goodsCategoryId, goodsName, goodsPrice, negotiable, goodsMonthStock, status, sourceDesc, machineDesc, largeDesc, singleDesc, goodsComponent, goodsOrigin, goodsStandard, goodsColor, goodsUse, goodsFinish ,supplyAreaId);
            } else if (type == 2){

                sendSaveOfficialProduct(resourceIds,picturetotalId,storeId, goodsCategoryId, goodsName, goodsPrice, negotiable, goodsMonthStock, status, sourceDesc, machineDesc, largeDesc, singleDesc, goodsComponent, goodsOrigin, goodsStandard, goodsColor, goodsUse, goodsFinish,supplyAreaId);
            }
        } else if (type == 1||type==4) {
            LogUtils.logInfo("suppppleyareas","s"+ supplyAreaId);
            sendUpdateProduct(productId, goodsCategoryId, goodsName, goodsPrice, negotiable, goodsMonthStock, status, sourceDesc ,machineDesc ,largeDesc,singleDesc ,goodsComponent, goodsOrigin, goodsStandard, goodsColor, goodsUse,goodsFinish,supplyAreaId);
        }
    }

    /**
     * Joins each picture's resource id with commas and no trailing comma, so ids 11, 12 and 13
     * give "11,12,13". A null or empty list gives an empty string, which submitRelease treats as
     * nothing to add.
     */
    private String joinResourceIds(ArrayList<Picture> pictureResList) {
        StringBuffer ids = new StringBuffer();
        String sourId = "";
        if (pictureResList!=null&& pictureResList.size()!=0){
            for (int i=0;i<pictureResList.size();i++){
                if (i == pictureResList.size()-1){
                    ids.append(pictureResList.get(i).getResourceId());
                }else {
                    ids.append(pictureResList.get(i).getResourceId());
                    ids.append(",");
                }
            }
            sourId = ids.toString();

        }
        return sourId;
    }

    //修改产品信息
    private void sendUpdateProduct(String productId,String categoryId,String name,String price,int negotiable,String monthStock,
                                   int status,String sourceDescs,String machineDesc,String largeDesc,String singleDesc,String component,
                                   String origin,String standard, String color,String use,String finish,long area) {
        // Sends the edit with the ton label from resources as the unit. On a successful response
        // it posts EDIT_OFFICIAL for type 4 or EDIT otherwise, then closes. A failed request or an
        // unsuccessful response leaves the form open for another try.
        Net.updateProduct(productId,categoryId,name,price,negotiable,
                getResources().getString(R.string.ton),monthStock,status,sourceDescs,machineDesc,
                largeDesc,singleDesc,component, origin, standard, goodsColor, use,finish, area,new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> call, BaseBean response) {
                        if (response.isSuccessful()) {
                            EventBusHelper.post(new SpotConstractChangedEvent(
                                    type == 4? SpotConstractChangedEvent.Type.EDIT_OFFICIAL: SpotConstractChangedEvent.Type.EDIT,0));
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(Call<BaseBean> call, ErrorResponse errResponse) {
                    }
                });
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast: store for types 2
     * and 4, then category, name, price, count and area. On success it copies the trimmed inputs
     * into the goods* fields and status, then shows the confirm dialog. Nothing is sent here.
     */
    private void validateAndSubmit() {
        // Passes when a store was picked, which makes storeId non-negative, or when the store text
        // is already filled, as loadProductInfo does for an edit.
        if ((type == 4 || type == 2) && storeId < 0 && TextUtils.isEmpty(storeTView.getText().toString())) {
            Toast.makeText(this, R.string.store_empty,Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(categoryTView.getText())) {
            Toast.makeText(this, R.string.goods_tip_notnull,Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(nameEdit.getText())) {
            Toast.makeText(this, R.string.goods_name_notnull,Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(priceEdit.getText())) {
            Toast.makeText(this, R.string.goods_price_notnull,Toast.LENGTH_SHORT).show();
            return;
        } else if (priceEdit.isEnabled()&&new NumberUnit(priceEdit.getText().toString().trim()).setFormatDot(
                false).getDoubleNumberNF(2) <= 0) {
            // Reached when the enabled price field reads as zero or less through NumberUnit with
            // argument 2. A disabled field holds the negotiable label and is not checked as a
            // number.
            CommonUtils.showToast(R.string.goods_price_invalid);
            return;
        } else if (TextUtils.isEmpty(countEdit.getText())) {
            Toast.makeText(this, R.string.goods_count_notnull,Toast.LENGTH_SHORT).show();
            return;
        } else if (new NumberUnit(countEdit.getText().toString().trim()).setFormatDot(
                false).getDoubleNumberNF(3) <= 0) {
            // The count must read above zero through NumberUnit with argument 3, matching the
            // three decimal places that addDecimalTextWatcher allows while typing.
            CommonUtils.showToast(R.string.goods_count_invalid);
            return;
        } else if (TextUtils.isEmpty(areaTView.getText().toString())) {
            Toast.makeText(this, R.string.goods_address_notnull,Toast.LENGTH_SHORT).show();
            return;
        }
        // Maps the shown category label to its id. A label that matches none of these leaves
        // goodsCategoryId as it was, which is null if it was never set.
        String category =categoryTView.getText().toString().trim();
        if (this.getResources().getString(R.string.release_nonferrous).equals(category)) {
            goodsCategoryId = "1516";
        } else if (this.getResources().getString(R.string.release_plastic).equals(category)) {
            goodsCategoryId = "1444";
        } else if (this.getResources().getString(R.string.release_steel).equals(category)) {
            goodsCategoryId = "1428";
        } else if (this.getResources().getString(R.string.release_paper).equals(category)) {
            goodsCategoryId = "1658";
        } else if (this.getResources().getString(R.string.release_rubber).equals(category)) {
            goodsCategoryId = "1693";
        } else if (this.getResources().getString(R.string.release_machinery).equals(category)) {
            goodsCategoryId = "1426";
        } else if (this.getResources().getString(R.string.release_electronic).equals(category)) {
            goodsCategoryId = "1081";
        }
        // Trimmed copies are taken now, and submitRelease sends these rather than rereading the
        // views.
        goodsName = nameEdit.getText().toString().trim();
        goodsPrice = priceEdit.getText().toString().trim();
        goodsMonthStock = countEdit.getText().toString().trim();
        if (enableSwitch.isChecked()) {
            status = 1;
        } else {
            status = 0;
        }
        // 物理成分
        goodsComponent = componentEdit.getText().toString().trim();
        goodsOrigin = originEdit.getText().toString().trim();
        goodsStandard = specificationsEdit.getText().toString().trim();
        goodsColor = colorEdit.getText().toString().trim();
        goodsUse = purposeEdit.getText().toString().trim();

        showRemindDialog();
    }

    //保存产品信息
    private void sendSaveProduct(String resourceIds,String ProductsourceId, String categoryId, String name, String price, int negotiable, String monthStock,
                                 int status, String sourceId, String machineDesc, String largeDesc, String singleDesc, String component,
                                 String origin, String standard, String color, String use, String finish,long supplyArea){
        // Saves a new listing with the ton unit. Success counts only when the response is
        // successful and the user is still logged in. In that case RELEASE is posted and the
        // screen closes.
        Net.saveProduct(resourceIds,ProductsourceId, categoryId, name, price, negotiable, getResources().getString(R.string.ton),
                monthStock, status, sourceId,machineDesc,largeDesc,singleDesc,
                component, origin, standard, color, use,finish, supplyArea, new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> call, BaseBean response) {
                        if (response.isSuccessful()&&UserManager.isLogin()) {
                            // The chosen area text is saved to the user only when the user had
                            // none, so an existing stored area is not overwritten.
                            if (TextUtils.isEmpty(UserManager.getUser().getAreaStr())||UserManager.getUser().getAreaStr()==null){
                                User user=UserManager.getUser();
                                user.setAreaStr(areaTView.getText().toString().trim());
                                UserManager.saveUser(user);
                            }
                            EventBusHelper.post(new SpotConstractChangedEvent(SpotConstractChangedEvent.Type.RELEASE,0));
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(Call<BaseBean> call, ErrorResponse errResponse) {
                    }
                });
    }

    private void sendSaveOfficialProduct(String resourceIds,String ProductsourceId, long storeId, String categoryId, String name, String price, int negotiable,
                                         String monthOutput, int status, String sourceId, String machineDesc, String largeDesc, String singleDesc,
                                         String component, String origin, String standard, String color, String purpose, String finish, long supplyAreaId){
        // Works like sendSaveProduct but also sends the pound id from the intent and storeId,
        // shows a success toast and posts RELEASE_OFFICIAL.
        Net.saveOfficialProduct(officialReleasePoundId,resourceIds,ProductsourceId,storeId,categoryId, name, price, negotiable,
                getResources().getString(R.string.ton), monthOutput, status, sourceId, machineDesc, largeDesc, singleDesc,
                component, origin, standard, color, purpose,finish, supplyAreaId, new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> call, BaseBean response) {
                        if (response.isSuccessful() && UserManager.isLogin()) {
                            if (TextUtils.isEmpty(UserManager.getUser().getAreaStr())||UserManager.getUser().getAreaStr()==null){
                                User user=UserManager.getUser();
                                user.setAreaStr(areaTView.getText().toString().trim());
                                UserManager.saveUser(user);
                            }
                            CommonUtils.showToast(getString(R.string.hint_official_pound_save_success));
                            EventBusHelper.post(new SpotConstractChangedEvent(SpotConstractChangedEvent.Type.RELEASE_OFFICIAL,0));
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(Call<BaseBean> call, ErrorResponse errResponse) {
                    }
                });
    }

    /**
     * Parses the fixed category list from a JSON string resource with Gson on each call and shows
     * it in a wheel. Picking writes the label at once. The rows are rebuilt only when the id
     * differs from selectedCategory, so re-picking the same category keeps them as they are.
     */
    private void showCategoryPicker() {
        String json = context.getString(R.string.json_product_category);
        Gson gson = new Gson();
        final ArrayList<LoopBean> fixedCategories = gson.fromJson(json, new TypeToken<ArrayList<LoopBean>>() {
        }.getType());
        BeanWheelPopup wheelPopup = new BeanWheelPopup(this, fixedCategories);
        wheelPopup.showPopup();
        wheelPopup.setListener(new BeanWheelPopup.OnBeanPickListener() {
            @Override
            public void onSubmit(LoopBean loopBean) {
                categoryTView.setText(loopBean.content);
                if (selectedCategory==null||selectedCategory.id!=loopBean.id){
                    updateLayoutVisibility(loopBean);
                }
            }

            @Override
            public void onCancel(View v) {
            }
        });
    }

    private ArrayList<Object> objectList = new ArrayList<>();
    /**
     * 0 means no area has been picked. It is set by the city picker or a loaded product, and
     * submitRelease replaces it with the user's area for new listings.
     */
    private long supplyAreaId = 0;
    private CityPickerPopup2 cityPickerPopup;
    /**
     * Set when a loaded product has single pictures, and sent to the picture screen as
     * singleListEnpty.
     */
    private boolean hasSingleList = false;
    private RadioGroup negotiableRGroup;
    private long officialReleasePoundId = 0;
    /**
     * Integer.MIN_VALUE as a long marks that no store has been picked. validateAndSubmit tests it
     * with storeId < 0.
     */
    private long storeId = -2147483648L;
    /**
     * Null until loadStores succeeds. showStorePicker fetches again while it is null or empty.
     */
    private ArrayList<StoreBean> storeList;

    /**
     * Optional rows and their divider lines, shown per category by updateLayoutVisibility.
     */
    private View purposeLayout, purposeLayoutLine, colorLayout, colorLayoutLine, specificationsLayout, specificationsLayoutLine, placeOriginLayout, placeOriginLayoutLine, componentLayout, componentLayoutLine, sourceLayout, sourceLayoutLine;
    /**
     * Must run before updateLayoutVisibility, which uses every one of these views.
     */
    private void bindLayoutViews(){
        purposeLayout = findViewById(R.id.purposeLayout);
        purposeLayoutLine = findViewById(R.id.purposeLayoutLine);
        colorLayout = findViewById(R.id.colorLayout);
        colorLayoutLine = findViewById(R.id.colorLayoutLine);
        specificationsLayout = findViewById(R.id.specificationsLayout);
        specificationsLayoutLine = findViewById(R.id.specificationsLayoutLine);
        placeOriginLayout = findViewById(R.id.placeForiginLayout);
        placeOriginLayoutLine = findViewById(R.id.placeForiginLayoutLine);
        componentLayout = findViewById(R.id.componentLayout);
        componentLayoutLine = findViewById(R.id.componentLayoutLine);
        sourceLayout = findViewById(R.id.releaseSpotRelsource);
        sourceLayoutLine = findViewById(R.id.releaseSpotRelsourceLine);
    }

    /**
     * Records the category, hides every optional row with its line, then shows a set chosen by id.
     * Ids 1516, 1428 and 1693 show component, source, origin and specifications. Id 1444 adds
     * color to that set. Ids 1658 and 1081 show component, source and origin. Id 1426 shows origin
     * and purpose. Null or any other id leaves every row hidden. These are the same ids that
     * validateAndSubmit assigns to the category labels.
     */
    private void updateLayoutVisibility(LoopBean loopBean) {
        selectedCategory = loopBean;
        purposeLayout.setVisibility(View.GONE);
        purposeLayoutLine.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        colorLayoutLine.setVisibility(View.GONE);
        specificationsLayout.setVisibility(View.GONE);
        specificationsLayoutLine.setVisibility(View.GONE);
        placeOriginLayout.setVisibility(View.GONE);
        placeOriginLayoutLine.setVisibility(View.GONE);
        componentLayout.setVisibility(View.GONE);
        componentLayoutLine.setVisibility(View.GONE);
        sourceLayout.setVisibility(View.GONE);
        sourceLayoutLine.setVisibility(View.GONE);
        if (loopBean == null) return;
        if (loopBean.id == 1516L || loopBean.id == 1428L || loopBean.id == 1693L) {
            componentLayout.setVisibility(View.VISIBLE);
            componentLayoutLine.setVisibility(View.VISIBLE);
            sourceLayout.setVisibility(View.VISIBLE);
            sourceLayoutLine.setVisibility(View.VISIBLE);
            placeOriginLayout.setVisibility(View.VISIBLE);
            placeOriginLayoutLine.setVisibility(View.VISIBLE);
            specificationsLayout.setVisibility(View.VISIBLE);
            specificationsLayoutLine.setVisibility(View.VISIBLE);
        } else if (loopBean.id == 1444L) {
            componentLayout.setVisibility(View.VISIBLE);
            componentLayoutLine.setVisibility(View.VISIBLE);
            sourceLayout.setVisibility(View.VISIBLE);
            sourceLayoutLine.setVisibility(View.VISIBLE);
            placeOriginLayout.setVisibility(View.VISIBLE);
            placeOriginLayoutLine.setVisibility(View.VISIBLE);
            specificationsLayout.setVisibility(View.VISIBLE);
            specificationsLayoutLine.setVisibility(View.VISIBLE);
            colorLayout.setVisibility(View.VISIBLE);
            colorLayoutLine.setVisibility(View.VISIBLE);
        } else if (loopBean.id == 1658L || loopBean.id == 1081L) {
            componentLayout.setVisibility(View.VISIBLE);
            componentLayoutLine.setVisibility(View.VISIBLE);
            sourceLayout.setVisibility(View.VISIBLE);
            sourceLayoutLine.setVisibility(View.VISIBLE);
            placeOriginLayout.setVisibility(View.VISIBLE);
            placeOriginLayoutLine.setVisibility(View.VISIBLE);
        } else if (loopBean.id == 1426L) {
            placeOriginLayout.setVisibility(View.VISIBLE);
            placeOriginLayoutLine.setVisibility(View.VISIBLE);
            purposeLayout.setVisibility(View.VISIBLE);
            purposeLayoutLine.setVisibility(View.VISIBLE);
        }
    }


    /**
     * With no stores yet, it shows a progress dialog, starts loadStores and returns, so the user
     * must tap again once the list has arrived. Otherwise it shows the list, and confirming
     * records the store id and name. Cancel keeps the previous choice.
     */
    private void showStorePicker() {
        if (storeList == null || storeList.isEmpty()) {
            showProgressDialog(getString(R.string.hint_get_store_list));
            loadStores();
            return;
        }
        StorePopup storePopup = new StorePopup(this, storeList);
        storePopup.showPopup();
        storePopup.setListener(new StorePopup.OnStoreSelectListener() {
            @Override
            public void onConfirm(StoreBean store) {
                storeId = store.getId();
                storeTView.setText(store.getName());
            }

            @Override
            public void onCancel(View v) {
            }
        });
    }

    /**
     * Created on first use and reused afterwards. onDestroy dismisses it and drops the reference.
     */
    private ConfirmDialog remindDialog;
    private View storeLayout;
    private TextView storeTView;
    /**
     * Confirm runs submitRelease on the values captured by validateAndSubmit. Cancel does nothing
     * and leaves the form as it was.
     */
    private void showRemindDialog() {
        if (remindDialog==null) {
            remindDialog = new ConfirmDialog(this);
            remindDialog.setContent(getResources().getString(R.string.releaseRemind));
            remindDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View v) {
                    submitRelease();
                }

                @Override
                public void onCancel(View v) {

                }
            });
        }
        remindDialog.show();
    }

    /**
     * Limits a decimal field while the user types. Each setText inside onTextChanged runs the
     * watcher again on the new text, so every fix is checked once more. For example, "1.23456"
     * becomes "1.234" with the cursor at the end, "." becomes "0.", and "05" becomes "0".
     */
    public static void addDecimalTextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //小数点后最多输入3位
                if (s.toString().contains(".")) {
                    // Counts the digits after the dot. For "1.23456" that is 7 - 1 - 1 = 5, which
                    // is above 3, so the text is cut at the dot's index plus 4, keeping "1.234".
                    if (s.length() - 1 - s.toString().indexOf(".") > 3) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 4);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                //只输入小数点时前面补0
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                //左起第一个字符是0时判断第二个数字是不是小数点
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading 0 followed by anything but a dot is cut back to "0". Typing "00"
                    // therefore yields "0", while "0.5" passes.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }
    /**
     * Set from the source event and restored from saved state. A value of 0 means no selection,
     * and submitRelease then skips it when picking the business id.
     */
    private long sourceBusinessId;//原材料资源业务id
    private ArrayList<Picture> sourceEventPictures;//产品来源图片集合
    /**
     * Large-image business id from the picture event. It is second in submitRelease's business-id
     * order.
     */
    private long largeBusinessId;//大图数据
    private ArrayList<Picture> largeEventPictures;
    /**
     * Single-image business id. It is the first choice for productId on the picture screen for new
     * listings.
     */
    private long singleBusinessId;//小图数据
    /**
     * Mode from the intent: 1 edit, 2 official release, 3 new release, 4 official edit, as wired
     * in initData and submitRelease.
     */
    private int type;
    /**
     * Single pictures loaded from the server. singleEventPictures takes precedence when both
     * exist.
     */
    private ArrayList<Picture> singlePictures;
    private ArrayList<Picture> singleEventPictures;
    /**
     * A non-zero value is first in submitRelease's business-id order.
     */
    private long videoBusinessId;//视频资源id
    private ArrayList<Picture> videoEventPictures;//视频集合
    /**
     * Current category. updateLayoutVisibility replaces it, and showCategoryPicker compares ids
     * against it.
     */
    private LoopBean selectedCategory;

    /**
     * Unregisters from EventBus to match onCreate. It also dismisses the remind dialog so that no
     * window is left attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (remindDialog!=null){
            remindDialog.dismiss();
            remindDialog=null;
        }
    }

    /**
     * Restores the event-derived selections, the type and the list flags under the same keys that
     * onSaveInstanceState writes. A key renamed in only one place would come back as null, 0 or
     * false.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sourceDesc=savedInstanceState.getString("sourceDesc");
        sourceBusinessId=savedInstanceState.getLong("productSourcebusinessId");
        sourceEventPictures=savedInstanceState.getParcelableArrayList("productSourcePictures");
        hasSourceList=savedInstanceState.getBoolean("sourceListEnpty");
        type=savedInstanceState.getInt("type");
        videoEventPictures=savedInstanceState.getParcelableArrayList("videoPictures");
        videoBusinessId=savedInstanceState.getLong("videoBusinessId");
        machineDesc=savedInstanceState.getString("machineDesc");
        singleEventPictures=savedInstanceState.getParcelableArrayList("singPicture");
        largeEventPictures=savedInstanceState.getParcelableArrayList("bigimagePicture");
        singleBusinessId=savedInstanceState.getLong("singBusinessId");
        largeBusinessId=savedInstanceState.getLong("bigImageBusinessId");
        largeDesc=savedInstanceState.getString("largeDesc");
        singleDesc=savedInstanceState.getString("singleDesc");
        hasLargeList=savedInstanceState.getBoolean("largeListEnpty");
        hasSingleList=savedInstanceState.getBoolean("singleListEnpty");

    }

    /**
     * Writes the fields that onRestoreInstanceState reads, then calls super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("sourceDesc",sourceDesc);
        outState.putLong("productSourcebusinessId",sourceBusinessId);
        outState.putParcelableArrayList("productSourcePictures",sourceEventPictures);
        outState.putBoolean("sourceListEnpty",hasSourceList);
        outState.putInt("type",type);
        outState.putParcelableArrayList("videoPictures",videoEventPictures);
        outState.putLong("videoBusinessId",videoBusinessId);
        outState.putString("machineDesc",machineDesc);
        outState.putParcelableArrayList("singPicture",singleEventPictures);
        outState.putParcelableArrayList("bigimagePicture",largeEventPictures);
        outState.putLong("singBusinessId",singleBusinessId);
        outState.putLong("bigImageBusinessId",largeBusinessId);
        outState.putString("largeDesc",largeDesc);
        outState.putString("singleDesc",singleDesc);
        outState.putBoolean("largeListEnpty",hasLargeList);
        outState.putBoolean("singleListEnpty",hasSingleList);
        super.onSaveInstanceState(outState);
    }

    /**
     * Writes the same keys for the persistable overload, so the two lists must stay identical.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString("sourceDesc",sourceDesc);
        outState.putLong("productSourcebusinessId",sourceBusinessId);
        outState.putParcelableArrayList("productSourcePictures",sourceEventPictures);
        outState.putBoolean("sourceListEnpty",hasSourceList);
        outState.putInt("type",type);
        outState.putParcelableArrayList("videoPictures",videoEventPictures);
        outState.putLong("videoBusinessId",videoBusinessId);
        outState.putString("machineDesc",machineDesc);
        outState.putParcelableArrayList("singPicture",singleEventPictures);
        outState.putParcelableArrayList("bigimagePicture",largeEventPictures);
        outState.putLong("singBusinessId",singleBusinessId);
        outState.putLong("bigImageBusinessId",largeBusinessId);
        outState.putString("largeDesc",largeDesc);
        outState.putString("singleDesc",singleDesc);
        outState.putBoolean("largeListEnpty",hasLargeList);
        outState.putBoolean("singleListEnpty",hasSingleList);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * No fragment commands are handled.
     */
    @Override
    public void onFragmentTrigger(int command, Bundle argument) {

    }
}
