/*
 * Non-cancelable dialog that lists an order's information fees read-only, showing only those
 * flagged for default display. Its sure button is the only way to close it.
 */
package com.tl.cn2401.order.buyer.detail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.buyer.detail.adapter.InformationFeeAdapter;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.beans.OrderInformationFeeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看信息费弹窗
 */
public class InformationFeeDialog extends Dialog implements View.OnClickListener{

    private ListView feeList;
    private TextView sureButton;

    public InformationFeeDialog (Context context) {
        super(context, R.style.MyDialog_TransparentBG);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_information_fee);

        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        Point size = new Point();
        display.getSize(size);
        // Width is the smaller of dpToPx(300) and two thirds of the display's y size. For example,
        // on a screen 1920 pixels high, dpToPx returning 900 beats 1280, so the width is 900.
        params.width = Math.min(DeviceUtils.dpToPx(300, getContext()), (int)(size.y * 2.0 / 3));
        window.setAttributes(params);

        feeList = (ListView) findViewById(R.id.listView);
        sureButton = (TextView) findViewById(R.id.sureBtn);
        sureButton.setOnClickListener(this);
        // With cancelable false, neither back press nor an outside tap closes the dialog, which
        // leaves sureBtn as the only exit.
        setCancelable(false);
    }

    /**
     * fees must not be null. Null entries and fees without isDefaultShow are dropped. feeList is
     * set in onCreate, so the filtered list is bound only once the dialog has been created.
     */
    public void showFees (List<OrderInformationFeeBean> fees) {
        List<OrderInformationFeeBean> defaultShows = new ArrayList<>();
        for (OrderInformationFeeBean fee : fees) {
            if (fee != null && fee.isDefaultShow()) {
                defaultShows.add(fee);
            }
        }
        if (feeList != null) {
            InformationFeeAdapter adapter = new InformationFeeAdapter(getContext(), defaultShows);
            feeList.setAdapter(adapter);
        }
    }


    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.sureBtn:
                dismiss();
                break;
        }
    }
}
