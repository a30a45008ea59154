/*
 * List adapter that draws one information-fee row per item: a checkbox, the fee name, a
 * name-plus-description line, and a price that is visible only for selected rows. The price comes
 * from each bean's getAmountForUnit applied to one adapter-wide unit price. Changing that price
 * through setUnitPrice redraws every row. countSelected lets the controller enforce a minimum
 * selection. getView casts each item to InformationFeeBean, so the data list must hold only that
 * type.
 */
package com.tl.cn2401.shopcar.fee;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.InformationFeeBean;

import java.util.List;

/**
 * 资料费用适配器
 */

public class InformationFeeAdapter extends BaseListAdapter {

    //单价
    private double unitPrice = 0D;
    /**
     * One formatter shared by all rows; each bind calls set before get2F, so no value carries over
     * from the previous row.
     */
    private NumberUnit priceFormatter = new NumberUnit();

    public InformationFeeAdapter(Context context, List datas) {
        super(context, datas, R.layout.item_information_fee);
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
        // Visible totals depend on unitPrice, so all rows are rebound to show the new amounts.
        notifyDataSetChanged();
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    protected void bindView(ViewHolder holder, InformationFeeBean bean, int position, View convertView, boolean parent, int viewTyp, ViewGroup viewGroup) {

        CheckBox checkBox = (CheckBox) holder.findViewById(R.id.checkbox);
        TextView titleView = (TextView) holder.findViewById(R.id.titleTView);
        TextView totalFeeView = (TextView) holder.findViewById(R.id.totalFeeTView);
        TextView descriptionView = (TextView) holder.findViewById(R.id.descriptionTView);

        checkBox.setChecked(bean.isSelected());

        // The total is hidden rather than cleared for unselected rows, but its text is still
        // computed below.
        if (bean.isSelected()) {
            totalFeeView.setVisibility(View.VISIBLE);
        } else {
            totalFeeView.setVisibility(View.GONE);
        }
        titleView.setText(bean.getName());
        // Price for this row is the bean's amount at the current adapter-wide unit price, not a
        // value stored on the bean.
        priceFormatter.set(bean.getAmountForUnit(unitPrice));
        totalFeeView.setText("￥" + priceFormatter.get2F());

        descriptionView.setText(bean.getName() + ":" + bean.getDepict());
    }

    /**
     * Counts across the whole data list, not just visible rows; returns 0 for an empty list.
     */
    public int countSelected(){
        int count = 0;
        List<InformationFeeBean> datas = getDatas();
        for (InformationFeeBean bean : datas){
            if (bean.isSelected()){
                count++;
            }
        }
        return count;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void getView(ViewHolder holder, Object obj, int position, View view, boolean parent, int viewType, ViewGroup viewGroup) {
        // Casts the raw item and hands it to bindView; a list item of another type fails here with
        // ClassCastException.
        bindView(holder, (InformationFeeBean) obj, position, view, parent, viewType, viewGroup);
    }
}
