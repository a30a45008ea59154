/*
 * Shows a full-screen popup with a non-looping wheel of store names and a text line for the
 * current store. Scrolling the wheel updates the chosen store and its text, and submit hands that
 * store to the listener while cancel only notifies it. Both buttons dismiss the popup after the
 * listener call. Showing the popup also hides the soft keyboard of the owning activity.
 */
package com.tl.cn2401.order.seller.spotcontract.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.StoreBean;
import com.tl.commonlibrary.ui.widget.loopview.LoopView;
import com.tl.commonlibrary.ui.widget.loopview.OnItemSelectedListener2;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class StoreChoosePopup extends BasePopupWindow {

    LoopView loopView;
    Button cancelButton;
    Button submitButton;
    private OnStoreSelectedListener listener;


    public void setListener(OnStoreSelectedListener listener) {
        this.listener = listener;
    }


    public interface OnStoreSelectedListener {
        void onSubmit(StoreBean store);

        void onCancel(View v);
    }

    /**
     * title
     */
    public String title="";

    Context activity;

    private ArrayList<StoreBean> stores;

    private TextView contentView;

    /**
     * Never read in this class; the first entry is selected by selectStore(0) instead.
     */
    private int defaultIndex = 0;
    /** 记录下可能的选中项 */
    private StoreBean selectedStore;

    /**
     * @param activity        上下文
     * @param stores          原始数据
     */
    public StoreChoosePopup(Activity activity, final ArrayList<StoreBean> stores) {
        // The views are looked up right after super, which must already have built the layout,
        // because selectStore below writes to contentView.
        super(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        this.stores = stores;
        cancelButton = (Button) findViewById(R.id.btnCancel);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        loopView = (LoopView) findViewById(R.id.dialog_one_wheelview);
        contentView = (TextView) findViewById(R.id.contentTView);

        //设置是否循环播放
        loopView.setNotLoop();
        // Names are added in list order, so a wheel index is also the index into stores.
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < stores.size(); i++) {
            StoreBean store = stores.get(i);
            items.add(store.getName());
        }
        loopView.setItems(items);
        // Requires at least one store, since this reads index 0; with an empty list, get(0)
        // throws.
        selectStore(0);
        //滚动监听
        loopView.setListener(new OnItemSelectedListener2() {
            @Override
            public void onItemSelected(int index) {
                if (StoreChoosePopup.this.stores != null) {
                    selectStore(index);
                }
            }
        });

        // 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StoreChoosePopup.this.listener != null) {
                    StoreChoosePopup.this.listener.onCancel(v);
                }
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StoreChoosePopup.this.listener != null) {
                    // Passes whatever selectStore last set, which is the first store if the wheel
                    // was never moved.
                    StoreChoosePopup.this.listener.onSubmit(selectedStore);
                }
                dismiss();
            }
        });
    }


    /**
     * A null entry still becomes selectedStore but leaves the text showing the previous store.
     */
    private void selectStore(int index) {
        selectedStore = stores.get(index);
        if (selectedStore != null) {
            // Text reads name, a colon, then remarks, e.g. "Main:open late".
            contentView.setText(selectedStore.getName()+":"+selectedStore.getRemarks());
        }
    }


    @Override
    protected Animation initShowAnimation() {
        // Null means the popup shows with no entry animation.
        return null;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        /* 强制隐藏输入法窗口*/
        if (im.isActive()) {
            // The cast requires the context passed in to be a BaseFragmentActivity; any other
            // activity throws ClassCastException here.
            im.hideSoftInputFromWindow(((BaseFragmentActivity) activity).getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public View getClickToDismissView() {
        // Returning null gives the popup no view to treat as the tap-outside area for dismissing.
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.store_pop);
    }

    @Override
    public View initAnimaView() {
        // The inner view inside store_pop that the popup animates.
        return findViewById(R.id.dialog_popup_anima);
    }

}
