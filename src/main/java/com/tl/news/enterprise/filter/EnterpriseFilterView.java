/*
 * Controller for a filter bar with a category button and an area button; it holds the chosen
 * category index and area id. Each button opens its own popup, which is built on the first click
 * and reused afterwards, and the button stays selected until that popup is dismissed. When either
 * popup reports a choice, the stored value is updated and both current values go to the
 * FilterChangeListener. setListener must therefore be called before any choice is made.
 */
package com.tl.news.enterprise.filter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.widget.area.AreaPopupWindow;
import com.tl.commonlibrary.ui.widget.area.OnAreaSelectedListener;
import com.tl.news.R;

public class EnterpriseFilterView implements View.OnClickListener, OnAreaSelectedListener, CategoryListener {
    private View view;
    private Context context;

    private TextView categoryBtn, areaBtn;

    /**
     * -1 means no category chosen yet, which showAt treats as nothing checked. areaId stays null
     * until an area is picked.
     */
    private int categoryIndex = -1;
    private String areaId = null;

    private CategoryFilterPopup categoryPopup;

    private AreaPopupWindow areaPopup;

    private FilterChangeListener listener;

    public EnterpriseFilterView(Context context, View parent) {
        this.context = context;
        view = parent.findViewById(R.id.enterpriseFilterLayout);
        categoryBtn = (TextView) view.findViewById(R.id.categoryBtn);
        areaBtn = (TextView) view.findViewById(R.id.areaBtn);
        categoryBtn.setOnClickListener(this);
        areaBtn.setOnClickListener(this);
    }

    public void setListener(FilterChangeListener listener) {
        this.listener = listener;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public String getAreaId() {
        return areaId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.categoryBtn) {
            // Marked selected while its popup is open; the dismiss listener below clears it.
            categoryBtn.setSelected(true);
            if (categoryPopup == null) {
                categoryPopup = new CategoryFilterPopup(context);
                categoryPopup.setListener(this);
                categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        categoryBtn.setSelected(false);
                    }
                });
            }
            // Passing the stored index makes a reopened popup show the current choice as checked.
            categoryPopup.showAt(v, categoryIndex);
        } else if (id == R.id.areaBtn) {
            areaBtn.setSelected(true);
            if (areaPopup == null) {
                areaPopup = new AreaPopupWindow(context);
                areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        areaBtn.setSelected(false);
                    }
                });
                areaPopup.setLevel(1);
                areaPopup.setListener(this);
            }
            areaPopup.showAt(v);
        }
    }

    @Override
    public void onAreaSelected(CityBean province, CityBean city, CityBean area, int level) {
        // Takes the most specific non-null level: area, else city, else province, else null. For
        // example, a province and city with a null area yields the city's id.
        areaId = area != null ? area.getAreaId() : (city != null ? city.getAreaId() : (province != null ? province.getAreaId() : null));
        listener.onFilterChanged(categoryIndex, areaId);
    }

    @Override
    public void onCategorySelected(int category) {
        // Replaces only the index and reports it together with the unchanged area id.
        categoryIndex = category;
        listener.onFilterChanged(categoryIndex, areaId);
    }
}
