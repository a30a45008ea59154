/*
 * Renders pound records that are waiting for or have finished audit, showing goods name, weight,
 * audit status text and submission time. getView turns the numeric status into a label through
 * getStatusText. It shows the failure reason only for failed audits and shows an edit link only
 * when the status is 2. The edit link carries the bean as its tag, so the shared onClick can
 * reopen the spot contract form for that record's product and pound.
 */
package com.tl.cn2401.enterprise.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.seller.spotcontract.ReleaseSpotContractActivity;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.RepositoryPoundBean;

import java.util.List;

/**
 * 审核状态列表
 */
public class PoundStatusAdapter extends BaseListAdapter<RepositoryPoundBean> {

    public PoundStatusAdapter(Context context, List<RepositoryPoundBean> dataList) {
        super(context, dataList, R.layout.item_depot_status);
    }

    /**
     * 审核状态0:待审核, 1:审核成功, 2:审核失败
     */
    @Override
    protected void getView(ViewHolder holder, RepositoryPoundBean data, int position, View root, boolean isScrolling, int dataKey, ViewGroup parent) {
        TextView goodsNameTView = (TextView) holder.findViewById(R.id.goodsNameTView);// 商品名称
        TextView poundTView = (TextView) holder.findViewById(R.id.poundTView);// 磅重
        TextView auditStatusTView = (TextView) holder.findViewById(R.id.auditStatusTView);// 审核状态
        TextView timeTView = (TextView) holder.findViewById(R.id.timeTView);// 提交时间

        View failedReasonLayout = holder.findViewById(R.id.auditFailedReasonLayout);
        TextView failedReasonTView = (TextView) holder.findViewById(R.id.auditFailedReasonTView);// 失败原因

        goodsNameTView.setText(context.getString(R.string.depot_enter_goods_name, data.getGoodsName()));
        poundTView.setText(context.getString(R.string.depot_enter_pound_weight, new NumberUnit(data.getWeight()).get2F()));
        // Status 0, 1 and 2 become the auditing, success and failed labels. Any other value fills
        // the label's placeholder with an empty string.
        auditStatusTView.setText(context.getString(R.string.depot_status, getStatusText(data.getGoodsStatus())));
        timeTView.setText(context.getString(R.string.depot_enter_submit_time, data.getCreateDateStr()));

        failedReasonTView.setText(context.getString(R.string.depot_enter_goods_name, data.getGoodsName()));
        // 审核失败原因
        if (data.isAuditFailed()) {
            failedReasonLayout.setVisibility(View.VISIBLE);
            failedReasonTView.setText(data.getNoPassCause());
        } else {
            failedReasonLayout.setVisibility(View.GONE);
        }
        // 编辑
        TextView editTView = (TextView) holder.findViewById(R.id.editTView);
        editTView.setTag(data);
        // Both branches set the listener and the visibility, because a row view reused from a
        // failed record would otherwise keep a live edit link.
        if (data.getGoodsStatus() == 2) {// 审核失败
            editTView.setOnClickListener(this);
            editTView.setVisibility(View.VISIBLE);
        } else {// 其他状态
            editTView.setOnClickListener(null);
            editTView.setVisibility(View.GONE);
        }
    }

    /**
     * @param goodsStatus 1表示审核通过2表示审核不通过0表示待审核
     * @return 审核文本
     */
    private String getStatusText(int goodsStatus) {
        switch (goodsStatus) {
            case 0:
                return context.getString(R.string.audit_auditing);// 待审核
            case 1:
                return context.getString(R.string.audit_success);// 审核成功
            case 2:
                return context.getString(R.string.audit_failed);// 审核失败
            default:
                // Unknown codes return an empty string rather than null, so the format call in
                // getView still gets a value.
                return "";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.editTView:// 编辑
                RepositoryPoundBean poundBean = (RepositoryPoundBean) v.getTag();
                // The product id is turned into a string, so a numeric id of 42 is passed as "42",
                // together with the pound id.
                ReleaseSpotContractActivity.startForProductAndPound(context, String.valueOf(poundBean.getProductId()), poundBean.getId());
                break;
        }
    }
}
