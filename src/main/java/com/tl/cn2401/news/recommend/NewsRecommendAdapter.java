/*
 * A list adapter that shows NewsBean items as recommended-reading rows. BaseListAdapter calls
 * getView, which casts each item and passes it to bindView. bindView fills the row's text views,
 * stores the bean on the row as a tag under R.id.tag_id, and registers the adapter as the row's
 * click listener. onClick reads that tag back to open the article detail page.
 */
package com.tl.cn2401.news.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.NewsBean;
import com.tl.news.detail.NewsDetailActivity;

import java.util.List;

/**
 * 推荐阅读列表适配器
 */

public class NewsRecommendAdapter extends BaseListAdapter {

    @Override
    protected void getView(ViewHolder holder, Object item, int position, View convertview, boolean isScrolling, int mItemHeight, ViewGroup norelationlist) {
        // Every item in the list must be a NewsBean, or this cast throws.
        bindView(holder, (NewsBean) item, position, convertview, isScrolling, mItemHeight, norelationlist);
    }

    public NewsRecommendAdapter(Context context, List<NewsBean> newsList) {
        super(context, newsList, R.layout.item_news_recommend);
    }

    protected void bindView(ViewHolder holder, NewsBean item, int position, View convertview, boolean isScrolling, int mItemHeight, ViewGroup norelationlist) {
        //获取控件
        TextView newsTitleTView, newsContentTView, newsFromTView, newsTimeTView, zanNumberTView;
        newsTitleTView = (TextView) holder.findViewById(R.id.newsTitleTView);
        newsContentTView = (TextView) holder.findViewById(R.id.newsContentTView);
        newsFromTView = (TextView) holder.findViewById(R.id.newsFromTView);
        newsTimeTView = (TextView) holder.findViewById(R.id.newsTimeTView);
        zanNumberTView = (TextView) holder.findViewById(R.id.zanNumberTView);
        //构造数据
        newsTitleTView.setText(item.getArticleCategory() + item.getTitle());
        newsContentTView.setText(item.getDigest());
        // news_from_pre is used as a format string with the source as its single argument.
        newsFromTView.setText(String.format(context.getString(R.string.news_from_pre), item.getComeFrom()));
        newsTimeTView.setText(item.getPubDateStr());
        zanNumberTView.setText(String.valueOf(item.getHitLike()));
        // The tag is refreshed on every bind, so a reused row always carries the bean it currently
        // shows.
        convertview.setTag(R.id.tag_id, item);
        // While the list is scrolling no listener is attached. A reused row may still have one
        // from an earlier bind, and that still opens the current item because the tag was updated.
        if (!isScrolling) {
            convertview.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        // Opens the detail page only for clicks on newsLayout that carry a NewsBean;
        // other views reaching this listener are ignored.
        if (v.getId() == R.id.newsLayout && object instanceof NewsBean) {
            NewsBean newsRecommendBean = (NewsBean) object;
            NewsDetailActivity.start(context, newsRecommendBean.getArticleId(), 1);
        }
    }
}
