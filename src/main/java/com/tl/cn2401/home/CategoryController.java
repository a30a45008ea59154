/*
 * Fills the home category grid with a fixed list of seven categories and clears it on release.
 */
package com.tl.cn2401.home;

import android.widget.GridView;

import com.tl.cn2401.R;
import com.tl.cn2401.home.adapter.CategoryAdapter;
import com.tl.commonlibrary.ui.beans.CategoryEntity;

import java.util.ArrayList;

/**
 * 产品类别展示
 **/
public class CategoryController {

    private CategoryAdapter adapter = null;
    private GridView gridView;

    public CategoryController(HomeFragment2 fragment) {
        gridView = fragment.getRoot().findViewById(R.id.categoryGView);
        ArrayList<CategoryEntity> categoryEntities = new ArrayList<>();
        // Each entry pairs a label string, an icon drawable and a numeric value, all handed to
        // CategoryAdapter.
        categoryEntities.add(new CategoryEntity(R.string.steel, R.drawable.home_category_steel, 1428));
        categoryEntities.add(new CategoryEntity(R.string.plastic, R.drawable.home_category_plastic, 1444));
        categoryEntities.add(new CategoryEntity(R.string.nonferrous, R.drawable.home_category_nonferrous, 1516));
        categoryEntities.add(new CategoryEntity(R.string.electronic, R.drawable.home_category_electronic_appliance, 1081));
        categoryEntities.add(new CategoryEntity(R.string.paper, R.drawable.home_category_paper, 1658));
        categoryEntities.add(new CategoryEntity(R.string.machinery, R.drawable.home_category_machinery, 1426));
        categoryEntities.add(new CategoryEntity(R.string.rubber, R.drawable.home_category_rubber, 1693));
        adapter = new CategoryAdapter(fragment.getContext(), categoryEntities);
        gridView.setAdapter(adapter);
    }

    public void release() {
        // release nulls both fields, so a second call finds gridView null and does nothing; the
        // controller cannot be used afterwards.
        if (gridView != null) {
            gridView.removeAllViewsInLayout();
            if (adapter != null) {
                adapter.clear();
            }
            adapter = null;
            gridView = null;
        }
    }
}
