/*
 * Binds each reply row with the replier's avatar, name, text and date; ReplyListActivity builds it
 * from each first page of replies and appends later pages to it.
 */
package com.tl.commonlibrary.ui.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.CommentBean;
import com.tl.commonlibrary.ui.beans.ReplyBean;

import java.util.List;

public class ReplyAdapter extends BaseListAdapter {
	
	@Override
	protected void getView(ViewHolder holder, Object data, int position, View convertView,
	                       boolean isFling, int viewType, ViewGroup parent) {
		// Every item must be a ReplyBean, or this cast throws.
		bindView(holder, (ReplyBean) data, position, convertView, isFling, viewType, parent);
	}
	
	public ReplyAdapter(Context context, List<ReplyBean> data) {
		super(context, data, R.layout.item_reply);
	}
	
	protected void bindView(ViewHolder holder, ReplyBean data, int position,
	                View convertView, boolean isFling, int viewType, ViewGroup parent) {
		// Unlike CommentAdapter, no tags or click listeners are attached to the row here, so rows
		// only display data.
		ImageView headView = ((ImageView) holder.findViewById(R.id.headIView));
		TextView nameView = ((TextView) holder.findViewById(R.id.nameTView));
		TextView contentView = ((TextView) holder.findViewById(R.id.contentTView));
		TextView dateView = ((TextView) holder.findViewById(R.id.dateTView));
		
		CommonUtils.loadCropCircleImage(context, headView, data.getHeadPortrait(),
				R.drawable.ic_user_default_img, 70, 70);
		nameView.setText(data.getMobileFormat());
		contentView.setText(data.getContent());
		dateView.setText(data.getTimeFormat());
	}
	
	@Override
	public void onClick(View v) {
		Object object = v.getTag(R.id.tag_id);
		if (object instanceof CommentBean && v.getId() == R.id.deleteBtn) {
		
		}
	}
}
