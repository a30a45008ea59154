/*
 * Binds discover items to list rows in three layouts. getItemViewType picks the layout index from
 * the item's picture flags. bindItem first fills the source, date and title text, then sets up the
 * picture for the row's view type, and finally styles the tag label from the item's article tag.
 * Multi-picture rows get a fresh DiscoverPicAdapter in their grid on each bind.
 */
package com.tl.news.discover.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.DiscoverBean;
import com.tl.news.R;

import java.util.List;

public class DiscoverAdapter extends CommonAdapter {
    @Override
    protected void getView(ViewHolder holder, Object bean, int position, View convertView, boolean isScrolling,
            int viewType, ViewGroup parent) {
        // The base class passes items untyped; every item here is cast to DiscoverBean.
        bindItem(holder, (DiscoverBean) bean, position, convertView, isScrolling, viewType, parent);
    }

    public DiscoverAdapter(Context context, List<DiscoverBean> datas) {
        // The array order sets the view type numbers: 0 is the big-picture layout, 1 the
        // small-picture layout, and 2 the multi-picture layout.
        super(context, datas, new int[]{R.layout.item_developer_single_big_pic, R.layout.item_developer_single_small_pic, R.layout.item_developer_multiple_pic});
    }

    @Override
    public int getItemViewType(int position) {
        DiscoverBean bean = (DiscoverBean) mDatas.get(position);
        // A big picture wins over multiple pictures; everything else, including items with no
        // picture, gets type 1.
        return bean.isSingleBigPic() ? 0 : (bean.isMultiplePic() ? 2 : 1);
    }

    protected void bindItem(ViewHolder holder, DiscoverBean bean,
                            int position, View convertView, boolean islist, int viewType,
                            ViewGroup parent) {
        TextView tagTV = (TextView) holder.getView(R.id.adFlagTView);
        TextView titleTV = (TextView) holder.getView(R.id.titleTView);
        ImageView imageView = (ImageView) holder.getView(R.id.singlePicIView);
        TextView newsFlagTV = (TextView) holder.getView(R.id.flagTView);
        TextView fromTV = (TextView) holder.getView(R.id.fromTView);
        TextView dateTV = (TextView) holder.getView(R.id.dateTView);
        fromTV.setText(context.getString(R.string.developer_news_from, bean.getSource()));
        dateTV.setText(bean.getPushDateStr());
        titleTV.setText(bean.getTitle());
        switch (viewType) {
            case 0: {
                imageView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (layoutParams != null) {
                    // screen width minus 40dp of margins; height keeps the big picture's aspect ratio
                    layoutParams.width = DeviceUtils.getDisplayMetrics((Activity) context).widthPixels - DeviceUtils
                            .dpToPx(40, context);
                    // Example: a 1080 px wide screen at density 3 gives 40 dp = 120 px, so width
                    // is 960 and height is (int)(960 * 0.41194…) = 395. The cast to Activity above
                    // requires the adapter's context to be an Activity.
                    layoutParams.height = (int) (layoutParams.width * 0.41194029850746267);
                    imageView.setLayoutParams(layoutParams);
                }
                // The big default drawable is the placeholder for this layout.
                UiUtils.loadImage(context, imageView, bean.getImage1(), R.drawable.bg_default_discover_big);
                break;
            }
            case 1: {
                // Items with a small picture and items with none share type 1, so a recycled row
                // may have shown a picture; the image view must be hidden explicitly.
                if (bean.isSingleSmallPic()) {
                    imageView.setVisibility(View.VISIBLE);
                    UiUtils.loadImage(context, imageView, bean.getImage1(), R.drawable.bg_default_discover_small);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                GridView gridPicsView = (GridView) holder.getView(R.id.picGView);
                if (gridPicsView != null) {
                    // The grid is made non-clickable, disabled and unfocusable so that it does not
                    // handle taps itself.
                    gridPicsView.setClickable(false);
                    gridPicsView.setEnabled(false);
                    gridPicsView.setFocusable(false);
                    DiscoverPicAdapter imagesAdapter = new DiscoverPicAdapter(context, bean.getImages());
                    gridPicsView.setAdapter(imagesAdapter);
                }
                break;
            }
        }

        // Both labels are reset before the switch because rows are recycled. By default the tag
        // label shows the tag name and the ad flag is hidden.
        tagTV.setVisibility(View.GONE);
        newsFlagTV.setVisibility(View.VISIBLE);
        newsFlagTV.setText(bean.getArticleTagName());
        // Tag 0 hides both labels, and 4 shows only the ad flag. Tags 1, 2, 3 and 5 get an
        // outlined yellow, red, blue or green label. Any other value gets a solid green label with
        // white text.
        switch (bean.getArticleTag()) {
            case 0:
                tagTV.setVisibility(View.GONE);
                newsFlagTV.setVisibility(View.GONE);
                break;
            case 1:
                newsFlagTV.setBackgroundResource(R.drawable.bg_yellow_stroke_radius_small);
                newsFlagTV.setTextColor(ContextCompat.getColor(context, R.color.base_yellow));
                break;
            case 2:
                newsFlagTV.setBackgroundResource(R.drawable.bg_red_stroke_radius_small);
                newsFlagTV.setTextColor(ContextCompat.getColor(context, R.color.base_red));
                break;
            case 3:
                newsFlagTV.setBackgroundResource(R.drawable.bg_blue_stroke_radius_small);
                newsFlagTV.setTextColor(ContextCompat.getColor(context, R.color.base_blue));
                break;
            case 4:
                // advertisement: show the ad flag instead of the tag
                tagTV.setVisibility(View.VISIBLE);
                newsFlagTV.setVisibility(View.GONE);
                break;
            case 5:
                newsFlagTV.setBackgroundResource(R.drawable.bg_green_stroke_radius_small);
                newsFlagTV.setTextColor(ContextCompat.getColor(context, R.color.base_green));
                break;
            default:
                newsFlagTV.setBackgroundResource(R.drawable.bg_green_solid_radius_small);
                newsFlagTV.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }
}
