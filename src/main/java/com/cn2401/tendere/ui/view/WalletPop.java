/*
 * Popup that inflates the wallet layout, fills its balance text through a formatted string
 * resource, and drops below a view found in the activity by id. It is created focusable and closes
 * on an outside touch.
 */
package com.cn2401.tendere.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn2401.tendere.R;

/**
 * A small popup under the wallet button showing the member's available balance.
 */
public class WalletPop extends PopupWindow {
    private final Activity activity;
    private final TextView money;

    public WalletPop(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_wallet_tender, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        money = (TextView) getContentView().findViewById(R.id.wallet_money);
        setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup; the fully
        // transparent colour leaves the layout's own look unchanged.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setMoney(String balance) {
        money.setText(activity.getString(R.string.wallet_balance_tender, balance));
    }

    /**
     * Shows the popup below the view with this id.
     */
    public void show(int anchorId) {
        View anchor = activity.findViewById(anchorId);
        // If the activity's layout has no view with that id, nothing is shown.
        if (anchor != null) {
            showAsDropDown(anchor);
        }
    }
}
