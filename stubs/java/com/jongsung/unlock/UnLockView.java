// Stand-in for the jongsung gesture lock view (com.jongsung.unlock.UnLockView): a 3x3 grid of
// nodes the user joins with a finger, either to create a gesture password (drawn twice) or to
// unlock with a saved one. The password is the joined nodes' indexes (0-8) as a string.
package com.jongsung.unlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UnLockView extends View {
    /** Failure codes: too few nodes joined, finger lifted outside the view, wrong / different gesture. */
    private static final int ERROR_TOO_SHORT = 1;
    private static final int ERROR_OUT_OF_RANGE = 2;
    private static final int ERROR_MISMATCH = 3;

    private static final int MODE_LOCKED = 0;
    private static final int MODE_CREATE = 1;
    private static final int MODE_UNLOCK = 2;
    private static final int MIN_NODES = 4;

    private final Node[] nodes = new Node[9];
    private final List<Node> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCreateLockListener createListener;
    private OnUnLockListener unLockListener;
    private int mode = MODE_LOCKED;
    private String firstGesture;
    private String savedGesture;
    private int maxErrorCount = 5;
    private int errorCount;
    private boolean showingError;
    private float touchX;
    private float touchY;
    private boolean drawing;

    public UnLockView(Context context) {
        this(context, null);
    }

    public UnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < nodes.length; i++) nodes[i] = new Node(i);
    }

    public void setOnCreateLockListener(OnCreateLockListener listener) {
        createListener = listener;
    }

    public void setOnUnLockListener(OnUnLockListener listener) {
        unLockListener = listener;
    }

    public void setMaxUnLockErrorCount(int count) {
        maxErrorCount = count;
    }

    public int getMinUnLockNodes() {
        return MIN_NODES;
    }

    public int getUnLockErrorLeftCount() {
        return Math.max(0, maxErrorCount - errorCount);
    }

    /** True once the wrong unlock attempts have used up the allowed count. */
    public boolean isErrorCountExhausted() {
        return getUnLockErrorLeftCount() <= 0;
    }

    /** Create mode: the user draws a new gesture, then draws it again to confirm. */
    public void setStateCreate() {
        mode = MODE_CREATE;
        firstGesture = null;
        clearPattern();
    }

    /** Unlock mode against the saved gesture; the error count starts again. */
    public void setStateUnlock(String gesture) {
        mode = MODE_UNLOCK;
        savedGesture = gesture;
        errorCount = 0;
        clearPattern();
    }

    /** Takes no more gestures until a create or unlock state is set again. */
    public void lock() {
        mode = MODE_LOCKED;
        drawing = false;
        invalidate();
    }

    private void clearPattern() {
        selected.clear();
        showingError = false;
        drawing = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2;
        float top = (h - cell * 3) / 2;
        for (Node node : nodes) {
            node.x = left + cell * (node.index % 3) + cell / 2;
            node.y = top + cell * (node.index / 3) + cell / 2;
            node.radius = cell / 5;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MODE_LOCKED) return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                drawing = true;
                hit(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) hit(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    boolean inside = touchX >= 0 && touchY >= 0 && touchX <= getWidth() && touchY <= getHeight();
                    finish(inside);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void hit(float x, float y) {
        for (Node node : nodes) {
            float dx = x - node.x;
            float dy = y - node.y;
            if (!selected.contains(node) && dx * dx + dy * dy <= node.radius * node.radius * 2.25f) {
                selected.add(node);
            }
        }
    }

    private void finish(boolean inside) {
        if (selected.isEmpty()) return;
        List<Node> drawn = new ArrayList<>(selected);
        StringBuilder sb = new StringBuilder();
        for (Node node : drawn) sb.append(node.index);
        String gesture = sb.toString();
        int error = !inside ? ERROR_OUT_OF_RANGE : drawn.size() < MIN_NODES ? ERROR_TOO_SHORT : 0;
        if (mode == MODE_CREATE) {
            if (error == 0 && firstGesture != null && !firstGesture.equals(gesture)) error = ERROR_MISMATCH;
            showingError = error != 0;
            if (createListener == null) return;
            if (error != 0) {
                createListener.onCreateFailed(drawn, error);
            } else if (firstGesture == null) {
                firstGesture = gesture;
                selected.clear();
                createListener.onCreateFirstStep(drawn, gesture);
            } else {
                createListener.onCreateSuccess(drawn, gesture);
            }
        } else if (mode == MODE_UNLOCK) {
            if (error == 0 && !gesture.equals(savedGesture)) error = ERROR_MISMATCH;
            showingError = error != 0;
            if (error != 0) errorCount++;
            if (unLockListener == null) return;
            if (error != 0) {
                unLockListener.onUnLockFailed(drawn, error);
            } else {
                unLockListener.onUnLockSuccess(drawn);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int active = showingError ? Color.RED : 0xFF3F8EF7;
        paint.setStrokeWidth(nodes[0].radius / 4 + 1);
        for (int i = 1; i < selected.size(); i++) {
            Node a = selected.get(i - 1);
            Node b = selected.get(i);
            paint.setColor(active);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
        if (drawing && !selected.isEmpty()) {
            Node last = selected.get(selected.size() - 1);
            canvas.drawLine(last.x, last.y, touchX, touchY, paint);
        }
        for (Node node : nodes) {
            boolean on = selected.contains(node);
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? active : Color.GRAY);
            canvas.drawCircle(node.x, node.y, node.radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    /** One of the nine points; index 0-8 row by row. */
    public static class Node {
        final int index;
        float x;
        float y;
        float radius;

        Node(int index) {
            this.index = index;
        }
    }

    public interface OnCreateLockListener {
        /** The first drawing is done; the same gesture is to be drawn again. */
        void onCreateFirstStep(List<Node> nodes, String gesture);

        /** The second drawing matched: gesture is the new password. */
        void onCreateSuccess(List<Node> nodes, String gesture);

        /** code: ERROR_TOO_SHORT, ERROR_OUT_OF_RANGE or ERROR_MISMATCH (second drawing differs). */
        void onCreateFailed(List<Node> nodes, int code);
    }

    public interface OnUnLockListener {
        void onUnLockSuccess(List<Node> nodes);

        /** code: ERROR_TOO_SHORT, ERROR_OUT_OF_RANGE or ERROR_MISMATCH (wrong gesture). */
        void onUnLockFailed(List<Node> nodes, int code);
    }
}
