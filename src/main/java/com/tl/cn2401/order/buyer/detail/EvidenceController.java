/*
 * Drives the payment-evidence section of the buyer's order detail screen. refresh uses the order
 * status and trade channel to show nothing, a read-only grid of voucher images, or an upload grid.
 * Each section comes from a ViewStub inflated on first use, and showing one detaches the other
 * from evidenceLayout. The activity must forward onActivityResult here with request code 23, which
 * adds one picked image to uploadAdapter and starts its upload. The upload button asks for
 * confirmation, then sends the joined image paths to the server and announces success with an
 * OrderChangedEvent.
 */
package com.tl.cn2401.order.buyer.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.common.picture.PictureUploadAdapter;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.beans.FileBean;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.picture.adapter.ThumbnailAdapter;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;

import retrofit2.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvidenceController implements View.OnClickListener {

    private OrderDetailActivity activity;
    private long orderId;

    /**
     * Holds both sections. The constructor hides it, and only refresh makes it visible again.
     */
    private View evidenceLayout;

    //查看凭证
    private View checkLayout;
    private ThumbnailAdapter checkAdapter;
    private GridView checkGrid;

    //上传凭证
    private View uploadLayout;
    private PictureUploadAdapter uploadAdapter;
    private GridView uploadGrid;
    private ConfirmDialog confirmDialog;


    /**
     * The activity's layout must contain evidenceLayout. The section stays hidden until refresh
     * sees status B1 on an offline trade channel.
     */
    public EvidenceController (OrderDetailActivity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
        evidenceLayout = activity.findViewById(R.id.evidenceLayout);
        evidenceLayout.setVisibility(View.GONE);
    }

    /** 展示查看凭证部分 */
    private void showCheckEvidence () {
        // A ViewStub can be inflated only once, so the inflated view is cached and reused on later
        // refreshes.
        if (checkLayout == null) {
            checkLayout = ((ViewStub)evidenceLayout.findViewById(R.id.checkEvidenceVS)).inflate();
        }
        checkGrid = (GridView) checkLayout.findViewById(R.id.evidenceCheckGView);

        // Only one section is meant to show, so the upload section is detached if it was inflated
        // and is still attached.
        if (uploadLayout != null && uploadLayout.getParent() != null) {
            ((ViewGroup)evidenceLayout).removeView(uploadLayout);
        }
    }

    /** 展示上传凭证部分 */
    private void showUploadEvidence () {
        if (uploadLayout == null) {
            uploadLayout = ((ViewStub)evidenceLayout.findViewById(R.id.uploadEvidenceVS)).inflate();
        }
        uploadGrid = (GridView) uploadLayout.findViewById(R.id.evidenceUploadGView);
        uploadLayout.findViewById(R.id.evidenceUploadBtn).setOnClickListener(this);

        if (checkLayout != null && checkLayout.getParent() != null) {
            ((ViewGroup)evidenceLayout).removeView(checkLayout);
        }

        // Resets the upload grid to a fresh, empty adapter, which drops any images added earlier
        // through onActivityResult.
        loadUploadedPictures();
    }

    public void refresh (OrderDetail detail) {
        // Only B1 on an offline channel touches the section. Every other status, listed or not,
        // falls through to default and leaves visibility as it was.
        switch (detail.getStatus()) {
            case "B1":
                if (OrderStatus.isOffLine(detail.tradeChannel)) {
                    // If the order already has a voucher, it is shown read-only. Otherwise the
                    // upload grid is offered.
                    if (detail.hasUploadPayVoucher()) {
                        showCheckEvidence();
                        setCheckPictures(detail.getPayVoucherPathes());
                    }
                    else {
                        showUploadEvidence();
                    }
                    evidenceLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "A1":
            case "A2":
            case "A4":
            case "C1":
            case "C2":
            case "B2":
            default:

                break;
        }
    }

    private void loadUploadedPictures () {
        setUploadPictures((ArrayList<FileBean>) null);
    }

    /** 支付凭证图片 */
    private void setUploadPictures (ArrayList<FileBean> paths) {
        ArrayList<Picture> list = null;
        // Each FileBean becomes a Picture holding its URL and its id as a string. A null or empty
        // input gives the adapter an empty list rather than null.
        if (paths != null && !paths.isEmpty()) {
            list = new ArrayList<Picture>();
            for (int i = 0; i < paths.size(); i++) {
                Picture p = new Picture();
                p.setHttpPath(paths.get(i).getUrl());
                p.setResourceId(String.valueOf(paths.get(i).getId()));
                list.add(p);
            }
        }
        list = list == null ? new ArrayList<Picture>() : list;
        uploadAdapter = new PictureUploadAdapter(activity, list);
        // 23 matches the request code that onActivityResult checks, so the two values must stay in
        // step.
        uploadAdapter.setBindPage(23);
        uploadGrid.setAdapter(uploadAdapter);
    }

    private void setCheckPictures (String[] paths) {
        // An empty or null array returns early and leaves any earlier adapter in place.
        if (paths == null || paths.length <= 0) {
            return;
        }
        ArrayList<Picture> datas = new ArrayList<Picture>(paths.length);
        for (int i = 0; i < paths.length; i++)  {
            Picture p = new Picture();
            p.setHttpPath(paths[i]);
            datas.add(p);
        }
        checkAdapter = new ThumbnailAdapter(activity, datas);
        checkGrid.setAdapter(checkAdapter);
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.evidenceUploadBtn:
                confirmUpload();
                break;
        }
    }

    /** 提交凭证 */
    public void confirmUpload () {
        showConfirmDialog();
    }

    private void showConfirmDialog () {
        // Confirmation is offered only when the upload grid holds at least one picture. Otherwise
        // a toast says the image list is empty.
        if (uploadAdapter != null && uploadAdapter.getDatas() != null && uploadAdapter.getDatas().size() > 0) {
            // Any earlier dialog is dismissed and dropped first, so repeated taps never stack two
            // dialogs.
            if (confirmDialog != null) {
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = null;
            }
            confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setMessage(activity.getResources().getString(R.string.order_dialog_evidence_upload_confirm));
            confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm (View submit) {
                    submitEvidence();
                }

                @Override
                public void onCancel (View view) {
                }
            });
            confirmDialog.show();
        } else {
            CommonUtils.showToast(activity.getString(R.string.order_evidence_img_empty));
        }
    }

    private void submitEvidence () {
        StringBuilder sb = null;
        if (uploadAdapter != null) {
            List<Picture> datas = uploadAdapter.getDatas();
            if (datas != null) {
                sb = new StringBuilder("");
                // Joins paths with a trailing separator and skips null entries. For example,
                // pictures a.jpg and b.jpg give "a.jpg;b.jpg;".
                for (Picture p : datas) {
                    if (p != null) {
                        sb.append(p.getHttpPath());
                        sb.append(";");
                    }
                }
            }
        }
        // The builder stays empty when there are no non-null pictures, so the request is sent only
        // after at least one path was appended.
        if (sb != null && sb.length() > 0) {
            activity.showProgressDialog(R.string.order_progress_evidence_upload_confirm);
            Net.evidenceConfirm(orderId, sb.toString(), new RequestListener() {
                @Override
                public void onSuccess (Call call, Object _response) {
                    handleResult(call, (BaseBean) _response);
                }

                private void handleResult (Call<BaseBean> call, BaseBean response) {
                    CommonUtils.showToast(R.string.order_progress_evidence_upload_confirm_success);
                    // Posts PAY_EVIDENCE with this order id, so subscribers to OrderChangedEvent
                    // learn that this order's payment evidence changed.
                    EventBusHelper.post(new OrderChangedEvent(OrderChangedEvent.Type.PAY_EVIDENCE, orderId));
                    activity.dismissAll();
                }
                
                @Override
                public void onFailed (Call call, ErrorResponse error) {
                    // On failure only dismissAll runs. The grid keeps its pictures for another
                    // attempt.
                    activity.dismissAll();
                }
            });
        } else {
            CommonUtils.showToast(activity.getString(R.string.order_evidence_img_empty));
        }
    }

    /**
     * uploadAdapter is dereferenced here, so the upload section must have been shown before a
     * result with code 23 arrives.
     */
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 23) { //上传支付凭证
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && !selectList.isEmpty()) {
                    // A selection that arrives while the adapter is still loading is ignored.
                    if (uploadAdapter.isLoading()) {
                        return;
                    }
                    // Rejects the whole selection if it exceeds the free slots. For example, 2
                    // slots remaining and 3 images picked shows the limit toast with getMaxCount.
                    if (uploadAdapter.getRemainingCount() < selectList.size()) {
                        CommonUtils.showToast(String.format(activity.getString(R.string.upload_upper_limited_max), uploadAdapter.getMaxCount()));
                        return;
                    }
                    // Only the first selected item is added and uploaded, even when several were
                    // picked.
                    Picture p = new Picture();
                    p.setLocalMedia(selectList.get(0));
                    uploadAdapter.addPicture(p);
                    // The grid is notified before the upload starts, so the new picture appears
                    // while it uploads.
                    uploadAdapter.notifyDataSetChanged();
                    uploadAdapter.uploadFileWithType(new File(p.getLocalMediaPath()), Integer.MIN_VALUE, p);
                }
            }
        }
    }


}
