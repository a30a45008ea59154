/*
 * Shows a single advertisement image in a fixed-size transparent dialog pinned to the top centre
 * of the screen. The caller attaches an AdClickListener and then calls showAd, which shows the
 * window, remembers the ad and starts loading its image. The view lookups happen in onCreate,
 * which Dialog runs during show, so showAd loads the image only after they exist. Tapping the
 * image reports the stored ad to the listener, while the close button or the back key dismisses
 * the dialog.
 */
package com.tl.cn2401.main.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.AdBean;

public class AdDialog extends Dialog implements View.OnClickListener {

    /**
     * Callback for a tap on the ad image; it receives the ad passed to the latest showAd call,
     * which may be null.
     */
    public interface AdClickListener {
        void onAdClick(View view, AdBean ad);
    }

    private ImageView adImageView;
    private View closeButton;
    private AdBean ad;

    private AdClickListener listener;

    public void setListener(AdClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the transparent-background dialog style, so only the content of dialog_ad is drawn.
     */
    public AdDialog(@NonNull Context context) {
        super(context, R.style.MyDialog_TransparentBG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
        // Touching outside the window does not close the ad; the close button and the back-key
        // listener below are the ways out.
        setCancelable(false);

        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        Point point = new Point();
        d.getSize(point);
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        int screenHeight = point.y;

        // The width is the smaller of 270dp and two fifths of the screen height, and the height is
        // 1.65 times that width. Example: with a 1920 px tall screen, the cap is 768; if 270dp
        // converts to 810 px, the width becomes 768 and the height becomes (int) 1267.2 = 1267.
        int heightCap = (int) (screenHeight * 2.0 / 5.0);
        int widthCap = 270;
        int width = DeviceUtils.dpToPx(widthCap, getContext());
        p.width = Math.min(width, heightCap);
        p.height =(int) (p.width * 1.65);

        dialogWindow.setAttributes(p);

        adImageView = (ImageView) findViewById(R.id.adIView);
        closeButton = findViewById(R.id.closeBtn);
        adImageView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setOnKeyListener(keyListener);
    }

    /**
     * Handles only the back key's ACTION_DOWN, dismissing once per press; returning true there
     * consumes it, while every other key passes through.
     */
    private DialogInterface.OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dismiss();
                return true;
            }
            return false;
        }
    };

    /**
     * The dialog is shown before the null check, so a null ad still opens the window, just without
     * loading an image.
     */
    public void showAd(AdBean ad) {
        super.show();
        this.ad = ad;
        if (ad == null) {
            return;
        }
        UiUtils.loadImageWithDefault(getContext(), adImageView, ad.getImgUrl());
    }

    @Override
    public void onClick(View v) {
        if (v == adImageView) {
            if (listener != null) {
                listener.onAdClick(v, ad);
            }
        } else if (v == closeButton) {
            dismiss();
        }
    }
}
