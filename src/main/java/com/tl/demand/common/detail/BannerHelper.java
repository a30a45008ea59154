/*
 * Shows the detail's pictures in an auto-scrolling banner and opens a full-screen preview when a
 * page is tapped. The constructor hides the banner section, and bind fills it only for
 * complete-type details. bind splits the comma-separated resource path into two parallel lists:
 * plain URLs handed to loadImages, and Picture objects kept in a field. A later tap turns that
 * Picture list into LocalMedia items whose positions match the banner pages.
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
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerHelper implements com.youth.banner.listener.OnBannerListener {
    private DetailBean detailBean;
    private DetailActivity activity;
    private View bannerView;
    private Banner banner;
    /**
     * Built by bind in the same order as the banner's image list, so a banner position indexes
     * straight into it.
     */
    private ArrayList<Picture> pictures;
    public BannerHelper(DetailActivity activity) {
        this.activity = activity;
        bannerView = activity.findViewById(R.id.demand_supply_goods_detail_banner);
        // Stays hidden unless bind receives a complete-type detail.
        bannerView.setVisibility(View.GONE);
        banner = (Banner) bannerView.findViewById(R.id.banner);
    }

    public void bind(DetailBean detailBean) {
        this.detailBean = detailBean;
        if (detailBean != null && detailBean.isCompleteType()) {
            banner.setBannerStyle(1);
            banner.setIndicatorGravity(6);
            // Banner waits 2000 ms between pages.
            banner.setDelayTime(2000);
            banner.setOnBannerListener(this);
            bannerView.setVisibility(View.VISIBLE);
            String[] paths = null;
            if (!TextUtils.isEmpty(detailBean.getResourcePath())) {
                paths = detailBean.getResourcePath().split(",");
            }
            // An empty path, or one made only of commas, splits to no entries; a single fixed
            // entry is substituted so loadImages does not return early and the banner still starts
            // with one page.
            if(paths == null || paths.length <= 0) {
                paths = new String[]{"12344456"};
            }
            ArrayList<String> images = new ArrayList<>();
            pictures = new ArrayList<>();
            for (int i = 0; i < paths.length; i++) {
                Picture picture = new Picture();
                picture.setHttpPath(paths[i]);
                pictures.add(picture);
                images.add(paths[i]);
            }
            loadImages(images);
        }
    }

    public void loadImages(List<String> images) {
        if (images == null || (images != null && images.isEmpty())) {
            return;
        }
        // Picasso loads each path through the application context, showing the default banner
        // drawable both while loading and when loading fails.
        banner.setImages(images).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                loadPicture(context, path, imageView);
            }

            public void loadPicture(Context context, Object path, ImageView imageView) {
                Picasso.with(context.getApplicationContext()).load((String) path)
                        .placeholder(R.drawable.bg_banner_default)
                        .error(R.drawable.bg_banner_default).into(imageView);
            }
        }).start();
    }

    @Override
    public void OnBannerClick(int position) {
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .openExternalPreview(position, getLocalMediaList());
    }

    public ArrayList<LocalMedia> getLocalMediaList() {
        LocalMedia localMedia;
        ArrayList<LocalMedia> localMediaList = null;
        // Only reached from a tap, and bind sets the tap listener in the same branch that fills
        // pictures with at least one entry, so size is above zero here.
        int size = pictures.size();
        if (size > 0) {
            localMediaList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                localMedia = pictures.get(i).getLocalMedia();
                localMediaList.add(localMedia);
            }
        }
        return localMediaList;
    }
}
