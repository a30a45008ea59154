/*
 * Lists store phone contacts and dials the one tapped. Each row shows the contact's name and
 * number and keeps its PhoneBean on the text view under R.id.tag_id. onClick passes that bean's
 * phone to DeviceUtils.dialPhone.
 */
package com.tl.cn2401.user.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.StoreJsBean;

import java.util.List;

public class StorePhoneAdapter extends BaseListAdapter {


    @Override
    protected void getView(ViewHolder viewHolder, Object o, int i, View view, boolean b, int i1, ViewGroup viewGroup) {
        bindItem(viewHolder, (StoreJsBean.PhoneBean) o, i, view, b, i1, viewGroup);
    }

    public StorePhoneAdapter(Context context, List<StoreJsBean.PhoneBean> data) {
        super(context, data, R.layout.item_store_phone);
    }

    protected void bindItem(ViewHolder viewHolder, StoreJsBean.PhoneBean storePhone, int i, View view, boolean b, int i1, ViewGroup viewGroup) {
        TextView storePhoneTextView = (TextView) viewHolder.findViewById(R.id.storePhoneTextView);
        // The parts are joined with a full-width colon, so a bean named "Sales" with phone "123"
        // reads "Sales：123".
        storePhoneTextView.setText(storePhone.getName()+"："+storePhone.getPhone());
        storePhoneTextView.setTag(R.id.tag_id,storePhone);
        storePhoneTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Object object = view.getTag(R.id.tag_id);
        // Views without a PhoneBean tag are ignored.
        if(object instanceof StoreJsBean.PhoneBean){
            DeviceUtils.dialPhone(context,((StoreJsBean.PhoneBean) object).getPhone());
        }
    }
}
