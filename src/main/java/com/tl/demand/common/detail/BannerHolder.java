/*
 * Drives the image carousel on the detail screen. It stays hidden until bind gets a detail. bind
 * splits the comma-separated resource path into URLs, keeping one list of Picture objects for
 * preview and one of strings for the banner. A tap opens a full-screen preview of every picture,
 * starting at the tapped position.
 */
package com.tl.demand.common.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.demand.R;
import com.tl.demand.common.detail.bean.DetailBean;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 展开轮播图片操作类
 */

public class BannerHolder implements OnBannerListener {

    private Banner banner;
    private ArrayList<Picture> pictures;
    private DetailActivity activity;
    private View bannerContainer;
    private DetailBean detail;

    public BannerHolder(DetailActivity activity) {
        this.activity = activity;
        bannerContainer = activity.findViewById(R.id.demand_supply_goods_detail_banner);
        // Hidden until bind receives a non-null detail.
        bannerContainer.setVisibility(View.GONE);
        banner = (Banner) bannerContainer.findViewById(R.id.banner);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setDelayTime(2000);//设置轮播时间
        banner.setOnBannerListener(this);
    }

    public void bind(DetailBean bean) {
        this.detail = bean;
        if (null != detail) {
            bannerContainer.setVisibility(View.VISIBLE);
            String[] picPaths = null;
            // Example: "a.jpg,b.jpg" gives two slides, in the same order in both lists.
            if (!TextUtils.isEmpty(detail.getResourcePath())) {
                picPaths = detail.getResourcePath().split(",");
            }
            if (null == picPaths || picPaths.length <= 0) {
                // With no paths, a single fixed entry is used so the banner still has one slide.
                // If it fails to load, Picasso shows the default banner drawable.
                picPaths = new String[]{"12344456"};
            }
            ArrayList<String> datas = new ArrayList<>();
            // Rebuilt on every bind, replacing the list that getLocalMedias reads.
            pictures = new ArrayList<Picture>();
            for (int index = 0; index < picPaths.length; index++) {
                Picture picture = new Picture();
                picture.setHttpPath(picPaths[index]);
                pictures.add(picture);
                datas.add(picPaths[index]);
            }
            loadImages(datas);
        }
    }

    public void loadImages(List<String> list) {
        // A null or empty list leaves the banner unchanged.
        if (null != list && !list.isEmpty()) {
            banner.setImages(list).setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    loadImage(context, path, imageView);
                }

                public void loadImage(Context context, Object path, ImageView imageView) {
                    // Loads through the application context, using the default banner drawable
                    // both while loading and on error.
                    Picasso.with(context.getApplicationContext())
                            .load((String) path)
                            .placeholder(R.drawable.bg_banner_default)
                            .error(R.drawable.bg_banner_default)
                            .into(imageView);
                }
            }).start();
        }
    }

    @Override
    public void OnBannerClick(int position) {
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .openExternalPreview(position, getLocalMedias());
    }

    public ArrayList<LocalMedia> getLocalMedias() {
        int size = 0;
        ArrayList<LocalMedia> localMedias = null;
        // Needs bind to have run first. Returns null when there are no pictures.
        if ((size = pictures.size()) > 0) {
            localMedias = new ArrayList<>();
            for (int index = 0; index < size; index++) {
                localMedias.add(pictures.get(index).getLocalMedia());
            }
        }
        return localMedias;
    }
}
