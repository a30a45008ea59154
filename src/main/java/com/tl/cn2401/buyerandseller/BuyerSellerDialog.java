/*
 * A bottom popup menu that dims the host activity while it is open and reports the tapped entry to
 * one BuyerSellerListener. show sets the window alpha to half. The dismiss listener restores full
 * alpha and calls the listener's onDismiss, so the dim is undone whichever way the popup closes.
 * Each click closes the popup first and then forwards the tap by button id.
 */
package com.tl.cn2401.buyerandseller;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.DeviceUtils;

/**
 * 买家/卖家弹窗: the centre button's menu (spot goods, supply, demand, tender, "I want to buy/sell"),
 * shown at the bottom over a dimmed window.
 */
public class BuyerSellerDialog extends PopupWindow implements View.OnClickListener {

    /**
     * Kept so the dismiss listener can undo the dim on the same window.
     */
    private Activity activity;
    private BuyerSellerListener listener;

    public BuyerSellerDialog(Activity activity) {
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_business, null, false);
        setContentView(view);
        view.findViewById(R.id.closeBtn).setOnClickListener(this);
        view.findViewById(R.id.wantBusinessBtn).setOnClickListener(this);
        view.findViewById(R.id.spotGoodsBtn).setOnClickListener(this);
        view.findViewById(R.id.supplyBtn).setOnClickListener(this);
        view.findViewById(R.id.demandBtn).setOnClickListener(this);
        view.findViewById(R.id.tenderBtn).setOnClickListener(this);
        // This menu has no auction entries.
        view.findViewById(R.id.auctionBidListBtn).setVisibility(View.GONE);
        view.findViewById(R.id.auctionReleaseBtn).setVisibility(View.GONE);
        // A background drawable together with setFocusable lets outside taps and the back key
        // close the popup. Colour 0 makes that background fully transparent, so the layout's own
        // background shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setAnimationStyle(R.style.upDownAnim);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtils.setWindowAlpha(BuyerSellerDialog.this.activity, 1f);
                // Checked here as well, since setListener may never have been called.
                if (listener != null) listener.onDismiss();
            }
        });
    }

    public void setListener(BuyerSellerListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        DeviceUtils.setWindowAlpha(activity, 0.5f);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the listener gets onDismiss before the click callback. The close
        // button only produces this dismissal.
        dismiss();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.spotGoodsBtn:
                listener.onGoodsFilterFirstClick(v);
                break;
            case R.id.supplyBtn:
                listener.onGoodsFilterSecondClick(v);
                break;
            case R.id.demandBtn:
                listener.onGoodsFilterThirdClick(v);
                break;
            case R.id.tenderBtn:
                listener.onTenderClick(v);
                break;
            case R.id.wantBusinessBtn:
                listener.onBuyAndSellerClick(v);
                break;
            // Reached by the close button, whose only effect is the dismiss above.
            default:
                break;
        }
    }

    public interface BuyerSellerListener {
        void onDismiss();

        void onGoodsFilterFirstClick(View view);

        void onTenderClick(View view);

        void onGoodsFilterSecondClick(View view);

        void onGoodsFilterThirdClick(View view);

        void onBuyAndSellerClick(View view);
    }
}
