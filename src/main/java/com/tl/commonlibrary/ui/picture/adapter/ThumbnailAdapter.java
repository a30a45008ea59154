/*
 * Shows a grid of Picture thumbnails and opens the PictureSelector full-screen preview when one is
 * tapped. Each bound item view carries its Picture as a tag. onClick reads that tag back, finds
 * the picture's index in the data and passes it with the whole list converted to LocalMedia, so
 * the preview starts at the tapped picture.
 */
package com.tl.commonlibrary.ui.picture.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.util.ArrayList;

public class ThumbnailAdapter extends CommonAdapter {
    @Override
    protected void getView(ViewHolder holder, Object data, int position, View itemView, boolean hideBtn, int viewType, ViewGroup parent) {
        bindThumbnail(holder, (Picture) data, position, itemView, hideBtn, viewType, parent);
    }

    public ThumbnailAdapter(Context context, ArrayList<Picture> data) {
        super(context, data, R.layout.item_thumbnail);
    }

    protected void bindThumbnail(ViewHolder holder, Picture data, int position, View itemView, boolean hideBtn, int viewType, ViewGroup parent) {
        AppCompatImageView imageIView = (AppCompatImageView) holder.getView(R.id.imageIView);
        itemView.setTag(R.id.tag_id, data);
        // When hideBtn is false the image is forced to the img_len_02 dimension on both sides;
        // otherwise the layout's own size stays.
        if (!hideBtn) {
            //强制修改图片大小 / Force the change of image size
            ViewGroup.LayoutParams layoutParams = imageIView.getLayoutParams();
            layoutParams.width = (int) imageIView.getContext().getResources().getDimension(R.dimen.img_len_02);
            layoutParams.height = (int) imageIView.getContext().getResources().getDimension(R.dimen.img_len_02);
        }
        Picasso.with(itemView.getContext()).load(data.getUri()).placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default).into(imageIView);
        itemView.setOnClickListener(this);
    }

    public ArrayList<LocalMedia> getLocalMedias() {
        // Returns null, not an empty list, when there is no data.
        ArrayList<LocalMedia> localMedias = null;
        int size = getDataSize();
        if (size > 0) {
            localMedias = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                localMedias.add(((Picture) getItem(i)).getLocalMedia());
            }
        }
        return localMedias;
    }

    @Override
    public void onClick(View view) {
        Object object = view.getTag(R.id.tag_id);
        // The Activity cast requires the item's context to be an Activity. indexOf matches by
        // equals, which Picture does not override, so the lookup finds the tagged object itself.
        if (null != object && object instanceof Picture) {
            PictureSelector.create((Activity) view.getContext())
                    .themeStyle(R.style.picture_default_style).openExternalPreview(mDatas.indexOf(object), getLocalMedias());
        }
    }
}
