/*
 * Lets the user drag a content view down to refresh or up to load more, and shows the progress in
 * text bars above and below it. dispatchTouchEvent sees every touch before the content does. It
 * turns finger movement into pullDownY or pullUpY and moves through the states INIT, RELEASE_TO_*,
 * REFRESHING or LOADING, DONE, then back to INIT. onLayout shifts the content, head and foot by
 * the difference of those two offsets. settleTo animates the offsets, and refreshFinish followed
 * by hideRunnable ends a cycle. The caller must call refreshFinish, or one of its aliases, after
 * every refresh or load the listener was told of, or the bar stays open.
 */
package com.tl.commonlibrary.ui.widget.pull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tl.commonlibrary.R;

/**
 * Wraps one content view (a Pullable such as PullableListView, or any scrolling view) between a
 * refresh head above it and a load-more foot below it. Pulling the content down past the head's
 * height and letting go starts a refresh, pulling it up past the foot's height starts loading more;
 * the listener is told with isAuto false. autoRefresh() starts a refresh from code (isAuto true).
 * The caller ends either with refreshFinish(result) (SUCCEED or FAIL), which shows the result for
 * a moment and then hides the head or foot.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Result codes for refreshFinish. Any value other than SUCCEED is shown as a failure.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * State values. Dragging only changes the state while it is INIT or a RELEASE_* state, so a
     * refresh or load in progress, or DONE, is never undone by a drag.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /** Finger distance per pixel of pull: the layout follows at half speed. */
    private static final float RESISTANCE = 2f;
    /**
     * Milliseconds the success or failure text stays before hideRunnable closes the bar.
     */
    private static final long RESULT_SHOW_TIME = 500;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isAuto);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isAuto);
    }

    private OnRefreshListener listener;
    private final TextView headView;
    private final TextView footView;
    /**
     * Both the height of the head and foot and the pull distance needed to trigger them.
     */
    private final int barHeight;

    private int state = INIT;
    /**
     * Pixels the content is pulled down or up. A drag keeps only one of the two non-zero, and
     * onLayout shifts the content by pullDownY - pullUpY.
     */
    private float pullDownY;
    private float pullUpY;
    /**
     * Y of the previous event, so each move adds only its own delta.
     */
    private float lastY;
    /**
     * Set once the content has been sent ACTION_CANCEL in this gesture. The rest of the gesture's
     * UP is then kept from the content, so no click fires after a pull.
     */
    private boolean childCancelled;
    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = true;
    private ValueAnimator animator;

    /**
     * Returns the texts to their INIT wording and slides the head or foot away. It runs after a
     * result has been shown, or at once when nothing was in progress.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            changeState(INIT);
            settleTo(0, 0);
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        headView = createBar(context);
        footView = createBar(context);
        // Added before any children from XML, so they are the first two children. getContentView
        // skips them and takes the first other child as the content.
        addView(headView);
        addView(footView);
        // Sets the starting texts of both bars.
        changeState(INIT);
    }

    private TextView createBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xff999999);
        bar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows the refresh head and tells the listener onRefresh(this, true). */
    public void autoRefresh() {
        // Drops a pending hide from an earlier finish, which would otherwise close this new
        // refresh after 500ms.
        removeCallbacks(hideRunnable);
        changeState(REFRESHING);
        // Moves the content down by barHeight, so the whole head shows.
        settleTo(barHeight, 0);
        if (listener != null) {
            listener.onRefresh(this, true);
        }
    }

    /** Same as autoRefresh(). */
    public void refresh() {
        autoRefresh();
    }

    /**
     * Ends the refresh or load in progress: shows whether it succeeded (SUCCEED) or failed (any
     * other value), then hides the head or foot. With nothing in progress it just hides them.
     */
    public void refreshFinish(int result) {
        // Cancels a pending hide so two quick finishes do not hide the bar early.
        removeCallbacks(hideRunnable);
        if (state == REFRESHING) {
            headView.setText(result == SUCCEED ? R.string.pull_refresh_succeed : R.string.pull_refresh_fail);
        } else if (state == LOADING) {
            footView.setText(result == SUCCEED ? R.string.pull_load_succeed : R.string.pull_load_fail);
        } else {
            // The hide runs at once and DONE is never entered.
            hideRunnable.run();
            return;
        }
        // DONE blocks state changes from dragging, and onRelease leaves the offsets alone, until
        // hideRunnable resets to INIT.
        changeState(DONE);
        postDelayed(hideRunnable, RESULT_SHOW_TIME);
    }

    /** Starts a reload from the first page, as the list loaders call it (same as autoRefresh()). */
    public void finishRefresh() {
        autoRefresh();
    }

    public void finishRefresh(int result) {
        refreshFinish(result);
    }

    public void stopRefresh() {
        refreshFinish(SUCCEED);
    }

    public void setRefreshResult(int result) {
        refreshFinish(result);
    }

    public void finish(int result) {
        refreshFinish(result);
    }

    public void loadMoreFinish(int result) {
        refreshFinish(result);
    }

    public void loadFinish(int result) {
        refreshFinish(result);
    }

    public void finishLoading(int result) {
        refreshFinish(result);
    }

    /** Whether pulling down may refresh. */
    public void setPullDownEnabled(boolean enabled) {
        this.pullDownEnabled = enabled;
    }

    public void setPullDownEnable(boolean enabled) {
        setPullDownEnabled(enabled);
    }

    /** Whether pulling up may load more. */
    public void setPullUpEnabled(boolean enabled) {
        this.pullUpEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setPullUpEnabled(enabled);
    }

    /** Both directions at once. */
    public void setPullEnabled(boolean enabled) {
        setPullDownEnabled(enabled);
        setPullUpEnabled(enabled);
    }

    /** Background (a colour or drawable resource) of the refresh head. */
    public void setRefreshBackground(int resId) {
        headView.setBackgroundResource(resId);
    }

    /** Background (a colour or drawable resource) of the load-more foot. */
    public void setRefreshLoadingBackground(int resId) {
        footView.setBackgroundResource(resId);
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != footView) {
                return child;
            }
        }
        return null;
    }

    private boolean contentCanPullDown() {
        View content = getContentView();
        if (content == null) {
            // With no content view, pulling is allowed both ways.
            return true;
        }
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullDown();
        }
        // canScrollVertically(-1) is false when the view is already at its top, which is the only
        // place a plain view may be pulled down.
        return !content.canScrollVertically(-1);
    }

    private boolean contentCanPullUp() {
        View content = getContentView();
        if (content == null) {
            return true;
        }
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullUp();
        }
        // Likewise, it may be pulled up only when it cannot scroll further down.
        return !content.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                childCancelled = false;
                // The finger takes over from wherever a running settle animation has left the
                // offsets.
                cancelAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                boolean pulling = false;
                // A pull already under way continues in either finger direction until it returns
                // to 0. A new pull down needs a downward move, pull-down enabled, no load in
                // progress and the content at its top.
                if (pullDownY > 0 || (pullUpY <= 0 && dy > 0 && pullDownEnabled && state != LOADING && contentCanPullDown())) {
                    // The layout moves half the finger distance, never below 0. For example, with
                    // barHeight 180px the finger must travel 360px down to reach
                    // RELEASE_TO_REFRESH.
                    pullDownY = Math.max(0, pullDownY + dy / RESISTANCE);
                    pullUpY = 0;
                    pulling = true;
                    // Pulling back under barHeight returns to INIT. During REFRESHING the head can
                    // still be dragged, but its state stays.
                    if (state == INIT || state == RELEASE_TO_REFRESH) {
                        changeState(pullDownY >= barHeight ? RELEASE_TO_REFRESH : INIT);
                    }
                } else if (pullUpY > 0 || (dy < 0 && pullUpEnabled && state != REFRESHING && contentCanPullUp())) {
                    pullUpY = Math.max(0, pullUpY - dy / RESISTANCE);
                    pullDownY = 0;
                    pulling = true;
                    if (state == INIT || state == RELEASE_TO_LOAD) {
                        changeState(pullUpY >= barHeight ? RELEASE_TO_LOAD : INIT);
                    }
                }
                if (pulling) {
                    requestLayout();
                    // Once a pull has returned to 0, events go to the content again, so it can
                    // scroll in the same gesture.
                    if (pullDownY > 0 || pullUpY > 0) {
                        // The content stops seeing the gesture (no taps or scrolling under the pull).
                        if (!childCancelled) {
                            // A copy of this event changed to ACTION_CANCEL, dispatched once,
                            // tells the content to drop its pressed state and any scroll it had
                            // started.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            childCancelled = true;
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Runs for every UP or CANCEL, including a plain tap with no pull, where it
                // settles both offsets to 0.
                onRelease();
                if (childCancelled) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onRelease() {
        if (state == RELEASE_TO_REFRESH) {
            changeState(REFRESHING);
            // The listener is called after the animation starts, so it may call refreshFinish at
            // once.
            settleTo(barHeight, 0);
            if (listener != null) {
                listener.onRefresh(this, false);
            }
        } else if (state == RELEASE_TO_LOAD) {
            changeState(LOADING);
            settleTo(0, barHeight);
            if (listener != null) {
                listener.onLoadMore(this, false);
            }
        } else if (state == REFRESHING) {
            // A head dragged during a refresh goes back to at most barHeight. If it was pushed
            // partly up, it stays where it was left, for example at 30px.
            settleTo(Math.min(pullDownY, barHeight), 0);
        } else if (state == LOADING) {
            settleTo(0, Math.min(pullUpY, barHeight));
        } else if (state != DONE) {
            settleTo(0, 0);
        }
    }

    /**
     * INIT resets both texts. Each other state changes only its own bar, and DONE leaves the
     * result text set by refreshFinish.
     */
    private void changeState(int newState) {
        state = newState;
        switch (newState) {
            case INIT:
                headView.setText(R.string.pull_to_refresh);
                footView.setText(R.string.pull_up_to_load);
                break;
            case RELEASE_TO_REFRESH:
                headView.setText(R.string.pull_release_to_refresh);
                break;
            case REFRESHING:
                headView.setText(R.string.pull_refreshing);
                break;
            case RELEASE_TO_LOAD:
                footView.setText(R.string.pull_release_to_load);
                break;
            case LOADING:
                footView.setText(R.string.pull_loading);
                break;
            default:
                break;
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void settleTo(final float downTarget, final float upTarget) {
        cancelAnimation();
        final float downStart = pullDownY;
        final float upStart = pullUpY;
        // Animates a 0..1 fraction and interpolates both offsets from their current values, so the
        // head and foot can move in one 200ms animation. There is no end listener, so the state is
        // not changed by the animation.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                pullDownY = downStart + (downTarget - downStart) * f;
                pullUpY = upStart + (upTarget - upStart) * f;
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Positive moves the content down and exposes the head, negative moves it up and exposes
        // the foot. For example, pullDownY 90 puts the content at 90 and the head at 90 -
        // barHeight..90.
        int offset = (int) (pullDownY - pullUpY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headView || child == footView) {
                continue;
            }
            // A child not yet measured gets the layout's own height.
            int childHeight = child.getMeasuredHeight() > 0 ? child.getMeasuredHeight() : height;
            child.layout(0, offset, width, offset + childHeight);
        }
        headView.layout(0, offset - barHeight, width, offset);
        // The foot follows the layout height, not the content height, so it sits just below the
        // visible area until pulled.
        footView.layout(0, offset + height, width, offset + height + barHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps a pending hide or settle from changing the offsets after the view has left the
        // window.
        removeCallbacks(hideRunnable);
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
