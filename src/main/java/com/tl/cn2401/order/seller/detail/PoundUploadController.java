/*
 * Drives the pound (weighing) section of a seller's order detail screen: bindDetail hides the
 * section, then by order status shows either an editable upload state or a read-only confirmed
 * state. In the upload state, a seller's earlier uploads are fetched into a picker grid, while an
 * operator's market weighing record fills the weight and a thumbnail grid. The sure button
 * validates weight and price, then a shared confirm dialog sends either the seller confirmation or
 * the operator price edit, and success posts an OrderChangedEvent. The owning activity must
 * forward picker results to onActivityResult and call dismissConfirmDialog.
 */
package com.tl.cn2401.order.seller.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.cn2401.R;
import com.tl.cn2401.common.adapter.PicturePickerAdapter;
import com.tl.cn2401.common.adapter.PictureThumbnailAdapter;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.FileBean;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.beans.PoundBean;
import com.tl.commonlibrary.ui.beans.SellerPoundInfo;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.NumberEditText;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 过磅管理，包括上传过磅照片&待确认两种状态的展示
 */

public class PoundUploadController implements View.OnClickListener {

    /**
     * Both hold -1 until validateAndConfirm parses a positive value. They are fields because the
     * cached confirm dialog listener reads them when the user confirms, not when the dialog is
     * created.
     */
    private double actualWeight = -1, singlePrice = -1;
    private View poundLayout, poundUploadLayout, poundCheckLayout, singlePriceLayout, payedLayout;
    private GridView uploadGrid, uploadCheckGrid;
    private NumberEditText weightEdit, singlePriceEdit;
    private TextView sureButton, payedText;

    private OrderDetail orderDetail;

    private OrderDetailActivity activity;

    private long orderId;
    private ConfirmDialog confirmDialog;

    /**
     * Picker for the seller's own pictures. It stays null until the cached-record request returns,
     * and validation, previews and picker results all read it.
     */
    private PicturePickerAdapter poundUploadAdapter;
    /**
     * Holds read-only thumbnails: either the confirmed attachment images or an operator's market
     * record images. Whichever was set last is what the big-picture preview opens.
     */
    private PictureThumbnailAdapter urlAdapter;
    /**
     * Market weighing record for an operator. Its id is needed for the price edit, and null means
     * it has not been fetched yet.
     */
    private SellerPoundInfo sellerPoundInfo;

    public PoundUploadController(OrderDetailActivity activity, long orderId) {
        this.orderId = orderId;
        this.activity = activity;

        poundLayout = activity.findViewById(R.id.poundLayout);
        //下列id为用于除空重图片用于上传的区域
        poundUploadLayout = activity.findViewById(R.id.poundUploadLayout);

        poundCheckLayout = activity.findViewById(R.id.poundCheckLayout);

        // These children are looked up under poundLayout, unlike the upload and check areas above,
        // which come from the activity.
        singlePriceLayout = poundLayout.findViewById(R.id.singlePriceLayout);
        payedLayout = poundLayout.findViewById(R.id.payedLayout);


        sureButton = poundLayout.findViewById(R.id.sureBtn);
        poundLayout.findViewById(R.id.checkBigPicTView).setOnClickListener(this);

        uploadGrid = poundLayout.findViewById(R.id.poundUploadGView);
        uploadCheckGrid = poundLayout.findViewById(R.id.poundUCheckGView);
        weightEdit = poundLayout.findViewById(R.id.poundWeightEText);
        singlePriceEdit = poundLayout.findViewById(R.id.singlePriceEText);
        payedText = poundLayout.findViewById(R.id.payedTView);

        sureButton.setOnClickListener(this);

        // The section stays hidden until bindDetail picks a state for a known status.
        poundLayout.setVisibility(View.GONE);
    }

    /**
     * Turns server file records into pictures that carry both URL and resource id, so existing
     * uploads reappear in the picker. Null or empty input still builds an empty adapter, so later
     * code has one to use.
     */
    private void loadUploadedFiles(ArrayList<FileBean> files) {
        ArrayList<Picture> pictures = null;
        if (files != null && files.isEmpty() == false) {
            pictures = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                Picture picture = new Picture();
                picture.setHttpPath(files.get(i).getUrl());
                picture.setResourceId(String.valueOf(files.get(i).getId()));
                pictures.add(picture);
            }
        }
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        poundUploadAdapter = new PicturePickerAdapter(activity, pictures);
        poundUploadAdapter.setTimestamp(orderId);
        poundUploadAdapter.setBindPage(1);
        uploadGrid.setAdapter(poundUploadAdapter);
    }


    /**
     * Builds thumbnails from URLs only. A null or empty list leaves the check grid and urlAdapter
     * unchanged.
     */
    private void showCheckPictures(List<String> urls) {
        if (null != urls && urls.size() > 0) {
            final ArrayList<Picture> fileBeans = new ArrayList<>(urls.size());
            for (int i = 0; i < urls.size(); i++) {
                Picture bean = new Picture();
                bean.setHttpPath(urls.get(i));
                fileBeans.add(bean);
            }
            urlAdapter = new PictureThumbnailAdapter(activity, fileBeans);
            uploadCheckGrid.setAdapter(urlAdapter);
        }
    }

    /*过磅未确认时，展示市场记录中获取到的图片*/
    private void showUploadPictures(String[] strings) {
        // Puts the operator's market images into the upload grid as read-only thumbnails, in place
        // of a picker.
        if (null != strings && strings.length > 0) {
            ArrayList<Picture> picture = new ArrayList<>(strings.length);
            for (int i = 0; i < strings.length; i++) {
                Picture pic = new Picture();
                pic.setHttpPath(strings[i]);
                picture.add(pic);
            }
            urlAdapter = new PictureThumbnailAdapter(activity, picture);
            uploadGrid.setAdapter(urlAdapter);
        }
    }

    /**
     * Shows the editable area. The unit price row is hidden for offline trade channels, which also
     * makes validation skip the price.
     */
    private void showUploadState() {
        poundLayout.setVisibility(View.VISIBLE);
        poundUploadLayout.setVisibility(View.VISIBLE);
        poundCheckLayout.setVisibility(View.GONE);
        payedLayout.setVisibility(View.GONE);
        if (OrderStatus.isOffLine(orderDetail.tradeChannel)) {
            singlePriceLayout.setVisibility(View.GONE);
        } else {
            singlePriceLayout.setVisibility(View.VISIBLE);
        }
        if (activity.fromOperator()) {
            //操作员只能填写单价
            weightEdit.setEnabled(false);
            // Clearing the hint leaves the disabled field blank unless the market record fills in
            // a weight.
            weightEdit.setHint("");
        }
    }

    /**
     * Read-only state. For online channels the paid amount is formatted by NumberUnit.get2F into
     * the order_payed_pre string.
     */
    private void showConfirmedState() {
        poundLayout.setVisibility(View.VISIBLE);
        poundUploadLayout.setVisibility(View.GONE);
        poundCheckLayout.setVisibility(View.VISIBLE);
        if (OrderStatus.isOffLine(orderDetail.tradeChannel)) {
            payedLayout.setVisibility(View.GONE);
        } else {
            payedLayout.setVisibility(View.VISIBLE);
            NumberUnit numberUnit = new NumberUnit();
            numberUnit.set(orderDetail.amountPaid);
            payedText.setText(String.format(activity.getString(R.string.order_payed_pre),
                    numberUnit.get2F()));
        }

        // Check pictures come from the order's attachment; without one, the grid keeps whatever
        // adapter it had.
        if (orderDetail.attachment != null) {
            showCheckPictures(orderDetail.attachment.imageSrc);
        }
    }

    /**
     * Hiding first means any status outside the listed cases, including the D states, leaves the
     * section hidden. A null detail also leaves it hidden and keeps the previous orderDetail.
     */
    public void bindDetail(OrderDetail orderDetail) {
        poundLayout.setVisibility(View.GONE);
        if (orderDetail != null) {
            this.orderDetail = orderDetail;
            switch (orderDetail.status) {
                case "A1":
                    showUploadState();
                    // Operators load the market record and sellers load their own cached uploads.
                    // Only the seller path creates the picture picker.
                    if (activity.fromOperator()) {
                        //请求市场记录
                        requestMarketPoundInfo();
                    } else {
                        //请求过磅缓存记录
                        requestPoundInfo();
                    }
                    break;
                case "A2":
                case "C1":
                case "C2":
                case "B1":
                    showConfirmedState();
                    break;
                case "D1":
                case "D2":
                case "D3":
                    break;
            }

        }
    }

    private void onSureClick() {
        validateAndConfirm();
    }

    /**
     * 单价和重量为空判断，
     */
    private void validateAndConfirm() {
        // Reset on each attempt so a value from an earlier attempt never reaches the dialog. An
        // operator keeps -1 here, and the operator path does not use the weight.
        actualWeight = -1;
        if (!activity.fromOperator()) {
            // A seller needs at least one picture in the picker. Until the cached-record request
            // completes, the adapter is null and this toast fires.
            if (poundUploadAdapter == null || poundUploadAdapter.isDataEmpty()) {
                UiUtils.showToast(R.string.upload_lower_limited);
                return;
            }

            String s = weightEdit.getText().toString();
            if (TextUtils.isEmpty(s)) {
                UiUtils.showToast(R.string.goods_actual_weight_null);
                return;
            }
            // A parse failure leaves -1, so "0" and an unparsable entry both end at the invalid
            // toast, while "12.5" gives 12.5 and passes.
            try {
                actualWeight = Double.parseDouble(s);
            } catch (Exception ignored) {
            }
            if (actualWeight <= 0) {
                UiUtils.showToast(R.string.goods_actual_weight_invalid);
                return;
            }
        }
        singlePrice = -1;
        // Price is checked only when its row is visible, so on offline channels singlePrice stays
        // -1 and is passed as -1 to the seller confirmation.
        if (singlePriceLayout.getVisibility() == View.VISIBLE) {
            String s = singlePriceEdit.getText().toString();
            if (TextUtils.isEmpty(s)) {
                UiUtils.showToast(R.string.goods_single_price_null);
                return;
            }
            try {
                singlePrice = Double.parseDouble(s);
            } catch (Exception ignored) {
            }
            if (singlePrice <= 0) {
                UiUtils.showToast(R.string.goods_single_price_invalid);
                return;
            }
        }
        // The dialog and its listener are built once and reused. Because the listener reads the
        // fields at confirm time, each show sends the latest validated values.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setMessage(activity.getResources().getString(R.string.dialog_pound_upload_confirm));
            confirmDialog.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(View view) {
                    if (activity.fromOperator()) {
                        operatorEditPound(singlePrice);
                    } else {
                        confirmPound(actualWeight, singlePrice);
                    }
                }

                @Override
                public void onCancel(View view) {

                }
            });
        }
        confirmDialog.show();
    }

    /**
     * Fetches the market weighing record by order number. Only a record with a positive id fills
     * the weight and the images, which are split on ';' so "a.jpg;b.jpg" shows two thumbnails. The
     * progress dialog is dismissed on every outcome because operatorEditPound shows one before
     * calling this.
     */
    private void requestMarketPoundInfo() {
        Net.getMarketPoundInfo(activity.getOrderNo(), new RequestListener<BaseBean<SellerPoundInfo>>() {
            @Override
            public void onSuccess(Call<BaseBean<SellerPoundInfo>> r, BaseBean<SellerPoundInfo> response) {
                if (response.isSuccessful()) {
                    // Stored even when null or when the id is not positive. operatorEditPound
                    // treats these differently: null triggers a refetch, while a non-positive id
                    // shows the official market hint.
                    sellerPoundInfo = response.data;
                    if (sellerPoundInfo != null && sellerPoundInfo.getId() > 0) {
                        weightEdit.setText(new NumberUnit(response.data.getWeight()).get2F());

                        String url = sellerPoundInfo.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            String[] urls = url.split(";");
                            if (urls != null && urls.length > 0) {
                                showUploadPictures(urls);
                            }
                        }
                    }
                }
                activity.dismissProgressDialog();
            }

            @Override
            public void onFailed(Call<BaseBean<SellerPoundInfo>> r, ErrorResponse errorResponse) {
                activity.dismissProgressDialog();
            }
        });
    }

    /**
     * Seller path: restores previously uploaded pictures. A failure or a null data yields an
     * empty picker.
     */
    private void requestPoundInfo() {
        Net.checkPoundInfo(orderId, new RequestListener<BaseBean<PoundBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<PoundBean>> r, BaseBean<PoundBean> response) {
                loadUploadedFiles(response.data != null ? response.data.attachImage : null);
            }

            @Override
            public void onFailed(Call<BaseBean<PoundBean>> r, ErrorResponse errorResponse) {
                loadUploadedFiles(null);
            }
        });
    }

    /**
     * Seller confirmation with the validated weight and price. On success the order change is
     * broadcast and the sure button is disabled so the same confirmation is not sent again; a
     * failure only closes the dialogs.
     */
    private void confirmPound(double weight, double singlePrice) {
        activity.showProgressDialog(R.string.progress_pound_upload_confirm);
        Net.sellerPoundConfirm(orderId, weight, singlePrice, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> r, BaseBean response) {
                UiUtils.showToast(R.string.progress_pound_upload_confirm_success);
                EventBus.getDefault().post(new OrderChangedEvent(OrderChangedEvent.Type.POUND_UPLOAD_CONFIRM, orderId));
                sureButton.setEnabled(false);
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean> r, ErrorResponse errorResponse) {
                activity.dismissAll();
            }
        });
    }

    /**
     * With no record yet, this only fetches it and fills the views, and the edit itself is sent on
     * a later confirm. A record needs a positive id and a non-empty image URL before the price
     * edit is sent under that id.
     */
    private void operatorEditPound(final double singlePrice) {
        //操作员过磅，需要拿到市场的过磅id
        if (sellerPoundInfo == null) {
            activity.showProgressDialog(R.string.progress_pound_check_market);
            requestMarketPoundInfo();
        } else {
            if (sellerPoundInfo.getId() > 0 && !TextUtils.isEmpty(sellerPoundInfo.getUrl())) {
                activity.showProgressDialog(R.string.progress_pound_upload_confirm);

                Net.operatorEditPoundInfo(sellerPoundInfo.getId(), singlePrice, new RequestListener<BaseBean>() {

                    @Override
                    public void onSuccess(Call<BaseBean> r, BaseBean response) {
                        UiUtils.showToast(R.string.progress_pound_upload_confirm_success);
                        EventBus.getDefault().post(new OrderChangedEvent(OrderChangedEvent.Type.POUND_UPLOAD_CONFIRM, orderId));
                        sureButton.setEnabled(false);
                        activity.dismissAll();
                    }

                    @Override
                    public void onFailed(Call<BaseBean> r, ErrorResponse errorResponse) {
                        activity.dismissAll();
                    }
                });
            } else {
                UiUtils.makeToast(activity.getString(R.string.hint_pound_upload_official_market));
            }
        }
    }

    /**
     * Handles the picture selector result for request code 188. Only the first selected item is
     * added, but the whole selection size is checked against the remaining slots: with 1 slot left
     * and 2 selected, the limit toast shows. Results are ignored while the adapter reports it is
     * operating.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectedList = PictureSelector.obtainMultipleResult(data);
                    if (selectedList != null && !selectedList.isEmpty() && !poundUploadAdapter.isOperating()) {
                        int size = selectedList.size();
                        if (poundUploadAdapter.getRemainingCount() < size) {
                            UiUtils.makeToast(String.format(activity.getString(R.string.upload_upper_limited_max),
                                    poundUploadAdapter.getMaxCount()));
                        } else {
                            Picture picture = new Picture();
                            picture.setLocalMedia(selectedList.get(0));
                            // The picture is added and the grid redrawn before the upload, so it
                            // appears at once while its file uploads through the adapter.
                            poundUploadAdapter.addPicture(picture);
                            poundUploadAdapter.notifyDataSetChanged();
                            poundUploadAdapter.uploadPicture(new File(picture.getLocalMediaPath()), picture);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sureBtn:
                onSureClick();
                break;
            case R.id.checkBigPicTView:
                // The preview source follows the weighing status: unuploaded orders preview the
                // picker's pictures, others preview the thumbnails. Both start at the first
                // picture and do nothing when empty.
                if (OrderStatus.isPoundUnUpload(orderDetail.yanbangStatus)) {
                    if (poundUploadAdapter != null && !poundUploadAdapter.isDataEmpty()) {
                        PictureSelector.create((Activity) v.getContext()).themeStyle(R.style.picture_default_style)
                                .openExternalPreview(0, poundUploadAdapter.getLocalMedias());
                    }
                } else {
                    if (urlAdapter != null && !urlAdapter.isDataEmpty()) {
                        PictureSelector.create((Activity) v.getContext()).themeStyle(R.style.picture_default_style)
                                .openExternalPreview(0, urlAdapter.getLocalMedias());
                    }
                }
                break;
        }
    }

    /**
     * Dropping the reference makes the next sure click build a fresh dialog and listener.
     */
    public void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }
}
