/*
 * Connects the shared picture upload adapter to the auction server: it uploads a chosen image,
 * writes the server's resource id and path into its Picture, deletes pictures after a confirmation
 * dialog, and hands a picture to removeData when its upload fails. The inherited loading flag
 * serializes work: uploadPicture and deletePicture return early while isLoading() is true, and
 * each network callback clears it and dismisses the progress dialog. Bind page 20 routes to the
 * general file endpoints and 22 to order-file endpoints keyed by uploadId. The context must be a
 * BaseFragmentActivity, since dialogs are reached through that cast.
 */
package com.tl.auction.common.picture;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.tl.auction.R;
import com.tl.auction.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.FileBean;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.picture.adapter.UploadAdapter;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;

import java.io.File;
import java.util.List;

public class PictureUploadAdapter extends UploadAdapter {

    /**
     * Built on first use and then reused for all delete confirmations from this adapter.
     */
    private ConfirmDialog dialog;

    public PictureUploadAdapter(Context context, List<Picture> datas) {
        super(context, datas);
    }

    public void showDeleteConfirm(final Picture picture, final long orderId, final int mode) {
        if (dialog == null) {
            dialog = new ConfirmDialog(context);
        }
        dialog.setContent(context.getResources().getString(R.string.dialog_picture_delete));
        // Replacing the listener on each call binds confirmation to this call's picture, order id
        // and mode rather than to an earlier request.
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onConfirm(View v) {
                // mode arrives in deletePicture as bindPage, which picks the delete endpoint.
                deletePicture(picture, orderId, mode);
            }

            // Cancelling sends no request and leaves the picture as it is.
            @Override
            public void onCancel(View v) {
            }
        });
        dialog.show();
    }

    /**
     * A null file or an operation already in progress makes this a no-op, leaving the picture
     * unchanged.
     */
    public void uploadPicture(File file, int bindPage, Picture picture) {
        if (file == null) {
            return;
        }

        if (isLoading()) {
            return;
        }

        // Set before any request, so a second tap or a delete during the upload is rejected by the
        // isLoading checks.
        loading = true;
        ((BaseFragmentActivity) context).showProgressDialog("正在上传图片", false);

        // The route follows getBindPage(), not the bindPage argument, which is only forwarded to
        // Net; for example getBindPage() 22 with argument 20 still takes the order-file path.
        switch (getBindPage()) {
            case 20:
                uploadFile(file, bindPage, picture, String.valueOf(0));
                break;
            case 22:
                // Order files are attached to the order identified by the inherited uploadId.
                uploadOrderFile(file, bindPage, picture, uploadId);
                break;
            // Any other bind page sends nothing, so the lock and dialog set above are released at
            // once.
            default:
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
                break;
        }
    }

    private void uploadFile(File file, int bindPage, final Picture picture, String identifyNum) {
        Net.upload(file, bindPage, identifyNum, new RequestListener() {

            @Override
            public void onSuccess(Call call, Object body) {
                // The listener delivers an untyped body, which is cast to the bean type the upload
                // endpoint declares.
                handleUploadResult(call, (BaseBean<FileUploadBean>) body);
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                // The picture got no resource id, so it is handed to removeData, as in the
                // invalid-reply branch below.
                removeData(picture);
                CommonUtils.showToast(R.string.upload_failed);
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            public void handleUploadResult(Call<BaseBean<FileUploadBean>> call, BaseBean<FileUploadBean> body) {
                // A reply counts only when data is present and isValid(); otherwise it is handled
                // like a network failure.
                if (body.data != null && body.data.isValid()) {
                    String idStr = body.data.getBusinessId();
                    // A non-empty businessId becomes the adapter's uploadId, which onClick later
                    // passes as the order id for deletions; for example "57" yields 57, while a
                    // missing one keeps the previous id.
                    if (idStr != null && !TextUtils.isEmpty(idStr)) {
                        setUploadId(Long.parseLong(idStr));
                    }
                    // The resource id stored here is what deletePicture later requires and sends
                    // to the server.
                    picture.setResourceId(String.valueOf(body.data.getResourceId()));
                    picture.setHttpPath(body.data.getPath());
                    CommonUtils.showToast(R.string.upload_success);
                } else {
                    removeData(picture);
                    CommonUtils.showToast(R.string.upload_failed);
                }
                // Runs after both branches, so the lock and dialog are released whatever the
                // outcome.
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();

            }
        });
    }

    /**
     * Routes by bindPage: 1, 2 and 20 use the image endpoint with bindPage as its type, 22 uses
     * the order-file endpoint, and other values do nothing.
     */
    public void deletePicture(Picture picture, long orderId, int bindPage) {
        if (picture == null) {
            return;
        }

        if (isLoading()) {
            return;
        }

        switch (bindPage) {
            case 1:
            case 2:
            case 20:
                // Without a resource id no request is sent and neither the dialog nor the lock is
                // set, so the picture stays as it is.
                if (!TextUtils.isEmpty(picture.getResourceId())) {
                    ((BaseFragmentActivity) context).showProgressDialog(R.string.progress_file_deleting, false);
                    loading = true;
                    deleteImage(picture, orderId, bindPage);
                }
                break;
            case 22:
                if (!TextUtils.isEmpty(picture.getResourceId())) {
                    ((BaseFragmentActivity) context).showProgressDialog(R.string.progress_file_deleting, false);
                    loading = true;
                    deleteOrderFile(picture, orderId);
                }
                break;
            default:
                break;
        }
    }

    private void deleteImage(final Picture picture, long orderId, int type) {
        Net.deleteImg(picture.getResourceId(), orderId, type, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object body) {
                handleDeleteResult(call, (BaseBean) body);
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                // A not-found error is treated as already deleted and the picture is removed as on
                // success; other errors keep it and show a toast.
                if (errorResponse.notFindFile()) {
                    removeData(picture);
                } else {
                    CommonUtils.showToast(R.string.progress_file_deleting_failed);
                }
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            public void handleDeleteResult(Call<BaseBean> call, BaseBean body) {
                // An unsuccessful reply keeps the picture and only reports the failure.
                if (body.isSuccessful()) {
                    removeData(picture);
                    CommonUtils.showToast(R.string.progress_image_deleting_success);
                } else {
                    CommonUtils.showToast(R.string.progress_image_deleting_failed);
                }
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }
        });
    }

    /**
     * Same flow as deleteImage but against the order-file endpoint with the order id; its success
     * message names a file rather than an image.
     */
    private void deleteOrderFile(final Picture picture, long id) {
        Net.orderFileDelete(picture.getResourceId(), id, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object body) {
                handleDeleteResult(call, (BaseBean) body);
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {

                if (errorResponse.notFindFile()) {
                    removeData(picture);
                } else {
                    CommonUtils.showToast(R.string.progress_file_deleting_failed);
                }
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            public void handleDeleteResult(Call<BaseBean> call, BaseBean body) {
                if (body.isSuccessful()) {
                    removeData(picture);
                    CommonUtils.showToast(R.string.progress_file_deleting_success);
                } else {
                    CommonUtils.showToast(R.string.progress_file_deleting_failed);
                }
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }
        });
    }

    /**
     * Unlike uploadFile it never changes uploadId, and it takes the resource id and URL from the
     * FileBean's id and url.
     */
    private void uploadOrderFile(File file, int bindPage, final Picture picture, long orderId) {
        Net.orderFileUpload(file, orderId, bindPage, new RequestListener() {

            @Override
            public void onSuccess(Call call, Object body) {
                handleUploadResult(call, (BaseBean<FileBean>) body);
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                removeData(picture);
                CommonUtils.showToast(R.string.upload_failed);
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            public void handleUploadResult(Call<BaseBean<FileBean>> call, BaseBean<FileBean> body) {
                if (body.data != null && body.data.isValid()) {
                    picture.setResourceId(String.valueOf(body.data.getId()));
                    picture.setHttpPath(body.data.getUrl());
                    CommonUtils.showToast(R.string.upload_success);
                } else {
                    removeData(picture);
                    CommonUtils.showToast(R.string.upload_failed);
                }
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();

            }
        });
    }

    /**
     * The R.id.tag_id tag holds the Picture on a delete button and an Integer on the image and add
     * buttons; deletions use the current uploadId as the order id.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_id);//获取数据标志位
        int id = v.getId();
        if (id == R.id.deleteIBtn) {
            showDeleteConfirm((Picture) tag, uploadId, getBindPage());
        } else if (id == R.id.imageIBtn || id == R.id.addPictureBtn) {
            // 0：查看图片，1：添加图片 (UploadAdapter binds the add button as addPictureBtn, tagged 1)
            Integer type = (Integer) tag;
            if (type == 0) {
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).startKeepLiveService();
                }

                // The view's default tag, separate from tag_id, is looked up in mDatas, and its
                // index sets where the preview starts.
                Object object = v.getTag();
                if (object != null) {
                    PictureSelector.create((Activity) context)
                            .themeStyle(R.style.picture_default_style)
                            .openExternalPreview(mDatas.indexOf(object), getLocalMedias());
                }
            } else if (type == 1) {
                // At capacity the picker is not opened and the limit message is filled in with
                // getMaxCount().
                if (isFull()) {
                    CommonUtils.showToast(String.format(context.getString(R.string.upload_upper_limited_max), getMaxCount()));
                } else if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).startKeepLiveService();
                    // Opens single-image selection with camera and compression; the bindPage field
                    // is the request code, so the activity's result handler can tell which
                    // adapter's picker returned, and nothing opens unless the context is a
                    // BaseFragmentActivity.
                    PictureSelector.create((BaseFragmentActivity) context).openGallery(PictureMimeType.ofImage())
                            .theme(R.style.PictureSelector)
                            .compress(true)
                            .isCamera(true)
                            .maxSelectNum(1)
                            .previewImage(true)
                            .forResult(bindPage);
                }
            }
        }
    }
}
