/*
 * Fills the goods-information section of a detail screen from a DetailBean and handles taps for
 * the credit record, favourites, calling and the shop page. bind chooses between two layouts. The
 * complete layout shows price, quantity, area, dates and supplier, and for supply posts the
 * storage mode and expiry looked up from JSON string resources. The text layout shows only
 * description, date and phone, and contact details appear only when the bean's read flag is 1.
 * Favourite state is held in the text of the two collection views, which showCollected and
 * showNotCollected keep in step, and onClick reads that text to choose between adding and deleting
 * the favourite on the server.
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
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.widget.CommonDialog;
import com.tl.commonlibrary.ui.widget.loopview.LoopBean;
import com.tl.demand.R;
import com.tl.demand.common.detail.bean.DetailBean;
import com.tl.demand.common.network.Net;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;
import java.util.Iterator;

public class DemandInfoHelper implements View.OnClickListener {
    private DetailBean detailBean;
    private DetailActivity activity;
    private View goodsLayout;
    private View textLayout;
    /**
     * Shown for complete-type details, with textLayout hidden; text-type details get the reverse,
     * and beans of neither type leave both as they were.
     */
    private View completeLayout;
    private final TextView priceView;
    private final TextView nameView;
    private final TextView numberView;
    private final TextView expireDateView;
    private final TextView areaView;
    private final TextView releaseDateView;
    private final TextView supplierView;
    private final TextView creditRecordView;
    private final TextView collectionView;
    /**
     * Favourite button of the text layout; it mirrors collectionView, but its click listener is
     * attached only when a text-type detail is bound.
     */
    private final TextView collectionBtnView;
    private final RelativeLayout contactLayout;
    private final TextView storeNameView;
    private final TextView phoneView;
    private TextView phoneTextView;
    private final TextView entryShopView;
    private final TextView browseTimesView;
    private final TextView storageModeView;
    /**
     * Parsed afresh from string resources on each supply-type bind; each entry's id is matched
     * against a code from the bean and its content is shown.
     */
    ArrayList<LoopBean> storageModes;
    ArrayList<LoopBean> expireDates;
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    /**
     * Looks up every view once and hides the section until bind receives a non-null bean.
     */
    public DemandInfoHelper(DetailActivity activity) {
        this.activity = activity;
        goodsLayout = activity.findViewById(R.id.demandSupplyDetailGoods);
        goodsLayout.setVisibility(View.GONE);
        textLayout =  activity.findViewById(R.id.textLayout);
        completeLayout =  activity.findViewById(R.id.completeLayout);
        priceView = (TextView) goodsLayout.findViewById(R.id.goods_detail_price);
        nameView = (TextView) goodsLayout.findViewById(R.id.goods_detail_name);
        numberView = (TextView) goodsLayout.findViewById(R.id.goods_detail_number);
        expireDateView = (TextView) goodsLayout.findViewById(R.id.goods_detail_expire_date);
        areaView = (TextView) goodsLayout.findViewById(R.id.goods_detail_area_name);
        releaseDateView = (TextView) goodsLayout.findViewById(R.id.goods_detail_releaseDate);
        supplierView = (TextView) goodsLayout.findViewById(R.id.detail_supplier);
        creditRecordView = (TextView) goodsLayout.findViewById(R.id.credit_record);
        collectionView = (TextView) goodsLayout.findViewById(R.id.detail_collection);
        collectionBtnView = (TextView) goodsLayout.findViewById(R.id.textCollectionBtn);
        contactLayout = (RelativeLayout) goodsLayout.findViewById(R.id.contact_rl);
        storeNameView = (TextView) goodsLayout.findViewById(R.id.store_name);
        phoneView = (TextView) goodsLayout.findViewById(R.id.phone);
        phoneTextView = (TextView) goodsLayout.findViewById(R.id.textPhoneTView);
        entryShopView = (TextView) goodsLayout.findViewById(R.id.entry_shop);
        browseTimesView = (TextView) goodsLayout.findViewById(R.id.goods_detail_browseTimes);
        storageModeView = (TextView) goodsLayout.findViewById(R.id.goods_detail_location_mode);

        collectionView.setOnClickListener(this);
        creditRecordView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        entryShopView.setOnClickListener(this);
    }

    public void bind(DetailBean detailBean) {
        this.detailBean = detailBean;
        // Reset first so contacts shown for a previously bound detail do not stay visible; only
        // the complete-type path can show them again.
        contactLayout.setVisibility(View.GONE);
        if (detailBean != null) {
            goodsLayout.setVisibility(View.VISIBLE);
            if (detailBean.isCompleteType()) {
                // A negative count leaves the previous browse text in place.
                if (detailBean.getBrowseTimes() >= 0) {
                    browseTimesView.setText(String.format(activity.getResources().getString(R.string.browse_times), detailBean.getBrowseTimes()));
                }
                // Not a demand post: storage mode and supplier are hidden first and shown again
                // only if a value is found below.
                if (!DetailBean.isFromDemand(detailBean.getFrom())) { //供应
                    supplierView.setVisibility(View.GONE);
                    storageModeView.setVisibility(View.GONE);
                    String jsonString = activity.getString(R.string.json_storage_mode);
                    storageModes = new Gson().fromJson(jsonString, new TypeToken<ArrayList<LoopBean>>() {
                    }.getType());
                    Iterator<LoopBean> iterator = storageModes.iterator();
                    while(iterator.hasNext()){
                        LoopBean storageMode = iterator.next();
                        // Storage mode stays hidden when no entry's id equals the bean's storage
                        // method.
                        if (storageMode.id == detailBean.getStorageMethod()) {
                            storageModeView.setText(String.format(activity.getString(R.string.demand_storage_mode_title), storageMode.content));
                            storageModeView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                    jsonString = activity.getString(R.string.json_expiry_date);
                    expireDates = new Gson().fromJson(jsonString, new TypeToken<ArrayList<LoopBean>>() {
                    }.getType());
                    // The expiry view is neither hidden nor cleared here, so when no id matches it
                    // keeps its earlier text.
                    for (LoopBean expireDate : expireDates) {
                        if(expireDate.id == detailBean.getExpireDate()) {
                            expireDateView.setText(String.format(activity.getString(R.string.demand_expire_date), expireDate.content));
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(detailBean.getSupplier())) {
                        supplierView.setText(String.format(activity.getString(R.string.supplier),detailBean.getSupplier()));
                        supplierView.setVisibility(View.VISIBLE);
                    }
                    // A quantity of zero or less prints the unknown-count text. A positive one is
                    // formatted by NumberUnit with argument 3 and followed directly by the unit if
                    // there is one.
                    if (detailBean.getNumber() > 0) {
                        NumberUnit numberUnit = new NumberUnit();
                        numberUnit.set(detailBean.getNumber());
                        if (!TextUtils.isEmpty(detailBean.getUnit())) {
                            numberView.setText(String.format(activity.getString(R.string.collection_supply_amount_pre), numberUnit.getNF(3) + detailBean.getUnit()));
                        } else {
                            numberView.setText(String.format(activity.getString(R.string.collection_supply_amount_pre), ""+numberUnit.getNF(3)));
                        }
                    } else {
                        numberView.setText(String.format(activity.getString(R.string.collection_supply_amount_pre), activity.getString(R.string.demand_name_goods_count_unknown)));
                    }
                } else { //求购
                    supplierView.setVisibility(View.GONE);
                    storageModeView.setVisibility(View.GONE);
                    if (detailBean.getNumber() > 0) {
                        NumberUnit numberUnit = new NumberUnit();
                        numberUnit.set(detailBean.getNumber());
                        if (!TextUtils.isEmpty(detailBean.getUnit())) {
                            numberView.setText(String.format(activity.getString(R.string.collection_demand_amount), numberUnit.getNF(3) + detailBean.getUnit()));
                        } else {
                            numberView.setText(String.format(activity.getString(R.string.collection_demand_amount), ""+numberUnit.getNF(3)));
                        }
                    } else {
                        numberView.setText(String.format(activity.getString(R.string.collection_demand_amount), activity.getString(R.string.demand_name_goods_count_unknown)));
                    }
                }
                // Price must pass isNumber and be above zero. For example, "12.50" with unit "kg"
                // prints "￥12.5/kg", because Double's toString drops the trailing zero. Zero or
                // text that isNumber rejects shows the negotiable label.
                if (MoneyCalculator.isNumber(detailBean.getPrice()) && MoneyCalculator.toDouble(detailBean.getPrice()) > 0) {
                    String unitSuffix = "";
                    if (!TextUtils.isEmpty(detailBean.getUnit())) {
                        unitSuffix = "/"+detailBean.getUnit();
                    }
                    priceView.setText("￥" + Double.parseDouble(detailBean.getPrice()) + unitSuffix);
                } else {
                    priceView.setText(activity.getString(R.string.comm_price_negotiable));
                }
                if (!TextUtils.isEmpty(detailBean.getName())) {
                    nameView.setText(detailBean.getName());
                }
                if (!TextUtils.isEmpty(detailBean.getAreaName())) {
                    areaView.setText(String.format(activity.getString(R.string.area), detailBean.getAreaName()));
                }
                if (!TextUtils.isEmpty(detailBean.getReleaseDate())) {
                    releaseDateView.setText(String.format(activity.getString(R.string.releaseDate), detailBean.getReleaseDate()));
                }
                // Printed even when the count is zero; tapping it then only shows a toast.
                creditRecordView.setText(String.format(activity.getString(R.string.credit_record), "" + detailBean.getCreditRecord()));
                if (!TextUtils.isEmpty(detailBean.getSupplier())) {
                    storeNameView.setText(detailBean.getSupplier());
                }
                if (!TextUtils.isEmpty(detailBean.getPhone())) {
                    phoneView.setText(detailBean.getPhone());
                }
                // Any read flag other than 1 hides the contact block.
                if (detailBean.getIsRead() == 1) {
                    setContactVisible(true);
                } else {
                    setContactVisible(false);
                }
                completeLayout.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
            } else if (detailBean.isTextType()) {
                if(!TextUtils.isEmpty(detailBean.getPhone())) {
                    phoneTextView.setText(activity.getString(R.string.contact_way_pre, detailBean.getPhone()));
                }
                if (detailBean.getIsRead() == 1) {
                    setPhoneTextVisible(true);
                } else {
                    setPhoneTextVisible(false);
                }
                completeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                ((TextView) (activity.findViewById(R.id.textContentTView))).setText(detailBean.getDescription());
                if (!TextUtils.isEmpty(detailBean.getReleaseDate())) {
                    ((TextView) (activity.findViewById(R.id.textDateTView)))
                            .setText(String.format(activity.getString(R.string.releaseDate), detailBean.getReleaseDate()));
                }
                // Attached only here, so the text layout's favourite button ignores taps until a
                // text-type bean is bound.
                collectionBtnView.setOnClickListener(this);
            }
            // Runs for both types so both collection labels start in the bean's favourite state;
            // onClick later reads the label of collectionView.
            if (detailBean.isCollection()) {
                showCollected();
            } else {
                showNotCollected();
            }
            // Title changes only when the origin is demand or supply; any other value keeps the
            // current title.
            int from = detailBean.getFrom();
            if(DetailBean.isFromDemand(from)) {
                activity.getTitleBar().setTitle(activity.getString(R.string.demand_detail));
            } else if(DetailBean.isFromSupply(from)) {
                activity.getTitleBar().setTitle(activity.getString(R.string.supply_detail));
            }
        }
    }

    public void setContactVisible(boolean visible) {
        if (visible) {
            contactLayout.setVisibility(View.VISIBLE);
        } else {
            contactLayout.setVisibility(View.GONE);
        }
    }

    public void setPhoneTextVisible(boolean visible) {
        if (visible) {
            phoneTextView.setVisibility(View.VISIBLE);
        } else {
            phoneTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the tapped view id. The credit and favourite branches need a main-app entrance
     * and a logged-in user, and every branch reads the currently bound bean.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
        if (id == R.id.credit_record) {
            if (mainAppEntrance != null && mainAppEntrance.checkLogin(activity)) {
                // Zero records means there is nothing to open, so a toast replaces navigation.
                if (detailBean.getCreditRecord() == 0) {
                    CommonUtils.showToast(activity.getString(R.string.not_credit_record));
                    return;
                }
                mainAppEntrance.companyCreditRecord(activity, detailBean.getStoreId());
            }

        } else if (id == R.id.detail_collection || id == R.id.textCollectionBtn) {
            if (mainAppEntrance != null && mainAppEntrance.checkLogin(activity)) {
                int type;
                // Favourite type sent to the server is 2 for demand posts and 3 for all others.
                if(DetailBean.isFromDemand(detailBean.getFrom())) {
                    type = typeTwo;
                } else {
                    type = typeThree;
                }
                // The label text decides the action: if it contains the cancal string the
                // favourite is deleted, otherwise it is added.
                if (collectionView.getText().toString().contains(activity.getString(R.string.cancal))) {
                    // On success both labels switch to the not-collected look; a failed request
                    // changes nothing on screen.
                    Net.collectionDelete(detailBean.getProductId(), type, new RequestListener<BaseBean>() {
                        @Override
                        public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                            onCollectionCancelled(call, bean);
                        }

                        public void onCollectionCancelled(Call<BaseBean> call, BaseBean bean) {
                            CommonUtils.showToast(activity.getString(R.string.collection_cancel_success));
                            showNotCollected();
                        }

                        @Override
                        public void onFailed(Call<BaseBean> call, ErrorResponse error) { }
                    });
                } else {
                    // On success both labels switch to the collected look, with a toast.
                    Net.addCollection(detailBean.getProductId(), type, new RequestListener<BaseBean>() {
                        @Override
                        public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                            onCollectionAdded(call, bean);
                        }

                        public void onCollectionAdded(Call<BaseBean> call, BaseBean bean) {
                            CommonUtils.showToast(R.string.add_colletion_success);
                            showCollected();
                        }

                        @Override
                        public void onFailed(Call<BaseBean> call, ErrorResponse error) { }
                    });
                }
            }
        } else if (id == R.id.phone || id == R.id.textPhoneTView) {
            // The number is dialled only after the user confirms the dialog; with no phone the tap
            // is ignored.
            if (!TextUtils.isEmpty(detailBean.getPhone())) {
                CommonDialog dialog = new CommonDialog(activity, true);
                dialog.showDialog();
                dialog.setContent(R.string.to_call_phone);
                dialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        DeviceUtils.dialPhone(activity, detailBean.getPhone());
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                });
            }
        } else if (id == R.id.entry_shop) {
            // A store id of 0 opens nothing; otherwise the id is substituted into the H5 store URL
            // template from Net.
            if (detailBean.getStoreId()!=0 && mainAppEntrance!=null) {
                mainAppEntrance.shopDetail(activity, String.format(Net.H5_STORE_DETAIL, detailBean.getStoreId()));
            }
        }
    }

    /**
     * Both collection views are updated together, so whichever layout is visible shows the same
     * state.
     */
    private void showNotCollected() {
        collectionView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_goods_detail_collection, 0, 0);
        collectionView.setText(activity.getString(R.string.collection));

        collectionBtnView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_goods_detail_collection, 0, 0);
        collectionBtnView.setText(activity.getString(R.string.collection));
    }

    private void showCollected() {
        collectionView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_goods_detail_collected, 0, 0);
        collectionView.setText(R.string.collection_cancal);

        collectionBtnView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_goods_detail_collected, 0, 0);
        collectionBtnView.setText(R.string.collection_cancal);
    }
}
