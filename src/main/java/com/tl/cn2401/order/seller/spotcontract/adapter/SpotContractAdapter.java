/*
 * List adapter for seller order rows, where each row is either a spot contract (view type 0) or a
 * pound-weighing record (view type 1). getItemViewType picks the type from the page mode bindPage,
 * or from the bean itself when the mode is neither 1 nor 2, and bindItem fills the matching
 * layout. Each row's order-number CheckBox updates selectedCount and the bean's select flag, and
 * both selectAll and notifyDataSetChanged report the selection to an OnSelectionChangedListener.
 * Edit and view clicks open different screens depending on the row type, the page mode and whether
 * the current user is an operator.
 */
package com.tl.cn2401.order.seller.spotcontract.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.common.pound.PoundDepotEntryActivity;
import com.tl.cn2401.order.seller.spotcontract.ReleaseSpotContractActivity;
import com.tl.cn2401.user.UserManager;
import com.tl.cn2401.web.ui.ProductDetailActivity;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.SpotContractBean;

import java.util.List;
import java.util.Locale;

public class SpotContractAdapter extends BaseListAdapter {

    /**
     * Running count of selected beans: selectAll sets it to the full size or 0, and checkbox
     * clicks raise or lower it by one.
     */
    private int selectedCount = 0;

    private OnSelectionChangedListener listener;

    /**
     * Marks every bean at once and then calls notifyDataSetChanged, which tells the listener
     * before the list redraws. For example, with 5 rows selectAll(true) makes the count 5 and the
     * listener receives (true, 5).
     */
    public void selectAll(boolean selectAll) {
        int dataSize = getDataSize();
        for (int i = 0; i < dataSize; i++)
            ((SpotContractBean) mDatas.get(i)).setSelect(selectAll);

        if (selectAll)
            selectedCount = dataSize;
        else selectedCount = 0;

        notifyDataSetChanged();
    }

    @Override
    protected void getView(ViewHolder holder, Object item, int position, View convertView, boolean isClicking, int type, ViewGroup parent) {
        bindItem(holder, (SpotContractBean) item, position, convertView, isClicking, type, parent);
    }

    @Override
    public int getItemViewType(int position) {
        SpotContractBean contractBean = (SpotContractBean) getItem(position);
        // Mode 1 forces every row to the contract layout and mode 2 forces the pound layout. Any
        // other mode asks the bean, and a bean that is neither type falls back to 0.
        switch (bindPage) {
            case 1:
                return 0;
            case 2://磅单
                return 1;
            default:
                if (contractBean.isSpotContract())
                    return 0;
                else if (contractBean.isPound())
                    return 1;
                else return 0;
        }

    }

    public SpotContractAdapter(Context context, List<SpotContractBean> data) {
        // Two layouts are given, one for each view type that getItemViewType can return.
        super(context, data, new int[]{R.layout.item_release_spot, R.layout.item_enterprise_agent});
    }

    protected void bindItem(ViewHolder holder, final SpotContractBean item, final int position, View convertView, boolean isClicking, int type, ViewGroup parent) {


        ((TextView) holder.findViewById(R.id.item_release_spot_data)).setText(item.getCreateDateStr());//创建日期
        // Each button stores the bean under tag_id and the view type as its plain tag; the two
        // tags are separate, so onClick can read both.
        View editView = holder.findViewById(R.id.spot_contract_edit);
        editView.setTag(R.id.tag_id, item);
        editView.setTag(type);
        editView.setOnClickListener(SpotContractAdapter.this);
        View viewView = holder.findViewById(R.id.spot_contract_view);
        viewView.setTag(R.id.tag_id, item);
        viewView.setTag(type);
        viewView.setOnClickListener(SpotContractAdapter.this);

        switch (type) {

            case 0:

                ((TextView) holder.findViewById(R.id.item_release_spot_name)).setText(item.getName());//合同名称
                ((TextView) holder.findViewById(R.id.item_release_spot_category)).setText(item.getProductCategory());//合同品名
                ((TextView) holder.findViewById(R.id.item_release_spot_enable)).setText(item.getStatus());//合同状态

                break;
            case 1:

                TextView nameTView = (TextView) holder.findViewById(R.id.nameTView);
                nameTView.setText(item.getGoodsName());
                TextView enterDepotTView = (TextView) holder.findViewById(R.id.enterDepotTView);
                enterDepotTView.setText(context.getString(R.string.enter_depot, item.getRepertoryName()));
                TextView enterDepotCountTView = (TextView) holder.findViewById(R.id.enterDepotCountTView);
                enterDepotCountTView.setText(context.getString(R.string.enter_depot_count, new NumberUnit(item.getWeight()).getNF(3)));
                TextView repositoryMemberTView = (TextView) holder.findViewById(R.id.repositoryMemberTView);
                repositoryMemberTView.setText(context.getString(R.string.enter_depot_manager, item.getMarketPersonnelName()));

                //仓库
                if (bindPage != 2 && !UserManager.isOperator()) {
                    nameTView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_spot_contract_pound, 0);
                    repositoryMemberTView.setVisibility(View.VISIBLE);
                    editView.setVisibility(View.VISIBLE);
                } else {
                    repositoryMemberTView.setVisibility(View.INVISIBLE);
                    nameTView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    editView.setVisibility(View.INVISIBLE);
                }
                break;
        }


        //订单编号
        CheckBox numberTView = (CheckBox) holder.findViewById(R.id.item_release_ordernumber);
        numberTView.setText(item.getSn());//订单编号

        // In mode 2 the checkbox icon is removed and no checked state, tag or listener is set
        // here, so the order number appears as plain text.
        if (getBindPage() == 2) {
            numberTView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            numberTView.setChecked(item.isSelect());
            numberTView.setTag(R.id.tag_id, item);
            numberTView.setTag(type);
            numberTView.setOnClickListener(this);
            numberTView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_rb_select, 0, 0, 0);
        }


    }

    /**
     * The listener hears about the selection before every redraw. An empty list counts as all
     * selected, because 0 equals a data size of 0.
     */
    @Override
    public void notifyDataSetChanged() {

        if (listener != null)
            listener.onSelectionChanged(selectedCount == getDataSize(), selectedCount);

        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        SpotContractBean contract = (SpotContractBean) v.getTag(R.id.tag_id);
        int id = v.getId();
        switch (id) {
            case R.id.item_release_ordernumber:

                // By the time this listener runs, CompoundButton has already toggled the box, so
                // isChecked is the new state.
                boolean checked = ((CheckBox) v).isChecked();
                contract.setSelect(checked);
                if (checked)
                    selectedCount++;
                else selectedCount--;

                if (listener != null)
                    listener.onSelectionChanged(selectedCount == getDataSize(), selectedCount);

                break;
            case R.id.spot_contract_edit:
                if (contract != null) {

                    if (contract.isSpotContract()) {//编辑现货合同

                        ReleaseSpotContractActivity.startForProduct(context, String.valueOf(contract.getProductId()));


                    } else if (contract.isPound()) {//编辑磅单


                        // A pound record with status "1" cannot be edited, so only a hint toast is
                        // shown.
                        if ("1".equals(contract.getStatus())) {
                            CommonUtils.showToast(context.getString(R.string.hint_pound_un_editable));
                            return;
                        }

                        PoundDepotEntryActivity.startUpdate(context, contract.getId());


                    }
                }
                break;
            case R.id.spot_contract_view:

                if (contract != null) {
                    // The plain tag holds the view type set in bindItem, so one click handler can
                    // serve both layouts.
                    int tag = (int) v.getTag();
                    if (tag == 0) {//查看现货合同
                        // In mode 2 an operator opens the product page through the
                        // official-product entry with flag true and request code 1001; the
                        // Activity cast needs the adapter's context to be an Activity.
                        if (getBindPage() == 2 && UserManager.isOperator()) {//买家进入审核模式
                            ProductDetailActivity.startForOfficialProduct((Activity) context, String.format(Locale.getDefault(), Net.H5_PRODUCT_DETAIL, contract.getProductId()),true,1001);
                            return;
                        }

                        ProductDetailActivity.start(context, String.format(Locale.getDefault(), Net.H5_PRODUCT_DETAIL, contract.getProductId()));


                    } else if (tag == 1) {//查看磅单


                        // For pound rows, operators get the same official product page, and
                        // everyone else gets the read-only pound record screen.
                        if (UserManager.isOperator()) {//买家
                            ProductDetailActivity.startForOfficialProduct((Activity) context, String.format(Locale.getDefault(), Net.H5_PRODUCT_DETAIL, contract.getProductId()),true,1001);
                        } else {//卖家
                            PoundDepotEntryActivity.startCheck(context, contract.getId());

                        }
                    }
                }
                break;
        }


    }

    /**
     * Receives whether every row is selected and how many are, after each checkbox click and
     * before each redraw.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean isSelectAll, int selectCount);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

}
