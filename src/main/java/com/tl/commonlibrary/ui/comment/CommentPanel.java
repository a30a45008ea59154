/*
 * Drives a comment input bar and, optionally, a comment list and a web page showing the same
 * content. The host wires in the list, refresh layout, list container and web view through
 * setters. Refresh and load-more callbacks page through Net.commentList, while the publish button
 * posts a comment or a reply depending on mode. A global layout listener infers whether the soft
 * keyboard is open and swaps the count badge for the publish button. The panel also serves as the
 * adapter's delete listener, so the displayed count drops when a comment is removed.
 */
package com.tl.commonlibrary.ui.comment;

import retrofit2.Call;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.CommentBean;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;

/**
 * @desc 封装评论面板处理逻辑
 */
public class CommentPanel implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, CommentAdapter.OnCommentDeleteListener, PullToRefreshLayout.OnRefreshListener {
	private PullToRefreshLayout refreshLayout;
	private ListView listView;
	private WebView webView;
	
	private View rootView, commentLayout, listContainer, countLayout;
	private EditText contentEdit;
	private TextView countView, publishButton;
	
	private BaseFragmentActivity activity;
	private CommentAdapter adapter;
	
	/**
	 * Holds the constructor's type argument and is sent as the target in every list, comment and
	 * reply request.
	 */
	private int targetId = -1;
	/**
	 * Bottom of the visible frame at the first layout pass; -1 until then. Later passes compare
	 * against it to detect the keyboard.
	 */
	private int keyboardHeight = -1;
	/**
	 * Next page to request; it only advances after a non-empty page arrives, and reloadComments
	 * resets it to 1.
	 */
	private int page = 1;
	private int commentCount = 0;
	
	private int mode = 0;	// 0 评论，1 回复
	private String replyToId = "0";
	private boolean refreshOnPublish = true;
	
	public CommentPanel(BaseFragmentActivity activity, View rootView, int type) {
		this.targetId = type;
		this.activity = activity;
		this.rootView = rootView;
		this.commentLayout = activity.findViewById(R.id.commentRootLayout);
		contentEdit = (EditText) commentLayout.findViewById(R.id.contentEText);
		countView = (TextView) commentLayout.findViewById(R.id.countTView);
		countLayout = commentLayout.findViewById(R.id.countLayout);
		publishButton = (TextView) commentLayout.findViewById(R.id.publishBtn);
		publishButton.setOnClickListener(this);
		CommonUtils.addEmojiFilter(contentEdit);
		// Runs after countView is looked up, which it needs; with 0 it hides the count badge.
		setCommentCount(0);
		
		// type 8 has no comment input
		if (type == 8) {
			commentLayout.setVisibility(View.GONE);
		} else {
			commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
			countLayout.setOnClickListener(this);
		}
	}
	
	public void setRefreshOnPublish(boolean refresh) {
		this.refreshOnPublish = refresh;
	}
	
	public void setCommentLayoutVisible(boolean visible) {
		this.commentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setWebView(WebView webView) {
		this.webView = webView;
	}
	
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	
	public void setRefreshLayout(PullToRefreshLayout refreshLayout) {
		this.refreshLayout = refreshLayout;
		this.refreshLayout.setOnRefreshListener(this);
	}
	
	public void setListContainer(View listContainer) {
		this.listContainer = listContainer;
	}
	
	public void refreshList() {
		refreshLayout.autoRefresh();
	}
	
	public void setReplyToId(String replyToId) {
		this.replyToId = replyToId;
	}
	
	/**
	 * Has an effect only once an adapter exists, and each first-page load sets the panel itself as
	 * the listener, replacing whatever was set here before.
	 */
	public void setDeleteListener(CommentAdapter.OnCommentDeleteListener listener) {
		if (adapter != null) {
			adapter.setListener(listener);
		}
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.countLayout) {
			scrollToTop();
		} else if (id == R.id.publishBtn) {
			if (mode == 0) {
				publishComment();
			} else if (mode == 1) {
				publishReply();
			}
		}
	}
	
	private void scrollToTop() {
		if (listView != null) {
			// Jumps to the first real comment, past any header views, leaving a 50 dp gap above
			// it; the web view is asked to run its page function toCommentTop.
			listView.setSelectionFromTop(listView.getHeaderViewsCount(), DeviceUtils.dpToPx(50, activity));
		}
		if (webView != null) {
			webView.loadUrl("javascript:toCommentTop()");
		}
	}
	
	private void loadComments(final boolean dataFromPublished) {
		Net.commentList(targetId, replyToId, page, new RequestListener<BaseBean<PageBean<ArrayList<CommentBean>>>>() {
			@Override
			public void onSuccess(Call<BaseBean<PageBean<ArrayList<CommentBean>>>> call, BaseBean<PageBean<ArrayList<CommentBean>>> data) {
				if (data.data != null) {
					ArrayList<CommentBean> commentBeans = data.data.list;
					// The count badge is updated from the server total even when no list view is
					// attached.
					setCommentCount(data.data.total);
					
					if (listView != null) {
						if (commentBeans != null && !commentBeans.isEmpty()) {
							// Page 1 builds a fresh adapter, which drops earlier rows; later pages
							// append. For example, after pages 1 and 2 load, page is 3 and the
							// next load-more requests page 3.
							if (page <= 1) {
								adapter = new CommentAdapter(activity, data.data.list);
								setDeleteListener(CommentPanel.this);
								adapter.setCommentType(targetId);
								listView.setAdapter(adapter);
							} else {
								adapter.addData(data.data.list);
							}
							page++;
							listContainer.setVisibility(View.VISIBLE);
							// Set only by a reload after publishing, so the user sees the top of
							// the list after posting.
							if (dataFromPublished) {
								scrollToTop();
							}
						} else {
							// An empty first page clears old rows; an empty later page means
							// nothing more to load, and page stays where it is.
							if (page <= 1) {
								if (adapter != null) {
									adapter.clear();
								}
							} else {
								CommonUtils.showToast(R.string.all_loaded);
							}
						}
					}
				}
				if (refreshLayout != null) {
					refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}
			
			@Override
			public void onFailed(Call<BaseBean<PageBean<ArrayList<CommentBean>>>> call, ErrorResponse errorResponse) {
				if (refreshLayout != null) {
					refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				}
			}
		});
	}
	
	private void publishComment() {
		// Stops silently when checkLogin returns false, and a trimmed empty input sends nothing.
		if (!PluginManager.get().checkLogin(activity)) {
			return;
		}
		
		final String content = contentEdit.getText().toString().trim();
		if (content.length() <= 0) {
			return;
		}
		
		activity.showProgressDialog();
		Net.comment(targetId, replyToId, content, new RequestListener<BaseBean>() {
			@Override
			public void onSuccess(Call<BaseBean> call, BaseBean data) {
				CommonUtils.showToast(activity.getString(R.string.comment_success));
				contentEdit.setText("");
				activity.dismissProgressDialog();
				// With refreshOnPublish false the list is not reloaded and only the web page is
				// told.
				if (refreshOnPublish) {
					reloadComments(true);
				}
				if (webView != null) {
					// Calls the page's commentSuccess with the user id as a quoted string and
					// replyToId and targetId as bare values.
					webView.loadUrl("javascript:commentSuccess(\"" + UserSession.getCurrentUserId() + "\"," + replyToId + "," + targetId + ")");
				}
			}
			
			@Override
			public void onFailed(Call<BaseBean> call, ErrorResponse errorResponse) {
				activity.dismissProgressDialog();
			}
		});
	}
	
	private void publishReply() {
		if (!PluginManager.get().checkLogin(activity)) {
			return;
		}
		
		final String content = contentEdit.getText().toString().trim();
		if (content.length() <= 0) {
			return;
		}
		
		activity.showProgressDialog();
		Net.reply(targetId, replyToId, content, UserSession.getCurrentUserId(), new RequestListener<BaseBean>() {
			@Override
			public void onSuccess(Call<BaseBean> call, BaseBean data) {
				CommonUtils.showToast(activity.getString(R.string.reply_success));
				contentEdit.setText("");
				activity.dismissProgressDialog();
				// Unlike publishComment, a reply never reloads the list; only the web page is
				// notified through replySuccess.
				if (webView != null) {
					webView.loadUrl("javascript:replySuccess(" + replyToId + ")");
				}
			}
			
			@Override
			public void onFailed(Call<BaseBean> call, ErrorResponse errorResponse) {
				activity.dismissProgressDialog();
			}
		});
	}
	
	@Override
	public void onGlobalLayout() {
		if (mode == 0) {
			Rect r = new Rect();
			rootView.getWindowVisibleDisplayFrame(r);
			// The first layout pass records the baseline. For example, with a baseline of 1920 and
			// a later bottom of 1100, the difference of 820 exceeds 250, so the keyboard counts as
			// open and the publish button replaces the count badge.
			if (keyboardHeight == -1) {
				keyboardHeight = r.bottom;
			}
			if (Math.abs(keyboardHeight - r.bottom) > 250) { // 软键盘弹出
				publishButton.setVisibility(View.VISIBLE);
				countLayout.setVisibility(View.GONE);
			} else { // 软键盘收起
				countLayout.setVisibility(View.VISIBLE);
				publishButton.setVisibility(View.GONE);
			}
		} else {
			publishButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * @param mode 0 评论，1 回复
	 * @param commentUserId 回复评论时的用户id
	 */
	public void setMode(int mode, String commentUserId) {
		this.mode = mode;
		if (mode == 0) {
			commentLayout.setVisibility(View.VISIBLE);
			contentEdit.setHint(R.string.comment_input_hint);
			activity.hiddenKeyboard();
			// Runs the keyboard check at once so the button and badge match comment mode without
			// waiting for a layout pass.
			onGlobalLayout();
		} else if (mode == 1) {
			contentEdit.setHint(R.string.reply_input_hint);
			publishButton.setVisibility(View.VISIBLE);
			countLayout.setVisibility(View.GONE);
			// The session id is turned into a string before being compared with commentUserId.
			if (String.valueOf(UserSession.getCurrentUserId()).equals(commentUserId)) {
				commentLayout.setVisibility(View.GONE);	// 不能回复自己的评论
			} else {
				commentLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void reloadComments(boolean dataFromPublished) {
		page = 1;
		loadComments(dataFromPublished);
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean onHead) {
		// A pull from the head restarts at page 1; loading more continues from the current page.
		reloadComments(false);
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean onHead) {
		loadComments(false);
	}
	
	@Override
	public void onCommentDeleted(CommentBean bean) {
		// Decrements before updating; for example 5 becomes 4, and at 0 or below the badge is
		// hidden.
		setCommentCount(--commentCount);
	}
	
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
		if (commentCount <= 0) {
			countView.setVisibility(View.GONE);
		} else {
			// Counts above 999 are shown as 999, so a total of 1500 displays 999.
			countView.setText(String.valueOf(commentCount > 999 ? 999 : commentCount));
			countView.setVisibility(View.VISIBLE);
		}
	}
}
