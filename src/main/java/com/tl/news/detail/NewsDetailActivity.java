/*
 * Shows a news article's web page with a share button and a comment panel under it. The static
 * start methods build the launch Intent through newIntent, add a "shareTitle" extra and, in one
 * overload, a "type" extra. onCreate reads the page URL, takes its "id" query parameter as newsId,
 * and builds shareBean from the URL and the passed title. The server's title from getNewsDetail
 * replaces that title once it arrives. It then wires a CommentPanel to the page and registers on
 * the event bus, so onEvent can update the comment count and switch the reply target.
 */
package com.tl.news.detail;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tl.commonlibrary.event.CommentEvent;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.NewsDetailBean;
import com.tl.commonlibrary.ui.comment.CommentPanel;
import com.tl.commonlibrary.ui.web.ShareWebActivity;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.news.R;
import com.tl.news.api.NewsApi;
import com.tl.share.share.ShareBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDetailActivity extends ShareWebActivity {
    protected String newsId;
    protected CommentPanel commentPanel;

    /**
     * setClass makes this activity the target of whatever Intent newIntent returns;
     * FLAG_ACTIVITY_NEW_TASK is added because Android requires it when starting an activity from a
     * non-Activity context.
     */
    public static void start(Context context, String detailHtmlUrl, String shareTitle) {
        Intent intent = newIntent(context, detailHtmlUrl, "详情");
        intent.putExtra("shareTitle", shareTitle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, NewsDetailActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, long newsId) {
        // String.format puts newsId into NewsApi.detailUrl; "详情" stands as the share title until
        // initShareButton's request replaces it.
        start(context, String.format(NewsApi.detailUrl, newsId), "详情");
    }

    /**
     * 按id打开详情，type 随 Intent 传入（"type"）
     */
    public static void start(Context context, long newsId, int type) {
        // Same as the URL overload, plus the "type" extra that onCreate hands to CommentPanel;
        // without it the panel gets 0.
        Intent intent = newIntent(context, String.format(NewsApi.detailUrl, newsId), "详情");
        intent.putExtra("shareTitle", "详情");
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, NewsDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        String url = getOriginUrl();
        // newsId is the URL's "id" query value, e.g. "...?id=42" gives "42"; it is null when the
        // URL is empty or has no id.
        newsId = parsePid(url);
        String shareTitle = getIntent().getStringExtra("shareTitle");
        shareBean = new ShareBean();
        shareBean.setUrl(url);
        shareBean.setTitle(shareTitle);
        // Must run after newsId is parsed and shareBean exists: the request uses newsId, and its
        // asynchronous callback writes into shareBean.
        initShareButton();
        showShareBtn();
        // The comments of this article (type from the launch, 0 when absent) under the page
        ViewGroup rootView = (ViewGroup) findViewById(R.id.webRootLayout);
        // The comments layout is inflated into webRootLayout first, so the listView and
        // listViewController lookups below find its views.
        getLayoutInflater().inflate(R.layout.news_detail_comments, rootView);
        commentPanel = new CommentPanel(this, rootView, getIntent().getIntExtra("type", 0));
        // Replies start out aimed at the article itself; onEvent retargets them while a comment's
        // reply box is open.
        commentPanel.setReplyToId(newsId);
        commentPanel.setWebView(getWebView());
        commentPanel.setListView((ListView) findViewById(R.id.listView));
        commentPanel.setListContainer(findViewById(R.id.listViewController));
        commentPanel.setRefreshLayout((PullToRefreshLayout) findViewById(R.id.listViewController));
        commentPanel.refreshList();
        // Registration is what lets onEvent receive CommentEvents posted on the bus.
        EventBusHelper.register(this);
    }

    /**
     * From the page's scripts: its comment count, or its reply box opened on a comment (then the input
     * replies to that comment) or closed (the input comments on the article again).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentEvent event) {
        if (event.type == CommentEvent.Type.COMMENT_COUNT) {
            commentPanel.setCommentCount(event.count);
        } else {
            // Any event that is not a count is treated as open or closed: REPLY_OPEN sets mode 1
            // aimed at event.targetId; anything else sets mode 0 aimed back at newsId.
            boolean open = event.type == CommentEvent.Type.REPLY_OPEN;
            commentPanel.setReplyToId(open ? event.targetId : newsId);
            commentPanel.setMode(open ? 1 : 0, null);
        }
    }

    protected String parsePid(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Uri.getQueryParameter returns null when the URL has no "id" parameter.
            return uri.getQueryParameter("id");
        }
        return null;
    }

    protected void initShareButton() {
        // On success the server title replaces the intent's title in shareBean; on failure the
        // intent's title stays.
        NewsApi.getNewsDetail(newsId, new RequestListener<BaseBean<NewsDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<NewsDetailBean>> request, BaseBean<NewsDetailBean> data) {
                if (shareBean != null) {
                    shareBean.setTitle(data.data.getTitle());
                }
            }

            @Override
            public void onFailed(Call<BaseBean<NewsDetailBean>> request, ErrorResponse error) {
            }
        });
    }

    @Override
    public void onShare() {
    }
}
