/*
 * Drop-down popup that lets the user choose how goods are sorted and writes the choice into a
 * shared GoodsRequestBean. Sort type 1 is the unordered choice, 2 is by time and 3 is by price.
 * Both showAt and button clicks go through onSortSelected, which dispatches to the time, price or
 * reset helper and then checks the matching radio button. The helpers change the request only for
 * a real tap; on show they just redraw the arrow icons. A tap first dismisses the popup and then
 * reports the change through the optional GoodsMenuListener. setRequest must be called before
 * showAt or any click, because every path reads the request.
 */
package com.tl.commonlibrary.ui.goods;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;

/**
 * @description: 商品筛选过滤
 */
public class GoodsFilterPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private RadioGroup sortGroup;
    private RadioButton disorderButton;
    private RadioButton timeButton;
    private RadioButton priceButton;
    private Context context;
    private GoodsRequestBean request;
    private GoodsMenuListener listener;

    public GoodsFilterPopup(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = LayoutInflater.from(context).inflate(R.layout.goods_new_filter, null, false);
        setContentView(contentView);
        sortGroup = (RadioGroup) contentView.findViewById(R.id.menuRGroup);
        disorderButton = (RadioButton) contentView.findViewById(R.id.disorderRBtn);
        timeButton = (RadioButton) contentView.findViewById(R.id.timeRBtn);
        priceButton = (RadioButton) contentView.findViewById(R.id.priceRBtn);

        // Click listeners are used instead of the group's checked-change event, so tapping the
        // button that is already checked still reaches onClick and can reverse the direction.
        disorderButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        priceButton.setOnClickListener(this);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setFocusable(true);
    }

    public void setRequest(GoodsRequestBean request) {
        this.request = request;
    }

    public void setListener(GoodsMenuListener listener) {
        this.listener = listener;
    }

    /**
     * The popup is shown first, then only the checked button and arrows are restored from the
     * current sortType, with toggled false so the request is left untouched; a sortType outside 1
     * to 3 leaves whatever was shown last.
     */
    public void showAt(View view) {
        showAsDropDown(view, 0, 0);
        switch (request.getOption().getSortType()) {
            case 1:
                onSortSelected(R.id.disorderRBtn, false);
                break;
            case 2:
                onSortSelected(R.id.timeRBtn, false);
                break;
            case 3:
                onSortSelected(R.id.priceRBtn, false);
                break;
        }
    }

    /**
     * toggled is true only for a user tap; onSortChanged fires only then, and only when the option
     * shows the filter and a listener is set. Any id other than time or price resets the sort to
     * type 1.
     */
    private void onSortSelected(int id, boolean toggled) {
        if (toggled && request.getOption().isShowFilter() && listener != null)
            listener.onSortChanged();
        if (id == R.id.timeRBtn) {
            applyTimeSort(toggled);
        } else if (id == R.id.priceRBtn) {
            applyPriceSort(toggled);
        } else {
            resetSort();
        }
        View view = contentView.findViewById(id);
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(true);
        }
    }

    /**
     * Example: sortType is already 2 and the user taps time, so reverseTimeSort flips the
     * direction; sortType is 1 or 3, so the type becomes 2 and the stored direction is kept. An
     * updateTimeSort of 1 shows the up arrow, and any other value shows the down arrow.
     */
    private void applyTimeSort(boolean toggled) {
        GoodsRequestBean.Option option = request.getOption();
        priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_empty, 0);
        if (toggled) {
            if (option.getSortType() == 2)
                request.reverseTimeSort();
            else
                option.setSortType(2);
        }
        if (request.getUpdateTimeSort() == 1) {
            timeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_up, 0);
        } else {
            timeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_down, 0);
        }
    }

    /**
     * Mirrors applyTimeSort for type 3: it clears the time arrow and reverses or selects the price
     * sort. A priceSort of 1 shows the up arrow, and any other value shows the down arrow.
     */
    private void applyPriceSort(boolean toggled) {
        GoodsRequestBean.Option option = request.getOption();
        timeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_empty, 0);
        if (toggled) {
            if (option.getSortType() == 3)
                request.reversePriceSort();
            else
                option.setSortType(3);
        }
        if (request.getPriceSort() == 1) {
            priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_up, 0);
        } else {
            priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_down, 0);
        }
    }

    /**
     * Clears both arrows so neither direction looks active when the unordered sort is chosen.
     */
    private void resetSort() {
        timeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_empty, 0);
        priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_empty, 0);
        request.getOption().setSortType(1);
    }

    private void notifyChanged() {
        if (listener != null)
            listener.onFilterApplied();
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the request is changed and onFilterApplied is sent, so the
        // listener runs with the popup already hidden.
        dismiss();
        if (v.getId() == R.id.timeRBtn) {
            onSortSelected(R.id.timeRBtn, true);
            notifyChanged();
        } else if (v.getId() == R.id.priceRBtn) {
            onSortSelected(R.id.priceRBtn, true);
            notifyChanged();
        } else if (v.getId() == R.id.disorderRBtn) {
            onSortSelected(R.id.disorderRBtn, true);
            notifyChanged();
        }
    }
}
