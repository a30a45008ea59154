/*
 * Handles a picture grid's clicks for preview, gallery selection, upload and deletion of images
 * through the Net calls. One inherited loading flag serialises upload and delete: each entry point
 * returns while it is set, then sets it and shows a progress dialog on the hosting activity, and
 * each completion path shown clears it and dismisses the dialog. Upload and delete cast the
 * context to BaseFragmentActivity without a check. A successful upload stores the returned
 * resource id and path on the picture and makes the server's business id the new uploadId, which
 * later uploads and deletes send.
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
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.picture.adapter.UploadAdapter;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.demand.R;
import com.tl.demand.common.network.Net;

import java.io.File;
import java.util.List;

public class PictureGridAdapter extends UploadAdapter {

    public PictureGridAdapter(Context context, List<Picture> datas) {
        super(context, datas);
    }

    /***
     * 删除图片，确认
     */
    public void showDeleteConfirm(final Picture picture, final long businessId, final int businessType) {
        // Confirming runs deleteImage with the same picture, business id and type; cancelling does
        // nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(context, true);
        confirmDialog.prepare();
        confirmDialog.setMessage(context.getResources().getString(R.string.dialog_image_delete));
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(View view) {
                deleteImage(picture, businessId, businessType);
            }

            @Override
            public void onCancel(View view) {

            }
        });
    }

    /***
     * 上传文件
     */
    public void upload(final File file, final int businessType, final Picture newPicture) {
        // A null file is ignored before any state changes, so no dialog is shown.
        if (null == file) return;

        if (isLoading()) { //某个item正在删除或上传
            return;
        }

        // The flag is set before the request starts, so a second tap during the request returns at
        // the check above.
        loading = true;

        //loading
        ((BaseFragmentActivity) context).showProgressDialog("正在上传图片", false);

        // Only business types 3, 6 and 7 reach the server. Any other type just closes the progress
        // dialog and clears the loading flag.
        switch (businessType) {
            case 3:
            case 6:
            case 7:
                // The current uploadId goes along as a string; a valid response replaces it, so
                // the next upload or delete sends the server's value.
                uploadFile(file, businessType, newPicture, String.valueOf(uploadId));
                break;

            default:
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
                break;

        }


    }

    /***
     * 文件上传请求
     */
    private void uploadFile(File file, final int bizType, final Picture picture, String uploadId) {

        Net.upload(file, bizType, uploadId, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                handleUploadResponse(call, ((BaseBean<FileUploadBean>) response));
            }

            public void handleUploadResponse(Call<BaseBean<FileUploadBean>> call,
                                             BaseBean<FileUploadBean> response) {
                // Only a non-null payload that passes isValid counts as success; otherwise the
                // picture is taken out of the adapter's data and a failure toast appears.
                if (response.data != null && response.data.isValid()) {

                    // 设置业务Id
                    setUploadId(Long.parseLong(response.data.businessId));

                    picture.setResourceId(String.valueOf(response.data.getResourceId()));
                    picture.setHttpPath(response.data.getPath());
                    CommonUtils.showToast(R.string.upload_success);
                } else {
                    // 移除图片
                    removeData(picture);
                    CommonUtils.showToast(R.string.upload_failed);
                }
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            // A request failure only clears the loading state: the picture stays in the grid
            // without a resource id and no toast is shown.
            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();

            }
        });

    }

    /***
     * 删除图片
     */
    public void deleteImage(final Picture picture, final long businessId, final int businessType) {
        // Pictures without a resource id have never passed a valid upload response, so there is
        // nothing on the server to delete and nothing happens.
        if (null == picture || TextUtils.isEmpty(picture.getResourceId())) return;

        if (isLoading()) { //某个item正在删除或上传
            return;
        }

        loading = true;

        //loading
        ((BaseFragmentActivity) context).showProgressDialog(R.string.progress_file_deleting, false);

        // Only types 6 and 7 send a delete request; type 3 can upload, but deleting it just closes
        // the dialog and leaves the picture.
        switch (businessType) {
            case 6:
            case 7:
                requestDelete(picture, businessId, businessType);
                break;
            default:
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
                break;

        }
    }

    /***
     * 请求删除图片
     */
    private void requestDelete(final Picture picture, final long businessId, final int businessType) {
        //删除资源
        Net.deleteImg(picture.getResourceId(), businessId, businessType, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                handleDeleteResponse(call, (BaseBean) response);
            }

            public void handleDeleteResponse(Call<BaseBean> call, BaseBean response) {
                if (response.isSuccessful()) { //绑定关系删除成功

                    //删除界面图片
                    removeData(picture);
                    CommonUtils.showToast(R.string.progress_image_deleting_success);
                } else {
                    CommonUtils.showToast(R.string.progress_image_deleting_failed);
                }
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {

                // When the server reports the file as not found, the picture is still removed
                // locally without a toast; any other error keeps it and shows a failure toast.
                if (errorResponse.notFindFile()) {
                    removeData(picture);
                } else {
                    CommonUtils.showToast(R.string.progress_file_deleting_failed);
                }
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The value under tag_id depends on the view: a Picture for the delete button, a list item
        // for the image layout, and an Integer operation code for the image button.
        Object tag = v.getTag(R.id.tag_id);
        // 处理事件
        int id = v.getId();
        if (id == R.id.deleteIBtn) { //删除
            // uploadId serves as the business id and getBindPage supplies the business type, which
            // decides in deleteImage whether a request is sent.
            showDeleteConfirm((Picture) tag, uploadId, getBindPage());
        } else if (id == R.id.takePhotoLayout) { //观察大图
            PictureSelector.create((Activity) context).themeStyle(R.style.picture_default_style).openExternalPreview(mDatas.indexOf(tag), getLocalMedias());

        } else if (id == R.id.imageIBtn) { //预览或添加图片

            // Operation 0 previews an existing picture and 1 adds a new one; other values do
            // nothing.
            Integer op = (Integer) tag;
            if (op == 0) { //预览

                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).startKeepLiveService();
                }

                // The preview item comes from the view's plain tag, not tag_id; without one, no
                // preview opens.
                Object item = v.getTag();
                if (null != item) {
                    PictureSelector.create((Activity) context).themeStyle(R.style.picture_default_style).openExternalPreview(mDatas.indexOf(item), getLocalMedias());
                }
            } else if (op == 1) { //添加图片

                // A full grid stops selection and shows the limit, filled in with getMaxCount.
                if (isFull()) {
                    CommonUtils.showToast(String.format(context.getString(R.string.upload_upper_limited_max), getMaxCount()));
                    return;
                }

                if (context instanceof BaseFragmentActivity) {
                    if (context instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) context).startKeepLiveService();
                    }
                    // Opens the gallery for images only, with the camera allowed, compression on
                    // and a single selection; the result returns to the hosting activity under
                    // request code 188.
                    PictureSelector.create((BaseFragmentActivity) context)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.PictureSelector)
                            .compress(true)
                            .isCamera(true)
                            .maxSelectNum(1)
                            .previewImage(true)
                            .forResult(188);
                }
            }
        }
    }

}
