/*
 * Loads the home banners from the network and passes their image URLs to a Banner carousel, which
 * loads them with Picasso. A tapped slide opens its web page in WebActivity. Pull-to-refresh on
 * the host fragment is disabled while the carousel is being dragged. Results are reported to
 * SectionLoadListener as section 0. The banners list and the carousel images share the same order,
 * so a click position indexes straight into banners.
 */
package com.tl.cn2401.spotgoods.home;

import retrofit2.Call;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.BannerBean;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 现货大宗首页-轮播处理器
 */

public class BannerController implements ViewPager.OnPageChangeListener, com.youth.banner.listener.OnBannerListener {

    private SpotHomeFragment fragment;
    private View rootView;

    private Banner bannerView;
    private ArrayList<BannerBean> banners;
    private SectionLoadListener sectionListener;
    /**
     * Set only when non-empty images reach showBanners; an empty response leaves it false, so the
     * next non-forced refresh fetches again.
     */
    private boolean loaded = false;

    public BannerController(SpotHomeFragment fragment) {
        this.fragment = fragment;
        rootView = fragment.getRoot();

        bannerView = (Banner) rootView.findViewById(R.id.banner);
        bannerView.setBannerStyle(1);
        bannerView.setIndicatorGravity(6);
        bannerView.setDelayTime(2000);
        bannerView.setOnBannerListener(this);
        bannerView.setOnPageChangeListener(this);
    }

    /**
     * refresh(false) is skipped once banners have been shown; refresh(true) always refetches.
     */
    public void refresh(boolean refresh) {
        if (!refresh && loaded) {
            return;
        }
        loadBanners();
    }

    public void loadBanners() {

        Net.homeBanner(new RequestListener<BaseBean<ArrayList<BannerBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<ArrayList<BannerBean>>> call, BaseBean<ArrayList<BannerBean>> response) {
                final ArrayList<BannerBean> banners = response.data;
                // A null or empty result keeps the previous banners and carousel, yet is still
                // reported as a successful load.
                if (banners != null && !banners.isEmpty()) {
                    BannerController.this.banners = banners;
                    ArrayList<String> images = new ArrayList<>();
                    // Image URLs are collected in the same order as banners so OnBannerClick
                    // positions line up.
                    for (int i = 0; i < BannerController.this.banners.size(); i++) {
                        images.add(BannerController.this.banners.get(i).imageSrc);
                    }
                    showBanners(images);
                }
                if (sectionListener != null) {
                    sectionListener.onSectionLoaded(0, true);
                }
            }

            @Override
            public void onFailed(Call call, ErrorResponse response) {
                if (sectionListener != null) {
                    sectionListener.onSectionLoaded(0, false);
                }
            }
        });
    }

    public void showBanners(List<String> images) {
        if (images == null || images.isEmpty()) {
            return;
        }
        loaded = true;
        final List<String> imgUrls = images;

        bannerView.setImages(imgUrls).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                loadImage(context, path, imageView);
            }

            private void loadImage(Context context, Object path, ImageView imageView) {
                // The application context is used, and the same default drawable serves as both
                // placeholder and error image.
                Picasso.with(context.getApplicationContext())
                        .load((String) path)
                        .placeholder(R.drawable.bg_banner_default)
                        .error(R.drawable.bg_banner_default)
                        .into(imageView);
            }
        }).start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void OnBannerClick(int position) {
        // Guards against clicks before any banner data arrives and against out-of-range positions.
        if (banners == null || position < 0 || position >= banners.size()) {
            return;
        }
        BannerBean banner = banners.get(position);
        if (banner != null) {
            WebActivity.start(rootView.getContext(), banner.netUrl, banner.title);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING. Pull-down is disabled only while the user
        // drags the carousel and is re-enabled when it settles or goes idle, so horizontal swipes
        // are not taken as a refresh.
        if (state == 1) {
            fragment.getRefreshLayout().setPullDownEnable(false);
        } else {
            fragment.getRefreshLayout().setPullDownEnable(true);
        }
    }

    public void setSectionListener(SectionLoadListener listener) {
        this.sectionListener = listener;
    }
}
