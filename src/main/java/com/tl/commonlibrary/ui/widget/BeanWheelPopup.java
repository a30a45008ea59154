/*
 * A bottom wheel picker popup for a list of LoopBean items. The constructor turns each bean's
 * content into a label list for the LoopView, in the same order as the items. The wheel's
 * selection callback keeps selectedBean in step with the wheel. Submit passes selectedBean to the
 * listener, and cancel passes the clicked view; both then dismiss. Showing the popup also hides
 * the soft keyboard.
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
import com.tl.commonlibrary.ui.widget.loopview.LoopBean;
import com.tl.commonlibrary.ui.widget.loopview.LoopView;
import com.tl.commonlibrary.ui.widget.loopview.OnItemSelectedListener;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class BeanWheelPopup extends BasePopupWindow {
    Context context;
    Button cancelButton;
    Button submitButton;
    LoopView wheelView;

    /**
     * Starts as the first item and is replaced whenever the wheel reports a new index; onSubmit
     * receives whatever this holds at click time.
     */
    public LoopBean selectedBean;
    private ArrayList<LoopBean> items;

    OnBeanPickListener listener;

    public void setListener(OnBeanPickListener listener) {
        this.listener = listener;
    }




    public interface OnBeanPickListener {
        void onSubmit(LoopBean selectedBean);
        void onCancel(View view);
    }

    public ArrayList<String> labels;
    public BeanWheelPopup(Activity activity, final ArrayList<LoopBean> items) {
        super(activity, -1, -1);
        this.context=activity;
        this.items=items;

        cancelButton = (Button) findViewById(R.id.btnCancel);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        wheelView = (LoopView) findViewById(R.id.dialog_one_wheelview);
        wheelView.initWheel();
        // Labels are built in the same order as items, so a wheel index such as 2 maps straight
        // back to items.get(2).
        labels=new ArrayList<>();
         for (LoopBean e:items){
             labels.add(e.content);
         }
        wheelView.setItems(labels);
        // An empty list throws here, so callers must pass at least one item.
        selectedBean =items.get(0);

        wheelView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(final int value) {
                if (items!=null){
                    selectedBean =items.get(value);
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; the popup dismisses whether or not one is set.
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
                    listener.onSubmit(selectedBean);
                }

                dismiss();
            }
        });
    }


    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_type_wheelview_pop);
    }

    @Override
    protected Animation initShowAnimation() {
        // No show animation is supplied.
        return null;
    }

    @Override
    public View getClickToDismissView() {
        // No view is given for tap-to-dismiss.
        return null;
    }


    @Override
    public View initAnimaView() {
        return findViewById(R.id.dialog_popup_anima);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // Runs after the popup is shown; the cast below requires the constructing activity to be a
        // BaseFragmentActivity, otherwise it throws ClassCastException.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(((BaseFragmentActivity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
