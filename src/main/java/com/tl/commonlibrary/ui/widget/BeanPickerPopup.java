/*
 * Shows a full-screen popup with a LoopView wheel that lists the content strings of a list of
 * LoopBean objects, and reports the bean the user settles on. The constructor builds the item
 * list, wires a wheel listener that keeps selectedBean in step with the wheel index, and wires
 * cancel and submit buttons. Those buttons call the optional BeanPickerListener and then dismiss
 * the popup. showPopupWindow also hides the soft keyboard.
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
import com.tl.commonlibrary.ui.widget.loopview.LoopBean;
import com.tl.commonlibrary.ui.widget.loopview.LoopView;
import com.tl.commonlibrary.ui.widget.loopview.OnItemSelectedListener2;

import java.util.ArrayList;

public class BeanPickerPopup extends razerdp.basepopup.BasePopupWindow {

    LoopView wheelView;
    private ArrayList<LoopBean> beans;
    public ArrayList<String> items;
    /**
     * Starts as the first bean and follows each wheel change, so submitting without scrolling
     * returns beans.get(0).
     */
    public LoopBean selectedBean;

    Button cancelButton;
    Button submitButton;
    public interface BeanPickerListener {
        void onSubmit(LoopBean bean);
        void onCancel(View v);
    }

    BeanPickerListener listener;
    Context context;

    public void setListener(BeanPickerListener listener) {
        this.listener = listener;
    }

    /**
     * The list must hold at least one bean, because the first one becomes the initial selection.
     * The layout must contain the button and wheel ids looked up below.
     */
    public BeanPickerPopup(Activity context, final ArrayList<LoopBean> beans) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        this.beans = beans;
        cancelButton = (Button)findViewById(R.id.btnCancel);
        submitButton = (Button)findViewById(R.id.btnSubmit);
        wheelView = (LoopView)findViewById(R.id.dialog_one_wheelview);
        wheelView.prepare();
        items = new ArrayList<>();
        // items is built in the same order as beans, so wheel index 2 shows beans.get(2).content
        // and selects beans.get(2).
        for(LoopBean bean:beans) {
            items.add(bean.content);
        }
        wheelView.setItems(items);
        selectedBean = beans.get(0);
        wheelView.setListener(new OnItemSelectedListener2() {
            @Override
            public void onItemSelected(int index) {
                if(beans == null) {
                    return;
                }

                selectedBean = beans.get(index);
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
                // The listener is optional, and the popup dismisses after the callback either way.
                if(listener != null)listener.onSubmit(selectedBean);
                dismiss();
            }
        });
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // The keyboard is hidden against the decor view's window token only when an input method
        // is active. This cast requires the popup to have been built with a BaseFragmentActivity.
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
