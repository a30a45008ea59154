/*
 * Binds buyer orders into list rows and handles their clicks. It picks the row layout from the
 * type and leaves row contents to an OrderItemBinder, which gets this adapter as its click
 * listener. Rows carry their Order as the R.id.tag_id tag, and onClick reads it back to open a
 * detail screen or a store page, or to flip an order's unit-pay choice. A checked count and a
 * selectable count are reported to the listener on each checkbox click and on
 * notifyDataSetChanged.
 */
package com.tl.cn2401.order.buyer.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.buyer.detail.OrderDetailActivity;
import com.tl.cn2401.web.ui.ShopDetailActivity;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.PluginManager;

import java.util.List;

public class BuyerOrderAdapter extends BaseListAdapter {

    private OnSelectionChangeListener listener;

    private boolean checkAll = false;
    /**
     * Neither count is clamped, and isAllCheck is just checkedCount == selectableCount. So 0
     * selectable with 0 checked reports true, and with 3 selectable a third tick moves 2 to 3 and
     * reports true.
     */
    private int checkedCount = 0;
    private int selectableCount = 0;

    private Context context;
    private OrderItemBinder itemBinder;

    @Override
    protected void getView(ViewHolder holder, Object item, int position, View convertView, boolean isEditMode, int type,
                           ViewGroup parent) {
        bindItem(holder, (Order) item, position, convertView, isEditMode, type, parent);
    }

    public BuyerOrderAdapter(BaseFragmentActivity context, List<Order> order, int type) {
        // Type 0 uses item_order and any other type uses the credit layout. The binder's
        // isNormalMode applies the same test, so layout and binding path match.
        super(context, order, type == 0 ? R.layout.item_order : R.layout.item_order_credit);
        this.context = context;
        itemBinder = new OrderItemBinder(context, type, this);
    }

    protected void bindItem(ViewHolder holder, Order order, int position, View convertView, boolean isEditMode, int type,
                            ViewGroup parent) {
        if (itemBinder.isNormalMode()) {
            itemBinder.bindOrder(holder, order, position, convertView, isEditMode, type, parent);
        } else {
            itemBinder.bindOrderSummary(holder, order, position, convertView, isEditMode, type, parent);
        }
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag(R.id.tag_id);
        // Views without an Order tag are ignored; the binder tags each clickable view with its
        // order.
        if (obj == null || !(obj instanceof Order)) {
            return;
        }
        switch (v.getId()) {
            case R.id.itemOrderLayout:
                Order temp = (Order) obj;
                // Type 3 orders open the auction plugin's buyer detail, passing the first item's
                // name, or an empty string when there are no items.
                if (temp.type == 3) {
                    ((AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION)).startAuctionBuyerOrderDetail(context,
                            temp.id, temp.orderItem != null && temp.orderItem.size() > 0 ? temp.orderItem.get(0).name : "");
                } else {
                    OrderDetailActivity.start(v.getContext(), temp.id);
                }
                break;
            case R.id.unitPayCBox:
                Order payOrder = (Order) obj;
                CheckBox checkBox = (CheckBox) v;
                // A CheckBox toggles before its click listener runs, so isChecked is already the
                // new state and the count moves one step in that direction.
                boolean checked = checkBox.isChecked();
                payOrder.setUnitPayChoosed(checked);
                if (checked) {
                    checkedCount++;
                } else {
                    checkedCount--;
                }
                if (listener != null) {
                    listener.onSelectionChanged(checkedCount == selectableCount, checkedCount);
                }
                break;
            case R.id.sellerTView:
                Order order = (Order) obj;
                ShopDetailActivity.start(context, String.format(Net.H5_STORE_DETAIL, order.stores));
                break;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The listener hears the current counts before the rows are redrawn.
        if (listener != null) {
            listener.onSelectionChanged(checkedCount == selectableCount, checkedCount);
        }
        super.notifyDataSetChanged();
    }

    public void setSelectableCount(int count) {
        this.selectableCount = count;
    }

    public void addSelectableCount(int count) {
        this.selectableCount += count;
    }

    public void setCheckedCount(int count) {
        this.checkedCount = count;
    }

    public void addCheckedCount(int count) {
        this.checkedCount += count;
    }

    public int getSelectableCount() {
        return selectableCount;
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only "A2" and "A4" count; calling equals on the literal makes a null status return false.
     */
    public static final boolean isPayableStatus(String status) {
        return "A2".equals(status) || "A4".equals(status);
    }

    public interface OnSelectionChangeListener {

        void onSelectionChanged(boolean isAllCheck, int checkCount);
    }

}
