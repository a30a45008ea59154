/*
 * Lets a BaseFragmentActivity pick one image from the gallery or camera through PictureSelector,
 * and uploads a chosen file through Net.upload, reporting the outcome to a PictureUploadListener.
 * Call setRequestCode and setUploadType first: openGallery forwards requestCode to forResult, and
 * uploadPicture uploads only for request codes 699 to 701, sending uploadType as the HTTP request
 * code. The uploading flag blocks a second upload until a network callback clears it. The tag
 * given to openGallery is echoed back to the listener.
 */
package com.tl.commonlibrary.ui.picture;

import retrofit2.Call;

import android.content.Context;
import android.text.TextUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.io.File;

/**
 * 图片上传
 */
public class PictureUploader {

    /**
     * True from the start of an upload until either network callback finishes; checkNotUploading
     * reads it to refuse overlapping uploads.
     */
    protected boolean uploading = false;

    private Context context;
    private PictureUploadListener listener;
    private int uploadType;
    private long businessId;
    private int requestCode;
    /**
     * Whatever openGallery received, handed back unchanged to the listener.
     */
    private Object tag;

    public PictureUploader(Context context) {
        this.context = context;
    }

    public void setListener(PictureUploadListener listener) {
        this.listener = listener;
    }

    /**
     * 选择图片
     */
    public void selectPicture() {
        openGallery(null);
    }

    public void openGallery(Object tag) {

        this.tag = tag;

        // Only a BaseFragmentActivity can open the picker; any other context makes this call do
        // nothing.
        if (context instanceof BaseFragmentActivity) {

            ((BaseFragmentActivity) context).startKeepLiveService();

            PictureSelector.create((BaseFragmentActivity) context)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.PictureSelector)
                    .compress(true)// 是否压缩
                    .isCamera(true)
                    .maxSelectNum(1)
                    .previewImage(true)
                    .forResult(requestCode);
        }
    }

    /**
     * 上传图片
     *
     * @param file
     * @param picture
     */
    public void uploadPicture(File file, final Picture picture) {

        if (file == null) {
            return;
        }

        if (checkNotUploading()) {
            return;
        }

        // Set before the switch, together with the dialog; the default branch undoes both.
        uploading = true;
        ((BaseFragmentActivity) context).showProgressDialog("正在上传图片", false);

        switch (requestCode) {
            case 699:
            case 700:
            case 701:
                // Codes 699, 700 and 701 share one path; the business number passed is the string
                // "0".
                doUpload(file, uploadType, picture, String.valueOf(0));
                break;

            // Any other request code clears the flag and dismisses the dialog without uploading or
            // notifying the listener.
            default:
                uploading = false;
                ((BaseFragmentActivity) context).dismissAll();
                break;
        }
    }

    private void doUpload(File file, final int httpRequestCode, final Picture picture, final String businessNumber) {
        Net.upload(file, httpRequestCode, businessNumber, new RequestListener<BaseBean<FileUploadBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<FileUploadBean>> call, BaseBean<FileUploadBean> response) {
                // Success requires data to be present and isValid() to hold; otherwise the
                // listener gets onUploadFailed even though the HTTP call returned.
                if (response.data != null && response.data.isValid()) {
                    String newBusinessId = response.data.getBusinessId();
                    if (newBusinessId != null && !TextUtils.isEmpty(newBusinessId)) {
                        setBusinessId(Long.parseLong(newBusinessId));
                    }
                    // The caller's picture is updated in place with the server's resource id and
                    // path before the listener sees it.
                    picture.setResourceId(String.valueOf(response.data.getResourceId()));
                    picture.setHttpPath(response.data.getPath());
                    if (listener != null) {
                        listener.onUploadSuccess(httpRequestCode, requestCode, businessNumber, picture, tag);
                    }
                    CommonUtils.showToast(R.string.upload_success);

                } else {
                    if (listener != null) {
                        listener.onUploadFailed(httpRequestCode, requestCode, businessNumber, picture, tag);
                    }
                    CommonUtils.showToast(R.string.upload_failed);
                }

                // Cleared on both branches here and in onFailed, so every completed call frees the
                // uploader for the next upload.
                uploading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {

                if (listener != null) {
                    listener.onUploadFailed(httpRequestCode, requestCode, businessNumber, picture, tag);
                }
                CommonUtils.showToast(R.string.upload_failed);
                uploading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }


        });
    }


    /**
     * Returns true, after a toast, while an upload is in flight; callers treat true as a reason to
     * stop.
     */
    public boolean checkNotUploading() {
        if (uploading) {
            CommonUtils.showToast(R.string.progress_file_operating);
            return true;
        }
        return false;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    /**
     * Passed to forResult and checked by uploadPicture's switch, so it must be set before both.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Both callbacks receive the upload type, the picker request code, the business number, the
     * updated picture and the caller's tag.
     */
    public interface PictureUploadListener {
        void onUploadSuccess(int httpRequestCode, int requestCode, String businessNumber, Picture picture, Object tag);

        void onUploadFailed(int httpRequestCode, int requestCode, String businessNumber, Picture picture, Object tag);
    }


}
