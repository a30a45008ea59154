/*
 * Manages a picture grid's uploads and deletions on top of UploadAdapter. A tap on the "+" opens a
 * single-image gallery picker, a tap on an image opens a full-screen preview, and a tap on the
 * delete button opens a confirmation dialog. uploadPicture sends the chosen file through
 * ContractRequest only for bind page 24. The callback then either fills the Picture with its
 * server resource id and path, or removes it from the list. The inherited loading flag is raised
 * before the request and lowered in every callback, and both upload and delete return early while
 * isLoading() reports true.
 */
package com.tl.contract.common.picture;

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
import com.tl.contract.R;
import com.tl.contract.net.ContractRequest;

import java.io.File;
import java.util.List;

/**
 * 上传图片 Adapter
 */

public class PictureUploadAdapter extends UploadAdapter {

    /**
     * Created on first use and reused for every later delete prompt; its message and listener are
     * set again before each show.
     */
    private ConfirmDialog confirmDialog;

    public PictureUploadAdapter(Context context, List<Picture> datas) {
        super(context, datas);
    }

    /**
     * 删除对话框
     */
    public void showDeleteDialog(final Picture picture, final long uploadId, final int page) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
        }
        confirmDialog.setMessage(context.getResources().getString(R.string.contract_dialog_picture_delete));
        // The listener is replaced on every call, so confirming deletes the picture passed to the
        // latest call rather than the first one.
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                deletePicture(picture, uploadId, page);
            }

            @Override
            public void onCancel(View view) {

            }
        });
        confirmDialog.show();
    }

    /**
     * 上传图片
     */
    public void uploadPicture(File file, final int page, final Picture picture) {
        if (file == null) {
            return;
        }

        // A second upload is refused while one is in flight, with no toast or callback to the
        // caller.
        if (isLoading()) {
            return;
        }

        loading = true;
        // context must be a BaseFragmentActivity here, or the cast throws ClassCastException.
        BaseFragmentActivity activity = (BaseFragmentActivity) context;
        activity.showProgressDialog("正在上传图片", false);

        // Only bind page 24 sends a request, with bind type "0". Any other page clears the flag
        // and closes the progress dialog.
        switch (getBindPage()) {
            case 24:
                requestUpload(file, page, picture, String.valueOf(0));
                break;
            default:
                loading = false;
                activity.dismissAll();
                break;
        }
    }

    /**
     * 发送上传图片网络请求
     */
    private void requestUpload(File file, final int page, final Picture picture, String bindType) {
        ContractRequest.uploadFile(file, page, bindType, new RequestListener() {

            @Override
            public void onSuccess(Call call, Object content) {
                BaseBean<FileUploadBean> result = (BaseBean<FileUploadBean>) content;

                // An empty or invalid payload is handled like onFailed: the Picture is removed
                // from the list and a failure toast is shown.
                if (result.data != null && result.data.isValid()) {
                    String businessId = result.data.getBusinessId();
                    if (businessId != null && !TextUtils.isEmpty(businessId)) {
                        // businessId must be a decimal number string; for example "1024" sets
                        // uploadId to 1024L. A null or empty id leaves the previous uploadId
                        // unchanged.
                        setUploadId(Long.parseLong(businessId));
                    }
                    //设置httpPath
                    picture.setResourceId(String.valueOf(result.data.getResourceId()));
                    picture.setHttpPath(result.data.getPath());
                    CommonUtils.showToast(R.string.upload_success);
                } else {
                    removeData(picture);
                    CommonUtils.showToast(R.string.upload_failed);
                }

                // Reset in both success branches and in onFailed, so a later upload or delete is
                // not blocked.
                loading = false;
                BaseFragmentActivity activity = (BaseFragmentActivity) context;
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                removeData(picture);
                CommonUtils.showToast(R.string.upload_failed);

                loading = false;
                BaseFragmentActivity activity = (BaseFragmentActivity) context;
                activity.dismissAll();
            }
        });
    }

    /**
     * 已上传图片的网络地址，以";"连接，没有时为空串
     */
    public String getHttpPaths() {
        // Example: paths "a.jpg", empty and "b.jpg" give "a.jpg;b.jpg". The separator goes only
        // before a second non-empty path, so pictures not yet uploaded leave no empty slots.
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < getDataSize(); i++) {
            String httpPath = getPicture(i).getHttpPath();
            if (!TextUtils.isEmpty(httpPath)) {
                if (paths.length() > 0) {
                    paths.append(";");
                }
                paths.append(httpPath);
            }
        }
        return paths.toString();
    }

    /**
     * 删除图片
     *
     * @param page 当前页
     */
    public void deletePicture(final Picture picture, long uploadId, int page) {
        if (picture == null) {
            return;
        }

        if (isLoading()) {
            return;
        }

        // Only page 24 removes the picture, and only from the local list; any other page value
        // leaves the list unchanged, and neither branch sends a request.
        switch (page) {
            case 24:
                removeData(picture);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The same tag key holds a Picture on the delete button but an Integer flag on the image
        // button and on the "+" that UploadAdapter binds as addPictureBtn (tagged 1).
        final Object obj = v.getTag(R.id.tag_id);
        int id = v.getId();
        if (id == R.id.deleteIBtn) {
            // The delete button's tag is the Picture itself, and the adapter's current bind page
            // is passed as the page.
            showDeleteDialog((Picture) obj, uploadId, getBindPage());
        } else if (id == R.id.imageIBtn || id == R.id.addPictureBtn) {
            Integer flag = (Integer) obj;
            if (flag == 0) {//查看大图
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).startKeepLiveService();
                }

                Object object = v.getTag();
                // The view's plain tag is looked up in mDatas to choose the preview's starting
                // index; with no such tag the preview is not opened.
                if (object != null) {
                    PictureSelector.create((Activity) context).themeStyle(R.style.picture_default_style).openExternalPreview(mDatas.indexOf(object), getLocalMedias());
                }
            } else if (flag == 1) {//点击“+”图片添加tag
                // With the list full, a toast built from the upper-limit string and getMaxCount()
                // is shown instead of the picker.
                if (isFull()) {
                    CommonUtils.showToast(String.format(context.getString(R.string.upload_upper_limited_max), getMaxCount()));
                    return;
                }
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).startKeepLiveService();
                    // Picks one compressed image, with a camera option. bindPage is given as the
                    // request code, so the result comes back tagged with this grid's page.
                    PictureSelector.create((BaseFragmentActivity)context)
                            .openGallery(PictureMimeType.ofImage())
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
