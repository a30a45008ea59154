/*
 * Adapter for the article list that binds two kinds of rows: ordinary articles, and auction
 * entries in one of three picture layouts. getItemViewType picks the row kind from each bean,
 * bindItem fills the matching views and stores the bean on the row, and onClick reads the bean
 * back to decide where a tap goes. Ordinary articles open the detail screen, and type 4 first
 * requires login. Auction entries open a web page when already paid; otherwise a confirm dialog
 * leads to payment and then to the same page.
 */
package com.tl.news.feed;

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
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.NewsBean;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.libpay.ui.PayController;
import com.tl.libpay.ui.PayController2;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;
import com.tl.news.R;
import com.tl.news.api.NewsApi;
import com.tl.news.detail.NewsDetailActivity;
import com.tl.news.discover.adapter.DiscoverPicAdapter;

import java.util.List;

/**
 * 文章列表适配器
 */

public class NewsListAdapter extends BaseListAdapter
{
    /**
     * List type set by the fragment; Integer.MIN_VALUE makes resolveType fall back to each bean's
     * own type.
     */
    private int listType;

    public NewsListAdapter(Context context, List<NewsBean> datas)
    {
        // The four layouts match view types 0 to 3 in position: plain article, single big picture,
        // single small picture, multiple pictures.
        super(context, datas, new int[]{R.layout.item_news, R.layout.item_auction_single_big_pic, R.layout.item_auction_single_small_pic, R.layout.item_auction_multiple_pic});
    }

    public void setListType(int type)
    {
        this.listType = type;
    }

    /**
     * Gives the type used for the login check and the detail screen, which is the list's own type
     * unless that is Integer.MIN_VALUE. Example: listType 4 returns 4 for any bean; listType
     * Integer.MIN_VALUE returns bean.getType(); a null bean returns listType.
     */
    private int resolveType(NewsBean bean)
    {
        if (bean == null)
        {
            return listType;
        }
        if (listType == Integer.MIN_VALUE)
        {
            return bean.getType();
        }
        return listType;
    }


    @Override
    protected void getView( ViewHolder holder, Object  item, int position, View convertView, boolean isScrolling, int viewType, ViewGroup parent)
    {
        NewsBean news = (NewsBean) item;
        bindItem(holder, news, position, convertView, isScrolling, viewType, parent);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Non-auction beans are always type 0. Among auctions, a single big picture takes priority
        // over multiple pictures, and anything else, including no picture, is type 2.
        NewsBean bean = (NewsBean) mDatas.get(position);
        if (!bean.isAuction())
        {
            return 0;
        }
        else
        {
            if(bean.isSingleBigPic())
            {
                return 1;
            }
            else if (bean.isMultiplePic())
            {
                return 3;
            }
            else
            {
                return 2;
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        Object tag = view.getTag(R.id.tag_id);
        if (tag instanceof NewsBean)
        {
            NewsBean bean = (NewsBean) tag;
            if (bean.isAuction())
            {
                // A paid auction opens its page directly, with the article id formatted into
                // NewsApi.auctionUrl.
                if(bean.isPaid())
                {
                    WebActivity.openUrl(context,String.format(NewsApi.auctionUrl,bean.getArticleId()));
                }
                else
                {
                    MainAppInterface interface1 = PluginManager.get().getMainAppEntrance();
                    // Payment is offered only after the main app's login check passes.
                    if(interface1.checkLogin(context))
                    {
                        confirmPayment(bean,view);
                    }
                }
            }
            //如果是投资专家信息，进行判断登录
            else if(this.resolveType(bean) == 4 && !PluginManager.get().checkLogin(context))
            {
                // A failed login check stops here without opening anything.
                return;
            }
            else
            {
                // Every other article opens the detail screen with the resolved type, so a
                // MIN_VALUE list passes each bean's own type.
                NewsDetailActivity.start(context, bean.getArticleId(), this.resolveType(bean));
            }
        }
    }

    protected void bindItem(ViewHolder holder, NewsBean item, int position, View convertView, boolean isScrolling, int viewType, ViewGroup parent)
    {

        //viewtype为0时是正常信息
        if (viewType == 0)
        {
            TextView titleTextView = (TextView) holder.findViewById(R.id.newsTitleTView);
            TextView contentTextView = (TextView) holder.findViewById(R.id.newsContentTView);
            TextView fromTextView = (TextView) holder.findViewById(R.id.newsFromTView);
            TextView timeTextView = (TextView) holder.findViewById(R.id.newsTimeTView);
            TextView zanNumberTextView = (TextView) holder.findViewById(R.id.zanNumberTView);
            ImageView imgIView = (ImageView) holder.findViewById(R.id.imgIView);
            titleTextView.setText(item.getTitle());
            contentTextView.setText(item.getDigest());
            fromTextView.setText(String.format(context.getString(R.string.news_source_pre), item.getComeFrom()));
            timeTextView.setText(item.getPubDateStr());
            zanNumberTextView.setText(String.valueOf(item.getHitLike()));
            CommonUtils.loadDefaultImage(context, imgIView, item.getImage());
        }
        else
        {
            // All auction layouts share these views; only the picture views differ by type below.
            TextView adFlagTView = (TextView) holder.findViewById(R.id.adFlagTView);
            TextView titleTextView = (TextView) holder.findViewById(R.id.titleTView);
            ImageView singlePicIView = (ImageView) holder.findViewById(R.id.singlePicIView);
            TextView flagTView = (TextView) holder.findViewById(R.id.flagTView);
            TextView fromTextView = (TextView) holder.findViewById(R.id.fromTView);
            TextView dateTextView = (TextView) holder.findViewById(R.id.dateTView);

            fromTextView.setText(context.getString(R.string.developer_news_from, item.getComeFrom()));
            dateTextView.setText(item.getFormatAuctionEndDate());
            titleTextView.setText(item.getTitle());

            //图片显示区域
            //大图效果
            if (viewType == 1)
            {
                //设置图片大小
                singlePicIView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams mLayoutParam = singlePicIView.getLayoutParams();
                if (mLayoutParam != null)
                {
                    // The cast requires the adapter's context to be an Activity. The big picture
                    // spans the screen width minus 40 dp, and its height follows from that width;
                    // for example, a width of 1000 px gives (int)(1000 × 0.41194…) = 411 px.
                    mLayoutParam.width = DeviceUtils.getDisplayMetrics((Activity) context).widthPixels - DeviceUtils.dpToPx(40, context);
                    //按固定宽高比计算高度
                    mLayoutParam.height = (int) (mLayoutParam.width * 0.41194029850746267);
                    singlePicIView.setLayoutParams(mLayoutParam);
                }
                CommonUtils.loadImageWithSize(context, singlePicIView, item.getImage1(), R.drawable.bg_default_discover_big, mLayoutParam.width, mLayoutParam.height);
            }
            //小图效果
            else if (viewType == 2)
            {
                // Type 2 covers auctions both with and without a small picture, so the image view
                // is hidden when there is none, which also resets recycled rows.
                if (item.isSingleSmallPic())
                {
                    singlePicIView.setVisibility(View.VISIBLE);
                    CommonUtils.loadImageWithSize(context, singlePicIView, item.getImage1(), R.drawable.bg_default_discover_small, 72, 72);
                }
                else
                {
                    singlePicIView.setVisibility(View.GONE);
                }

            }
            //多图效果
            else if (viewType == 3)
            {
                GridView gridView = (GridView) holder.findViewById(R.id.picGView);
                if (gridView != null)
                {
                    // The inner grid is made non-clickable and non-focusable so it does not take
                    // taps meant for the row.
                    gridView.setClickable(false);
                    gridView.setEnabled(false);
                    gridView.setFocusable(false);
                    gridView.setFocusableInTouchMode(false);
                    gridView.setAdapter(new DiscoverPicAdapter(context, item.getImages()));
                }
            }
            // Both flags are reset before the switch so a recycled row does not keep the
            // visibility set for its previous item.
            adFlagTView.setVisibility(View.GONE);
            flagTView.setVisibility(View.VISIBLE);
            flagTView.setText(item.getTagName());
            //添加拍卖标签颜色
            switch (item.getArticleTag())
            {
                // Tags 1, 2, 3 and 5 get an outlined coloured style, 4 shows only the ad flag, 0
                // hides both flags, and any other value gets a solid green style with white text.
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
                case 5:
                    flagTView.setBackgroundResource(R.drawable.bg_green_stroke_radius_small);
                    flagTView.setTextColor(ContextCompat.getColor(context, R.color.base_green));
                    break;
                case 4://ad
                    adFlagTView.setVisibility(View.VISIBLE);
                    flagTView.setVisibility(View.GONE);
                    break;
                case 0://没有
                    adFlagTView.setVisibility(View.GONE);
                    flagTView.setVisibility(View.GONE);
                    break;
                default:
                    flagTView.setBackgroundResource(R.drawable.bg_green_solid_radius_small);
                    flagTView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    break;
            }
        }


        // onClick reads back the bean stored here.
        convertView.setTag(R.id.tag_id, item);
        // Rows bound while scrolling keep whatever click listener they already had, so a row first
        // bound during a scroll has none until it is bound again.
        if (!isScrolling)
        {
            convertView.setOnClickListener(this);
        }
    }


    //确认支付  未查看详情点击后弹窗确认
    private void confirmPayment(final NewsBean bean, final View itemView)
    {
        // Cancelling does nothing; confirming starts payment for this bean, with the same row
        // passed on as the anchor view.
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage("是否支付" + new NumberUnit(bean.getAuctionInfoLookCost()).get2F() + "元查看详情？");
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener()
        {
            @Override
            public void onCancel(View view)
            {

            }

            @Override
            public void onConfirm(View view)
            {
                payAndOpen(bean,itemView);
            }
        });
        confirmDialog.show();
    }

    //支付获取信息id
    private void payAndOpen(final NewsBean bean,final View view)
    {
        // Payment needs a BaseFragmentActivity context; with any other context the confirmation
        // does nothing.
        if(!(context instanceof BaseFragmentActivity))
        {
            return;
        }
        PayController2 controller = new PayController2((BaseFragmentActivity) context);
        // The product is keyed by the article id as a string and priced with the bean's look cost.
        controller.setupProductType20(bean.getAuctionInfoLookCost(), String.valueOf(bean.getArticleId()));
        //设置支付监听
        controller.setStepListener(new PayController.PayStepListener()
        {
            // hasPaid() is called on the in-memory bean before the auction page opens.
            @Override
            public void onStep(int i)
            {
                CommonUtils.showToast("支付成功");
                //支付成功
                bean.hasPaid();
                WebActivity.openUrl(context, String.format(NewsApi.auctionUrl, bean.getArticleId()));
            }

            @Override
            public void onStepFailed(int i, String s, String s1)
            {

            }

            @Override
            public void onStepError(int i, String s, String s1)
            {
                CommonUtils.showToast("页面已过期");
            }
        });
        controller.showDialog(view, true, true, false, false);
    }
}
