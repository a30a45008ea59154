/*
 * Binds each message bean to a list row, filling the title, content and publish-time text, and
 * toggling an unread icon from the bean's read flag.
 */
package com.tl.cn2401.user.list;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.adapter.BaseViewHolder;
import com.tl.commonlibrary.tool.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.beans.MessageBean;

import java.util.List;

public class MessageListAdapter extends CommonAdapter<MessageBean> {

    public MessageListAdapter(Context context, List<MessageBean> data, @LayoutRes int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, int viewType, int position, MessageBean bean) {
        // The unread marker is shown only for unread messages
        if (bean.getHasReaded() == 0) {
            holder.findView(R.id.user_msg_icon).setVisibility(View.VISIBLE);
        } else if (bean.getHasReaded() == 1) {
            holder.findView(R.id.user_msg_icon).setVisibility(View.GONE);
        }

        holder.setText(R.id.msg_title, bean.getTheme());
        holder.setText(R.id.msg_content, bean.getContent());
        holder.setText(R.id.msg_time, bean.getPubDateStr());
    }
}
