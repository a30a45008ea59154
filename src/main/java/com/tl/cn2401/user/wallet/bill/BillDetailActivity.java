/*
 * Shows the full record for one transaction chosen in the bill list. start passes the list's
 * BillBean under the key "bill", and onCreate reads it back with the same key. onCreate then picks
 * an income or spend title from the bean's sign and requests the detail by its id. While the
 * request runs the content is hidden and a loading indicator is shown. bindDetail fills the views
 * from the response and fades the content in; on failure only the loading indicator is dismissed,
 * so the content stays hidden.
 */
package com.tl.cn2401.user.wallet.bill;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.AnimationHelper;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.BillBean;
import com.tl.commonlibrary.ui.beans.BillDetailBean;

/**
 * 交易记录详情
 */
public class BillDetailActivity extends BaseFragmentActivity {
    
    private View contentLayout;

    /**
     * 启动交易记录详情
     */
    public static void start(Context context, BillBean bean) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        // The key must match the one read in onCreate; the bean travels as a Serializable extra.
        intent.putExtra("bill", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bill_detail);
        contentLayout = findViewById(R.id.contentLayout);
        BillBean billBean = (BillBean) getIntent().getSerializableExtra("bill");
        // The title depends only on the list entry, so it is set before the detail request
        // returns.
        if (billBean.isPositive()) {
            setTitle(getString(R.string.bill_detail_income_title));
        } else {
            setTitle(getString(R.string.bill_detail_spend_title));
        }
        loadDetail(billBean.getId());
    }

    /**
     * 加载交易记录详情
     *
     * @param id
     *            交易记录ID
     */
    private void loadDetail(long id) {
        // The content is hidden before loading so half-filled views are never shown. bindDetail
        // makes the layout visible again only when the response carries data.
        contentLayout.setVisibility(View.GONE);
        showLoading();
        Net.billDetail(id, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object data) {
                bindDetail(call, (BaseBean<BillDetailBean>) data);
            }
            
            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                dismissLoading();
            }
        });
    }
    
    /**
     * 绑定交易记录详情数据
     * 
     * @param call
     *            请求
     * @param response
     *            返回数据
     */
    public void bindDetail(Call<BaseBean<BillDetailBean>> call, BaseBean<BillDetailBean> response) {
        BillDetailBean billDetailBean = response.data;
        // When data is null the views are left unfilled and the layout stays hidden, but the
        // loading indicator is still dismissed below.
        if (billDetailBean != null) {
            NumberUnit numberUnit = new NumberUnit();
            numberUnit.set(billDetailBean.getAmount());
            
            TextView tView = (TextView) findViewById(R.id.moneyTView);
            // Positive records use red text for the amount and all others use black, the same
            // colors the list rows use.
            if (billDetailBean.isPositive()) {
                tView.setTextColor(ContextCompat.getColor(context, R.color.base_red));
            } else {
                tView.setTextColor(ContextCompat.getColor(context, R.color.base_black));
            }
            
            // 交易方
            if (!TextUtils.isEmpty(billDetailBean.getIncomeStoreName())) {
                ((TextView) findViewById(R.id.sourceTitleTView)).setText(R.string.bill_detail_seller_title);
                ((TextView) findViewById(R.id.sourceTView)).setText(billDetailBean.getIncomeStoreName());
                findViewById(R.id.sourceLayout).setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(billDetailBean.getPayStoreName())) {
                ((TextView) findViewById(R.id.sourceTitleTView)).setText(R.string.bill_detail_buyer_title);
                ((TextView) findViewById(R.id.sourceTView)).setText(billDetailBean.getPayStoreName());
                findViewById(R.id.sourceLayout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.sourceLayout).setVisibility(View.GONE);
            }
            
            if (!TextUtils.isEmpty(billDetailBean.getOrderNo())) {
                findViewById(R.id.orderNumberLayout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.orderNumberTView)).setText(billDetailBean.getOrderNo());
            } else {
                findViewById(R.id.orderNumberLayout).setVisibility(View.GONE);
            }
            
            // 显示到控件
            tView.setText(billDetailBean.getSignal() + numberUnit.get2F());
            ((TextView) findViewById(R.id.typeNameTView)).setText(billDetailBean.getTypeName());
            ((TextView) findViewById(R.id.timeTView)).setText(billDetailBean.getFormatCreateDate());
            ((TextView) findViewById(R.id.snTView)).setText(billDetailBean.getSn());
            ((TextView) findViewById(R.id.remarksTView)).setText(billDetailBean.getRemark());
            ((TextView) findViewById(R.id.statusNameTView)).setText(billDetailBean.getStatusName());
            
            View causeLayout = findViewById(R.id.causeLayout);
            // The failure-cause row appears only for a failed withdrawal, and is hidden otherwise
            // so a previous value never lingers.
            if (billDetailBean.withdrawFailed()) {
                causeLayout.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.causeTView)).setText(billDetailBean.getFailCause());
            } else {
                causeLayout.setVisibility(View.GONE);
            }
            
            // 状态未完成时显示，已完成时隐藏
            findViewById(R.id.statusLayout).setVisibility(!billDetailBean.isStatusFinished() ? View.VISIBLE : View.GONE);
            
            // 显示动画
            contentLayout.setVisibility(View.VISIBLE);
            AnimationHelper.fadeIn(contentLayout);
        }
        // Runs whether or not data was present, so the loading indicator never stays up after a
        // successful response.
        dismissLoading();
    }
    
    @Override
    public void onFragmentTrigger(int what, Bundle params) {
        
    }
    
    @Override
    public void onClick(View view) {
        
    }
}
