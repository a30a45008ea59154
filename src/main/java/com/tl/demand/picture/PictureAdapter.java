/*
 * Handles uploading and deleting product pictures for the shared upload grid. Each operation sets
 * operating and shows a progress dialog; every completion path clears the flag and dismisses the
 * dialog, so only one upload or delete runs at a time. The timestamp and bind page from the base
 * adapter go with every request. A successful upload replaces the timestamp with the returned
 * businessId. Clicks route to delete confirmation, preview or the gallery picker.
 */
package com.tl.demand.picture;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.picture.adapter.UploadAdapter;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.ConfirmPopupWindow;
import com.tl.demand.R;
import com.tl.demand.common.network.Net;

import java.io.File;
import java.util.List;

/**
 * description: 需求供应商品图片上传图片适配器
 */

public class PictureAdapter extends UploadAdapter {

    public PictureAdapter(Context _context, List<Picture> datas) {
        super(_context, datas);
    }

    /**
     * The picture type is the upload page (bindPage) sent with each upload and delete.
     */
    public void setPictureType(int pictureType) {
        setBindPage(pictureType);
    }

    /**
     * An existing product's pictures are stored under its id, which uploads send as the timestamp.
     */
    public void setProductId(int productId) {
        setTimestamp(productId);
    }

    /**
     * Asks for confirmation first; cancelling does nothing.
     */
    public void confirmDelete(final Picture picture, final long timestamp, final int pageFrom) {
        ConfirmPopupWindow window = new ConfirmPopupWindow(context, true);
        window.showPopupWindow();
        window.setMessage(context.getResources().getString(R.string.dialog_image_delete));
        window.setOnConfirmListener(new ConfirmPopupWindow.OnConfirmListener() {
            @Override
            public void onConfirm(View v) {
                delete(picture, timestamp, pageFrom);
            }

            @Override
            public void onCancel(View v) {

            }
        });
    }

    public void upload(final File file, final int pageFrom, final Picture picture) {
        // Skipped when the file is null or isOperating() reports a running operation.
        if (null != file && !isOperating()) {
            operating = true;
            ((BaseFragmentActivity) context).showProgressDialog("正在上传图片", false);
            // Only pages 3, 6 and 7 upload. Any other page clears the flag and dismisses the
            // dialog at once.
            switch (pageFrom) {
                case 3:
                case 6:
                case 7:
                    doUpload(file, pageFrom, picture, String.valueOf(timestamp));
                    break;
                default:
                    operating = false;
                    ((BaseFragmentActivity) context).dismissAll();
                    break;
            }
        }
    }

    private void doUpload(File file, final int pageFrom, final Picture picture, final String timestamp) {
        Net.upload(file, pageFrom, timestamp, new RequestListener() {
            @Override
            public void onSuccess(Call request, Object response) {
                handleSuccess(request, (BaseBean<FileUploadBean>) response);
            }

            public void handleSuccess(Call<BaseBean<FileUploadBean>> request, BaseBean<FileUploadBean> bean) {
                // On success the returned businessId becomes the timestamp for later uploads and
                // deletes. It must be numeric text, because it is parsed with Long.parseLong.
                if (null != bean.data && bean.data.isValid()) {//上传成功
                    setTimestamp(Long.parseLong(bean.data.businessId));
                    picture.setResourceId(String.valueOf(bean.data.getResourceId()));
                    picture.setHttpPath(bean.data.getPath());
                    UiUtils.showToast(R.string.upload_success);
                } else {//上传失败,移除图片
                    // The picture is removed from the adapter data and a failure toast is shown.
                    removeData(picture);
                    UiUtils.showToast(R.string.upload_failed);
                }
                // Cleared on every path; otherwise later uploads and deletes would be skipped.
                operating = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            @Override
            public void onFailed(Call request, ErrorResponse errorResponse) {
                removeData(picture);
                UiUtils.showToast(R.string.upload_failed);
                operating = false;
                ((BaseFragmentActivity) context).dismissAll();
            }
        });
    }

    public void delete(final Picture picture, final long timestamp, final int pageFrom) {
        // Pictures without a resource id are skipped. Upload success sets the id, so these are
        // pictures never stored on the server.
        if (null != picture && !TextUtils.isEmpty(picture.getResourceId()) && !isOperating()) {
            operating = true;
            ((BaseFragmentActivity) context).showProgressDialog(R.string.progress_file_deleting, false);
            // Deletion runs only for pages 6 and 7. Page 3, accepted by upload, falls through to
            // the reset branch.
            switch (pageFrom) {
                case 6:
                case 7:
                    doDelete(picture, timestamp, pageFrom);
                    break;
                default:
                    operating = false;
                    ((BaseFragmentActivity) context).dismissAll();
                    break;
            }
        }
    }

    private void doDelete(final Picture picture, long timestamp, int pageFrom) {
        Net.deleteImg(picture.getResourceId(), timestamp, pageFrom, new RequestListener() {
            @Override
            public void onSuccess(Call request, Object response) {
                handleSuccess(request, (BaseBean) response);
            }

            public void handleSuccess(Call<BaseBean> request, BaseBean bean) {
                if (bean.isSuccessful()) {//删除成功，更新UI界面
                    removeData(picture);
                    UiUtils.showToast(R.string.progress_image_deleting_success);
                } else {
                    UiUtils.showToast(R.string.progress_image_deleting_failed);
                }
                operating = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            @Override
            public void onFailed(Call request, ErrorResponse errorResponse) {
                // When notFindFile() reports true, the picture is removed without a toast. Other
                // failures keep it and show a failure toast.
                if (errorResponse.notFindFile()) {
                    removeData(picture);
                } else {
                    UiUtils.showToast(R.string.progress_file_deleting_failed);
                }
                operating = false;
                ((BaseFragmentActivity) context).dismissAll();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag holds a Picture for the delete and preview views, and an Integer for the add
        // button.
        Object object = v.getTag(R.id.tag_id);
        int id = v.getId();
        if (id == R.id.deleteIBtn) {
            confirmDelete((Picture)object, timestamp, getBindPage());
        } else if (id == R.id.takePhotoLayout) {
            // The preview starts at the tapped picture's index in mDatas.
            PictureSelector.create((Activity) context)
                    .themeStyle(R.style.picture_default_style)
                    .openExternalPreview(mDatas.indexOf(object), getLocalMedias());
        } else if (id == R.id.addPictureBtn) {
            if (isFull()) {
                // When full, a toast reports the maximum count and nothing opens.
                UiUtils.showToast(String.format(context.getString(R.string.upload_upper_limited_max),
                        getMaxCount()));
            } else if (((Integer) object == 1) && (context instanceof BaseFragmentActivity)){
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).startKeepLiveService();
                }
                PictureSelector.create((BaseFragmentActivity) context)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.PictureSelector)//风格
                        .compress(true)//是否压缩
                        .isCamera(true)//是否显示拍照按钮
                        .maxSelectNum(1)// 最大图片选择数量
                        .previewImage(true)
                        .forResult(188);// 启动
            }
        }
    }
}
