/*
 * Shows one comment as a list header with its replies below, and lets the user post a reply to it.
 * start packs the comment and type into the intent, and onCreate reads them back, fills the header
 * and schedules the first load. loadReplies pages through Net.replyList, building a new
 * ReplyAdapter on page 1 and appending afterwards. A successful reply reloads from page 1. Leaving
 * through the close button or the back key plays the anim_act_down_to_up_hide exit animation.
 */
package com.tl.commonlibrary.ui.comment;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.CommentBean;
import com.tl.commonlibrary.ui.beans.ReplyBean;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;

/**
 * @desc 评论回复列表页
 */
public class ReplyListActivity extends BaseFragmentActivity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, PullToRefreshLayout.OnRefreshListener {
	
	public static void start(Context context, CommentBean comment, int type) {
		Intent it = new Intent(context, ReplyListActivity.class);
		// CommentBean must be Serializable, since onCreate reads it back with
		// getSerializableExtra.
		it.putExtra("comment", comment);
		it.putExtra("type", type);
		context.startActivity(it);
		((Activity) context).overridePendingTransition(R.anim.anim_act_down_to_up_show, R.anim.anim_act_down_to_up_hide);
	}
	
	private View emptyView, countLayout;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	
	private EditText contentEdit;
	private TextView countView, publishButton;
	
	private TextView nameView, contentView, dateView;
	private ImageView headView;
	
	private CommentBean comment;
	private int type;
	/**
	 * Next page to request; it advances only after a non-empty page, and onRefresh resets it to 1.
	 */
	private int page = 1;
	private ReplyAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_reply_list);
		
		comment = (CommentBean) getIntent().getSerializableExtra("comment");
		// Falls back to the field's current value, 0, when the extra is missing.
		type = getIntent().getIntExtra("type", type);
		
		emptyView = findViewById(R.id.noDataTView);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
		listView = (PullableListView) findViewById(R.id.listView);
		refreshLayout.setOnRefreshListener(this);
		// Must run before the header views are filled below, since it is what assigns nameView,
		// contentView, dateView and headView.
		initHeader();
		
		contentEdit = (EditText) findViewById(R.id.contentEText);
		countView = (TextView) findViewById(R.id.countTView);
		countLayout = findViewById(R.id.countLayout);
		publishButton = (TextView) findViewById(R.id.publishBtn);
		countLayout.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		findViewById(R.id.deleteIBtn).setOnClickListener(this);
		
		if (comment != null) {
			nameView.setText(comment.getMobileFormat());
			CommonUtils.loadCropCircleImage(context, headView, comment.getHeadPortrait(),
					R.drawable.ic_user_default_img, 70, 70);
			contentView.setText(comment.getContent());
			dateView.setText(comment.getTimeFormat());
		}
		
		CommonUtils.addEmojiFilter(contentEdit);
		contentEdit.setHint(R.string.reply_input_hint);
		refreshLayout.setPullEnabled(false);
		// Hides the reply input when the comment's author id equals `UserSession.getCurrentUserId()`, so
		// users cannot reply to their own comment.
		if (comment.getMemberId() == UserSession.getCurrentUserId()) {
			findViewById(R.id.commentRootLayout).setVisibility(View.GONE);
		}
		// The first load runs 200 ms after creation, through onRefresh so it starts at page 1.
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				onRefresh(refreshLayout, true);
			}
		}, 200);
	}
	
	private void initHeader() {
		View v = LayoutInflater.from(context).inflate(R.layout.reply_list_head, null, false);
		nameView = (TextView) v.findViewById(R.id.nameTView);
		contentView = (TextView) v.findViewById(R.id.contentTView);
		dateView = (TextView) v.findViewById(R.id.dateTView);
		headView = (ImageView) v.findViewById(R.id.headIView);
		listView.addHeaderView(v);
		// The header is added before any adapter is set; the null adapter stays until the first
		// non-empty page of replies arrives.
		listView.setAdapter(null);
	}
	
	private void loadReplies() {
		emptyView.setVisibility(View.GONE);
		// The loading indicator is shown only for later pages; dismissAll runs on both success and
		// failure.
		if (page > 1) {
			showLoading();
		}
		Net.replyList(type, comment.getId(), page, new RequestListener<BaseBean<PageBean<ArrayList<ReplyBean>>>>() {
			@Override
			public void onSuccess(Call<BaseBean<PageBean<ArrayList<ReplyBean>>>> call, BaseBean<PageBean<ArrayList<ReplyBean>>> data) {
				if (data.data != null) {
					ArrayList<ReplyBean> replyBeans = data.data.list;
					if (replyBeans != null && !replyBeans.isEmpty()) {
						// Page 1 replaces the adapter; later pages append. For example, after one
						// non-empty load page is 2, and the next load-more asks for page 2.
						if (page <= 1) {
							adapter = new ReplyAdapter(context, data.data.list);
							listView.setAdapter(adapter);
						} else {
							adapter.addData(data.data.list);
						}
						page++;
					} else {
						// An empty first page clears old rows and shows the empty view; an empty
						// later page only shows a toast and leaves page unchanged.
						if (page <= 1) {
							if (adapter != null) {
								adapter.clear();
							}
							emptyView.setVisibility(View.VISIBLE);
						} else {
							CommonUtils.showToast(R.string.all_loaded);
						}
					}
				}
				dismissAll();
				refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
			
			@Override
			public void onFailed(Call<BaseBean<PageBean<ArrayList<ReplyBean>>>> call, ErrorResponse errorResponse) {
				dismissAll();
				refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}
		});
	}
	
	private void publishReply() {
		MainAppInterface face = PluginManager.get().getMainAppEntrance();
		// Nothing happens when no main-app entrance is available or checkLogin returns false.
		if (face != null) {
			if (face.checkLogin(context)) {
				String content = contentEdit.getText().toString().trim();
				if (content.length() <= 0) {
					return;
				}
				
				showProgressDialog();
				// The comment's id is sent as the reply target, and on success the list reloads
				// from page 1 to show the new reply.
				Net.reply(type, String.valueOf(comment.getId()), content, UserSession.getCurrentUserId(), new RequestListener<BaseBean>() {
					@Override
					public void onSuccess(Call<BaseBean> call, BaseBean data) {
						CommonUtils.showToast(context.getString(R.string.reply_success));
						contentEdit.setText("");
						dismissProgressDialog();
						onRefresh(refreshLayout, true);
					}
					
					@Override
					public void onFailed(Call<BaseBean> call, ErrorResponse errorResponse) {
						dismissProgressDialog();
					}
				});
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.publishBtn) {
			publishReply();
		} else if (v.getId() == R.id.deleteIBtn) {
			back();
		}
	}
	
	@Override
	public void onFragmentTrigger(int fragmentIndex, Bundle bundle) {
	
	}
	
	@Override
	public void back() {
		super.back();
		// Replaces the default exit transition with anim_act_down_to_up_hide, the same exit
		// animation start passes when opening this screen.
		overridePendingTransition(0, R.anim.anim_act_down_to_up_hide);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled, so a held key does not call back again, and
		// returning true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean onHead) {
		page = 1;
		loadReplies();
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean onHead) {
		loadReplies();
	}
	
	@Override
	public void onGlobalLayout() {
	
	}
}
