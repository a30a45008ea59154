/*
 * Shows a full-screen popup with a LoopView wheel over a list of strings and reports the chosen
 * index and text. The constructor fills the wheel, selects the first item, and wires the wheel
 * listener and the cancel and submit buttons. updateSelection keeps selectedIndex and selectedText
 * paired. Submit and cancel call the optional OptionsPickerListener and then dismiss, and
 * showPopupWindow also hides the soft keyboard.
 */
package com.tl.commonlibrary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.loopview.LoopView;
import com.tl.commonlibrary.ui.widget.loopview.OnItemSelectedListener2;

import java.util.List;

public class OptionsPickerPopup extends razerdp.basepopup.BasePopupWindow {

    LoopView wheelView;
    /**
     * Holds the item shown at selectedIndex. Both are replaced together through updateSelection.
     */
    public String selectedText = "";
    private int selectedIndex = 0;
    Button cancelButton;
    Button submitButton;
    public interface OptionsPickerListener {
        void onSubmit(int index,String item);
        void onCancel(View v);
    }

    OptionsPickerListener listener;
    Context context;

    public void setListener(OptionsPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setListener, and only one listener is held.
     */
    public void setOptionsPickerListener(OptionsPickerListener listener) {
        setListener(listener);
    }

    /**
     * The list needs at least one item, since item 0 is the initial selection. For items [a, b,
     * c], submitting without scrolling reports (0, a).
     */
    public OptionsPickerPopup(Activity context, final List<String> items) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        cancelButton = (Button)findViewById(R.id.btnCancel);
        submitButton = (Button)findViewById(R.id.btnSubmit);
        wheelView = (LoopView)findViewById(R.id.dialog_one_wheelview);
        wheelView.prepare();
        wheelView.setItems(items);
        updateSelection(0,items.get(0));
        wheelView.setListener(new OnItemSelectedListener2() {
            @Override
            public void onItemSelected(int index) {
                if(items == null) {
                    return;
                }
                updateSelection(index,items.get(index));
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)listener.onCancel(v);
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the last pair set by updateSelection, then dismisses whether or not a
                // listener is set.
                if(listener != null)listener.onSubmit(selectedIndex,selectedText);
                dismiss();
            }
        });
    }

    private void updateSelection(int index,String text) {
        selectedIndex = index;
        selectedText = text;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // The keyboard is hidden only when an input method is active. The cast requires the popup
        // to have been built with a BaseFragmentActivity.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = ((BaseFragmentActivity)context).getWindow().getDecorView();
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_type_wheelview_pop);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.dialog_popup_anima);
    }
}
