/*
 * Binds each store as a row showing a check box, the store name linking to the store page, an item
 * count, a subtotal, and a nested list of its items served by a new CartItemAdapter. The count,
 * check and delete listeners and the edit mode held here are handed to the child adapter only when
 * a store row is bound. They must therefore be set before the list draws, and later changes reach
 * only rows bound afterwards. setEditMode redraws at once for that reason.
 */
package com.tl.cn2401.shopcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.shopcar.listener.CheckListener;
import com.tl.cn2401.shopcar.listener.CountListener;
import com.tl.cn2401.shopcar.listener.DeleteListener;
import com.tl.cn2401.web.ui.ShopDetailActivity;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.ShopCarBean;
import com.tl.commonlibrary.ui.widget.CustomListView;

import java.util.List;

/**
 * 购物车商铺适配器
 * <p>
 */
public class StoreListAdapter extends CommonAdapter {

    public StoreListAdapter(Context context,
                           List<ShopCarBean.StoreBean> storeBeanList) {
        super(context, storeBeanList, R.layout.shop_car_lv_item);
        this.appContext = context;
        numberFormatter = new NumberUnit();
    }

    @Override
    protected void getView(ViewHolder holder, Object storeBean, int position,
                           View convertView, boolean isLastChild, int itemPositionBaseOnAdapter,
                           ViewGroup parent) {
        bindView(holder, (ShopCarBean.StoreBean) storeBean, position,
                convertView, isLastChild, itemPositionBaseOnAdapter, parent);
    }

    //是否是管理状态
    private boolean editMode;

    public boolean isEditMode() {
        return editMode;
    }

    private NumberUnit numberFormatter;
    //设置父项管理状态
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // The redraw is needed because each child adapter copies the edit mode only when its store
        // row is bound.
        notifyDataSetChanged();
    }

    private Context appContext;
    private CountListener listener;
    private CheckListener groupListener;
    private DeleteListener deleteListener;

    protected void bindView(ViewHolder holder, final ShopCarBean.StoreBean storeBean,
                            final int groupPosition, View convertView, boolean isLastChild,
                            int itemPositionBaseOnAdapter, ViewGroup parent) {
        final CheckBox checkBox = (CheckBox) holder.getView(R.id.shop_car_select);
        TextView goodsNumber = (TextView) holder.getView(R.id.shop_car_size);
        View headerView = holder.getView(R.id.store_ly);

        CustomListView childListview = (CustomListView) holder.getView(R.id.shopCarChildLView);
        TextView shopName = (TextView) holder.getView(R.id.shopName);
        shopName.setText(storeBean.getStoreName());
        // The count is the size of the store's item list; for example 3 items fills "3" into the
        // goods_number_pre text.
        goodsNumber.setText(String.format(
                appContext.getResources().getString(R.string.goods_number_pre),
                storeBean.getCartItemList().size() + ""));

        shopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty store id does nothing. Otherwise the id is parsed as an int and
                // formatted into Net.H5_STORE_DETAIL.
                if (TextUtils.isEmpty(storeBean.getStoreId())) {
                    return;
                }
                int storeId = Integer.parseInt(storeBean.getStoreId());
                ShopDetailActivity.start(appContext, String.format(Net.H5_STORE_DETAIL, storeId));
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the store bean is updated here; the new state goes to checkGroup with the
                // store index, and any change to the item beans is left to that listener.
                storeBean.setChoosed(((CheckBox) v).isChecked());
                groupListener.checkGroup(groupPosition, ((CheckBox) v).isChecked());
            }
        });
        //店铺是否选中
        checkBox.setChecked(storeBean.isChoosed());
        // The header is hidden only for the first store; every other store shows it.
        if (groupPosition == 0) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }


        TextView subtotalTv = (TextView)holder.getView(R.id.subtotal_tv);
        // A negotiable store shows the unknown-price label; otherwise its total price is formatted
        // by get2F.
        if (storeBean.isNegotiableYes()) {
            subtotalTv.setText(R.string.price_unknown);
        } else {
            numberFormatter.set(storeBean.getToalPrice());
            subtotalTv.setText(numberFormatter.get2F());
        }
        // A new child adapter is built on every bind, so child state such as the open swipe menu
        // does not survive a redraw.
        CartItemAdapter adapter = new CartItemAdapter(convertView
                .getContext(), storeBean);
        adapter.setGroupPosition(groupPosition);
        adapter.setListener(listener);
        adapter.setDeleteListener(deleteListener);
        adapter.setGroupListener(groupListener);
        adapter.setEditMode(editMode);
        childListview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    public void setGroupListener(CheckListener groupListener) {
        this.groupListener = groupListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

}
