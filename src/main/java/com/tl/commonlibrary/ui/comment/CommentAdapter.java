/*
 * Binds each comment row in a list: avatar, name, text, date, a preview of the first reply with
 * the reply count, and a delete button shown only on the current user's own comments. Each row and
 * each delete button carries its CommentBean as a view tag and sends clicks to onClick. onClick
 * either opens ReplyListActivity for that comment or asks for confirmation and then deletes it
 * over the network. After a successful delete the row is removed and the OnCommentDeleteListener,
 * if set, is told, so a holder can update its counts.
 */
package com.tl.commonlibrary.ui.comment;

import retrofit2.Call;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.CommentBean;
import com.tl.commonlibrary.ui.beans.ReplyBean;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;

import java.util.List;

public class CommentAdapter extends BaseListAdapter {
	/**
	 * Passed on to ReplyListActivity when a row is tapped; CommentPanel sets it to its target id.
	 */
	private int commentType;
	private ConfirmDialog deleteDialog;
	private OnCommentDeleteListener listener;
	
	@Override
	protected void getView(ViewHolder holder, Object data, int position, View convertView,
	                       boolean isFling, int viewType, ViewGroup parent) {
		// Every item must be a CommentBean, or this cast throws.
		bindView(holder, (CommentBean) data, position, convertView, isFling, viewType, parent);
	}
	
	public CommentAdapter(Context context, List<CommentBean> data) {
		super(context, data, R.layout.item_comment);
	}
	
	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}
	
	public void setListener(OnCommentDeleteListener listener) {
		this.listener = listener;
	}
	
	protected void bindView(ViewHolder holder, CommentBean data, int position,
			View convertView, boolean isFling, int viewType, ViewGroup parent) {
		ImageView headView = ((ImageView) holder.findViewById(R.id.headIView));
		TextView nameView = ((TextView) holder.findViewById(R.id.nameTView));
		TextView contentView = ((TextView) holder.findViewById(R.id.contentTView));
		TextView deleteButton = ((TextView) holder.findViewById(R.id.deleteBtn));
		TextView dateView = ((TextView) holder.findViewById(R.id.dateTView));
		TextView replyView = ((TextView) holder.findViewById(R.id.replyTView));
		View replyButton = holder.findViewById(R.id.replyLayout);
		TextView replyCountView = ((TextView) holder.findViewById(R.id.replyCountTView));
		
		CommonUtils.loadCropCircleImage(context, headView, data.getHeadPortrait(),
				R.drawable.ic_user_default_img, 70, 70);
		nameView.setText(data.getMobileFormat());
		contentView.setText(data.getContent());
		ReplyBean replyBean = data.getFirstReply();
		// Both branches set the reply block's visibility, so a recycled row never keeps the
		// preview of a previous comment; the delete button below follows the same pattern.
		if (replyBean != null) {
			replyView.setText(replyBean.getMobileFormat() + ":" + replyBean.getContent());
			replyCountView.setText(context.getString(R.string.comment_reply_counts, data.getReplyCount()));
			replyButton.setVisibility(View.VISIBLE);
		} else {
			replyButton.setVisibility(View.GONE);
		}
		dateView.setText(data.getTimeFormat());
		if (data.getMemberId() == UserSession.getCurrentUserId()) {
			// The bean is stored as the button's tag so onClick can recover which comment to
			// delete without relying on the row position.
			deleteButton.setTag(R.id.tag_id, data);
			deleteButton.setOnClickListener(this);
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
		// The whole row also carries its bean; onClick tells the row and the delete button apart
		// by view id.
		convertView.setTag(R.id.tag_id, data);
		convertView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Object object = v.getTag(R.id.tag_id);
		if (object instanceof CommentBean) {
			if (v.getId() == R.id.deleteBtn) {
				showDeleteDialog((CommentBean) object);
			} else if (v.getId() == R.id.commentItemLayout) {
				ReplyListActivity.start(context, (CommentBean) object, commentType);
			}
		}
	}
	
	private void deleteComment(final CommentBean bean) {
		((BaseFragmentActivity) context).showProgressDialog();
		Net.commentDelete(UserSession.getCurrentUserId(), bean.getId(), new RequestListener<BaseBean>() {
			@Override
			public void onSuccess(Call<BaseBean> call, BaseBean data) {
				CommonUtils.showToast(context.getString(R.string.comment_delete_success));
				// The row is removed only after the server confirms; on failure the list is left
				// unchanged and only the progress dialog is closed.
				removeData(bean);
				if (listener != null) {
					listener.onCommentDeleted(bean);
				}
				((BaseFragmentActivity) context).dismissProgressDialog();
			}
			
			@Override
			public void onFailed(Call<BaseBean> call, ErrorResponse errorResponse) {
				((BaseFragmentActivity) context).dismissProgressDialog();
			}
		});
	}
	
	private void showDeleteDialog(final CommentBean bean) {
		// A new dialog is built for every tap; cancelling does nothing, and only confirming sends
		// the delete request.
		deleteDialog = new ConfirmDialog(context);
		deleteDialog.setMessage(context.getString(R.string.dialog_comment_delete));
		deleteDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onCancel(View v) {
			
			}
			
			@Override
			public void onConfirm(View v) {
				deleteComment(bean);
			}
		});
		deleteDialog.show();
	}
	
	public interface OnCommentDeleteListener {
		void onCommentDeleted(CommentBean bean);
	}
}
