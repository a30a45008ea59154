/*
 * Binds address beans into list rows. Each row shows the consignee, phone and address text. In
 * edit mode it also shows an edit bar with a default-address radio image; otherwise it shows a
 * check mark on the selected row only. The selected position is shared by all rows: the first
 * default bean bound while nothing is selected claims it, and selectAndRefresh moves it and
 * redraws. Edit and delete taps are passed to an optional AddressActionListener.
 */
package com.tl.cn2401.shopcar.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.adapter.BaseListAdapter;
import com.tl.commonlibrary.tool.adapter.BaseViewHolder;
import com.tl.commonlibrary.ui.beans.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseListAdapter<AddressBean> {
    /**
     * -1 means no row is selected yet; convert only adopts a default bean's position while this
     * still holds -1.
     */
    private int selectedPosition = -1;
    /**
     * Set once in the constructor; it decides which of the two row looks convert shows.
     */
    private boolean editMode;

    public interface AddressActionListener {
        void onEdit(BaseViewHolder viewHolder, int i, int position, AddressBean bean);

        void onDelete(BaseViewHolder viewHolder, int i, int position, AddressBean bean);

    }

    private AddressActionListener listener;

    public void setListener(AddressActionListener listener) {
        this.listener = listener;
    }

    public AddressAdapter(Context context, List<AddressBean> data,
                          @LayoutRes int layoutRes, boolean editMode) {
        super(context, data, layoutRes);
        //是否处于编辑模式
        this.editMode = editMode;
    }

    @Override
    public void convert(final BaseViewHolder viewHolder, final int i, final int position, final AddressBean bean) {
        viewHolder.setText(R.id.address_name, bean.getConsignee());
        viewHolder.setText(R.id.address_phone_number, bean.getPhone());
        viewHolder.setText(R.id.address_detail, bean.getAddress());

        // Only the first default bean bound claims the selection, so a later pick is not
        // overwritten when rows rebind. For example, a default at position 2 sets 2; after
        // selectAndRefresh(0) the next pass keeps 0.
        if (bean.isIsDefault() && selectedPosition == -1) {
            setSelectedPosition(position);
        }

        if (this.editMode) {
            //编辑模式下
            viewHolder.findView(R.id.edit_address_ly).setVisibility(View.VISIBLE);
            viewHolder.findView(R.id.address_check).setVisibility(View.GONE);

            //设置默认按钮
            if (selectedPosition != position){
                viewHolder.findView(R.id.set_default_img).setBackgroundResource(R.drawable.danxuan_tender);
            } else{
                viewHolder.findView(R.id.set_default_img).setBackgroundResource(R.drawable.danxuan_pre_tender);
            }

        } else {
            viewHolder.findView(R.id.edit_address_ly).setVisibility(View.GONE);
            //选择地址时刷新
            if (selectedPosition == position) {
                viewHolder.findView(R.id.address_check).setVisibility(View.VISIBLE);
            } else {
                viewHolder.findView(R.id.address_check).setVisibility(View.GONE);
            }
        }
        // Both handlers are set on every bind, even when the edit bar is hidden, and a tap does
        // nothing while no listener has been set.
        viewHolder.findView(R.id.edit_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onEdit(viewHolder, i, position, bean);
            }
        });
        viewHolder.findView(R.id.delete_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onDelete(viewHolder, i, position, bean);
            }
        });

    }

    /**
     * Only stores the value; the list is not redrawn until refresh runs, as selectAndRefresh does.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    //刷新适配器处理check是否显示
    public void selectAndRefresh(int position) {
        setSelectedPosition(position);
        this.refresh();
    }

}
