/*
 * Binds each menu bean to a row, setting the row's icon from the bean's resource id and its label
 * text from the bean's getImageUrl value.
 */
package com.tl.cn2401.user.list;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.tl.cn2401.R;
import com.tl.cn2401.user.bean.ImageBean;
import com.tl.commonlibrary.tool.adapter.BaseViewHolder;
import com.tl.commonlibrary.tool.adapter.CommonAdapter;

import java.util.List;

public class UserMenuAdapter extends CommonAdapter<ImageBean> {

    public UserMenuAdapter(Context context, List<ImageBean> data, @LayoutRes int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, int viewType, int position, ImageBean bean) {
        holder.setImageResource(R.id.uset_rv_itme_image, bean.getIconRes());
        holder.setText(R.id.uset_rv_itme_name, bean.getImageUrl());
    }
}
