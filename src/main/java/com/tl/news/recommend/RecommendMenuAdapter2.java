/*
 * Lists a menu's second-level categories. A category with no children is drawn as a single
 * checkbox; one with children is drawn as a header checkbox above a grid of its children backed by
 * GradeThirdAdapter. Ticks on either kind of row update the row item and the root menu's tally,
 * then report upward with an all-selected flag and this adapter's bind page. Changes inside a
 * child grid come back through onSelectionChanged, which flips the header row when its children
 * become all or not-all selected; a header tap resets that grid's count to match.
 */
package com.tl.news.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.NewsMenu;
import com.tl.commonlibrary.ui.widget.CustomGridView;
import com.tl.news.R;

/**
 * 推荐栏目  二级列表adapter
 */
public class RecommendMenuAdapter2 extends BaseListAdapter implements CompoundButton.OnCheckedChangeListener, GradeThirdAdapter.OnSelectionChangedListener {

    /**
     * Menu whose categories are the rows; its sub-selection count tallies selected rows.
     */
    private NewsMenu rootMenu;  // 根菜单
    private OnSelectionChangedListener listener;

    public RecommendMenuAdapter2(Context context, NewsMenu rMenu) {
        super(context, rMenu.getCategoryList(),
                new int[]{R.layout.item_news_menu_grade_second, R.layout.item_news_menu_grade_third});
        rootMenu = rMenu;
    }

    /**
     * 根据是否有子类目返回ViewType
     *
     * @param position 位置
     * @return 返回ViewType
     */
    @Override
    public int getItemViewType(int position) {
        // A category with a null or empty child list gets type 1 and is drawn like a third-level
        // checkbox; one with three children gets type 0.
        if( (((NewsMenu) getDatas().get(position)).getCategoryList()==null)||
            (((NewsMenu) getDatas().get(position)).getCategoryList().isEmpty())){
            //没有子类目，按三级类目显示
            return 1;
        }else{
            //二级类别，带三级类目
            return 0;
        }
    }

    /**
     * 设置已经选中的Item的数量
     *
     * @param num 选中数量
     */
    public void setSelectedCount(int num) {
        rootMenu.setCurrentSelectedCount(num);
    }

    @Override
    protected void getView(ViewHolder holder, Object itemData, int position, View convertView, boolean isCreate, int viewType, ViewGroup parent) {
        bindItem(holder, (NewsMenu) itemData, position, convertView, isCreate, viewType, parent);
    }

    protected void bindItem(ViewHolder holder, NewsMenu itemData, int position, View convertView, boolean isCreate, int viewType, ViewGroup parent) {
        if(viewType==1){
            // 三级类目
            CheckBox itemCheckBox = (CheckBox) holder.findViewById(R.id.gradeThirdCBox);
            itemCheckBox.setTag(R.id.tag_id, itemData);
            itemCheckBox.setText(itemData.getName());
            itemCheckBox.setChecked(itemData.isDefaultShow()?true:itemData.isSelect());
            // Leaf rows use a click listener, not a checked-change one, so the setChecked above
            // never feeds back into the tally during binding.
            itemCheckBox.setOnClickListener(itemData.isDefaultShow() ? null : this);
            itemCheckBox.setEnabled(!itemData.isDefaultShow());
        }else{
            // 二级类目，下面列出三级类目
            View frameLayout = holder.findViewById(R.id.gradeSecondLayout);
            TextView tv = (TextView) holder.findViewById(R.id.gradeSecondTView);
            CheckBox cBox = (CheckBox) holder.findViewById(R.id.gradeSecondCBox);
            CustomGridView gridView = (CustomGridView) holder.findViewById(R.id.gradeThirdGView);
            // A fresh child adapter is built on each bind; bindPage = position lets its callbacks
            // name this row.
            GradeThirdAdapter adapter = new GradeThirdAdapter(context, itemData);
            adapter.setParent(gridView);
            adapter.setBindPage(position); // 设置该adapter作用的那一页
            adapter.setOnSelectionChangedListener(this);
            gridView.setAdapter(adapter);

            // The plain tag keeps the row position so onClick can find the row view again.
            frameLayout.setTag(position);
            frameLayout.setTag(R.id.tag_id, itemData);
            tv.setText(itemData.getName());
            frameLayout.setOnClickListener(itemData.isDefaultShow() ? null : this);

            cBox.setChecked(itemData.isDefaultShow()?true:itemData.isSelect());
            cBox.setEnabled(!itemData.isDefaultShow());
            // The header box takes no taps itself; tapping the surrounding layout toggles it, and
            // default-shown rows get no layout listener, so they stay checked.
            cBox.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        if (object == null || !(object instanceof NewsMenu)) {
            return;
        }
        NewsMenu item = (NewsMenu) object;
        if( (v.getId() == R.id.gradeSecondLayout ) ) {
            // 这里处理二级类别
            int index = (int) v.getTag() - getParent().getFirstVisiblePosition();
            View frameLayout = getParent().getChildAt(index);
            CheckBox cBox = (CheckBox) frameLayout.findViewById(R.id.gradeSecondCBox);
            // The box is toggled by hand, and its new state decides the item's selection and
            // whether the tally moves by +1 or -1.
            cBox.setChecked(! (cBox.isChecked()) );
            if (!(cBox.isChecked()) ){
                item.setUnSelect();
                rootMenu.changeSubSelectionCount(-1);
            }else{
                item.setSelected();
                rootMenu.changeSubSelectionCount(1);
            }
            // 有子视图的逻辑
            if ((item != null) && (item.getCategoryList()!=null) && (!item.getCategoryList().isEmpty())) {
                item.recursionSelectSynchronize();
                // item是类目
                AdapterView gridView = (AdapterView) frameLayout.findViewById(R.id.gradeThirdGView);
                if(gridView!=null){
                    Adapter adapter = gridView .getAdapter();
                    // The grid's tally becomes all children when the header is selected, otherwise
                    // the default count, since default-shown children stay ticked: with 6
                    // children, 2 of them default, that is 6 or 2.
                    if ((adapter != null) && (adapter instanceof GradeThirdAdapter)) {
                        // 同步状态
                        ((GradeThirdAdapter) adapter).setSelectedCount(
                            item.isSelect() ? item.getCategoryList().size() : item.getDefaultSelectCount());
                    }
                }
                // Redraws this row so the header and child boxes show the new states.
                refreshItemView((int) v.getTag());
            }
            if (listener != null) {
                // selectedAll is true exactly when the tally equals the number of rows.
                listener.onSelectionChanged(getDataSize() == rootMenu.getSubSelectCount(), rootMenu.getSubSelectCount(), getBindPage());
            }
        }else if (v.getId() == R.id.gradeThirdCBox) {
            // 这里处理三级类目
            CheckBox cBox=(CheckBox)v;
            if (cBox.isChecked()) {
                item.setSelected();
                rootMenu.changeSubSelectionCount(1);
            }
            else {
                item.setUnSelect();
                rootMenu.changeSubSelectionCount(-1);
            }
            if (listener != null) {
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
        if( ( buttonView.getId() == R.id.gradeSecondCBox ) ) {
            if (isChecked) {
                item.setSelected();
                rootMenu.changeSubSelectionCount(1);
            }
            else {
                item.setUnSelect();
                rootMenu.changeSubSelectionCount(-1);
            }
            // 有子视图的逻辑
            if ((item != null) && (item.getCategoryList()!=null) && (! item.getCategoryList() .isEmpty())) {
                item.recursionSelectSynchronize();
                // Here the plain tag is used directly as the child index of the parent view.
                View frameLayout = getParent().getChildAt((int)buttonView.getTag());
                AdapterView gridView = (AdapterView)frameLayout.findViewById(R.id.gradeThirdGView);
                if(gridView!=null){
                Adapter adapter = gridView .getAdapter();
                    if ((adapter != null) && (adapter instanceof GradeThirdAdapter)) {
                        // 同步状态
                        ((GradeThirdAdapter) adapter).setSelectedCount(
                            item.isSelect() ? item.getCategoryList().size() : item.getDefaultSelectCount());
                    }
                }
                refreshItemView((int) buttonView.getTag());
            }
            if (listener != null) {
                listener.onSelectionChanged(getDataSize() == rootMenu.getSubSelectCount(), rootMenu.getSubSelectCount(), getBindPage());
            }
        }
    }
    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }
    /*三级变化会执行这个回调*/
    @Override
    public void onSelectionChanged(boolean selectedAll, int selectedNum, int bindPage) {
            // 更新状态
            NewsMenu item = (NewsMenu) getItem(bindPage);
            // bindPage is the row the child grid was bound to. When isSelectChanged reports a
            // mismatch with selectedAll, the row flips and the tally follows: three of three
            // children ticked makes the row selected and adds one.
            if( item.isSelectChanged(selectedAll)) {
                item.selectReverse();
                rootMenu.changeSubSelectionCount(selectedAll ? 1 : -1);
                refreshItemView(bindPage);
            }
        if (listener != null) {
            // The change is passed further up with this adapter's own bind page, whether or not
            // the row flipped.
            listener.onSelectionChanged(getDataSize() == rootMenu.getSubSelectCount(), rootMenu.getSubSelectCount(), getBindPage());
        }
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
