/*
 * Adds server upload, delete, preview and gallery-pick behaviour to a picture list adapter,
 * choosing the endpoint from the bind page and the inherited uploadId. The inherited loading flag
 * works as a single-operation lock. Each upload or remote delete returns early while it is set,
 * sets it, and shows a progress dialog. Every callback path clears the flag and dismisses dialogs.
 * A successful upload writes the server resource id and/or http path onto the Picture, and a
 * failed one removes that Picture from the list. onClick routes the delete button through a
 * confirmation dialog to deletePicture, and routes the image button to either preview or the
 * gallery picker.
 */
package com.tl.cn2401.common.picture;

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
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.FileBean;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.picture.adapter.UploadAdapter;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PictureUploadAdapter extends UploadAdapter {

    /**
     * Created lazily and reused by later confirmDelete calls; dismissDialog dismisses it and drops
     * the reference, so the next confirmation builds a fresh dialog.
     */
    private ConfirmDialog dialog;

    public PictureUploadAdapter(Context context, List<Picture> datas) {
        super(context, datas);
    }

    public void confirmDelete(final Picture picture, final long uploadId, final int bindPage) {
        if (dialog == null) {
            dialog = new ConfirmDialog(context);
        }
        // Pages 1 and 8 share one message, page 2 has its own, and every other page gets the
        // generic image message.
        switch (bindPage) {
            case 1:
            case 8:
                dialog.setMessage(context.getResources().getString(R.string.dialog_pound_delete));
                break;
            case 2:
                dialog.setMessage(context.getResources().getString(R.string.dialog_attachment_delete));
                break;
            default:
                dialog.setMessage(context.getResources().getString(R.string.dialog_image_delete));
                break;
        }
        // The listener is replaced on each call, so confirming always deletes the picture and page
        // passed to the most recent confirmDelete.
        dialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                deletePicture(picture, uploadId, bindPage);
            }

            @Override
            public void onCancel(View view) {
            }
        });
        dialog.show();
    }

    /**
     * 上传文件
     *
     * @param file    上传的文件
     * @param picture 上传文件对应的图片引用
     */
    public void uploadFile(File file, final Picture picture) {
        // A null file returns before the lock or the progress dialog is touched.
        if (file == null) {
            return;
        }
        if (isLoading()) {
            // 上传中， 不执行重复上传
            return;
        }
        // The lock is raised before dispatch; only the switch's default branch clears it
        // synchronously, because no request callback will run there.
        this.loading = true;
        ((BaseFragmentActivity) context).showProgressDialog(R.string.hint_uploading_attachment, false);
        // Pages 1 and 2 upload an order attachment, with uploadId as the order id. Page 8 uploads
        // to the seller repository. Any other page sends no request, clears the flag and
        // dismisses the dialog.
        switch (getBindPage()) {
            case 1:
            case 2:
                // 订单附件
                uploadOrderFile(file, picture, uploadId);
                break;
            case 8:
                //卖家库 添加文件
                uploadSellerRepositoryFile(file, picture);
                break;
            default:
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
                break;
        }
    }

    /**
     * 上传文件
     *
     * @param file    上传的文件
     * @param type    文件所属类型
     * @param picture 上传文件对应的图片引用
     */
    public void uploadFileWithType(File file, int type, final Picture picture) {
        if (file == null) {
            return;
        }
        if (isLoading()) {
            // 上传中， 不执行重复上传
            return;
        }
        this.loading = true;
        ((BaseFragmentActivity) context).showProgressDialog("正在上传图片", false);
        // Pages 1, 2 and 8 are not handled here and fall to the default branch, so those pages go
        // through uploadFile instead.
        switch (getBindPage()) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 702:
                // 通用上传，没有业务id时传空串
                if (uploadId == 0) {
                    uploadGeneralFile(file, type, picture, "");
                } else {
                    uploadGeneralFile(file, type, picture, String.valueOf(uploadId));
                }
                break;
            case 23:
                uploadOrderEvidence(file, picture);
                break;
            default:
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
                break;
        }
    }


    /**
     * 上传通用
     */
    private void uploadGeneralFile(File file, int type, final Picture picture, String businessId) {
        // businessId is "" when the adapter had no uploadId yet, and otherwise its decimal string,
        // e.g. 57 becomes "57".
        Net.upload(file, type, businessId, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                handleUploadResult(call, (BaseBean<FileUploadBean>) response);
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                removeData(picture);
                CommonUtils.showToast(R.string.upload_failed);
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            public void handleUploadResult(Call<BaseBean<FileUploadBean>> call, BaseBean<FileUploadBean> response) {
                // A non-empty business id in the reply is parsed and handed to setUploadId, e.g.
                // "57" becomes 57L; an empty or null one leaves the current id as it is.
                if (response.data != null && response.data.isValid()) {
                    String businessId=response.data.getBusinessId();
                    if (businessId==null||TextUtils.isEmpty(businessId)){

                    }else {
                        setUploadId(Long.parseLong(businessId));
                    }
                    picture.setResourceId(String.valueOf(response.data.getResourceId()));
                    picture.setHttpPath(response.data.getPath());
                    CommonUtils.showToast(R.string.upload_success);
                } else {
                    removeData(picture);
                    CommonUtils.showToast(R.string.upload_failed);
                }
                // Reached on both the valid and invalid reply paths, so a success reply never
                // leaves the lock held.
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }
        });
    }

    /**
     * 上传订单附件
     */
    private void uploadOrderFile(File file, final Picture picture, long orderId) {
        // Sends the order id together with the current bind page, which uploadFile only routes
        // here for pages 1 and 2.
        Net.orderFileUpload(file, orderId, getBindPage(), new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                handleOrderFileResult(call, (BaseBean<FileBean>) response);
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                removeData(picture);
                CommonUtils.showToast(R.string.upload_failed);
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            public void handleOrderFileResult(Call<BaseBean<FileBean>> call, BaseBean<FileBean> response) {
                if (response.data != null && response.data.isValid()) {
                    // The FileBean id becomes the picture's resourceId, which deletePicture later
                    // requires before it issues a remote delete for pages 1 and 2.
                    picture.setResourceId(String.valueOf(response.data.getId()));
                    picture.setHttpPath(response.data.getUrl());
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
     * 上传交付凭证
     */
    private void uploadOrderEvidence(File file, final Picture picture) {
        // Evidence uploads take no order id or bind page.
        Net.orderEvidenceUpload(file, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                handleEvidenceResult(call, (BaseBean<FileBean>) response);
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                removeData(picture);
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            public void handleEvidenceResult(Call<BaseBean<FileBean>> call, BaseBean<FileBean> response) {
                if (response.data != null && response.data.isValid()) {
                    // Only the http path is stored and resourceId is left unchanged; this does not
                    // matter for deletion, because page 23 deletes are local-only.
                    picture.setHttpPath(response.data.getUrl());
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
     * 上传卖家库附件
     */
    private void uploadSellerRepositoryFile(File file, final Picture picture) {
        // Follows the same flow as the order file upload, but the request carries only the file.
        Net.sellerRepositoryFileUpload(file, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                handleSellerResult(call, (BaseBean<FileBean>) response);
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                removeData(picture);
                CommonUtils.showToast(R.string.upload_failed);
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            public void handleSellerResult(Call<BaseBean<FileBean>> call, BaseBean<FileBean> response) {
                if (response.data != null && response.data.isValid()) {
                    // Stores the id and url so the picture can be shown and identified after
                    // upload.
                    picture.setResourceId(String.valueOf(response.data.getId()));
                    picture.setHttpPath(response.data.getUrl());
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
     * 根据不同入口，执行不同的删除操作流程
     *
     * @param picture 需要删除的图片引用
     * @param orderId 对应的订单id
     * @param page    图片所在页面入口
     */
    public void deletePicture(final Picture picture, final long orderId, int page) {
        if (picture == null) {
            return;
        }
        if (isLoading()) {
            // 操作过程中不执行重复操作
            return;
        }
        // Pages 8, 23 and 702 remove locally with no request and no lock. Pages 4–7 and 1–2 send a
        // request only when the picture has a resourceId, so an entry without one stays in the
        // list. Unlisted pages do nothing.
        switch (page) {
            case 8:
            case 23:
            case 702:
                // 直接删除
                removeData(picture);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if (!TextUtils.isEmpty(picture.getResourceId())) {
                    // Here the request is issued before the lock is set, whereas pages 1 and 2 set
                    // the lock first.
                    deleteImage(picture, orderId, page);
                    loading = true;
                    ((BaseFragmentActivity) context).showProgressDialog(R.string.progress_file_deleting, false);
                }
                break;
            case 1:
            case 2:
                if (!TextUtils.isEmpty(picture.getResourceId())) {
                    loading = true;
                    ((BaseFragmentActivity) context).showProgressDialog(R.string.progress_file_deleting, false);
                    deleteOrderFile(picture, orderId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除图片
     */
    private void deleteImage(final Picture picture, final long orderId, final int fileBind) {
        // The bind page is forwarded as fileBind together with the resource id and order id.
        Net.deleteImg(picture.getResourceId(), orderId, fileBind, new RequestListener() {

            @Override
            public void onSuccess(Call call, Object response) {
                handleDeleteImageResult(call, (BaseBean) response);
            }

            public void handleDeleteImageResult(Call<BaseBean> call, BaseBean response) {
                // Only a successful BaseBean removes the picture; any other reply keeps it in
                // place and just reports failure.
                if (response.isSuccessful()) {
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
                // A not-found error is treated as already deleted: the picture is removed and no
                // failure toast is shown.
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


    /**
     * 删除订单附件
     */
    private void deleteOrderFile(final Picture picture, final long orderId) {
        Net.orderFileDelete(picture.getResourceId(), orderId, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                handleDeleteOrderResult(call, (BaseBean) response);
            }

            public void handleDeleteOrderResult(Call<BaseBean> call, BaseBean response) {
                if (response.isSuccessful()) {
                    removeData(picture);
                    CommonUtils.showToast(R.string.progress_file_deleting_success);
                    // Only a confirmed order file delete notifies EventBus subscribers, carrying
                    // the POUND_FILE_DELETE type and the order id.
                    EventBus.getDefault().post(new OrderChangedEvent(OrderChangedEvent.Type.POUND_FILE_DELETE, orderId));
                } else {
                    CommonUtils.showToast(R.string.progress_file_deleting_failed);
                }
                loading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                // The same not-found rule as image deletion applies, with no change event posted.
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
        // The tag_id tag holds the Picture for the delete button and an Integer mode for the image
        // button, where 0 means preview and 1 means add.
        Object tag = v.getTag(R.id.tag_id);
        switch (v.getId()) {
            case R.id.deleteIBtn:
                confirmDelete((Picture) tag,uploadId,getBindPage());
                break;
            case R.id.imageIBtn:
                if (((Integer) tag).intValue() == 0) {
                    // 查看图片
                    if (context instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) context).startKeepLiveService();
                    }
                    Object itemTag = v.getTag();
                    if (itemTag != null) {
                        // The view's own tag is the data item; its position in mDatas picks the
                        // starting page of the preview over getLocalMedias.
                        PictureSelector.create((Activity) context)
                                .themeStyle(R.style.picture_default_style)
                                .openExternalPreview(mDatas.indexOf(itemTag), getLocalMedias());
                    }
                } else if (((Integer) tag).intValue() == 1) {
                    // 添加图片
                    if (isFull()) {
                        // The limit message is filled with getMaxCount, e.g. a max of 9 puts 9
                        // into the formatted string.
                        CommonUtils.showToast(String.format(context.getString(R.string.upload_upper_limited_max), getMaxCount()));
                        return;
                    }
                    if (context instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) context).startKeepLiveService();
                        // The picker is opened only when the context is a BaseFragmentActivity; it
                        // allows one image, camera capture, compression and preview.
                        PictureSelectionModel model = PictureSelector.create((BaseFragmentActivity) context)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.PictureSelector)
                                .compress(true)
                                .isCamera(true)
                                .maxSelectNum(1)
                                .previewImage(true);
                        // The request code follows the bind page: 5 gives 500, 6 gives 600, 23
                        // gives 23, 702 gives 702, and every other page gives 188. The hosting
                        // activity receives the picked result under that code.
                        if (getBindPage() == 5) {
                            model.forResult(500);
                        } else if (getBindPage() == 6) {
                            model.forResult(600);
                        } else if (getBindPage() == 23) {
                            model.forResult(23);
                        } else if (getBindPage() == 702) {
                            model.forResult(702);
                        } else {
                            model.forResult(188);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 关闭删除确认对话框
     */
    public void dismissDialog() {
        // Safe to call repeatedly; once the reference is null, later calls do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
