/*
 * A drop-down popup with three release choices (spot, auction, futures) that dims its host
 * activity while open. showBelow sets the activity window alpha to 0.5 and shows the popup under
 * the anchor. The dismiss listener sets the alpha back to 1.0 and forwards onDismiss. Each button
 * click dismisses the popup and then calls the matching listener method. The context must be an
 * Activity, because both alpha calls cast it.
 */
package com.tl.cn2401.transaction;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.DeviceUtils;

/**
 * description： 发布弹出框
 */

public class TransactionChoosePopup extends PopupWindow implements View.OnClickListener{
    private Context context;
    private TransactionChooseListener listener;

    public TransactionChoosePopup(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout is inflated with no parent, so its size comes from the WRAP_CONTENT width and
        // height set above.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_transaction_choose, null, false);
        setContentView(contentView);

        contentView.findViewById(R.id.spotBtn).setOnClickListener(this);
        contentView.findViewById(R.id.auctionBtn).setOnClickListener(this);
        contentView.findViewById(R.id.contractBtn).setOnClickListener(this);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置外部点击是否三该popup隐藏
        setOutsideTouchable(false);
        // Focusable lets the popup take key input, including the back key, while it is shown.
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every dismissal, whether from a button or the back key, so the
                // dimming never outlives the popup.
                DeviceUtils.setWindowAlpha((Activity)TransactionChoosePopup.this.context, 1.0f);
                if(listener!=null){
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(TransactionChooseListener listener) {
        this.listener = listener;
    }

    public void showBelow(View anchor) {
        // The window is dimmed before the popup is shown, and the dismiss listener restores it.
        DeviceUtils.setWindowAlpha((Activity) context, 0.5f);
        showAsDropDown(anchor, 0, 0);
    }
    @Override
    public void onClick(final View v) {
        // PopupWindow.dismiss runs the dismiss listener synchronously, so alpha is restored and
        // onDismiss fires before the choice callback.
        dismiss();
        final int id = v.getId();
        // Clicks from views other than the three buttons only dismiss the popup.
        switch (id) {
            case R.id.spotBtn://现货
                if(listener!=null){
                    listener.onSpotClick(v);
                }
                break;
            case R.id.auctionBtn://拍卖
                if(listener!=null){
                    listener.onAuctionClick(v);
                }
                break;
            case R.id.contractBtn://期货
                if(listener!=null){
                    listener.onContractClick(v);
                }
                break;
        }

    }

    /**
     * Every method is optional to act on, and the popup checks for a null listener before each
     * call.
     */
    public interface TransactionChooseListener{
        void onSpotClick(View v);//现货
        void onAuctionClick(View v);//拍卖
        void onContractClick(View v);//期货
        void onDismiss();
    }
}
