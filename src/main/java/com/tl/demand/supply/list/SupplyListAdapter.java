/*
 * Binds the user's own supply listings into rows with a select checkbox, edit and view buttons,
 * and keeps a caller-supplied Counter in step with how many rows are checked. Selection lives in
 * each SupplyBean's checked flag, which bindView copies into the checkbox. selectAll, deselectAll
 * and checkbox taps change the flags and update the Counter, and onChanged, the Counter callback,
 * redraws every row.
 */
package com.tl.demand.supply.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.demand.R;
import com.tl.demand.common.Counter;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.demand.common.network.Net;
import com.tl.demand.supply.ReleaseSupplyActivity;
import com.tl.demand.supply.ReleaseSupplyTextActivity;
import com.tl.demand.supply.bean.SupplyListRequestBean;

import java.util.Iterator;
import java.util.List;

//供货列表Adapter
public class SupplyListAdapter extends BaseListAdapter implements Counter.CounterListener {

    private Context context;
    private Counter listener;
    NumberUnit numberUnit;

    @Override
    protected void getView(final ViewHolder holder, Object o, final int position, View view, final boolean useCacheView, int viewType, ViewGroup parent) {
        bindView(holder, (SupplyBean) o, position, view, useCacheView, viewType, parent);
    }

    public SupplyListAdapter(Context context, List<SupplyBean> dataList, Counter listener) {
        super(context, dataList, R.layout.item_supply);
        this.context = context;
        this.listener = listener;
        // Resetting after registering makes the count start at zero whenever an adapter is built
        // over a new list.
        listener.addListener(this);
        listener.resetCount();
        numberUnit = new NumberUnit();
    }

    public void selectAll() {
        // The count is set straight to the row total, e.g. 12 for 12 rows, rather than stepped
        // once per row; the flags are then set to match.
        listener.fixCount(getDataSize());
        Iterator<SupplyBean> iterator = mDatas.iterator();
        while (iterator.hasNext()) {
            iterator.next().checked = true;
        }
    }

    public void deselectAll() {
        // clear empties the Counter, and the loop unticks every bean so the next redraw shows no
        // checks.
        listener.clear();
        Iterator<SupplyBean> iterator = mDatas.iterator();
        while (iterator.hasNext()) {
            iterator.next().checked = false;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @SuppressWarnings("ConstantConditions")
    protected void bindView(final ViewHolder holder, SupplyBean bean, int position, View convertView, boolean isScrolling, int type, ViewGroup parent) {

        final CheckBox select = holder.findViewById(R.id.selectCBox);
        final TextView xh = holder.findViewById(R.id.noTView);
        final TextView fbsj = holder.findViewById(R.id.timeTView);
        final TextView spmc = holder.findViewById(R.id.nameTView);
        final TextView spfl = holder.findViewById(R.id.categoryTView);
        final TextView sppic = holder.findViewById(R.id.priceTView);
        final TextView yjkf = holder.findViewById(R.id.openTView);
        final TextView edit = holder.findViewById(R.id.editBtn);
        final TextView check = holder.findViewById(R.id.checkBtn);

        xh.setText(bean.getSn());
        fbsj.setText(bean.getReleaseDate());
        spmc.setText(bean.getName());

        spfl.setText(String.format(context.getString(R.string.supply_category_pre), bean.getProductCategoryName()));

        if (MoneyCalculator.isNumeric(bean.getPrice()) && (MoneyCalculator.toDouble(bean.getPrice()) > 0)) {
            numberUnit.set(bean.getPrice());
            // Only a price that parses above zero goes through get2F; anything else shows the
            // negotiable text.
            sppic.setText(CommonUtils.highlightText(String.format(context.getString(R.string.supply_price_pre), numberUnit.get2F()), 3, CommonUtils.getColor(context, R.color.base_yellow)));
        } else {
            sppic.setText(CommonUtils.highlightText(String.format(context.getString(R.string.supply_price_pre2), context.getResources().getString(R.string.comm_price_negotiable)), 3, CommonUtils.getColor(context, R.color.base_yellow)));
        }

        int resid = SupplyListRequestBean.isStatusOpend(bean.getStatus()) ? R.string.yes : R.string.no;
        yjkf.setText(String.format(context.getString(R.string.supply_open_pre), context.getString(resid)));

        edit.setTag(R.id.tag_id, bean);
        check.setTag(R.id.tag_id, bean);
        select.setTag(R.id.tag_id, bean);
        // The bean goes under tag_id and the holder under the plain tag, so onClick can reach both
        // from the checkbox.
        select.setTag(holder);
        // Listeners are set only on binds made while not scrolling; all of them are this adapter,
        // so a recycled row keeps the one set at an earlier bind.
        if (!isScrolling) {
            edit.setOnClickListener(this);
            check.setOnClickListener(this);
            select.setOnClickListener(this);
        }
        // Set last from the bean so a recycled checkbox shows this row's state; setChecked does
        // not fire the click listener, so the Counter is not stepped here.
        select.setChecked(bean.checked);
    }



    @Override
    public void onClick(View v) {
        int vid = v.getId();
        SupplyBean bean = (SupplyBean) v.getTag(R.id.tag_id);
        if (vid == R.id.editBtn) {
            //修改
            if (bean.isCompleteType()) {
                ReleaseSupplyActivity.start(v.getContext(), bean, ReleaseSupplyActivity.Type.EDIT);
            } else if (bean.isTextType()) {
                ReleaseSupplyTextActivity.startEdit(v.getContext(), bean, ReleaseSupplyTextActivity.Type.EDIT);
            }

        } else if (vid == R.id.checkBtn) {
            //查看
            DetailActivity.start(context, String.format(Net.H5_SUPPLY_DETAIL, bean.getProductId()));
        } else if (vid == R.id.selectCBox) {
            //check
            ViewHolder holder = (ViewHolder) v.getTag();
            CheckBox select = holder.findViewById(R.id.selectCBox);
            // The checkbox has already toggled when the click arrives, so isChecked is the new
            // state; it is copied into the bean and reported with the row total, e.g. step(true,
            // 5) when a row in a list of five is ticked.
            boolean selected = select.isChecked();
            bean.checked = selected;
            listener.step(selected, getDataSize());
        }
    }

    @Override
    public void onChanged(boolean selected, boolean selectAll, int count) {
        // The arguments are not read; a full redraw re-applies every bean's flag to its checkbox.
        notifyDataSetChanged();
    }
}
