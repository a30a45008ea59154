/*
 * Lists first-level news menus, each as a checkbox row. A menu with children also gets an embedded
 * list or grid driven by RecommendMenuAdapter2. A tap on a first-level row flips its checkbox and
 * selection, pushes that state down to the children and redraws the row. Selection changes
 * reported back by a child adapter flip the parent row when isSelectChanged says so. Selected ids
 * are gathered into two strings, one for the menu named 产品 and one for all others.
 */
package com.tl.news.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.NewsMenu;
import com.tl.news.R;

import java.util.List;

public class RecommendMenuAdapter extends BaseListAdapter<NewsMenu>
        implements CompoundButton.OnCheckedChangeListener
        , RecommendMenuAdapter2.OnSelectionChangedListener {

    public RecommendMenuAdapter(Context context, List<NewsMenu> datas) {
        super(context, datas, R.layout.item_news_menu_grade_first);
    }

    @Override
    protected void getView(ViewHolder holder, NewsMenu bean, int pos, View convertView, boolean useCache, int type,
                           ViewGroup parent) {
        bindMenuItem(holder, bean, pos, convertView, useCache, type, parent);
    }

    protected void bindMenuItem(ViewHolder holder,
                                NewsMenu rowData, int position, View convertView, boolean useCache, int viewType,
                                ViewGroup parent) {
        NewsMenu item = rowData;
        View gradeFirstLayout = holder.findViewById(R.id.gradeFirstLayout);
        CheckBox gradeFirstCBox = (CheckBox) holder.findViewById(R.id.gradeFirstCBox);
        TextView gradeFirstTView = ((TextView) holder.findViewById(R.id.gradeFirstTView));

        gradeFirstTView.setText(item.getName());
        // Default-shown menus are forced checked and disabled; toggleGradeFirst also ignores them,
        // so they cannot be turned off.
        if (item.isDefaultShow()) {
            gradeFirstCBox.setChecked(true);
            gradeFirstCBox.setEnabled(false);
        } else {
            gradeFirstCBox.setChecked(item.isSelect());
            gradeFirstCBox.setEnabled(true);
        }
        // The checkbox itself takes no clicks; taps land on the row layout, whose click handler
        // flips the box.
        gradeFirstCBox.setClickable(false);

        // The row carries its adapter position as its plain tag and the menu under tag_id;
        // toggleGradeFirst reads both back.
        gradeFirstLayout.setTag(position);
        gradeFirstLayout.setTag(R.id.tag_id, item);
        gradeFirstLayout.setOnClickListener(this);

        if (item.hasSubMenus()) {
            //有二级菜单，显示二级菜单
            AbsListView subMenuView;
            RecommendMenuAdapter2 subMenuAdapter;
            // Menus whose children have children of their own use the list view, and the rest use
            // the grid. The other view is hidden on every bind because rows are reused.
            if (item.hasSecondSubMenus()) {
                //有三级菜单，使用列表
                subMenuView = (AbsListView) holder.findViewById(R.id.gradeSecondLView);
                holder.findViewById(R.id.gradeSecondGView).setVisibility(View.GONE);
            } else {
                //没有三级菜单，使用网格视图
                subMenuView = (AbsListView) holder.findViewById(R.id.gradeSecondGView);
                holder.findViewById(R.id.gradeSecondLView).setVisibility(View.GONE);
            }
            subMenuView.setVisibility(View.VISIBLE);
            // A fresh child adapter is created on each bind and given its container view, this
            // row's position and this adapter as its selection listener.
            subMenuAdapter = new RecommendMenuAdapter2(context, item);
            subMenuAdapter.setParent(subMenuView);
            subMenuAdapter.setBindPage(position);
            subMenuAdapter.setOnSelectionChangedListener(this);
            subMenuView.setAdapter(subMenuAdapter);
            gradeFirstCBox.setText(R.string.news_recommend_select_all);
        } else {
            //没有二级菜单，隐藏二级菜单视图
            holder.findViewById(R.id.gradeSecondLView).setVisibility(View.GONE);
            holder.findViewById(R.id.gradeSecondGView).setVisibility(View.GONE);
            gradeFirstCBox.setText(R.string.news_recommend_select_none);
        }
    }

    /**
     * Appends ids only from menus named 产品, in list order, into one builder; the format of each id
     * comes from NewsMenu.getSelectedIds. An empty menu list yields an empty string.
     */
    public String getSelectedProductIds() {
        StringBuilder ids = new StringBuilder();
        for (NewsMenu category : mDatas) {
            if ("产品".equals(category.getName())) {
                category.getSelectedIds(ids);
            }
        }
        return ids.toString();
    }

    /**
     * Complement of getSelectedProductIds: every menu not named 产品 appends its selected ids to the
     * same builder.
     */
    public String getSelectedOtherIds() {
        StringBuilder ids = new StringBuilder();
        for (NewsMenu category : mDatas) {
            if (!"产品".equals(category.getName())) {
                category.getSelectedIds(ids);
            }
        }
        return ids.toString();
    }

    private void toggleGradeFirst(View v) {
        Object object = v.getTag(R.id.tag_id);
        // Views without a NewsMenu tag, and default-shown menus, are left untouched.
        if (object == null || !(object instanceof NewsMenu) || ((NewsMenu) object).isDefaultShow()) {
            return;
        }
        if (v.getId() == R.id.gradeFirstLayout) {
            // getChildAt counts only rows on screen, so the adapter position is shifted by the
            // first visible position. For example, position 7 with first visible 5 is child 2. The
            // tapped row is on screen when clicked.
            int itemIndex = (Integer) v.getTag() - getParent().getFirstVisiblePosition();
            View menuView = getParent().getChildAt(itemIndex);
            CheckBox checkBox = (CheckBox) menuView.findViewById(R.id.gradeFirstCBox);
            // The on-screen checkbox is flipped first, and its new state then sets the menu's own
            // selected flag.
            checkBox.setChecked(!checkBox.isChecked());
            NewsMenu menu = (NewsMenu) object;
            if (checkBox.isChecked()) {
                menu.setSelected();
            } else {
                menu.setUnSelect();
            }
            if (null != menu && null != menu.getCategoryList() && !menu.getCategoryList().isEmpty()) {
                // Children are synced only if there are any. The nested list or grid then shows all
                // children as selected, or the default count when unselected.
                menu.recursionSelectSynchronize();
                // Looks up whichever nested view bindMenuItem made visible for this menu.
                AdapterView secondListView = (AdapterView) menuView.findViewById(
                        menu.hasSecondSubMenus() ? R.id.gradeSecondLView : R.id.gradeSecondGView);
                if (null != secondListView) {
                    Adapter adapter = secondListView.getAdapter();
                    if (null != adapter && adapter instanceof RecommendMenuAdapter2) {
                        RecommendMenuAdapter2 adapter2 = (RecommendMenuAdapter2) adapter;
                        // For example, a selected menu with 6 children passes 6.
                        int selectCount = menu.isSelect() ? menu.getCategoryList().size() : menu.getDefaultSelectCount();
                        adapter2.setSelectedCount(selectCount);
                    }
                }
                // Redraws this row by its adapter position so the checkbox and nested view match
                // the updated model.
                refreshItemView((Integer) v.getTag());
            }
        }
    }

    @Override
    public void onClick(View v) {
        toggleGradeFirst(v);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        toggleGradeFirst(buttonView);
    }

    @Override
    public void onSelectionChanged(boolean isAllSelect, int parentItemPos, int parentItemPosInParent) {
        // parentItemPosInParent is read as this adapter's position of the parent menu. That menu
        // is flipped and its row redrawn only when isSelectChanged(isAllSelect) returns true.
        NewsMenu menu = getItem(parentItemPosInParent);
        if (menu.isSelectChanged(isAllSelect)) {
            menu.selectReverse();
            refreshItemView(parentItemPosInParent);
        }
    }
}
