/*
 * Fills the goods information panel of the detail screen from a DetailBean and handles taps on its
 * credit, collection, phone and shop items. showDetail stores the bean and hides the contact
 * block. For a non-null bean it shows the panel and writes the title, quantity, price, area,
 * dates, credit count, collection state and contact, with the text depending on whether the
 * listing is a supply or a demand one. For supply listings, storage method and expiry ids are
 * looked up in lists parsed from JSON string resources. onClick reads the stored bean, so
 * showDetail must run with a bean before any tap. The collection label text set by showCollected
 * and showUncollected is also what decides whether a tap adds or removes the collection.
 */
package com.tl.demand.common.detail;

import retrofit2.Call;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.BigDecimalUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.widget.ConfirmPopupWindow;
import com.tl.commonlibrary.ui.widget.loopview.LoopBean;
import com.tl.demand.R;
import com.tl.demand.common.detail.bean.DetailBean;
import com.tl.demand.common.network.Net;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;

public class DetailGoodsView implements View.OnClickListener {
    private DetailActivity activity;
    private View goodsLayout;
    private final TextView priceText;
    private final TextView nameText;
    private final TextView numberText;
    private final TextView expireDateText;
    private final TextView areaNameText;
    private final TextView releaseDateText;
    private final TextView creditRecordText;
    private final TextView collectionText;
    private final RelativeLayout contactLayout;
    private final TextView storeNameText;
    private final TextView phoneText;
    private final TextView entryShopText;
    private final TextView browseTimesText;
    private final TextView storageModeText;
    private final TextView supplierText;
    private DetailBean detailBean;
    private final int codeOne = 1;
    /**
     * Collection type codes sent to the collection add and delete calls: codeTwo for demand
     * listings, codeThree otherwise.
     */
    private final int codeTwo = 2;
    private final int codeThree = 3;
    /**
     * Both lists are re-parsed from string resources on every supply showDetail call and only read
     * inside that call.
     */
    ArrayList<LoopBean> storageModes;
    ArrayList<LoopBean> expiryDates;

    public DetailGoodsView(DetailActivity activity){
        this.activity = activity;
        goodsLayout = activity.findViewById(R.id.demandSupplyDetailGoods);
        // Stays hidden when showDetail receives null, so an empty detail shows no panel.
        goodsLayout.setVisibility(View.GONE);
        //加载控件
        priceText = (TextView) goodsLayout.findViewById(R.id.goods_detail_price);
        nameText = (TextView) goodsLayout.findViewById(R.id.goods_detail_name);
        numberText = (TextView) goodsLayout.findViewById(R.id.goods_detail_number);
        expireDateText = (TextView) goodsLayout.findViewById(R.id.goods_detail_expire_date);
        areaNameText = (TextView) goodsLayout.findViewById(R.id.goods_detail_area_name);
        releaseDateText = (TextView) goodsLayout.findViewById(R.id.goods_detail_releaseDate);
        supplierText = (TextView) goodsLayout.findViewById(R.id.detail_supplier);
        creditRecordText = (TextView) goodsLayout.findViewById(R.id.credit_record);
        collectionText = (TextView) goodsLayout.findViewById(R.id.detail_collection);
        contactLayout = (RelativeLayout) goodsLayout.findViewById(R.id.contact_rl);
        storeNameText = (TextView) goodsLayout.findViewById(R.id.store_name);
        phoneText = (TextView) goodsLayout.findViewById(R.id.phone);
        entryShopText = (TextView) goodsLayout.findViewById(R.id.entry_shop);
        browseTimesText = (TextView) goodsLayout.findViewById(R.id.goods_detail_browseTimes);
        storageModeText = (TextView) goodsLayout.findViewById(R.id.goods_detail_location_mode);

        //监听事件
        collectionText.setOnClickListener(this);
        creditRecordText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        entryShopText.setOnClickListener(this);
    }

    /**
     * 只用显示商品信息
     */
    public void showDetail(DetailBean detail){
        detailBean = detail;
        // Reset first so a null detail leaves the contact block hidden. For a non-null bean it is
        // set again from isRead at the end.
        contactLayout.setVisibility(View.GONE);

        if(detail != null){
            //先显示
            goodsLayout.setVisibility(View.VISIBLE);

            // A negative browse count leaves whatever text the view already had.
            if(detail.getBrowseTimes()>=0) {
                browseTimesText.setText(String.format(activity.getResources().getString(R.string.browse_times), detail.getBrowseTimes()));
            }

            // Supply branch. The supplier and storage rows are hidden first and made visible again
            // only when a value is found. If no storage entry's id equals getStorageMethod, the
            // storage row stays hidden.
            if(!DetailBean.isFromDemand(detail.getFrom())) {
                supplierText.setVisibility(View.GONE);
                storageModeText.setVisibility(View.GONE);
                activity.getTitleBar().setTitle(activity.getString(R.string.supply_detail));

                String storageJsonString = activity.getString(R.string.json_storage_mode);
                storageModes = new Gson().fromJson(storageJsonString, new TypeToken<ArrayList<LoopBean>>() {
                }.getType());
                // Compares each parsed entry's id with the bean's storage method. The first match
                // wins and ends the loop.
                for (LoopBean loopBean : storageModes) {
                    if (loopBean.id == detail.getStorageMethod()) {
                        storageModeText.setText(String.format(activity.getString(R.string.demand_storage_mode_title), loopBean.content));
                        storageModeText.setVisibility(View.VISIBLE);
                        break;
                    }
                }

                String expiryJsonString = activity.getString(R.string.json_expiry_date);
                expiryDates = new Gson().fromJson(expiryJsonString, new TypeToken<ArrayList<LoopBean>>() {
                }.getType());


                // Same lookup for the expiry id. This row's visibility is never changed, so with
                // no match it keeps its previous text.
                for (LoopBean loopBean : expiryDates) {
                    if (loopBean.id == detail.getExpireDate()) {
                        expireDateText.setText(String.format(activity.getString(R.string.demand_expire_date), loopBean.content));
                        break;
                    }
                }
                if (!TextUtils.isEmpty(detail.getSupplier())) {
                    supplierText.setText(String.format(activity.getString(R.string.supplier), detail.getSupplier()));
                    supplierText.setVisibility(View.VISIBLE);
                }

                // A positive number is formatted through NumberUnit.getNF(3), with the unit
                // appended when present. Zero or negative shows the unknown-count string instead.
                if (detail.getNumber() > 0) {
                    NumberUnit numberUnit = new NumberUnit();
                    numberUnit.set(detail.getNumber());
                    if (!TextUtils.isEmpty(detail.getUnit())) {
                        numberText.setText(String.format(activity.getString(R.string.collection_supply_amount_pre), numberUnit.getNF(3) + detail.getUnit()));
                    } else {
                        numberText.setText(String.format(activity.getString(R.string.collection_supply_amount_pre), numberUnit.getNF(3)+""));
                    }
                } else {
                    numberText.setText(String.format(activity.getString(R.string.collection_supply_amount_pre), activity.getString(R.string.demand_name_goods_count_unknown)));
                }
            } else {
                // Demand branch. There are no storage, expiry or supplier rows, and the title and
                // amount strings are the demand ones.
                supplierText.setVisibility(View.GONE);
                storageModeText.setVisibility(View.GONE);
                activity.getTitleBar().setTitle(activity.getString(R.string.demand_detail));

                if (detail.getNumber() > 0) {
                    NumberUnit numberUnit = new NumberUnit();
                    numberUnit.set(detail.getNumber());
                    if (!TextUtils.isEmpty(detail.getUnit())) {
                        numberText.setText(String.format(activity.getString(R.string.collection_demand_amount), numberUnit.getNF(3) + detail.getUnit()));
                    } else {
                        numberText.setText(String.format(activity.getString(R.string.collection_demand_amount),numberUnit.getNF(3)+""));
                    }
                } else {
                    numberText.setText(String.format(activity.getString(R.string.collection_demand_amount), activity.getString(R.string.demand_name_goods_count_unknown)));
                }
            }


            // The price is shown only when it parses as a decimal greater than 0. For example,
            // "12.50" with unit "kg" prints "￥12.5/kg", because Double.parseDouble then string
            // concatenation drops the trailing zero. "0", empty or non-numeric prices show the
            // negotiable text.
            if (BigDecimalUtils.isDecimal(detail.getPrice()) && BigDecimalUtils.toDouble(detail.getPrice())>0) {
                String price;
                String unit = "";
                if (!TextUtils.isEmpty(detail.getUnit())) {
                    unit = "/" + detail.getUnit();
                }
                price = "￥" + Double.parseDouble(detail.getPrice()) + unit;
                priceText.setText(price);
            } else {
                priceText.setText(activity.getString(R.string.comm_price_negotiable));
            }

            // Empty name, area and release date leave the views' previous text in place.
            if(!TextUtils.isEmpty(detail.getName())){
                nameText.setText(detail.getName());
            }

            if(!TextUtils.isEmpty(detail.getAreaName())){
                areaNameText.setText(String.format(activity.getString(R.string.area), detail.getAreaName()));
            }

            if(!TextUtils.isEmpty(detail.getReleaseDate())) {
                releaseDateText.setText(String.format(activity.getString(R.string.releaseDate), detail.getReleaseDate()));
            }

            // The credit count is always written; +"" turns the number into the string the format
            // expects.
            creditRecordText.setText(String.format(activity.getString(R.string.credit_record), detail.getCreditRecord()+""));

            if(detail.isCollection()){
                showCollected();
            }else{
                showUncollected();
            }

            if(!TextUtils.isEmpty(detail.getSupplier())){
                storeNameText.setText(detail.getSupplier());
            }
            if(!TextUtils.isEmpty(detail.getPhone())) {
                phoneText.setText(detail.getPhone());
            }
            // Only an isRead of exactly 1 reveals the contact block. Every other value hides it.
            if(detail.getIsRead() == 1){
                setContactVisible(true);
            }else{
                setContactVisible(false);
            }
        }
    }

    /**
     * 联系方式是否显示
     */
    public void setContactVisible(boolean visible){
        if(visible){
            contactLayout.setVisibility(View.VISIBLE);
        }else{
            contactLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Looked up once for all branches. The phone branch never uses it, and the shop branch
        // needs no login.
        MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();

        if (id == R.id.credit_record) {
            if(mainAppEntrance != null && mainAppEntrance.checkLogin(activity)){
                // A zero credit count only shows a toast. Otherwise the credit record screen opens
                // with the store id.
                if (detailBean.getCreditRecord() == 0) {
                    UiUtils.showToast(activity.getString(R.string.not_credit_record));
                } else {
                    mainAppEntrance.companyCreditRecord(activity, detailBean.getStoreId());
                }
            }
        } else if (id == R.id.detail_collection) {
            if(mainAppEntrance != null && mainAppEntrance.checkLogin(activity)){
                int type;
                if(DetailBean.isFromDemand(detailBean.getFrom())){
                    type = codeTwo;
                }else{
                    type = codeThree;
                }

                // Collected state comes from the label: if its text contains the R.string.cancal
                // string, a delete is sent, otherwise an add. A failed request leaves the label
                // unchanged, so the next tap repeats the same call.
                if (collectionText.getText().toString().contains(activity.getString(R.string.cancal))) {
                    Net.collectionDelete(detailBean.getProductId(),type, new RequestListener<BaseBean>() {

                        @Override
                        public void onSuccess(Call<BaseBean> apiRequest, BaseBean response) {
                            UiUtils.showToast(activity.getString(R.string.collection_cancel_success));
                            showUncollected();
                        }

                        @Override
                        public void onFailed(Call apiRequest, ErrorResponse errorResponse) {

                        }


                    });
                } else {
                    Net.addCollection( detailBean.getProductId(), type, new RequestListener<BaseBean>() {

                        @Override
                        public void onSuccess(Call<BaseBean> apiRequest, BaseBean response) {
                            UiUtils.showToast(R.string.add_colletion_success);
                            showCollected();
                        }

                        @Override
                        public void onFailed(Call apiRequest, ErrorResponse errorResponse) {

                        }


                    });
                }
            }
        } else if (id == R.id.phone) {
            // Tapping the phone asks for confirmation first. The number is read from the stored
            // bean when the user confirms, not when the popup opens.
            if(!TextUtils.isEmpty(detailBean.getPhone())) {
                ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(activity, true);
                confirmPopupWindow.showPopupWindow();
                confirmPopupWindow.setMessage(R.string.to_call_phone);
                confirmPopupWindow.setOnConfirmClickListener(new ConfirmPopupWindow.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(View v) {
                        DeviceUtils.dialPhone(activity, detailBean.getPhone());
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                });
            }
        } else if (id == R.id.entry_shop) {
            // A store id of 0 means there is nothing to open. Otherwise the id is formatted into
            // the H5 store-detail address and handed to the main app.
            if (detailBean.getStoreId() != 0) {
                if (mainAppEntrance != null) {
                    mainAppEntrance.shopDetail(activity, String.format(Net.H5_STORE_DETAIL,detailBean.getStoreId()));
                }
            }
        }
    }

    /**
     * 显示未收藏
     */
    private void showUncollected() {
        // The icon is set as the top compound drawable. The label returns to the plain collection
        // text, which is what onClick checks to choose an add.
        collectionText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_goods_detail_collection, 0, 0);
        collectionText.setText(activity.getString(R.string.collection));
    }

    /**
     * 显示收藏后状态
     */
    private void showCollected(){
        collectionText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_goods_detail_collected, 0, 0);
        collectionText.setText(R.string.collection_cancal);
    }

}
