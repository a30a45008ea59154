/*
 * Shows a list of image URLs, one per row, and loads each into an ImageView through Picasso with a
 * default banner as placeholder and error image. A shared Transformation scales any image at least
 * as wide as the target width down to that width, keeping the aspect ratio. The target width is
 * the screen width minus twice the side spacing; narrower images pass through unchanged. The
 * transformation key includes that width, so Picasso caches results for different widths
 * separately. The context must be an Activity, because desiredWidth casts it.
 */
package com.tl.demand.common.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.demand.R;

import java.util.List;

public class GoodsDetailAdapter extends CommonAdapter {

    @Override
    protected void getView(ViewHolder holder, Object item, int position, View contentView, boolean itemSelected, int defaultColor, ViewGroup parent) {
        // Every item must be a String URL, or this cast throws ClassCastException.
        bindItem(holder, (String) item, position, contentView, itemSelected, defaultColor, parent);
    }

    public GoodsDetailAdapter(Context context, List<String> data) {
        super(context, data, R.layout.item_goods_detail);
    }

    protected void bindItem(ViewHolder holder, final String url, int position, View contentView, boolean itemSelected, int defaultColor, ViewGroup parent) {
        final ImageView goodsDetailIV = (ImageView) holder.getView(R.id.goods_detail_iv);
        // A null or empty URL starts no load.
        if (!TextUtils.isEmpty(url)) {
            loadImage(goodsDetailIV, url);
        }
    }

    private void loadImage(ImageView imageView, String url) {
        Picasso.with(context).load(url)
                .placeholder(R.drawable.bg_banner_default)
                .error(R.drawable.bg_banner_default)
                .transform(transformation)
                .into(imageView);
    }

    @Override
    public void onClick(View v) {

    }

    /** The screen width minus the side spacing, which the transformation scales to and keys by. */
    private int desiredWidth() {
        // For example, with widthPixels 1080 and spacing resolving to 24px, the width is 1080 - 48
        // = 1032.
        return (int) (DeviceUtils.getDisplayMetrics((Activity) context).widthPixels - context.getResources().getDimension(R.dimen.base_spacing_24px) * 2);
    }

    //处理图片的宽高问题
    Transformation transformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            int desiredWidth = desiredWidth();

            // A zero width would divide by zero below, and images narrower than the target are
            // returned as they are, so images are only ever scaled down, never up.
            if (source.getWidth() == 0 || source.getWidth() < desiredWidth) {
                return source;
            }

            //以宽为基准
            //按图片宽高比例来压缩--图片的最终高度
            int desiredHeight = (int) ((source.getHeight() / (double) source.getWidth()) * desiredWidth);

            // A very wide, thin image can round its height down to 0, and createScaledBitmap
            // rejects zero sizes, so the source is returned instead.
            if (desiredHeight == 0 || desiredWidth == 0) {
                return source;
            }

            Bitmap ret = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
            // Picasso requires a transformation that returns a new bitmap to recycle the source;
            // when the scale returns the same instance, it must not be recycled.
            if (ret != source) {
                source.recycle();
            }
            return ret;
        }

        @Override
        public String key() {
            // The key is recomputed from the current width, so a change in screen width produces a
            // different cache entry.
            return "transformation" + " desiredWidth" + desiredWidth();
        }
    };

}
