/*
 * Binds a grid of picture thumbnails that can only be viewed. Each item view carries its Picture
 * as a tag and is its own click target. A click opens a full-screen preview of the whole list,
 * built by getLocalMedias, starting at the tapped picture.
 */
package com.tl.cn2401.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.util.ArrayList;

public class PictureThumbnailAdapter extends CommonAdapter {

    public PictureThumbnailAdapter(Context context, ArrayList<Picture> datas) {
        super(context, datas, R.layout.item_thumbnail);
    }

    @Override
    protected void getView(ViewHolder holder, Object item, int position, View itemView, boolean fixedSize, int orientation, ViewGroup container) {
        final AppCompatImageView imageView = holder.getView(R.id.imageIView);
        Picture picture = (Picture) item;
        itemView.setTag(R.id.tag_id, picture);
        // When the grid does not use a fixed size, both sides are set to img_len_02 by changing
        // the existing layout params in place.
        if (!fixedSize) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width=(int)(imageView.getContext().getResources().getDimension(R.dimen.img_len_02));
            params.height=(int) imageView.getContext().getResources().getDimension(R.dimen.img_len_02);
        }
        // The image loads at 150 by 150 and shows ic_default as the placeholder.
        UiUtils.loadImage(context, imageView, picture.getUri(), R.drawable.ic_default, 150, 150);
        itemView.setOnClickListener(this);
    }

    /**
     * Converts every item to the preview library's media type in list order. It returns null
     * rather than an empty list when there is no data.
     */
    public ArrayList<LocalMedia> getLocalMedias() {
        int count = getDataSize();
        ArrayList<LocalMedia> medias = null;
        if (count > 0) {
            medias = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                Picture picture = (Picture) getItem(i);
                medias.add(picture.getLocalMedia());
            }
        }
        return medias;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_id);
        // Views without a Picture tag are ignored, so no preview opens for them.
        if (tag != null && tag instanceof Picture) {
            PictureSelector.create((Activity) v.getContext())
                    .themeStyle(R.style.picture_default_style)
                    .openExternalPreview(mDatas.indexOf(tag), getLocalMedias());
        }
    }
}
