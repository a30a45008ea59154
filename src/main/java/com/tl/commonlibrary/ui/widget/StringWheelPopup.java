/*
 * A wheel picker popup for a plain list of strings. The constructor fills the LoopView with the
 * items and preselects index 0. The wheel's callback stores each new index together with its
 * string through setSelection. Submit passes that pair to the listener, and cancel passes the
 * clicked view; both then dismiss. Showing the popup also hides the soft keyboard.
 */
package com.tl.commonlibrary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.loopview.LoopView;
import com.tl.commonlibrary.ui.widget.loopview.OnItemSelectedListener;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class StringWheelPopup extends BasePopupWindow {


    Button cancelButton;
    Button submitButton;
    LoopView wheelView;
    OnWheelPickListener listener;

    public void setListener(OnWheelPickListener listener) {
        this.listener = listener;
    }

    /**
     * Always set together with selectedText through setSelection, so the two describe the same
     * wheel row.
     */
    private int selectedIndex;
    public String selectedText;
    Context context;


    public interface OnWheelPickListener {
        void onSubmit(int selectedIndex, String selectedText);
        void onCancel(View view);
    }

    public StringWheelPopup(Activity activity, final List<String> items) {
        super(activity, -1, -1);
        // These defaults are overwritten by setSelection below unless the list is empty.
        selectedText = "";
        selectedIndex = 0;
        this.context=activity;
        cancelButton = (Button) findViewById(R.id.btnCancel);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        wheelView = (LoopView) findViewById(R.id.dialog_one_wheelview);
        wheelView.initWheel();
        wheelView.setItems(items);
        // An empty list throws here, so at least one item is required.
        setSelection(0, items.get(0));

        wheelView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(final int value) {
                if (items!=null){
                    // The wheel index addresses the same list that was given to setItems, so
                    // items.get(value) is the shown text.
                    setSelection(value, items.get(value));
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel(view);
                }

                dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the last wheel position, or index 0 with the first item if the wheel
                    // never moved.
                    listener.onSubmit(selectedIndex, selectedText);
                }

                dismiss();
            }
        });
    }

    private void setSelection(int selectedIndex, String selectedText) {
        this.selectedIndex = selectedIndex;
        this.selectedText = selectedText;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_type_wheelview_pop);
    }

    /**
     * No view is given for tap-to-dismiss.
     */
    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.dialog_popup_anima);
    }

    /**
     * No show animation is supplied.
     */
    @Override
    protected Animation initShowAnimation() {
        return null;
    }


    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // Runs after showing; the cast requires the activity passed to the constructor to be a
        // BaseFragmentActivity, otherwise it throws ClassCastException.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(((BaseFragmentActivity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
