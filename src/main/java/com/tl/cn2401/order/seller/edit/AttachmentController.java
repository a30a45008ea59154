/*
 * Shows an order's attachments in a picture grid, adds and uploads a picture returned by the
 * picture picker, and opens a full-screen preview from the checkBigPicTView button.
 * showAttachments must run first: it creates the adapter that both the picker-result handler and
 * the preview click read, and until then both do nothing. Each later call replaces the adapter, so
 * pictures added to the old one are dropped.
 */
package com.tl.cn2401.order.seller.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.cn2401.R;
import com.tl.cn2401.common.adapter.PicturePickerAdapter;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.FileBean;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件管理
 */
public class AttachmentController implements View.OnClickListener {

    private OrderEditActivity activity;
    private GridView attachmentGridView;
    private PicturePickerAdapter adapter;

    /**
     * The activity's content view must already be set, or these lookups find no views.
     */
    public AttachmentController(OrderEditActivity activity) {
        this.activity = activity;
        attachmentGridView = (GridView) activity.findViewById(R.id.attachmentGView);
        activity.findViewById(R.id.checkBigPicTView).setOnClickListener(this);
    }

    /**
     * 展示附件
     */
    public void showAttachments(OrderDetail orderDetail) {
        if (orderDetail == null)
            return;

        // Every non-null FileBean becomes a remote Picture keyed by its id as text, and null
        // entries are skipped. A null or empty list still produces an empty grid, which replaces
        // the previous adapter.
        ArrayList<Picture> pictures = new ArrayList<>();
        if (orderDetail.attachFile != null && !orderDetail.attachFile.isEmpty())
            for (int i = 0; i < orderDetail.attachFile.size(); i++) {
                FileBean fileBean = orderDetail.attachFile.get(i);
                if (fileBean != null) {
                    Picture picture = new Picture();
                    picture.setHttpPath(fileBean.getUrl());
                    picture.setResourceId(String.valueOf(fileBean.getId()));
                    pictures.add(picture);
                }
            }

        adapter = new PicturePickerAdapter(activity, pictures);
        adapter.setTimestamp(orderDetail.id);
        adapter.setBindPage(2);
        attachmentGridView.setAdapter(adapter);
    }

    /**
     * 处理图片选择的结果
     */
    protected void onPictureResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, or that carry any request code other than the one
        // handled below, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    if (adapter != null) {
                        List<LocalMedia> selectedImages = PictureSelector.obtainMultipleResult(data);
                        if (selectedImages != null && !selectedImages.isEmpty() && !adapter.isOperating()) {
                            // The whole selection is checked against the remaining slots. If it
                            // does not fit, a toast naming the adapter's maximum is shown and
                            // nothing is added.
                            if (adapter.getRemainingCount() < selectedImages.size()) {
                                UiUtils.showToast(String.format(activity.getString(R.string.upload_upper_limited_max), adapter.getMaxCount()));
                                break;
                            }

                            // The first selected item is added to the grid and redrawn before
                            // uploadPicture is called, so the grid already holds it when the
                            // upload starts.
                            Picture picture = new Picture();
                            picture.setLocalMedia(selectedImages.get(0));
                            adapter.addPicture(picture);
                            adapter.notifyDataSetChanged();
                            adapter.uploadPicture(new File(picture.getLocalMediaPath()), picture);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkBigPicTView:
                // The preview opens at index 0, and only when the adapter exists and holds data.
                if (adapter != null && !adapter.isDataEmpty())
                    PictureSelector.create(activity)
                            .themeStyle(R.style.picture_default_style)
                            .openExternalPreview(0, adapter.getLocalMedias());
                break;
        }
    }
}
