/*
 * Binds saved demand items into list rows and handles taps on them. bindView reads each
 * CollectionListBean and fills the name, amount, unit, price, address, time and image. Amount and
 * price are formatted through one shared NumberUnit. The bean is then stored as a tag on the row
 * and on its delete button, with this adapter as their click listener. onClick reads that tag
 * back. A row tap opens a detail page built from the product id. A delete tap opens a confirm
 * dialog whose confirm sends the network delete, and a success shows a toast and posts a TagEvent
 * on the EventBus.
 */
package com.tl.demand.demand.collection.adapter;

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
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.demand.R;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.demand.common.event.TagEvent;
import com.tl.demand.common.network.Net;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CollectionListAdapter extends BaseListAdapter {

    /**
     * Kept for strings, the confirm dialog, Picasso and starting the detail activity, so it must
     * outlive the list.
     */
    private Context context;

    /**
     * One instance is reused by every formatAmount call, so its state is overwritten per call and
     * each result must be read right after its set.
     */
    private NumberUnit numberUnit;

    public CollectionListAdapter(Context context, ArrayList<CollectionListBean> lists) {
        super(context, lists, R.layout.item_demand_collection);
        this.context = context;
        numberUnit = new NumberUnit();
    }

    @Override
    protected void getView(ViewHolder holder, Object object, int position, View convertView,
                           boolean isScrolling, int kind, ViewGroup parent) {
        // The cast means every item in the list must be a CollectionListBean, or binding throws
        // ClassCastException.
        bindView(holder, (CollectionListBean) object, position, convertView, isScrolling, kind, parent);
    }

    protected void bindView(ViewHolder holder, CollectionListBean object, int position, View convertView,
                            boolean isScrolling, int kind, ViewGroup parent) {
        TextView nameTView = (TextView) holder.findViewById(R.id.nameTView);
        TextView amountTView = (TextView) holder.findViewById(R.id.amountTView);
        TextView priceTView = (TextView) holder.findViewById(R.id.priceTView);
        ImageView deleteIBtn = (ImageView) holder.findViewById(R.id.deleteIBtn);
        LinearLayout demandItem = (LinearLayout) holder.findViewById(R.id.demand_item);
        TextView unit = (TextView) holder.findViewById(R.id.unit);
        demandItem.setOnClickListener(this);
        deleteIBtn.setOnClickListener(this);
        TextView addressTView = (TextView) holder.findViewById(R.id.addressTView);
        TextView timeTView = (TextView) holder.findViewById(R.id.timeTView);

        ImageView imgIView = (ImageView) holder.findViewById(R.id.imgIView);
        nameTView.setText(object.getProductName());
        String demandAmount = object.getSupplyAmount();
        // Treated as unknown when the amount is not numeric or not above zero (e.g. "0", "-1" or
        // "abc"); the unit is then cleared so no stray unit follows the unknown text.
        if (!(MoneyCalculator.isNumber(demandAmount) && MoneyCalculator.parseDouble(demandAmount) > 0)) {
            amountTView.setText(String.format(context.getString(R.string.collection_demand_amount),
                    context.getString(R.string.demand_name_goods_count_unknown)));
            unit.setText("");
        } else {
            amountTView.setText(
                    String.format(context.getString(R.string.collection_demand_amount), formatAmount(
                            object.getSupplyAmount(), 3)));
            // A non-empty unit is shown as is; a null unit falls back to the default unit string;
            // an empty string shows nothing.
            if (object.getUnit() != null && !TextUtils.isEmpty(object.getUnit())) {
                unit.setText(object.getUnit());
            } else if (object.getUnit() == null) {
                unit.setText(context.getResources().getString(R.string.default_unit));
            } else {
                unit.setText("");
            }
        }

        // A positive numeric price shows a yuan sign plus a 2-decimal figure; zero, negative or
        // non-numeric prices show the negotiable text.
        if (MoneyCalculator.isNumber(object.getPrice()) && MoneyCalculator.parseDouble(object.getPrice()) > 0) {
            priceTView.setText("￥" + formatAmount(object.getPrice(), 2));
        } else {
            priceTView.setText(context.getResources().getString(R.string.comm_price_negotiable));
        }
        // The address is shown only for complete-type items; GONE rather than INVISIBLE removes
        // its space from the row.
        if (object.isCompleteType()) {
            addressTView.setText(object.getAddress());
            addressTView.setVisibility(View.VISIBLE);
        } else {
            addressTView.setVisibility(View.GONE);
        }
        timeTView.setText(object.getCollectDateStr());
        if (object.getResourcePath() != null && !TextUtils.isEmpty(object.getResourcePath())) {
            // 显示图片
            Picasso.with(context).load(object.getResourcePath()).into(imgIView);
        } else {
            // Cancelling first stops an earlier load started for this reused ImageView from
            // filling it after the drawable is cleared.
            Picasso.with(context).cancelRequest(imgIView);
            imgIView.setImageDrawable(null);
        }
        // The tags are what onClick reads, and rows are reused, so they are reset on every bind to
        // point at the current bean.
        demandItem.setTag(R.id.tag_id, object);
        demandItem.setOnClickListener(this);
        deleteIBtn.setTag(R.id.tag_id, object);
        deleteIBtn.setOnClickListener(this);
    }

    /**
     * Sets the shared NumberUnit and then reads it at the given number of decimals; both steps
     * must stay together in this order.
     */
    private String formatAmount(String amount, int decimal) {
        numberUnit.set(amount);
        return numberUnit.getNF(decimal);
    }

    @Override
    public void onClick(View view) {
        // Both branches act only when the tag holds a bean whose product id is above zero; any
        // other tap is ignored silently.
        int id = view.getId();
        Object object = view.getTag(R.id.tag_id);
        if (id == R.id.deleteIBtn && (object instanceof CollectionListBean)) {
            long commodityId = ((CollectionListBean) object).getProductId();
            if (commodityId > 0) {
                confirmDelete(commodityId);
            }
        }
        if (id == R.id.demand_item && (object instanceof CollectionListBean)) {
            long commodityId = ((CollectionListBean) object).getProductId();
            if (commodityId > 0) {
                // The detail URL is Net.H5_DEMAND_DETAIL formatted with the product id as a long,
                // using the default locale.
                String url = String.format(Locale.getDefault(), Net.H5_DEMAND_DETAIL, commodityId);
                DetailActivity.start(context, url);
            }
        }
    }

    private void confirmDelete(final long productId) {
        // The dialog is shown before its cancel text is set. Only confirm triggers the delete;
        // cancel does nothing here.
        final ConfirmDialog dialog = new ConfirmDialog(context, true);
        dialog.showDialog();
        dialog.setCancelText(context.getResources().getString(R.string.dialog_supply_delete_cancel));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(View view) {
                deleteCollection(productId);
            }

            @Override
            public void onCancel(View view) {

            }
        });

    }

    /**
     * 收藏删除
     */
    private void deleteCollection(long productId) {
        // The id is sent as a decimal string together with a fixed 2. A failed request is ignored,
        // with no message to the user.
        Net.collectionDelete(String.valueOf(productId), 2, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object data) {
                onDeleteSuccess(call, (BaseBean)data);
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {

            }

            // On success a toast is shown and a TagEvent named "demandDeleteSuccess" is passed to
            // c.a().d. This adapter's own list is not changed here.
            public void onDeleteSuccess(Call<BaseBean> response,
                                        BaseBean baseBean) {
                CommonUtils.makeToast(
                        context.getResources().getString(R.string.progress_supply_delete_success));
                EventBus.getDefault().post(new TagEvent("demandDeleteSuccess"));
            }
        });
    }
}
