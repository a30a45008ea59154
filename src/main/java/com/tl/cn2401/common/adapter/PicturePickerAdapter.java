/*
 * Drives a picture grid whose pictures are uploaded to and deleted from the server. Clicks come in
 * through onClick: the add button opens the image picker, the delete button opens a confirm dialog
 * that calls deletePicture, and a thumbnail opens a full-screen preview. The bound page number
 * picks the upload endpoint, the delete endpoint and the picker request code. The inherited
 * operating flag is set before each request and cleared, with the progress dialog dismissed, in
 * each success and failure callback. The inherited timestamp is sent as the order id, and an image
 * upload can replace it with the business id the server returns.
 */
package com.tl.cn2401.common.adapter;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.FileBean;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.picture.adapter.UploadAdapter;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Picture grid that uploads and deletes images on the server. The bound page number picks which
 * endpoint is used. While operating is true, isOperating blocks a second upload or delete until
 * the running callback clears the flag.
 */
public class PicturePickerAdapter extends UploadAdapter {
    /**
     * Created on first use and then reused, so each later call only swaps its message and
     * listener; dismissDialog drops it so the next call builds a new one.
     */
    private ConfirmDialog dialog;

    public PicturePickerAdapter(Context context, List<Picture> datas) {
        super(context, datas);

    }

    /**
     * requestCode picks the message: 1 and 8 use the pound text, 2 the attachment text, any other
     * code the generic image text. The same code is later passed to deletePicture, and onClick
     * passes the bound page here.
     */
    public void showDeleteDialog(final Picture picture, final long orderId, final int requestCode) {
        if (dialog == null) {
            dialog = new ConfirmDialog(context);
        }
        switch (requestCode) {
            case 8:
            case 1:
                dialog.setMessage(context.getResources().getString(R.string.dialog_pound_delete));
                break;
            case 2:
                dialog.setMessage(context.getResources().getString(R.string.dialog_attachment_delete));
                break;
            default:
                dialog.setMessage(context.getResources().getString(R.string.dialog_image_delete));
                break;
        }
        // The listener is replaced on every call, so a reused dialog always deletes the picture,
        // order id and code from the latest call.
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onCancel(View v) {

            }

            @Override
            public void onConfirm(View v) {
                deletePicture(picture, orderId, requestCode);
            }
        });
        dialog.show();
    }

    /**
     * Pages 1 and 2 send the file to the order file endpoint with timestamp as the order id, page
     * 8 sends it to the seller endpoint, and any other page starts no request. A null file, or a
     * call while another operation runs, does nothing.
     */
    public void uploadPicture(File file, Picture picture) {
        if (file != null && !isOperating()) {
            // Set before the request starts, so a second tap during the upload fails the
            // isOperating check and is ignored.
            operating = true;
            ((BaseFragmentActivity) context).showProgressDialog(R.string.hint_uploading_attachment, false);
            switch (getBindPage()) {
                case 1:
                case 2:
                    uploadOrderFile(file, picture, timestamp);
                    break;
                case 8:
                    uploadSellerFile(file, picture);
                    break;
                // No request was started, so no callback would clear the flag; it is undone here,
                // otherwise every later upload and delete would be refused.
                default:
                    operating = false;
                    ((BaseFragmentActivity) context).dismissAll();
            }
        }
    }

    /**
     * Covers pages 3 to 7, which all go to the image endpoint with imageType passed through.
     */
    public void uploadOrderPicture(File file, int imageType, Picture picture) {
        if (file != null && !isOperating()) {
            operating = true;
            ((BaseFragmentActivity) context).showProgressDialog("正在上传图片", false);
            switch (getBindPage()) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    // A timestamp of 0 means no order id is known yet, so an empty string is sent;
                    // a timestamp of 1234 is sent as "1234".
                    if (timestamp == 0) {
                        uploadImage(file, imageType, picture, "");
                    } else {
                        uploadImage(file, imageType, picture, timestamp + "");
                    }
                    break;
                default:
                    operating = false;
                    ((BaseFragmentActivity) context).dismissAll();
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(File file, int imageType, final Picture picture, String orderId) {
        // The listener gets an untyped response and casts it to the upload bean before
        // handleSuccess. Valid data gives the picture its server resource id and path; invalid
        // data removes it from the grid.
        Net.upload(file, imageType, orderId, new RequestListener() {
            @Override
            public void onSuccess(Call request, Object response) {
                BaseBean<FileUploadBean> base = (BaseBean<FileUploadBean>) response;
                handleSuccess(request, base);
            }

            public void handleSuccess(Call<BaseBean<FileUploadBean>> request, BaseBean<FileUploadBean> response) {
                if (response.data != null && response.data.isValid()) {
                    String businessId = response.data.getBusinessId();
                    // The returned business id becomes the new timestamp, so later uploads and
                    // deletes on this adapter send it as the order id. For example, a first upload
                    // sent with "" that returns "42" makes the next upload send "42".
                    if (businessId != null && !TextUtils.isEmpty(businessId)) {
                        setTimestamp(Long.parseLong(businessId));
                    }
                    picture.setResourceId(String.valueOf(response.data.getResourceId()));
                    picture.setHttpPath(response.data.getPath());
                    UiUtils.showToast(R.string.upload_success);
                } else {
                    // Without valid data the picture has no server id, so it is taken out of the
                    // grid instead of being kept as a local-only entry.
                    removeData(picture);
                    UiUtils.showToast(R.string.upload_failed);
                }
                operating = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {
                // A failed request also drops the picture, so the grid only keeps pictures the
                // server accepted.
                removeData(picture);
                UiUtils.showToast(R.string.upload_failed);
                operating = false;
                ((BaseFragmentActivity) context).dismissAll();
            }
        });
    }

    /**
     * 磅单和附件的上传
     */
    private void uploadOrderFile(File file, final Picture picture, final long orderId) {
        // The bound page (1 for pound slips, 2 for attachments) goes to the server with the order
        // id. On success the file bean's id and url are stored on the picture.
        Net.orderFileUpload(file, orderId, getBindPage(), new RequestListener() {
            @Override
            public void onSuccess(Call request, Object response) {
                BaseBean<FileBean> base = (BaseBean<FileBean>) response;
                handleSuccess(request, base);
            }

            public void handleSuccess(Call<BaseBean<FileBean>> request, BaseBean<FileBean> response) {
                if (response.data != null && response.data.isValid()) {
                    picture.setResourceId(String.valueOf(response.data.getId()));
                    picture.setHttpPath(response.data.getUrl());
                    UiUtils.showToast(R.string.upload_success);
                } else {
                    removeData(picture);
                    UiUtils.showToast(R.string.upload_failed);
                }
                operating = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {
                removeData(picture);
                UiUtils.showToast(R.string.upload_failed);
                operating = false;
                ((BaseFragmentActivity) context).dismissAll();
            }
        });
    }

    private void uploadSellerFile(File file, final Picture picture) {
        // Same success and failure handling as the order file upload, but no order id or page is
        // sent.
        Net.sellerRepositoryFileUpload(file, new RequestListener() {
            @Override
            public void onSuccess(Call request, Object response) {
                BaseBean<FileBean> base = (BaseBean<FileBean>) response;
                handleSuccess(request, base);
            }

            public void handleSuccess(Call<BaseBean<FileBean>> request, BaseBean<FileBean> response) {
                if (response.data != null && response.data.isValid()) {
                    picture.setResourceId(String.valueOf(response.data.getId()));
                    picture.setHttpPath(response.data.getUrl());
                    UiUtils.showToast(R.string.upload_success);
                } else {
                    removeData(picture);
                    UiUtils.showToast(R.string.upload_failed);
                }
                operating = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {
                removeData(picture);
                UiUtils.showToast(R.string.upload_failed);
                operating = false;
                ((BaseFragmentActivity) context).dismissAll();
            }
        });
    }

    /**
     * Codes 1 and 2 delete an order file and 4 to 7 delete an image, both only when the picture
     * has a resource id. Code 8 only removes the picture from the list without contacting the
     * server. Code 3 and any other code do nothing. A picture without a resource id stays in the
     * grid.
     */
    public void deletePicture(Picture picture, long orderId, int requestCode) {
        if (picture != null && !isOperating()) {
            switch (requestCode) {
                case 1:
                case 2:
                    if (!TextUtils.isEmpty(picture.getResourceId())) {
                        operating = true;
                        ((BaseFragmentActivity) context).showProgressDialog(R.string.progress_file_deleting, false);
                        deleteOrderFile(picture, orderId);
                    }
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    if (!TextUtils.isEmpty(picture.getResourceId())) {
                        deleteImage(picture, orderId, requestCode);
                        operating = true;
                        ((BaseFragmentActivity) context).showProgressDialog(R.string.progress_file_deleting, false);
                    }
                    break;
                case 8:
                    // Page 8 pictures are removed locally without a server request, so the
                    // operating flag is not set here.
                    removeData(picture);
                    break;
            }
        }
    }

    /**
     * 删除图片
     */
    private void deleteImage(final Picture picture, final long orderId, final int requestCode) {
        // The request code goes to the server with the resource id and order id. A response that
        // is not successful keeps the picture and only shows a toast.
        Net.deleteImg(picture.getResourceId(), orderId, requestCode, new RequestListener() {
            @Override
            public void onSuccess(Call request, Object response) {
                BaseBean base = (BaseBean) response;
                handleSuccess(request, base);
            }

            public void handleSuccess(Call<BaseBean> request, BaseBean response) {
                if (response.isSuccessful()) {
                    removeData(picture);
                    UiUtils.showToast(R.string.progress_image_deleting_success);
                } else {
                    UiUtils.showToast(R.string.progress_image_deleting_failed);
                }
                operating = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {
                // A file the server cannot find counts as already deleted, so the picture is
                // removed silently. Other failures keep it and show the failure toast.
                if (response.notFindFile()) {
                    removeData(picture);
                } else {
                    UiUtils.showToast(R.string.progress_file_deleting_failed);
                }
                operating = false;
                ((BaseFragmentActivity) context).dismissAll();
            }
        });
    }

    /**
     * 删除磅单或附件
     */
    private void deleteOrderFile(final Picture picture, final long orderId) {
        // Works like the image delete. In addition, a successful delete posts an event for the
        // order so subscribers can react to the removed pound file.
        Net.orderFileDelete(picture.getResourceId(), orderId, new RequestListener() {
            @Override
            public void onSuccess(Call request, Object response) {
                BaseBean base = (BaseBean) response;
                handleSuccess(request, base);
            }

            public void handleSuccess(Call<BaseBean> request, BaseBean response) {
                if (response.isSuccessful()) {
                    removeData(picture);
                    UiUtils.showToast(R.string.progress_file_deleting_success);
                    // The event carries the order id, so subscribers can tell which order changed.
                    EventBus.getDefault().post(new OrderChangedEvent(OrderChangedEvent.Type.POUND_FILE_DELETE, orderId));
                } else {
                    UiUtils.showToast(R.string.progress_file_deleting_failed);
                }
                operating = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {
                if (response.notFindFile()) {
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
        // The tag under tag_id depends on the button: an Integer for the add button, a Picture for
        // the delete button, and an item looked up in mDatas for the preview.
        Object tag = v.getTag(R.id.tag_id);
        switch (v.getId()) {
            case R.id.addPictureBtn:
                // A full grid shows the limit message with getMaxCount filled into the format
                // string instead of opening the picker.
                if (isFull()) {
                    UiUtils.showToast(String.format(context.getString(R.string.upload_upper_limited_max), getMaxCount()));
                } else {
                    // The picker opens only when the tag is 1 and the context is a
                    // BaseFragmentActivity. Otherwise the tap does nothing.
                    if ((Integer) tag == 1 && context instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) context).startKeepLiveService();
                        // One image at a time, from the gallery or the camera, compressed and
                        // previewable. The hosting activity gets the result under the request code
                        // chosen below.
                        PictureSelectionModel selector = PictureSelector.create((BaseFragmentActivity) context)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.PictureSelector)
                                .compress(true)
                                .isCamera(true)
                                .maxSelectNum(1)
                                .previewImage(true);
                        // request code depends on the bound page
                        if (getBindPage() == 5) {
                            // Page 5 uses 500, page 6 uses 600, and every other page uses 188, so
                            // the activity can tell which grid asked.
                            selector.forResult(500);
                        } else if (getBindPage() == 6) {
                            selector.forResult(600);
                        } else {
                            selector.forResult(188);
                        }
                    }
                }
                break;
            case R.id.deleteIBtn:
                // The bound page doubles as the delete request code, and timestamp is passed as
                // the order id.
                showDeleteDialog((Picture) tag, timestamp, getBindPage());
                break;
            case R.id.takePhotoLayout:
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).startKeepLiveService();
                }
                // The preview starts at the tapped picture's position in mDatas, over the list
                // returned by getLocalMedias.
                PictureSelector.create((Activity) context)
                        .themeStyle(R.style.picture_default_style)
                        .openExternalPreview(mDatas.indexOf(tag), getLocalMedias());
                break;
        }
    }

    /**
     * Dismisses and forgets the delete dialog, so the next showDeleteDialog builds a fresh one.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
