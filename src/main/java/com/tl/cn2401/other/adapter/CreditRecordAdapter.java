/*
 * Adapts a list of CreditRecordGroup objects to an ExpandableListView, with each group's
 * recordList supplying its children. The count and lookup methods check for a null list, a null
 * group or a null recordList and report zero or null in those cases. The view methods reuse
 * recycled rows through holder objects kept as the plain view tag, and they also attach the bound
 * bean under R.id.tag_id. Child rows get a good, a bad or no leading icon, plus a divider after
 * every child except the last.
 */
package com.tl.cn2401.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.beans.CreditRecordChild;
import com.tl.commonlibrary.ui.beans.CreditRecordGroup;

import java.util.ArrayList;

/**
 * Description:信用纪录adapter
 */

public class CreditRecordAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference rather than copied, so changes the caller makes to this list reach the
     * views only after the list is redrawn.
     */
    private ArrayList<CreditRecordGroup> groups;

    public CreditRecordAdapter(Context context, ArrayList<CreditRecordGroup> groups) {
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group, or a group without a recordList, counts as having zero children.
        return groups != null && groups.get(groupPosition) != null && groups.get(groupPosition).recordList != null ? groups.get(groupPosition).recordList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    public CreditRecordGroup getGroupItem(int groupPosition) {
        // Returns null only when the whole list is null; a position outside the list still throws
        // from get.
        return groups == null ? null : groups.get(groupPosition);
    }

    public CreditRecordChild getChildItem(int groupPosition, int childPosition) {
        return groups != null && groups.get(groupPosition) != null && groups.get(groupPosition).recordList != null ? groups.get(groupPosition).recordList.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Uses the record's own id, and falls back to 0 when the group or its list is missing.
        return groups != null && groups.get(groupPosition) != null && groups.get(groupPosition).recordList != null ? groups.get(groupPosition).recordList.get(childPosition).getId() : 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;

        CreditRecordGroup group = getGroupItem(groupPosition);

        // Newly inflated rows keep their holder in the plain tag, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_credit_record_group, parent, false);
            holder = new GroupViewHolder();
            holder.monthView = (TextView) convertView.findViewById(R.id.creditRecordTView);
            holder.indicatorView = (ImageView) convertView.findViewById(R.id.indicatorIView);
            convertView.setTag(holder);
        } else {
            holder = ((GroupViewHolder) convertView.getTag());
        }

        holder.monthView.setText(group.months);

        // The arrow is set in both states because a recycled row may still show the other one.
        if (isExpanded) {
            holder.indicatorView.setImageResource(R.drawable.ic_triangle_top);
        } else {
            holder.indicatorView.setImageResource(R.drawable.ic_triangle_bottom);
        }

        // The keyed tag stores the group bean alongside the holder without overwriting it.
        convertView.setTag(R.id.tag_id, group);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        CreditRecordChild child = getChildItem(groupPosition, childPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_credit_record_child, parent, false);
            holder = new ChildViewHolder();
            holder.contentView = (TextView) convertView.findViewById(R.id.contentTView);
            holder.lineView = convertView.findViewById(R.id.childLineView);
            convertView.setTag(holder);
        } else {
            holder = ((ChildViewHolder) convertView.getTag());
        }

        // A good record takes precedence over a bad one. When neither applies, the icon is cleared
        // explicitly so that a recycled row does not keep the previous record's icon.
        if (child.isGoodCredit()){//是否是好记录
            holder.contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_credit_record, 0, 0, 0);//添加一个起始的图片drawable
        }else{
            if (child.isBadCredit()){//是否是坏记录
                holder.contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_credit_record, 0, 0, 0);//添加一个起始的图片drawable
            }else{
                holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//去掉图片
            }
        }

        holder.contentView.setText(child.getContent());
        convertView.setTag(R.id.tag_id, child);

        // The divider is hidden under the last child of each group.
        if (isLastChild) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are for display only and cannot be selected.
        return false;
    }

    private static class GroupViewHolder {
        public TextView monthView;
        public ImageView indicatorView;
    }

    private static class ChildViewHolder {
        public TextView contentView;
        public View lineView;
    }
}
