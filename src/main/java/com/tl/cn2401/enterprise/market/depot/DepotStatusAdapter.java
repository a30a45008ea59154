/*
 * Lists weighbridge submissions with their audit state. Each row shows goods, weight, a status
 * label and the submit time. A failure-reason block appears when the record reports a failed
 * audit, and an edit link appears only for status code 2. getStatusLabel turns the numeric status
 * into text, and the edit link's tag carries the bean into onClick, which reopens the release
 * screen with the record's product and id.
 */
package com.tl.cn2401.enterprise.market.depot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.seller.spotcontract.ReleaseSpotContractActivity;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.RepositoryPoundBean;

import java.util.List;

/**
 * 地磅审批状态适配器
 */
public class DepotStatusAdapter extends CommonAdapter<RepositoryPoundBean> {

    public DepotStatusAdapter(Context context, List<RepositoryPoundBean> listItem) {
        super(context, listItem, R.layout.item_depot_status);
    }

    @Override
    protected void getView(ViewHolder holder, RepositoryPoundBean item, int position, View convertView, boolean attached, int resourceId, ViewGroup parent) {
        TextView goodsNameTView = (TextView) holder.getView(R.id.goodsNameTView);
        TextView poundTView = (TextView) holder.getView(R.id.poundTView);
        TextView statusTView = (TextView) holder.getView(R.id.auditStatusTView);
        TextView timeTView = (TextView) holder.getView(R.id.timeTView);

        View auditFailedReasonLayout = holder.getView(R.id.auditFailedReasonLayout);
        TextView auditFailedReasonTView = (TextView) holder.getView(R.id.auditFailedReasonTView);

        goodsNameTView.setText(context.getString(R.string.depot_enter_goods_name, item.getGoodsName()));
        poundTView.setText(context.getString(R.string.depot_enter_pound_weight, new NumberUnit(item.getWeight()).get2F()));
        // The status code goes through getStatusLabel before formatting; for example, code 1
        // yields the audit_success text in the depot_status line.
        statusTView.setText(context.getString(R.string.depot_status, getStatusLabel(item.getGoodsStatus())));
        timeTView.setText(context.getString(R.string.depot_enter_submit_time, item.getCreateDateStr()));
        // This first assigns the goods-name text to the reason view. The failed branch below
        // replaces it with the actual cause, and otherwise the enclosing layout is hidden, so this
        // text is never shown.
        auditFailedReasonTView.setText(context.getString(R.string.depot_enter_goods_name, item.getGoodsName()));
        // The reason block follows isAuditFailed, while the edit link below checks the raw status
        // code 2; each visibility is set in both branches so recycled rows don't keep the previous
        // item's state.
        if (item.isAuditFailed()) {
            auditFailedReasonLayout.setVisibility(View.VISIBLE);
            auditFailedReasonTView.setText(item.getNoPassCause());
        } else {
            auditFailedReasonLayout.setVisibility(View.GONE);
        }
        TextView editTView = (TextView) holder.getView(R.id.editTView);
        editTView.setTag(item);
        // 审核失败（状态 2）时允许编辑
        if (item.getGoodsStatus() == 2) {
            editTView.setOnClickListener(this);
            editTView.setVisibility(View.VISIBLE);
        } else {
            // Clearing the listener matters for recycled rows: a view that last showed a status-2
            // item would otherwise keep a live click handler.
            editTView.setOnClickListener(null);
            editTView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the status codes 0, 1 and 2 to the auditing, success and failed strings. Any other code
     * leaves the result as an empty string, so the status line shows only the surrounding format
     * text.
     */
    private String getStatusLabel(int statusId) {
        String result = "";
        switch (statusId) {
            case 0:
                result = context.getString(R.string.audit_auditing);
                break;
            case 1:
                result = context.getString(R.string.audit_success);
                break;
            case 2:
                result = context.getString(R.string.audit_failed);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editTView:
                RepositoryPoundBean item = (RepositoryPoundBean) v.getTag();
                // The product id is converted to a String for the release screen, while the pound
                // record id is passed as returned by the bean.
                ReleaseSpotContractActivity.startForProductAndPound(context, String.valueOf(item.getProductId()), item.getId());
                break;
        }
    }
}
