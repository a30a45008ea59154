/*
 * Binds each UserItem to a row by putting its drawable resource into the image view and its name
 * into the text view, with the context, list and layout passed straight to CommonAdapter.
 */
package com.tl.cn2401.user.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.tl.cn2401.R;
import com.tl.cn2401.user.item.UserItem;
import com.tl.commonlibrary.tool.adapter.CommonAdapter;
import com.tl.commonlibrary.tool.adapter.BaseViewHolder;

import java.util.List;

public class UserItemAdapter extends CommonAdapter<UserItem> {
    public UserItemAdapter(Context context, List<UserItem> datas, @LayoutRes int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, int viewType, int position, UserItem userItem) {
        holder.setImageResource(R.id.uset_rv_itme_image, userItem.getImageRes());
        holder.setText(R.id.uset_rv_itme_name, userItem.getName());
    }

}
