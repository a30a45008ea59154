/*
 * Binds an order's goods rows, each showing name, price or a negotiable label, quantity with its
 * unit, and a thumbnail. Only when the bind page is 1 are rows swipeable, with a right-side delete
 * menu. Deleting needs at least two goods, a confirm dialog and no delete already running. The
 * server's updated order detail is handed to a BaseOrderEditActivity host after the row is removed
 * locally. Swipe callbacks collect layouts whose menus finished opening or closing so
 * closeAllMenus can close them, and clearMenus empties that list.
 */
package com.tl.cn2401.order.common.adapter;

import retrofit2.Call;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.seller.edit.BaseOrderEditActivity;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.beans.OrderGoods;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单货物列表
 */
public class OrderGoodsAdapter extends BaseListAdapter implements com.tubb.smrv.listener.SwipeSwitchListener, com.tubb.smrv.listener.SwipeFractionListener {
    private Context context;

    /**
     * One formatter is shared by all rows, and set is called before each use so no value carries
     * over between rows.
     */
    private NumberUnit numberUnit = new NumberUnit();
    private long orderId;
    private boolean priceHidden;

    private int orderStatus;

    /**
     * Holds layouts reported by the swipe callbacks. It is the only list closeAllMenus acts on.
     */
    private List<SwipeMenuLayout> swipeLayouts = new ArrayList<>();

    /**
     * Set when a delete starts and cleared in both request callbacks, so only one delete runs at a
     * time.
     */
    private boolean deleting = false;

    public OrderGoodsAdapter(Context context, Order order) {
        super(context, order.orderItem, R.layout.item_order_goods);
        this.context = context;
        setOrder(order);
    }

    public OrderGoodsAdapter(Context context, OrderDetail orderDetail) {
        super(context, orderDetail.orderItem, R.layout.item_order_goods);
        this.context = context;
        setOrder(orderDetail);
    }

    public void setPriceHidden(boolean priceHidden) {
        this.priceHidden = priceHidden;
    }

    public void setOrder(Order order) {
        orderId = order.id;
        orderStatus = order.yanbangStatus;
    }

    public void setOrder(OrderDetail orderDetail) {
        orderId = orderDetail.id;
        orderStatus = orderDetail.yanbangStatus;
    }

    /**
     * Replaces the order ids and the backing list together, then rebinds every row.
     */
    public void updateOrder(Order order) {
        setOrder(order);
        mDatas = order.orderItem;
        notifyDataSetChanged();
    }

    @Override
    protected void getView(ViewHolder holder, Object o, int i, View view, boolean swiping, int length, ViewGroup group) {
        bindGoods(holder, (OrderGoods) o, i, view, swiping, length, group);
    }

    protected void bindGoods(ViewHolder holder, OrderGoods goods, int position, View convertView, boolean swiping, int swipingSpeed, ViewGroup parent) {
        ImageView imgIView = (ImageView) holder.findViewById(R.id.imgIView);
        TextView nameTView = (TextView) holder.findViewById(R.id.nameTView);
        TextView goodsPriceTView = (TextView) holder.findViewById(R.id.goodsPriceTView);
        TextView goodsNumberTView = (TextView) holder.findViewById(R.id.goodsNumberTView);
        nameTView.setText(goods.name);

        int numberStringRes;
        if (!priceHidden) {
            goodsPriceTView.setVisibility(View.VISIBLE);
            // A price of zero or less shows the negotiable-price text instead of an amount.
            if (goods.price <= 0) {
                goodsPriceTView.setText(context.getString(CommonUtils.getNegotiablePriceRes()));
            } else {
                numberUnit.set(String.valueOf(goods.price));
                String unit = goods.getUnit();
                // Shows the price through get2F in the expected-price format, followed by "/" and
                // the goods unit.
                goodsPriceTView.setText(String.format(context.getString(R.string.goods_order_expected_price), numberUnit.get2F()) + "/" + unit);
            }
            // The quantity label depends on whether prices are shown.
            numberStringRes = R.string.goods_number;
        } else {
            goodsPriceTView.setVisibility(View.INVISIBLE);
            numberStringRes = R.string.goods_order_number;
        }
        // Quantity is formatted through getNF(3) and the unit is appended after the formatted
        // text.
        numberUnit.set(String.valueOf(goods.quantity));
        goodsNumberTView.setText(String.format(context.getString(numberStringRes), numberUnit.getNF(3)) + goods.getUnit());

        CommonUtils.loadDeepDefaultImage(context, imgIView, goods.thumbnail);    //商品默认图

        convertView.setTag(R.id.tag_id, goods);

        if (getBindPage() == 1) {
            // On this page the row view must be a SwipeHorizontalMenuLayout. Recycled rows are
            // closed first so a reused view does not show another row's open menu.
            SwipeHorizontalMenuLayout swipeHorizontalMenuLayout = (SwipeHorizontalMenuLayout) convertView;
            swipeHorizontalMenuLayout.smoothCloseMenu();

            LinearLayout menuRightBtn = (LinearLayout) holder.findViewById(R.id.smMenuViewRight);
            menuRightBtn.setTag(R.id.tag_id, goods);
            menuRightBtn.setOnClickListener(this);

            // Swipe settings change only when the list is not swiping.
            if (!swiping) {
                swipeHorizontalMenuLayout.setSwipeEnable(true);
                swipeHorizontalMenuLayout.setSwipeListener(this);
            }
        } else if (!swiping) {
            ((SwipeHorizontalMenuLayout) convertView).setSwipeEnable(false);
        }
    }

    public void closeAllMenus() {
        for (int i = 0; i < swipeLayouts.size(); i++) {
            swipeLayouts.get(i).smoothCloseMenu();
        }
    }


    public void clearMenus() {
        this.swipeLayouts.clear();
    }


    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_id);
        switch (v.getId()) {
            case R.id.smMenuViewRight:
                if (tag instanceof OrderGoods) {
                    confirmDelete((OrderGoods) tag);
                }
                break;
        }
    }


    /**
     * Example: with one goods item, getDataSize is 1, so the limit toast is shown and no dialog
     * appears.
     */
    public void confirmDelete(final OrderGoods goods) {

        if (getDataSize() < 2) {
            CommonUtils.showToast(R.string.good_lower_delete_limited);
            return;
        }
        // isOperating shows its own toast when a delete is still running.
        if (isOperating()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(context, true);
        dialog.showDialog();
        dialog.setMessage(context.getResources().getString(R.string.dialog_order_goods_delete));
        dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(View view) {
                deleteGoods(goods);
            }

            @Override
            public void onCancel(View view) {

            }
        });
    }

    /**
     * Checks and reports. It returns true and shows the in-progress toast while a delete is
     * running.
     */
    public boolean isOperating() {
        if (deleting) {
            CommonUtils.showToast(R.string.progress_order_goods_operating);
            return true;
        }
        return false;
    }

    public void deleteGoods(final OrderGoods goods) {
        // Requires the adapter's context to be a BaseFragmentActivity for the progress dialog and
        // its dismissal.
        deleting = true;
        ((BaseFragmentActivity) context).showProgressDialog(R.string.progress_order_goods_deleting, false);
        Net.orderGoodsDelete(orderId, goods.id, new RequestListener<BaseBean<OrderDetail>>() {
            @Override
            public void onSuccess(Call<BaseBean<OrderDetail>> call, BaseBean<OrderDetail> result) {
                // Success needs both a successful result and non-null data. The local removal and
                // host update happen only when the context is a BaseOrderEditActivity.
                if (result.isSuccessful() && result.data != null) {
                    CommonUtils.showToast(R.string.progress_order_goods_deleting_success);
                    if (context instanceof BaseOrderEditActivity) {
                        removeData(goods);      //先更新一下当前的界面数据，减少等待网络
                        ((BaseOrderEditActivity) context).onGoodsDelete(result.data);
                    }
                } else {
                    CommonUtils.showToast(R.string.progress_order_goods_deleting_failed);
                }
                deleting = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                deleting = false;
                CommonUtils.showToast(R.string.progress_order_goods_deleting_failed);
                ((BaseFragmentActivity) context).dismissAll();
            }
        });
    }


    @Override
    public void beginMenuClosed(SwipeMenuLayout mSwipeLayout) {

    }

    @Override
    public void beginMenuSwipeFraction(SwipeMenuLayout mSwipeLayout, float finalOpenPercent) {

    }

    @Override
    public void beginMenuOpened(SwipeMenuLayout mSwipeLayout) {

    }

    @Override
    public void endMenuSwipeFraction(SwipeMenuLayout mSwipeLayout, float finalClosePercent) {

    }

    @Override
    public void endMenuClosed(SwipeMenuLayout mSwipeLayout) {
        // Unlike endMenuOpened, this adds without checking, so a layout can appear in the list
        // more than once.
        swipeLayouts.add(mSwipeLayout);
    }

    @Override
    public void endMenuOpened(SwipeMenuLayout mSwipeLayout) {
        if (!swipeLayouts.contains(mSwipeLayout)) {
            swipeLayouts.add(mSwipeLayout);
        }
    }

}
