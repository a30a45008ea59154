/*
 * A full-size popup for picking one StoreBean from a loop wheel. The constructor fills the wheel
 * with the store names, in list order, and shows the first store's name and remarks. Each wheel
 * change updates selectedStore and that text. Cancel and confirm report to the
 * OnStoreSelectListener and then dismiss. Confirm passes the StoreBean currently held, which is
 * the first one if the wheel never moved. Showing the popup also hides the soft keyboard.
 */
package com.tl.cn2401.order.seller.spotcontract.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.StoreBean;
import com.tl.commonlibrary.ui.widget.loopview.LoopView;
import com.tl.commonlibrary.ui.widget.loopview.OnItemSelectedListener;

import java.util.ArrayList;

public class StorePopup extends razerdp.basepopup.BasePopupWindow {
    Button cancelBtn, submitBtn;
    LoopView wheelView;
    public String displayText = "";

    private int selectedIndex = 0;

    private ArrayList<StoreBean> stores;
    private StoreBean selectedStore;

    Context activity;
    private TextView contentText;


    OnStoreSelectListener listener;

    public void setListener(OnStoreSelectListener listener) {
        this.listener = listener;
    }
    public StorePopup(Activity context, ArrayList<StoreBean> apps) {
        // -1 is the value of MATCH_PARENT, passed for both width and height.
        super(context, -1, -1);
        this.activity = context;
        this.stores = apps;

        cancelBtn = (Button) findViewById(R.id.btnCancel);
        submitBtn = (Button) findViewById(R.id.btnSubmit);
        wheelView = (LoopView) findViewById(R.id.dialog_one_wheelview);
        contentText = (TextView) findViewById(R.id.contentTView);
        wheelView.prepare();
        ArrayList<String> items = new ArrayList<String>();
        // Names are added in the same order as stores, so a wheel index maps straight back to the
        // StoreBean at that position.
        for(int i = 0; i < stores.size();i++){
            items.add(stores.get(i).getName());
        }
        wheelView.setItems(items);
        // Sets the initial choice before any user input. An empty store list makes get(0) throw
        // IndexOutOfBoundsException here.
        updateSelection(0);
        wheelView.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {

                if (stores != null) {
                    updateSelection(index);

                }
            }

        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onCancel(view);
                }
                dismiss();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm(selectedStore);
                }
                dismiss();
            }
        });
    }

    private void updateSelection(int index) {
        selectedStore = stores.get(index);
        // A null entry leaves the previous text shown, but selectedStore still becomes null and is
        // what confirm would pass.
        if(selectedStore != null){
            // The label reads name and remarks joined by a colon.
            contentText.setText(selectedStore.getName() + ":" + selectedStore.getRemarks());
        }
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // Hiding the keyboard casts the context to BaseFragmentActivity, so the popup must be
            // created from one.
            imm.hideSoftInputFromWindow(((BaseFragmentActivity) activity).getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public View onCreatePopupView() {
        return  createPopupById(R.layout.store_pop);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.dialog_popup_anima);
    }

    @Override
    protected Animation initShowAnimation() {
        // No show animation is supplied.
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }
    public interface OnStoreSelectListener{
        void onCancel(View v);
        void onConfirm(StoreBean selectedStore);
    }
}
