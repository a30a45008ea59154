/*
 * Copies a ShareBean into a OnekeyShare and shows the chooser. The title is used as both title and
 * text, and the URL as both link and title link. Sharing the app builds a bean that carries only
 * the app's label as its title.
 */
package com.tl.share.share;

import android.content.Context;

/**
 * Shares a page, or the app itself.
 */
public class ShareHelper {

    public static void share(Context context, ShareBean bean) {
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        share.setTitle(bean.getTitle());
        share.setTitleUrl(bean.getUrl());
        share.setText(bean.getTitle());
        share.setImageUrl(bean.getImageurl());
        share.setUrl(bean.getUrl());
        share.show(context);
    }

    /** Shares the app by its name. */
    public static void share(Context context) {
        ShareBean bean = new ShareBean();
        bean.setTitle(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
        share(context, bean);
    }

    public static void showShare(Context context) {
        share(context);
    }
}
