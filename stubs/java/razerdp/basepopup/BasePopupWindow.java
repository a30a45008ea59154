// Stand-in for BasePopup 1.x (razerdp.basepopup.BasePopupWindow): a full-window popup over
// android.widget.PopupWindow. Subclasses give the content view, the view to animate, its show
// animation and the view whose click dismisses the popup.
package razerdp.basepopup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    protected Activity mContext;
    private final View mPopupView;
    private final View mAnimaView;
    private final Animation mShowAnimation;
    private final PopupHolder mPopupWindow;
    private boolean backPressEnable = true;
    private boolean dismissRequested;
    private OnDismissListener onDismissListener;

    public BasePopupWindow(Activity context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Activity context, int width, int height) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mPopupWindow = new PopupHolder(mPopupView, width, height);
        // A background lets the window take back presses and outside touches.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) onDismissListener.onDismiss();
            }
        });
        mAnimaView = initAnimaView();
        mShowAnimation = initShowAnimation();
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** The popup's content, usually {@link #createPopupById(int)}. */
    public abstract View onCreatePopupView();

    /** The view the show animation runs on, or null. */
    public abstract View initAnimaView();

    /** The animation played on {@link #initAnimaView()} when shown, or null. */
    protected abstract Animation initShowAnimation();

    /** A view whose click closes the popup, or null. */
    public abstract View getClickToDismissView();

    public View createPopupById(int layoutId) {
        if (layoutId == 0) return null;
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public Activity getContext() {
        return mContext;
    }

    public View findViewById(int id) {
        return mPopupView == null ? null : mPopupView.findViewById(id);
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public void showPopupWindow() {
        if (mContext.isFinishing()) return;
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (mAnimaView != null && mShowAnimation != null) {
            mAnimaView.clearAnimation();
            mAnimaView.startAnimation(mShowAnimation);
        }
    }

    /** The same as showPopupWindow(). */
    public void showPopup() {
        showPopupWindow();
    }

    public void dismiss() {
        dismissRequested = true;
        try {
            mPopupWindow.dismiss();
        } finally {
            dismissRequested = false;
        }
    }

    /** false keeps the popup open on the back key and outside touches; only dismiss() closes it. */
    public BasePopupWindow setBackPressEnable(boolean enable) {
        backPressEnable = enable;
        return this;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    /** Fades in over 300 ms. */
    protected Animation getDefaultAlphaAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    /** Slides vertically from start to end (pixels) over durationMillis. */
    protected Animation getTranslateAnimation(int start, int end, int durationMillis) {
        Animation animation = new TranslateAnimation(0, 0, start, end);
        animation.setDuration(durationMillis);
        return animation;
    }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    private class PopupHolder extends PopupWindow {
        PopupHolder(View contentView, int width, int height) {
            super(contentView, width, height);
        }

        @Override
        public void dismiss() {
            // The back key and outside touches reach here without dismiss() of the outer class.
            if (!backPressEnable && !dismissRequested) return;
            super.dismiss();
        }
    }
}
