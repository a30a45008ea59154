/*
 * Fills each message row from a MessageBean: a read flag of 0 shows the unread icon and 1 hides
 * it, then the theme, content and publish date text go into the three text views.
 */
package com.tl.cn2401.user.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.adapter.BaseListAdapter;
import com.tl.commonlibrary.tool.adapter.BaseViewHolder;
import com.tl.commonlibrary.ui.beans.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseListAdapter<MessageBean> {

    public MessageAdapter(Context context, List<MessageBean> datas, @LayoutRes int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, int viewType, int position, MessageBean bean) {
        // Only the flag values 0 and 1 touch the icon; any other value leaves its visibility as it
        // already was.
        if (bean.getHasReaded()==0){
            holder.findView(R.id.user_msg_icon).setVisibility(View.VISIBLE);
        }else if (bean.getHasReaded()==1){
            holder.findView(R.id.user_msg_icon).setVisibility(View.GONE);
        }
        holder.setText(R.id.msg_title, bean.getTheme());
        holder.setText(R.id.msg_content, bean.getContent());
        holder.setText(R.id.msg_time, bean.getPubDateStr());
    }

}
