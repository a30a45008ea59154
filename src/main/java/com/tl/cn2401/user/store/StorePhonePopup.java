/*
 * Popup that shows a list of store phone entries. While it is open the host activity is dimmed to
 * half alpha, and the dismiss listener restores full alpha. The context must be an Activity,
 * because it is cast for both the width metrics and the alpha changes.
 */
package com.tl.cn2401.user.store;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tl.cn2401.R;
import com.tl.cn2401.user.store.adapter.StorePhoneAdapter;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.beans.StoreJsBean;
import com.tl.commonlibrary.ui.widget.CustomListView;

import java.util.List;

/**
 * 在线电话
 */
public class StorePhonePopup extends PopupWindow implements View.OnClickListener {

    private Context context;

    private CustomListView phoneListView;

    public StorePhonePopup(Context context) {
        this.context = context;
        // The width is the screen minus 40dp. Together with the 20dp x offset in showAtView, this
        // leaves a 20dp margin on each side.
        setWidth(DeviceUtils.getDisplayMetrics((Activity) context).widthPixels - DeviceUtils.dpToPx(40, context));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_store_phone, null, false);
        setContentView(contentView);
        contentView.findViewById(R.id.closeBtn).setOnClickListener(this);
        phoneListView = (CustomListView) contentView.findViewById(R.id.phoneLView);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        // The popup is not focusable and outside touches are disabled, so closeBtn or a call to
        // dismiss() is what closes it.
        setFocusable(false);
        setTouchable(true);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                DeviceUtils.setWindowAlpha((Activity) StorePhonePopup.this.context, 1f);
            }
        });
    }

    /**
     * 显示在控件的位置
     */
    public void showAtView(View anchor) {
        // Dimming happens before showing. The dismiss listener sets alpha back to 1.
        DeviceUtils.setWindowAlpha((Activity) context, 0.5f);

        int position[] = new int[2];
        anchor.getLocationOnScreen(position);//对于window是绝对位置

        // The popup is placed 70dp below the anchor's top edge on screen, and 20dp from the left.
        showAtLocation(anchor, Gravity.NO_GRAVITY, DeviceUtils.dpToPx(20, context), position[1] + DeviceUtils.dpToPx(70, context));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 电话
     */
    public void setPhoneList(List<StoreJsBean.PhoneBean> beans) {
        // Each call installs a new adapter, replacing any earlier phone list.
        phoneListView.setAdapter(new StorePhoneAdapter(context, beans));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeBtn:
                dismiss();
                break;
        }
    }
}
