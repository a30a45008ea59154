/*
 * Shows a full-width popup at the bottom of the screen with business actions, and passes each
 * button tap to one BusinessActionListener. showAt dims the host window to half opacity before
 * showing the popup. The dismiss listener sets full opacity again and reports onDismiss, so every
 * way of closing the popup undoes the dimming. onClick dismisses before dispatching, so a listener
 * gets onDismiss first and then the chosen action. The context must be an Activity, because both
 * opacity changes cast it to one.
 */
package com.tl.cn2401.buyerandseller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.DeviceUtils;

public class BusinessPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    /**
     * Optional. Every callback checks it for null, so with no listener set a tap only closes the
     * popup.
     */
    private BusinessActionListener listener;

    public BusinessPopup(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_business, null, false);
        setContentView(view);
        view.findViewById(R.id.closeBtn).setOnClickListener(this);
        view.findViewById(R.id.wantBusinessBtn).setOnClickListener(this);
        view.findViewById(R.id.auctionBidListBtn).setOnClickListener(this);
        view.findViewById(R.id.auctionReleaseBtn).setOnClickListener(this);
        view.findViewById(R.id.supplyBtn).setOnClickListener(this);
        view.findViewById(R.id.demandBtn).setOnClickListener(this);

        // A background drawable with colour value 0 is fully transparent, so only the inflated
        // layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(R.style.upDownAnim);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The window opacity is restored here rather than in onClick, so closing by any
                // route, such as back or a programmatic dismiss, undoes the dimming from showAt.
                DeviceUtils.setWindowAlpha((Activity)BusinessPopup.this.context,1f);
                if(listener!=null)listener.onDismiss();
            }
        });
    }

    public void setListener(BusinessActionListener listener) {
        this.listener = listener;
    }

    public void showAt(View view){
        DeviceUtils.setWindowAlpha((Activity)context,0.5f);
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first restores the window alpha and delivers onDismiss before the chosen
        // action's callback.
        dismiss();
        switch (v.getId()){
            // closeBtn has no case and falls through to default, so tapping it only dismisses.
            case R.id.wantBusinessBtn:
                if(listener!=null)listener.onWantBusiness(v);
                break;
            case R.id.auctionBidListBtn:
                if(listener!=null)listener.onAuctionBidList(v);
                break;
            case R.id.auctionReleaseBtn:
                if(listener!=null)listener.onAuctionRelease(v);
                break;
            case R.id.supplyBtn:
                if(listener!=null)listener.onSupply(v);
                break;
            case R.id.demandBtn:
                if(listener!=null)listener.onDemand(v);
                break;
            case R.id.spotGoodsBtn:
                if(listener!=null)listener.onSpotGoods(v);
                break;
            case R.id.tenderBtn:
                if(listener!=null)listener.onTender(v);
                break;
            default:
                break;
        }
    }

    public interface BusinessActionListener{
        void onDismiss();
        void onWantBusiness(View view);
        void onAuctionBidList(View view);
        void onAuctionRelease(View view);
        void onSpotGoods(View view);
        void onTender(View view);
        void onSupply(View view);
        void onDemand(View view);
    }
}
