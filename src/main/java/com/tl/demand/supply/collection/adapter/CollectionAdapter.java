/*
 * Binds each saved supply entry into a list row and handles the row's two actions. A row shows the
 * name, the amount with its unit, the price or a negotiable label, the address only for
 * complete-type entries, the save time, and an image loaded by Picasso. Tapping the row opens the
 * detail page for its product id. Tapping the delete icon asks for confirmation, calls the delete
 * service and, on success, posts a TagEvent with the tag supplyDeleteSuccess, which is what the
 * list fragment reloads on. Each row's bean reaches onClick as a view tag set in bindView.
 */
package com.tl.demand.supply.collection.adapter;

import retrofit2.Call;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.CollectionListBean;
import com.tl.commonlibrary.ui.widget.CommonDialog;
import com.tl.demand.R;
import com.tl.demand.common.event.TagEvent;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.demand.common.network.Net;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CollectionAdapter extends BaseListAdapter {

    private Context context;
    /**
     * One formatter shared by all rows; formatAmount sets it and reads it back straight away, so
     * each call overwrites the value left by the previous one.
     */
    private NumberUnit numberUnit;

    @Override
    protected void getView(ViewHolder holder, Object bean, int position, View convertView, boolean isScrolling, int type, ViewGroup parent) {
        // The list given to the constructor must hold only CollectionListBean items, or this cast
        // throws.
        bindView(holder, (CollectionListBean) bean, position, convertView, isScrolling, type, parent);
    }

    public CollectionAdapter(Context context, ArrayList<CollectionListBean> dataList) {
        super(context, dataList, R.layout.item_demand_collection);
        this.context = context;
        numberUnit = new NumberUnit();
    }

    protected void bindView(ViewHolder holder, CollectionListBean exchangeListBean, int position, View convertView, boolean isScrolling, int type, ViewGroup parent) {
        TextView nameTView = holder.findViewById(R.id.nameTView);
        TextView amountTView = holder.findViewById(R.id.amountTView);
        TextView priceTView = holder.findViewById(R.id.priceTView);
        ImageView deleteIBtn = holder.findViewById(R.id.deleteIBtn);
        LinearLayout demandItem = holder.findViewById(R.id.demand_item);
        deleteIBtn.setOnClickListener(this);
        TextView addressTView = holder.findViewById(R.id.addressTView);
        TextView unit = holder.findViewById(R.id.unit);
        TextView timeTView = holder.findViewById(R.id.timeTView);
        ImageView imgIView = holder.findViewById(R.id.imgIView);

        // Views are recycled, so each branch below sets every field it touches, clearing the unit
        // and hiding the address too, to keep a previous row's values off this one.
        nameTView.setText(exchangeListBean.getProductName());

        String supplyAmount = exchangeListBean.getSupplyAmount();
        // The amount is shown only when it parses as a number above zero; "0", a negative value or
        // non-numeric text shows the unknown-count text with an empty unit.
        if (MoneyCalculator.isNumeric(supplyAmount) && MoneyCalculator.toDouble(supplyAmount) > 0) {
            amountTView.setText(String.format(context.getString(R.string.collection_supply_amount_pre), formatAmount(exchangeListBean.getSupplyAmount(), 3)));
            // A null or empty unit falls back to the default unit.
            if (exchangeListBean.getUnit() != null && !TextUtils.isEmpty(exchangeListBean.getUnit())) {
                unit.setText(exchangeListBean.getUnit());
            } else {
                unit.setText(context.getResources().getString(R.string.default_unit));
            }
        } else {
            amountTView.setText(String.format(context.getString(R.string.collection_supply_amount_pre), context.getString(R.string.demand_name_goods_count_unknown)));
            unit.setText("");
        }

        // Same rule for the price: a positive number gets a ￥ prefix, anything else shows the
        // negotiable-price text.
        if (MoneyCalculator.isNumeric(exchangeListBean.getPrice()) && (MoneyCalculator.toDouble(exchangeListBean.getPrice()) > 0)) {
            priceTView.setText("￥" + formatAmount(exchangeListBean.getPrice(), 2));
        } else {
            priceTView.setText(context.getString(CommonUtils.getNegotiablePriceRes()));
        }

        if (exchangeListBean.isCompleteType()) {
            addressTView.setText(exchangeListBean.getAddress());
            addressTView.setVisibility(View.VISIBLE);
        } else {
            addressTView.setVisibility(View.GONE);
        }
        timeTView.setText(exchangeListBean.getCollectDateStr());
        // Without a path any pending load is cancelled and imgIView shows the default drawable.
        if (exchangeListBean.getResourcePath() != null && !TextUtils.isEmpty(exchangeListBean.getResourcePath())) {
            Picasso.with(context).load(exchangeListBean.getResourcePath()).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(imgIView);
        } else {
            Picasso.with(context).cancelRequest(imgIView);
            imgIView.setImageResource(R.drawable.ic_default);
        }
        // The row's bean goes on both clickable views under tag_id, so onClick can find it from
        // the clicked view alone.
        deleteIBtn.setTag(R.id.tag_id, exchangeListBean);
        demandItem.setTag(R.id.tag_id, exchangeListBean);
        demandItem.setOnClickListener(this);
        deleteIBtn.setOnClickListener(this);
    }

    /**
     * nn is handed straight to NumberUnit.getNF; the amount passes 3 and the price 2.
     */
    private String formatAmount(String amount, int nn) {
        numberUnit.set(amount);
        return numberUnit.getNF(nn);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Both clickable views carry the same tag, and a product id of zero or less ends the click
        // with no action.
        Object tag = view.getTag(R.id.tag_id);
        if (id == R.id.deleteIBtn) {
            if (tag instanceof CollectionListBean) {
                long productId = ((CollectionListBean) tag).getProductId();
                if (productId > 0) {
                    confirmDelete(productId);
                }
            }
        }
        if (id == R.id.demand_item) {
            if (tag instanceof CollectionListBean) {
                long productId = ((CollectionListBean) tag).getProductId();
                if (productId > 0) {
                    // The detail URL is built by placing productId into the Net.H5_SUPPLY_DETAIL
                    // pattern.
                    DetailActivity.start(context, String.format(Locale.getDefault(), Net.H5_SUPPLY_DETAIL, productId));
                }
            }
        }
    }


    /**
     * The dialog is shown before its text and listener are set; only confirm sends the delete
     * request, cancel sends nothing.
     */
    private void confirmDelete(final long productId) {
        CommonDialog dialog = new CommonDialog(this.context, true);
        dialog.show();
        dialog.setContent(this.context.getResources().getString(R.string.dialog_supply_delete_cancel));
        dialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onConfirm(View v) {
                deleteCollection(productId);
            }

            @Override
            public void onCancel(View v) {
            }
        });
    }

    private void deleteCollection(long productId) {
        // The id is sent as a string, and the 3 is the same value the fragment passes to
        // collectionList.
        Net.collectionDelete(String.valueOf(productId), 3, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                handleDeleteResponse(call, response);
            }

            public void handleDeleteResponse(Call<BaseBean> call, BaseBean response) {
                CommonUtils.showToast(context.getResources().getString(R.string.progress_supply_delete_success));
                // This tag text must match the string compared in the fragment's
                // getDeleteEventBus, since the adapter does not remove the row itself and relies
                // on that reload.
                EventBus.getDefault().post(new TagEvent("supplyDeleteSuccess"));
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse e) {
            }
        });
    }

}
