/*
 * Fills the multi-picture grid of a discover row: each DiscoverPicBean becomes one
 * item_discover_pic cell, whose picIView loads the bean's url with a middle-size default drawable
 * as placeholder.
 */
package com.tl.news.discover.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.DiscoverPicBean;
import com.tl.news.R;

import java.util.List;

public class DiscoverPicAdapter extends CommonAdapter {
    @Override
    protected void getView(ViewHolder holder, Object bean, int position, View convertView, boolean isScrolling,
                           int viewType, ViewGroup parent) {
        // Every item in this adapter is a DiscoverPicBean, passed on to bindItem.
        bindItem(holder, (DiscoverPicBean) bean, position, convertView, isScrolling, viewType, parent);
    }

    public DiscoverPicAdapter(Context context, List<DiscoverPicBean> datas) {
        // There is a single cell layout here, unlike DiscoverAdapter's three.
        super(context, datas, R.layout.item_discover_pic);
    }

    protected void bindItem(ViewHolder holder, DiscoverPicBean bean,
                            int position, View convertView, boolean islist, int viewType,
                            ViewGroup parent) {
        ImageView imageView = (ImageView) holder.getView(R.id.picIView);
        UiUtils.loadImage(context, imageView, bean.url, R.drawable.bg_default_discover_middle);
    }

    @Override
    public void onClick(View view) {

    }
}
