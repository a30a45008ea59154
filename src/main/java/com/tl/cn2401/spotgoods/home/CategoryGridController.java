/*
 * Fills the home category grid with a fixed list of seven categories through CategoryAdapter, each
 * one a name string, an icon and an id.
 */
package com.tl.cn2401.spotgoods.home;

import android.view.View;
import android.widget.GridView;

import com.tl.cn2401.R;
import com.tl.cn2401.spotgoods.home.adapter.CategoryAdapter;

import java.util.ArrayList;

public class CategoryGridController {

    private GridView gridView;

    /**
     * The parent must already contain categoryGView, because the grid is looked up only once,
     * here.
     */
    public CategoryGridController(View parent){
        gridView = (GridView) parent.findViewById(R.id.categoryGView);

        // The adapter gets the categories in this list order; ID_ALL is not among them.
        ArrayList<CategoryEntity> categories = new ArrayList<>();
        categories.add(new CategoryEntity(R.string.nonferrous, R.drawable.ic_nonferrous,CategoryEntity.ID_NONFERROUS));
        categories.add(new CategoryEntity(R.string.plastic,    R.drawable.ic_plastic,   CategoryEntity.ID_PLASTIC));
        categories.add(new CategoryEntity(R.string.steel,      R.drawable.ic_steel,     CategoryEntity.ID_STEEL));
        categories.add(new CategoryEntity(R.string.electronic, R.drawable.ic_electronic_appliance, CategoryEntity.ID_ELECTRONIC));
        categories.add(new CategoryEntity(R.string.machinery,  R.drawable.ic_machinery, CategoryEntity.ID_MACHINERY));
        categories.add(new CategoryEntity(R.string.paper,      R.drawable.ic_paper,     CategoryEntity.ID_PAPER));
        categories.add(new CategoryEntity(R.string.rubber,     R.drawable.ic_rubber,    CategoryEntity.ID_RUBBER));
        gridView.setAdapter(new CategoryAdapter(parent.getContext(), categories));
    }

}
