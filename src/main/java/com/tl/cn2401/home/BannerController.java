/*
 * Loads the home banner list from the server, passes the image URLs to a Banner carousel and opens
 * the matching web page on click. loadBanners keeps the BannerBean list in the same order as the
 * image list, so a click position indexes straight into it. After each request, successful or not,
 * it reports section 0 to the listener, which HomeFragment2 uses to start the news load. While the
 * user drags the carousel, pull-to-refresh on the home page is switched off.
 */
package com.tl.cn2401.home;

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
 * 主页的Banner
 **/
public class BannerController implements ViewPager.OnPageChangeListener, com.youth.banner.listener.OnBannerListener {
    private View rootView;
    private Banner banner;
    /**
     * Set only once non-empty images reach showBanners, so refresh(false) keeps reloading until a
     * real banner list has been shown.
     */
    private boolean loaded = false;
    /**
     * Kept in the same index order as the image sources given to the banner; OnBannerClick relies
     * on this.
     */
    private ArrayList<BannerBean> banners;
    private HomeFragment2 home;
    private SectionListener listener;

    public BannerController(HomeFragment2 fragment) {
        home = fragment;
        rootView = fragment.getRoot();
        banner = rootView.findViewById(R.id.banner);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        // Pages advance every 2000 ms.
        banner.setDelayTime(2000);
        banner.setOnBannerListener(this);
        //监听页面滚动，滚动的时候让父控件不拦截事件，停止的时候再拦截
        banner.setOnPageChangeListener(this);
    }

    public void refresh(boolean force) {
        if (force || !loaded) {
            loadBanners();
        }
    }

    private void loadBanners() {
        Net.homeBanner(new RequestListener<BaseBean<ArrayList<BannerBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<ArrayList<BannerBean>>> request, BaseBean<ArrayList<BannerBean>> result) {
                handleBanners(request, result);
            }

            public void handleBanners(Call<BaseBean<ArrayList<BannerBean>>> request, BaseBean<ArrayList<BannerBean>> result) {
                // A null or empty list leaves the previous banners in place, yet the section is
                // still reported as loaded successfully.
                if (result.data != null && !result.data.isEmpty()) {
                    banners = result.data;
                    ArrayList<String> sources = new ArrayList<>();
                    for (int i = 0; i < banners.size(); i++) {
                        sources.add(banners.get(i).imageSrc);
                    }
                    showBanners(sources);
                }
                if (listener != null) {
                    listener.onSectionLoaded(0, true);
                }
            }

            @Override
            public void onFailed(Call<BaseBean<ArrayList<BannerBean>>> request, ErrorResponse response) {
                // Failure is reported too, so the refresh chain moves on to the news section
                // instead of stalling.
                if (listener != null) {
                    listener.onSectionLoaded(0, false);
                }
            }
        });
    }

    public void showBanners(List<String> imageSources) {
        if (imageSources == null || imageSources.isEmpty()) {
            return;
        }

        loaded = true;
        banner.setImages(imageSources).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                loadImage(context, path, imageView);
            }

            public void loadImage(Context context, Object path, ImageView imageView) {
                // Picasso is given the application context; the same default background serves as
                // both placeholder and error image.
                Picasso.with(context.getApplicationContext()).load((String) path)
                        .placeholder(R.drawable.bg_banner_default).error(R.drawable.bg_banner_default).into(imageView);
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
    public void onPageScrollStateChanged(int state) {
        // Turning pull-down off while a page is dragged keeps a horizontal swipe from being taken
        // as a refresh gesture; any other scroll state turns it back on.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            home.getRefreshLayout().setPullDownEnabled(false);
        } else {
            home.getRefreshLayout().setPullDownEnabled(true);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Guards against clicks before any banners have loaded or with an out-of-range position.
        if (banners == null || position < 0 || position >= banners.size()) {
            return;
        }

        BannerBean banner = banners.get(position);
        if (banner != null) {
            WebActivity.start(rootView.getContext(), banner.netUrl, banner.title);
        }
    }

    public void setListener(SectionListener listener) {
        this.listener = listener;
    }
}
