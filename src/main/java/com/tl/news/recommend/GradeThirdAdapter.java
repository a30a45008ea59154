/*
 * Shows one menu's children as a grid of checkboxes and keeps that menu's selected-child count in
 * step with what the user ticks. Each checkbox carries its NewsMenu in the tag_id tag. A toggle
 * marks the item selected or not, moves the root menu's count by one, and reports upward whether
 * every child is now selected, along with the bind page that the owner of this adapter set.
 */
package com.tl.news.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.NewsMenu;
import com.tl.news.R;

/**
 * 推荐栏目  三级列表adapter
 */
public class GradeThirdAdapter extends BaseListAdapter implements CompoundButton.OnCheckedChangeListener {

    /**
     * Menu whose category list is this adapter's data; its sub-selection count is the shared tally
     * that toggles adjust and the listener reads.
     */
    private NewsMenu rootMenu;  // 根菜单
    private OnSelectionChangedListener listener;

    public GradeThirdAdapter(Context context, NewsMenu rMenu) {
        super(context,
                rMenu.getCategoryList(),
                R.layout.item_news_menu_grade_third);
        rootMenu = rMenu;
    }

    /**
     * 设置已经选中的Item的数量
     *
     * @param num 选中数量
     */
    public void setSelectedCount(int num) {
        // Overwrites the tally instead of stepping it, so an owner can resync after ticking or
        // clearing all children at once, e.g. setting 5 for a parent with five children.
        rootMenu.setCurrentSelectedCount(num);
    }

    @Override
    protected void getView(ViewHolder holder, Object itemData, int position, View convertView, boolean isCreate, int viewType, ViewGroup parent) {
        bindItem(holder, (NewsMenu) itemData, position, convertView, isCreate, viewType, parent);
    }

    protected void bindItem(ViewHolder holder, NewsMenu itemData, int position, View convertView, boolean isCreate, int viewType, ViewGroup parent) {
        CheckBox itemCheckBox = (CheckBox) holder.findViewById(R.id.gradeThirdCBox);
        itemCheckBox.setTag(R.id.tag_id, itemData);
        itemCheckBox.setText(itemData.getName());
        //设置选中状态之前 移除监听
        itemCheckBox.setOnCheckedChangeListener(null);
        itemCheckBox.setChecked(itemData.isSelect());
        // Default-shown items are forced checked whatever their select flag; because the listener
        // was detached first, these setChecked calls never count as user toggles that would shift
        // the tally on each rebind.
        itemCheckBox.setChecked(itemData.isDefaultShow() ? true : itemData.isSelect());
        //设置之后 恢复监听
        itemCheckBox.setOnCheckedChangeListener(itemData.isDefaultShow() ? null : this);
        // Default-shown items end up checked, disabled and without a listener, so they never
        // change the count.
        itemCheckBox.setEnabled(!itemData.isDefaultShow());
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        if (object == null || !(object instanceof NewsMenu)) {
            return;
        }
        NewsMenu item = (NewsMenu) object;
        if (v.getId() == R.id.gradeThirdCBox){
            CheckBox cBox=(CheckBox)v;
            boolean isChecked = cBox.isChecked();
            // The click has already applied the new state to the box, so that state is mirrored
            // into the item and the tally.
            if (isChecked) {
                item.setSelected();
                rootMenu.changeSubSelectionCount(1);
            }
            else {
                item.setUnSelect();
                rootMenu.changeSubSelectionCount(-1);
            }
            if (listener != null) {
                // selectedAll compares the tally with the row count: with 4 children and 3
                // counted, ticking the last gives 4 == 4 and reports true.
                listener.onSelectionChanged(getDataSize() == rootMenu.getSubSelectCount(), rootMenu.getSubSelectCount(), getBindPage());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object object = buttonView.getTag(R.id.tag_id);
        if (object == null || !(object instanceof NewsMenu)) {
            return;
        }
        NewsMenu item = (NewsMenu) object;
        if (buttonView.getId() == R.id.gradeThirdCBox){
            // Same bookkeeping as onClick, driven by the listener attached in bindItem.
            if (isChecked) {
                item.setSelected();
                rootMenu.changeSubSelectionCount(1);
            }
            else {
                item.setUnSelect();
                rootMenu.changeSubSelectionCount(-1);
            }
            if (listener != null) {
                // getBindPage() names the row of the owning list that this grid belongs to.
                listener.onSelectionChanged(getDataSize() == rootMenu.getSubSelectCount(), rootMenu.getSubSelectCount(), getBindPage());
            }
        }
    }
    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }
    public interface OnSelectionChangedListener {
        /**
         * 选择状态发生变化
         *
         * @param selectedAll 如果已经全部选择，返回true
         * @param selectedNum 已经选择的item的数量
         * @param bindPage    触发变化的页
         */
        void onSelectionChanged(boolean selectedAll, int selectedNum, int bindPage);
    }
}
