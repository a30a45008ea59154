/*
 * Shows the seller the buyer's uploaded payment vouchers as a grid of thumbnails. The evidence
 * block starts hidden, and bindEvidence shows it only when the order status is "B1", the trade
 * channel is offline and a voucher was uploaded. In that case the layout stub is inflated on first
 * need, and each voucher path becomes a Picture in a new ThumbnailAdapter.
 */
package com.tl.cn2401.order.seller.detail;

import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.picture.adapter.ThumbnailAdapter;
import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.util.ArrayList;

public class OrderEvidenceView implements View.OnClickListener {
    private OrderDetailActivity activity;
    private long orderId;
    private View evidenceLayout;
    private View evidenceContainer;
    private GridView evidenceGrid;
    private ThumbnailAdapter evidenceAdapter;
    public OrderEvidenceView(OrderDetailActivity activity,long orderId) {
        this.activity = activity;
        this.orderId = orderId;
        evidenceLayout = activity.findViewById(R.id.evidenceLayout);
        evidenceLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inflated container is cached; the grid lookup
     * then runs against that container on every call.
     */
    private void inflateEvidence() {
        if (evidenceContainer == null) {
            evidenceContainer = ((ViewStub) evidenceLayout.findViewById(R.id.checkEvidenceVS)).inflate();
        }
        evidenceGrid = (GridView) evidenceContainer.findViewById(R.id.evidenceCheckGView);
    }

    /**
     * Any other status, or an online channel, leaves the block as it already is: hidden unless an
     * earlier bind showed it.
     */
    public void bindEvidence(OrderDetail order) {
        switch (order.getStatus()) {
            case "B1":
                if (OrderStatus.isOffLine(order.tradeChannel)) {
                    if (order.hasUploadPayVoucher()) {
                        inflateEvidence();
                        showPictures(order.getPayVoucherPathes());
                        evidenceLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * A null or empty array leaves the grid's previous adapter in place. Otherwise each path
     * becomes one Picture, so two paths give a new adapter with two items.
     */
    private void showPictures(String[] pictures) {
        if (pictures == null || pictures.length <= 0) return;
        ArrayList<Picture> pics = new ArrayList<Picture>(pictures.length);
        for (int i = 0; i < pictures.length; ++i) {
            Picture pic = new Picture();
            pic.setHttpPath(pictures[i]);
            pics.add(pic);
        }
        evidenceAdapter = new ThumbnailAdapter(activity, pics);
        evidenceGrid.setAdapter(evidenceAdapter);
    }
}
