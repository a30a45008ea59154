/*
 * Binds auction articles to list rows using three layouts: a large single picture, a small or
 * absent picture, and a picture grid. The layout array passed to the base adapter is in the same
 * order as the types 0, 1 and 2 returned by getItemViewType. getView casts each item and hands it
 * to bindItem. bindItem fills the shared text fields, sets up the picture area for the row's type,
 * then styles the tag label from the article tag.
 */
package com.tl.news.auction.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.NewsAuctionBean;
import com.tl.news.R;
import com.tl.news.discover.adapter.DiscoverPicAdapter;

import java.util.List;

/**
 * 拍卖
 */
public class AuctionAdapter extends BaseListAdapter {

    public AuctionAdapter(Context context, List<NewsAuctionBean> list) {
        // Index 0, 1 and 2 of this array line up with the view types returned by getItemViewType.
        super(context, list,
                new int[]{R.layout.item_auction_single_big_pic, R.layout.item_auction_single_small_pic, R.layout.item_auction_multiple_pic});

    }

    @Override
    protected void getView(ViewHolder viewHolder, Object obj, int position, View itemView, boolean hasInflated, int itemViewType, ViewGroup parent) {
        NewsAuctionBean bean = (NewsAuctionBean) obj;
        bindItem(viewHolder, bean, position, itemView, hasInflated, itemViewType, parent);
    }

    /**
     * @return 0 大图单图 ; 1 小图单图; 2 多图
     */
    @Override
    public int getItemViewType(int position) {
        // A big single picture wins over multiple pictures. Every other item, including one with
        // no picture, gets type 1.
        NewsAuctionBean bean = (NewsAuctionBean) mDatas.get(position);
        if (bean.isSingleBigPic()) {
            return 0;
        } else if (bean.isMultiplePic()) {
            return 2;
        }
        return 1;
    }

    /**
     * 绑定视图
     *
     * @param viewHolder    the view holder
     * @param info          the entity
     * @param position      the position
     * @param view          the view
     * @param hasInflated   has inflated
     * @param itemViewType  the item type
     * @param viewGroup     the parent view
     */
    protected void bindItem(ViewHolder viewHolder, final NewsAuctionBean info, int position, View view, boolean hasInflated, int itemViewType, ViewGroup viewGroup) {

        TextView adFlagTView = (TextView) viewHolder.getView(R.id.adFlagTView);
        TextView titleTView = (TextView) viewHolder.getView(R.id.titleTView);
        ImageView singlePicIView = (ImageView) viewHolder.getView(R.id.singlePicIView);
        TextView flagTView = (TextView) viewHolder.getView(R.id.flagTView);
        TextView fromTView = (TextView) viewHolder.getView(R.id.fromTView);
        TextView dateTView = (TextView) viewHolder.getView(R.id.dateTView);

        fromTView.setText(context.getString(R.string.developer_news_from, info.getComeFrom()));
        dateTView.setText(info.getPushDateStr());
        titleTView.setText(info.getTitle());
        // Load size for small thumbnails in both dimensions.
        int size = 72;

        ViewGroup.LayoutParams layoutParams;
        switch (itemViewType) {
            case 0:
                singlePicIView.setVisibility(View.VISIBLE);
                layoutParams = singlePicIView.getLayoutParams();
                if (layoutParams != null) {
                    // The width is the screen width minus 40 dp, and the height is that width
                    // times the factor below, truncated to an int. For example, on a 1080 px
                    // screen at density 3: 1080 − 120 = 960 wide and (int)(960 × 0.41194…) = 395
                    // high. The cast requires the adapter's context to be an Activity.
                    layoutParams.width = DeviceUtils.getDisplayMetrics((Activity) context).widthPixels -
                            DeviceUtils.dpToPx(40, context);
                    layoutParams.height = (int) (layoutParams.width * 0.41194029850746267D);
                    singlePicIView.setLayoutParams(layoutParams);
                }

                // The image is requested at the same size just given to the view.
                CommonUtils.loadImageWithSize(context, singlePicIView, info.getImage1(), R.drawable.bg_default_discover_big,
                        layoutParams.width, layoutParams.height);
                break;
            case 1:
                // Type 1 also covers items without a picture, which hide the image view.
                if (info.isSingleSmallPic()) {
                    singlePicIView.setVisibility(View.VISIBLE);
                    CommonUtils.loadImageWithSize(context, singlePicIView, info.getImage1(), R.drawable.bg_default_discover_small, size, size);
                } else {
                    singlePicIView.setVisibility(View.GONE);
                }
                break;
            case 2:
                GridView picGridView = (GridView) viewHolder.getView(R.id.picGView);
                if (picGridView != null) {
                    // The grid is made non-clickable, disabled and unfocusable so that taps on the
                    // pictures reach the list row's item click listener.
                    picGridView.setClickable(false);
                    picGridView.setEnabled(false);
                    picGridView.setFocusable(false);
                    picGridView.setFocusableInTouchMode(false);
                    // A new picture adapter is built on every bind, so a recycled row never shows
                    // the previous item's images.
                    DiscoverPicAdapter adapter = new DiscoverPicAdapter(context, info.getImages());
                    picGridView.setAdapter(adapter);
                }
                break;
        }

        // Both labels are reset to their defaults on every bind because a recycled row still
        // carries the previous item's visibility settings.
        adFlagTView.setVisibility(View.GONE);

        flagTView.setVisibility(View.VISIBLE);
        // The tag text is set before the switch even though tags 0 and 4 then hide this label.
        flagTView.setText(info.getTagName());

        // 0 没有标签；1 黄；2 红；3 蓝；4 广告；5 绿
        switch (info.getArticleTag()) {
            case 0:
                adFlagTView.setVisibility(View.GONE);
                flagTView.setVisibility(View.GONE);
                break;
            case 1:
                flagTView.setBackgroundResource(R.drawable.bg_yellow_stroke_radius_small);
                flagTView.setTextColor(ContextCompat.getColor(context, R.color.base_yellow));
                break;
            case 2:
                flagTView.setBackgroundResource(R.drawable.bg_red_stroke_radius_small);
                flagTView.setTextColor(ContextCompat.getColor(context, R.color.base_red));
                break;
            case 3:
                flagTView.setBackgroundResource(R.drawable.bg_blue_stroke_radius_small);
                flagTView.setTextColor(ContextCompat.getColor(context, R.color.base_blue));
                break;
            case 4:
                adFlagTView.setVisibility(View.VISIBLE);
                flagTView.setVisibility(View.GONE);
                break;
            case 5:
                flagTView.setBackgroundResource(R.drawable.bg_green_stroke_radius_small);
                flagTView.setTextColor(ContextCompat.getColor(context, R.color.base_green));
                break;
            default:
                // Any tag value not listed above gets a solid green background with white text.
                flagTView.setBackgroundResource(R.drawable.bg_green_solid_radius_small);
                flagTView.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }
}
