/*
 * Manages the pound section of the order screen. Status A1 shows an editable upload area with a
 * weight input and a picture grid; A2 through C2 show a read-only grid of the attached images.
 * Both areas are inflated from ViewStubs on first use, and showing one removes the other from the
 * layout. Upload pictures are loaded from the server first, and new ones arrive from the
 * activity's result under request code 22, the page set on the adapter. submit checks the weight
 * and pictures, asks for confirmation, sends the weight, and posts an AuctionOrderEvent so the
 * activity reloads the order.
 */
package com.tl.auction.auctioneer.order;

import retrofit2.Call;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.auction.R;
import com.tl.auction.common.network.Net;
import com.tl.auction.common.picture.PictureUploadAdapter;
import com.tl.commonlibrary.event.AuctionOrderEvent;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.ui.beans.AuctionOrder;
import com.tl.commonlibrary.ui.beans.FileBean;
import com.tl.commonlibrary.ui.beans.PoundBean;
import com.tl.commonlibrary.ui.picture.adapter.ThumbnailAdapter;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.NumberEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PoundPanel implements View.OnClickListener {
    private OrderDetailActivity activity;
    private View poundLayout, uploadView, checkView;
    private PictureUploadAdapter uploadAdapter;
    private ThumbnailAdapter checkAdapter;
    private GridView uploadGrid, checkGrid;
    private NumberEditText weightInput;
    private ConfirmDialog confirmDialog;

    public PoundPanel(OrderDetailActivity activity) {
        this.activity = activity;
        poundLayout = activity.findViewById(R.id.poundLayout);
        // Hidden until bind has seen a status.
        poundLayout.setVisibility(View.GONE);
    }

    private void showCheckView() {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused on later
        // binds.
        if (checkView == null) {
            checkView = ((ViewStub) poundLayout.findViewById(R.id.checkPoundVS)).inflate();
        }
        checkGrid = (GridView) checkView.findViewById(R.id.poundCheckGView);
        checkView.findViewById(R.id.checkBigPicTView).setOnClickListener(this);
        // Removing the upload area, if it is attached, keeps only the check area on screen.
        if (uploadView != null && uploadView.getParent() != null) {
            ((ViewGroup) poundLayout).removeView(uploadView);
        }
    }

    private void showUploadView() {
        if (uploadView == null) {
            uploadView = ((ViewStub) poundLayout.findViewById(R.id.uploadPoundVS)).inflate();
        }
        weightInput = (NumberEditText) uploadView.findViewById(R.id.weightEText);
        uploadGrid = (GridView) uploadView.findViewById(R.id.poundUploadGView);
        // Removing the check area, if it is attached, keeps only the upload area on screen.
        if (checkView != null && checkView.getParent() != null) {
            ((ViewGroup) poundLayout).removeView(checkView);
        }
    }

    public void bind(AuctionOrder order) {
        // For any other status neither area is prepared, but the section is still made visible.
        switch (order.getStatus()) {
            case "A1":
                showUploadView();
                loadPoundInfo();
                break;
            case "A2":
            case "B1":
            case "B2":
            case "C1":
            case "C2":
                showCheckView();
                // Without an attachment the check grid keeps whatever adapter it had.
                if (order.getAttachment() != null) {
                    showCheckPictures(order.getAttachment().imageSrc);
                }
                break;
        }
        poundLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Server files become Pictures carrying their URL and their id as a string resource id; a null
     * or empty list still gives an empty adapter, so picking works.
     */
    private void showUploadPictures(ArrayList<FileBean> princurls) {
        ArrayList<Picture> picList = null;
        if (princurls != null && !princurls.isEmpty()) {
            picList = new ArrayList<>();
            for (int i = 0; i < princurls.size(); i++) {
                Picture picture = new Picture();
                picture.setHttpPath(princurls.get(i).getUrl());
                picture.setResourceId(String.valueOf(princurls.get(i).getId()));
                picList.add(picture);
            }
        }
        ArrayList<Picture> datas = picList == null ? new ArrayList<Picture>() : picList;
        uploadAdapter = new PictureUploadAdapter(activity, datas);
        uploadAdapter.setUploadId(activity.getOrderId());
        // Must equal the request code handled in handlePictureResult.
        uploadAdapter.setBindPage(22);
        uploadGrid.setAdapter(uploadAdapter);
    }


    private void showCheckPictures(List<String> attachment) {
        // A null or empty list leaves the grid without a new adapter.
        if (attachment != null && attachment.size() > 0) {
            ArrayList<Picture> list = new ArrayList<>(attachment.size());
            for (int i = 0; i < attachment.size(); i++) {
                Picture picture = new Picture();
                picture.setHttpPath(attachment.get(i));
                list.add(picture);
            }
            checkAdapter = new ThumbnailAdapter(activity, list);
            checkGrid.setAdapter(checkAdapter);
        }
    }

    public void submit() {
        submitWeight();
    }

    private void submitWeight() {
        // weightInput exists only after showUploadView, which bind calls for status A1.
        String input = weightInput.getText().toString().trim();
        // Checks run in order: empty, then format, then range, each showing its own toast and
        // stopping.
        if (TextUtils.isEmpty(input)) {
            CommonUtils.showToast(activity.getString(R.string.hint_auction_pound_weight_empty));
            return;
        }
        if (!MoneyCalculator.isValidWeight(input)) {
            CommonUtils.showToast(R.string.auction_pound_weight_invalid);
            return;
        }
        final double weight = MoneyCalculator.parseWeight(input);
        // Range is (0, 100000000]: 0 or 100000001 is rejected, and 100000000 is accepted.
        if (weight <= 0 || weight > 100000000) {
            CommonUtils.showToast(R.string.auction_pound_weight_limited);
            return;
        }
        // At least one picture must be in the upload adapter; it is null until loadPoundInfo
        // answers.
        if (uploadAdapter == null || uploadAdapter.getDatas() == null || uploadAdapter.getDatas().size() <= 0) {
            CommonUtils.showToast(activity.getString(R.string.auction_pound_img_empty));
            return;
        }
        // Any earlier dialog is dismissed and dropped, so only one confirmation is ever showing.
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setMessage(activity.getResources().getString(R.string.auction_dialog_pound_upload_confirm));
        confirmDialog
                .setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View v) {
                        // The weight is captured when the dialog is built, so later edits to the
                        // input do not change what is sent.
                        confirmPound(weight);
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                });
        confirmDialog.show();
    }

    private void loadPoundInfo() {
        // On failure the upload grid gets an empty adapter; on success it gets one when the
        // response has data.
        Net.checkPoundInfo(activity.getOrderId(), new RequestListener() {
            @Override
            public void onSuccess(Call call, Object object) {
                handlePoundInfo(call, (BaseBean<PoundBean>) object);
            }

            // Null data leaves the upload grid without an adapter.
            public void handlePoundInfo(Call<BaseBean<PoundBean>> call, BaseBean<PoundBean> response) {
                if (response.data != null) {
                    showUploadPictures(response.data.attachImage);
                }
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                showUploadPictures(null);
            }
        });
    }

    private void confirmPound(double weight) {
        activity.showProgressDialog(R.string.auction_progress_pound_upload_confirm);
        Net.sellerPoundConfirm(activity.getOrderId(), weight, -1, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object object) {
                handleConfirm(call, (BaseBean) object);
            }

            public void handleConfirm(Call<BaseBean> call, BaseBean response) {
                CommonUtils.showToast(R.string.auction_progress_pound_upload_confirm_success);
                // The event makes the activity reload the order, which rebinds this panel for the
                // new status.
                EventBusHelper.post(new AuctionOrderEvent(AuctionOrderEvent.Type.POUND_UPLOAD_CONFIRM, activity.getOrderId()));
                activity.findViewById(R.id.operatorBtn).setEnabled(false);
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                // An outdated error still posts the event, so the screen reloads to the server's
                // current state.
                if (errorResponse.isOutdated()) {
                    EventBusHelper.post(new AuctionOrderEvent(AuctionOrderEvent.Type.POUND_UPLOAD_CONFIRM, activity.getOrderId()));
                }
                activity.dismissAll();
            }
        });
    }

    public void handlePictureResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList;
            switch (requestCode) {
                case 22:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null || selectList.isEmpty()) {
                        return;
                    }
                    // A new pick is ignored while an upload is already running.
                    if (uploadAdapter.isLoading()) {
                        return;
                    }
                    // The check uses the whole selection; e.g. 1 slot left and 2 chosen shows the
                    // max-count toast.
                    if (uploadAdapter.getRemainingCount() < selectList.size()) {
                        CommonUtils.showToast(String.format(activity.getString(R.string.upload_upper_limited_max), uploadAdapter.getMaxCount()));
                        return;
                    }
                    // Only the first chosen item is added and uploaded.
                    Picture picture = new Picture();
                    picture.setLocalMedia(selectList.get(0));
                    uploadAdapter.addPicture(picture);
                    uploadAdapter.notifyDataSetChanged();
                    uploadAdapter.uploadPicture(new File(picture.getLocalMediaPath()), 1, picture);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
