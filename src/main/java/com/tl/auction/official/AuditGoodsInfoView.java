/*
 * Loads one auction's goods by id and fills a read-only panel with category, name, quantity,
 * region, phone, a picture grid and a video thumbnail. The constructor binds the views, hides the
 * panel and requests the detail after 200 ms. On success it renders the goods, passes the same
 * bean to the activity's form controller and reveals the activity's content layout. The thumbnail
 * is decoded on a background thread and sent as a MESSAGE_THUMBNAIL message to a main-thread
 * handler, which sets the image and hides the loading overlay. Tapping the thumbnail plays the
 * video once goods has been stored by showPictures.
 */
package com.tl.auction.official;

import retrofit2.Call;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.tl.auction.R;
import com.tl.auction.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.beans.GoodsAuctionBean;
import com.tl.commonlibrary.ui.picture.adapter.ThumbnailAdapter;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.shape.RoundedTransform;

import java.util.ArrayList;
import java.util.HashMap;

public class AuditGoodsInfoView implements View.OnClickListener {
    /**
     * The message `what` that tells the handler that msg.obj carries a decoded thumbnail bitmap,
     * or null if decoding failed.
     */
    private static final int MESSAGE_THUMBNAIL = 1;
    private View infoLayout;
    private TextView categoryView;
    private TextView nameView;
    private TextView countView;
    private TextView phoneView;
    private AuditDetailActivity activity;
    private View loadingLayout;
    private ImageView videoView;
    private GridView pictureGrid;
    private ThumbnailAdapter gridAdapter;
    private GoodsAuctionBean goods;
    private TextView addressView;

    private long auctionId;

    public AuditGoodsInfoView(final AuditDetailActivity activity, long auctionId) {
        this.activity = activity;
        this.auctionId = auctionId;
        infoLayout = activity.findViewById(R.id.goodsInfoLayout);
        categoryView = (TextView) infoLayout.findViewById(R.id.categoryTView);
        nameView = (TextView) infoLayout.findViewById(R.id.nameTView);
        countView = (TextView) infoLayout.findViewById(R.id.countTView);
        phoneView = (TextView) infoLayout.findViewById(R.id.phoneTView);
        addressView = (TextView) infoLayout.findViewById(R.id.addressTView);
        loadingLayout = infoLayout.findViewById(R.id.videoLoadingLayout);
        videoView = (ImageView) infoLayout.findViewById(R.id.videoIView);
        pictureGrid = (GridView) infoLayout.findViewById(R.id.pictureGView);
        videoView.setOnClickListener(this);
        infoLayout.setVisibility(View.GONE);
        // The 200 ms delay keeps the request out of the activity's onCreate, so the activity has
        // already assigned its form controller before the success callback uses it.
        infoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDetail();
            }
        }, 200);
    }

    /**
     * showLoading is paired with dismissAll on both outcomes; on failure the panel and the
     * activity's content layout both stay hidden.
     */
    private void loadDetail() {
        activity.showLoading();
        Net.auctionDetail(auctionId, new RequestListener<BaseBean<GoodsAuctionBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<GoodsAuctionBean>> call, BaseBean<GoodsAuctionBean> response) {

                // If data is null, showGoodsInfo returns early and the panel stays hidden, but
                // bind still receives null and the content layout is still shown.
                showGoodsInfo(response.data);
                activity.getActionHandler().bind(response.data);
                activity.dismissAll();
                activity.findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                activity.dismissAll();
            }
        });
    }


    /**
     * The handler is built while the activity constructs this object in onCreate, so it is bound
     * to the UI thread's looper and may touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                if (msg.what == MESSAGE_THUMBNAIL) {
                    // A null bitmap means the retriever threw or returned no frame, so the default
                    // drawable is loaded instead.
                    if (msg.obj == null)
                        CommonUtils.loadCircleImage(activity, videoView, R.drawable.ic_default, 60);
                    else
                        videoView.setImageBitmap(RoundedTransform.transform((Bitmap) msg.obj));
                    loadingLayout.setVisibility(View.GONE);
                }
            }
            // Returning false lets Handler.handleMessage also run, which does nothing for a plain
            // Handler.
            return false;
        }
    });

    public void showGoodsInfo(GoodsAuctionBean goods) {
        if (goods == null)
            return;
        SpannableString ss = new SpannableString(activity.getString(R.string.auction_audit_goods_category,
                goods.getCategoryName()));
        // The span starts at index 5, so the first five characters of the formatted string (the
        // label) keep the default colour and the rest turns yellow. For a 12-character result,
        // characters 5 to 11 are coloured. The resource's prefix must stay five characters long,
        // and setSpan throws if the string is shorter than 5.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.base_yellow)),
                5, ss.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        categoryView.setText(ss);
        ss = new SpannableString(activity.getString(R.string.auction_audit_goods_name,
                goods.getProductName()));
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.base_yellow)),
                5, ss.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        nameView.setText(ss);
        // Concatenating with "" turns the NumberUnit result into the String argument that the
        // format expects.
        countView.setText(activity.getString(R.string.auction_audit_goods_count, "" +
                new NumberUnit(goods.getQuantity()).getNF(3)));
        // Province and city are joined with a space; a null name is printed as the text "null" by
        // string concatenation.
        addressView.setText(activity.getString(R.string.auction_audit_goods_address,
                goods.getProvinceName() + " " + goods.getCityName()));
        ss = new SpannableString(activity.getString(R.string.auction_audit_goods_phone,
                goods.getMobile()));
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.base_yellow)),
                5, ss.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        phoneView.setText(ss);
        // The thumbnail decode starts here and finishes asynchronously, while the pictures below
        // are shown at once.
        loadVideoThumb(goods.getVideoPath());
        showPictures(goods);
        infoLayout.setVisibility(View.VISIBLE);
    }

    private void showPictures(GoodsAuctionBean goods) {
        // Storing goods here is what allows onClick to play the video; before the load succeeds,
        // taps are ignored.
        this.goods = goods;
        // When getImgPaths returns null, the adapter is given a null list rather than an empty
        // one.
        ArrayList<Picture> pictures = null;
        String[] paths = goods.getImgPaths();
        Picture picture;
        if (paths != null) {
            pictures = new ArrayList<>(paths.length);
            for (int i = 0; i < paths.length; i++) {
                picture = new Picture();
                picture.setHttpPath(paths[i]);
                pictures.add(picture);
            }
        }
        gridAdapter = new ThumbnailAdapter(activity, pictures);
        pictureGrid.setAdapter(gridAdapter);
    }

    /**
     * Each call starts a new thread. The retriever is released in finally whether or not decoding
     * succeeded, and a message is always sent so the loading overlay is hidden even on failure.
     */
    public void loadVideoThumb(final String videoPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // The (String, Map) overload accepts a network URL; the empty map means no
                    // extra request headers are sent.
                    retriever.setDataSource(videoPath, new HashMap<String, String>());
                    bitmap = retriever.getFrameAtTime();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) { // release() declares IOException since API 29
                        e.printStackTrace();
                    }
                }
                // Message.obtain reuses a pooled message instead of allocating a new one.
                Message message = Message.obtain();
                message.obj = bitmap;
                message.what = MESSAGE_THUMBNAIL;
                // The bitmap is sent back through the handler so the ImageView is only touched on
                // the UI thread.
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.videoIView) {
            // Does nothing before the detail has loaded or when the goods have no video path.
            if (goods != null && !TextUtils.isEmpty(goods.getVideoPath()))
                PictureSelector.create(activity).externalPictureVideo(goods.getVideoPath());
        }
    }
}
