/*
 * Drives the goods menu bar inside a host fragment's layout: a row of category radio buttons plus
 * a filter button, both writing into a shared GoodsRequestBean. The constructor numbers the radio
 * buttons by position. refresh shows or hides the bar from the request options and then notifies
 * the listener. Checking a category maps its number to a category id on the request and notifies
 * again, while the filter button only forwards its click.
 */
package com.tl.commonlibrary.ui.goods;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;

public class GoodsNewMenuController implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private BaseFragment host;
    private GoodsRequestBean request;
    private GoodsMenuListener listener;
    private View menuLayout;
    private RadioGroup categoryGroup;
    private TextView filterButton;

    public GoodsNewMenuController(BaseFragment host, GoodsRequestBean request, GoodsMenuListener listener) {
        this.host = host;
        this.request = request;
        this.listener = listener;
        View root = host.getRoot();
        menuLayout = root.findViewById(R.id.newGoodsMenuLayout);
        filterButton = (TextView) menuLayout.findViewById(R.id.filterBtn);
        categoryGroup = (RadioGroup) menuLayout.findViewById(R.id.menuRGroup);
        //按顺序给分类按钮设置序号
        for (int i = 0, tag = 0; i < categoryGroup.getChildCount(); i++) {
            View view = categoryGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                view.setTag(tag++);
            }
        }
    }

    /**
     * The listener can be told twice here: once from the checked-change fired by
     * applyMenuVisibility, and once more by notifyListener.
     */
    public void refresh() {
        applyMenuVisibility();
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null)
            listener.onFilterApplied();
    }

    private void applyMenuVisibility() {
        if (request.getOption().isShowMenu()) {
            menuLayout.setVisibility(View.VISIBLE);
            categoryGroup.setVisibility(View.VISIBLE);
            setFilterVisible(request.getOption().isShowFilter());
            // The checked-change listener is attached before check(allRBtn), so selecting the all
            // button can already run applyCategory and notify.
            categoryGroup.setOnCheckedChangeListener(this);
            categoryGroup.check(R.id.allRBtn);
        } else {
            menuLayout.setVisibility(View.GONE);
            categoryGroup.setVisibility(View.GONE);
            setFilterVisible(false);
        }
    }

    public void setFilterVisible(boolean isVisible) {
        if (isVisible) {
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setOnClickListener(this);
        } else {
            filterButton.setVisibility(View.GONE);
            filterButton.setOnClickListener(null);
        }
    }

    //序号对应的商品分类id
    private void applyCategory(int tag) {
        // Tag 0 clears the category ids instead of setting one category.
        if (tag == 0){
            request.setProductCategoryIds("");
            return;
        }
        // Tags 1 to 7 each pick a fixed id, and any other tag keeps this starting value.
        int id = 1444;
        if (tag == 1){
            id = 1444;
        }else if(tag == 2){
            id = 1516;
        }else if(tag == 3){
            id = 1428;
        }else if(tag == 4){
            id = 1426;
        }else if(tag == 5){
            id = 1693;
        }else if(tag == 6){
            id = 1658;
        }else if(tag == 7){
            id = 1081;
        }
        request.setProductCategory(id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filterBtn && listener != null) {
            listener.onFilterClicked(v);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View view = menuLayout.findViewById(checkedId);
        Object tag = view.getTag();
        // Views without an Integer tag are ignored, so no request change and no notification
        // happen for them.
        if (tag instanceof Integer){
            applyCategory((Integer) tag);
            if (listener != null)
                listener.onFilterApplied();
        }
    }
}
