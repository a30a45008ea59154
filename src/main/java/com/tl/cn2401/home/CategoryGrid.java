/*
 * Fills the home page category grid with seven fixed categories and shows them through
 * CategoryAdapter in the order they are added. Each category is a title string, an icon and a
 * number passed unchanged to CategoryEntity. release detaches the grid's views, clears the adapter
 * and drops both references.
 */
package com.tl.cn2401.home;

import android.widget.GridView;

import com.tl.cn2401.R;
import com.tl.cn2401.home.adapter.CategoryAdapter;
import com.tl.commonlibrary.ui.beans.CategoryEntity;

import java.util.ArrayList;

/**
 * 首页 —— 商品分类
 */
public class CategoryGrid {
    private GridView grid;
    private CategoryAdapter adapter = null;

    public CategoryGrid(HomeFragment homeFragment) {
        grid = (GridView) homeFragment.getRoot().findViewById(R.id.categoryGView);

        ArrayList<CategoryEntity> entities = new ArrayList<>();
        // The third argument of each entry is passed as given; the grid shows the entries in this
        // order.
        entities.add(new CategoryEntity(R.string.steel, R.drawable.home_category_steel, 1428));
        entities.add(new CategoryEntity(R.string.plastic, R.drawable.home_category_plastic, 1444));
        entities.add(new CategoryEntity(R.string.nonferrous, R.drawable.home_category_nonferrous, 1516));
        entities.add(new CategoryEntity(R.string.electronic, R.drawable.home_category_electronic_appliance, 1081));
        entities.add(new CategoryEntity(R.string.paper, R.drawable.home_category_paper, 1658));
        entities.add(new CategoryEntity(R.string.machinery, R.drawable.home_category_machinery, 1426));
        entities.add(new CategoryEntity(R.string.rubber, R.drawable.home_category_rubber, 1693));
        adapter = new CategoryAdapter(homeFragment.getContext(), entities);
        grid.setAdapter(adapter);
    }

    public void release() {
        // The null check on grid means the body runs once; a second call finds grid null and does
        // nothing.
        if(grid != null) {
            grid.removeAllViewsInLayout();
            if(adapter != null) {
                adapter.clear();
            }

            adapter = null;
            grid = null;
        }
    }
}
