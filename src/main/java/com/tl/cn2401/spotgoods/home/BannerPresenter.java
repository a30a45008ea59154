/*
 * Loads the home banners from the network, shows their image URLs in the Banner view, and opens a
 * banner's netUrl in WebActivity when it is clicked. The fragment drives it through refresh. Each
 * response, success or failure, is reported as load type 0, so the fragment moves on to the
 * recommended goods. It also turns off the fragment's pull-to-refresh while the banner is being
 * dragged. banners holds the beans in the same order as the image list, so a click position
 * indexes both.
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
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerPresenter implements ViewPager.OnPageChangeListener,OnBannerClickListener {

    private SpotHomeFragment   fragment;
    private View               rootView;

    private Banner             banner;
    private ArrayList<BannerBean> banners;
    /**
     * Set only after a non-empty image list has been handed to the banner, so after an empty or
     * failed response refresh(false) still sends a request.
     */
    private boolean loaded = false;
    private LoadListener listener;

    public BannerPresenter(SpotHomeFragment fragment){
        this.fragment = fragment;
        this.rootView = fragment.getRoot();

        banner = (Banner) rootView.findViewById(R.id.banner);
        // Style 1, gravity 6 and a delay of 2000 are passed as given, and this presenter receives
        // the banner's clicks and page-scroll states.
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setDelayTime(2000);
        banner.setOnBannerClickListener(this);
        banner.setOnPageChangeListener(this);
    }

    public void refresh(boolean force){
        // A forced refresh always sends a request; otherwise it requests only until the first
        // banners are shown.
        if(force || !loaded) {
            requestBanners();
        }
    }

    public void requestBanners(){
        Net.homeBanner(new RequestListener<BaseBean<ArrayList<BannerBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<ArrayList<BannerBean>>> r, BaseBean<ArrayList<BannerBean>> response) {
                // A null or empty list keeps the previous banners and images on screen.
                if(response.data != null && !response.data.isEmpty()){
                    banners = response.data;
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0,size = banners.size();i < size;++i){
                        list.add(banners.get(i).imageSrc);
                    }
                    showBanners(list);
                }
                // Reported as success even when the list was empty, because type 0 only starts the
                // next load.
                if(listener != null) listener.onLoadResult(0,true);
            }
            @Override
            public void onFailed(Call r, ErrorResponse response) {
                // The fragment ignores the flag for type 0, so the goods still load after this
                // failure.
                if(listener != null) listener.onLoadResult(0,false);
            }
        });
    }

    public void showBanners(List<String> res){
        if(res != null && !res.isEmpty()) {
            loaded = true;
            banner.setImages(res).setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    displayBanner(context,path,imageView);
                }
                public void displayBanner(Context context, Object strUrl, ImageView imageView) {
                    Picasso.with(context.getApplicationContext()).load((String) strUrl)
                            .placeholder(R.drawable.bg_banner_default)
                            .error(R.drawable.bg_banner_default).into(imageView);
                }
            }).start();
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // banners stays null until the first non-empty response, and the position is checked
        // against its size before indexing.
        if(banners != null && position >= 0 && position < banners.size()){
            BannerBean bb = banners.get(position);
            if(bb != null){
                WebActivity.start(rootView.getContext(),bb.netUrl,bb.title);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // While the user drags the banner sideways, pulling is disabled so the refresh layout does
        // not take the gesture; idle and settling states enable pulling again.
        if(state == ViewPager.SCROLL_STATE_DRAGGING) {
            fragment.getRefreshLayout().setPullEnabled(false);
        }else{
            fragment.getRefreshLayout().setPullEnabled(true);
        }
    }

    public void setLoadListener(LoadListener listener) {
        this.listener = listener;
    }

}
