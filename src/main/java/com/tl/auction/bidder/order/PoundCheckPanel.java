/*
 * Shows an order's pound-check photos as a thumbnail grid, hidden for status A1 and visible for
 * every other status, including statuses not listed in the switch.
 */
package com.tl.auction.bidder.order;

import android.view.View;
import android.widget.GridView;

import com.tl.auction.R;
import com.tl.commonlibrary.ui.beans.AuctionOrder;
import com.tl.commonlibrary.ui.picture.adapter.ThumbnailAdapter;
import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.util.ArrayList;
import java.util.List;

public class PoundCheckPanel  implements View.OnClickListener{
    private View panel;
    private GridView picGrid;


    private OrderDetailActivity activity;
    private ThumbnailAdapter pictureAdapter;

    public PoundCheckPanel(OrderDetailActivity activity) {
        this.activity = activity;
        panel = activity.findViewById(R.id.poundCheckLayout);
        panel.setVisibility(View.GONE);
        picGrid = (GridView) panel.findViewById(R.id.poundCheckGView);
        panel.findViewById(R.id.checkBigPicTView).setOnClickListener(this);
    }

    /**
     * A null order leaves the panel as it was, and a missing attachment shows the panel without
     * changing the grid.
     */
    public void showForOrder(AuctionOrder order) {
        if (order == null) return;
        switch (order.getStatus()) {
            case "A1":
                panel.setVisibility(View.GONE);
                break;
            case "A2":
            case "B1":
            case "B2":
            case "C1":
            case "C2":
            default:
                panel.setVisibility(View.VISIBLE);
                if (order.getAttachment() != null) {
                    showPictures(order.getAttachment().imageSrc);
                }
                break;
        }
    }

    private void showPictures(List<String> imgs) {
        // A null or empty list keeps whatever adapter the grid already has.
        if (imgs == null || imgs.size() <= 0) return;
        // Each URL becomes a Picture with that HTTP path, and every call replaces the grid's
        // adapter with a new one.
        ArrayList<Picture> pictures = new ArrayList<Picture>(imgs.size());
        for (int i = 0; i < imgs.size(); i++) {
            Picture p = new Picture();
            p.setHttpPath(imgs.get(i));
            pictures.add(p);
        }
        pictureAdapter = new ThumbnailAdapter(activity, pictures);
        picGrid.setAdapter(pictureAdapter);
    }

    @Override
    public void onClick(View v) {

    }
}
