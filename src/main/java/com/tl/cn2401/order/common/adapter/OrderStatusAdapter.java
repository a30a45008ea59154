/*
 * Shows one check box per order status and makes them behave as a single choice. The selected
 * status is tracked by id. Checking a row selects it, writes its id into the request bean when one
 * is set, and rebinds so the other rows uncheck. notifyDataSetChanged checks the selection against
 * the current data and falls back to the first item when it is gone.
 */
package com.tl.cn2401.order.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;

import java.util.List;

/**
 * 订单列表第一层状态
 */
public class OrderStatusAdapter extends BaseListAdapter implements CompoundButton.OnCheckedChangeListener {
    /**
     * Optional. When it is null, selection changes stay inside the adapter.
     */
    private OrderListRequestBean listRequest;
    //keep the state of check
    private OrderStatus selectedStatus;

    public OrderStatusAdapter(Context context, List<OrderStatus> datas) {
        super(context, datas, R.layout.item_order_status);
        // The first status starts selected, but its id is not written into listRequest.
        if (!datas.isEmpty()) {
            selectedStatus = datas.get(0);
        }
    }

    public void setListRequest(OrderListRequestBean listRequest) {
        this.listRequest = listRequest;
    }


    @Override
    protected void getView(ViewHolder holder, Object o, int i, View view, boolean swiping, int length, ViewGroup group) {
        bindStatus(holder, (OrderStatus) o, i, view, swiping, length, group);
    }

    protected void bindStatus(ViewHolder holder, OrderStatus status, int position, View convertView, boolean swiping, int swipingSpeed, ViewGroup parent) {
        CheckBox statusCRBtn = (CheckBox) holder.findViewById(R.id.contentRBtn);
        statusCRBtn.setTag(R.id.tag_id, status);
        // The listener is removed while the checked state is set, so binding does not trigger
        // onCheckedChanged.
        statusCRBtn.setOnCheckedChangeListener(null);
        statusCRBtn.setText(status.name);
        // Rows match by id, so a status id must not be null when something is selected.
        if (selectedStatus != null && selectedStatus.id.equals(status.id)) {
            statusCRBtn.setChecked(true);
        } else {
            statusCRBtn.setChecked(false);
        }
        statusCRBtn.setOnCheckedChangeListener(this);
    }

    @Override
    public void notifyDataSetChanged() {
        if (selectedStatus != null) {
            boolean exist = false;
            for (OrderStatus status : (List<OrderStatus>) mDatas) {
                if (selectedStatus.id.equals(status.id)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {   //上次选中的参数不存在在当前列表中则设为第一个
                // Example: if "B" was selected and the new list is [A, C], A becomes selected and
                // its id is written to the request. An empty list leaves nothing selected.
                selectedStatus = mDatas.isEmpty() ? null : (OrderStatus) mDatas.get(0);
                if (listRequest != null && selectedStatus != null) {
                    listRequest.setFullStatus(selectedStatus.id);
                }
            }
        } else if (!mDatas.isEmpty()) {
            // When nothing was selected, the first item is chosen without updating listRequest.
            selectedStatus = (OrderStatus) mDatas.get(0);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking does not change the selection, and the rebind below checks that row again.
        if (isChecked) {
            selectedStatus = (OrderStatus) buttonView.getTag(R.id.tag_id);
            if (listRequest != null) {
                listRequest.setFullStatus(selectedStatus.id);
            }
        }
        // Rebinds every row so only the selected status shows as checked.
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {

    }
}
