/*
 * Drives the information-fee section. It fetches fees from the network and preselects some of
 * them, either defaults or fees already on an order. It shows them through InformationFeeAdapter,
 * toggles a selection on each tap, and exposes selected fees, summed prices and an id string.
 * setOrderFees and setAutoSelectDefault must be called before loadFees or bindFees, because
 * bindFees reads them once. setUnitPrice may come at any time, because the totals read the
 * adapter's current unit price. The whole section stays hidden until loadFees is called.
 */
package com.tl.cn2401.shopcar.fee;

import retrofit2.Call;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.AnimationHelper;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.beans.InformationFeeBean;
import com.tl.commonlibrary.ui.beans.OrderInformationFeeBean;
import com.tl.contract.net.ContractRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料费用处理器
 */

public class InformationFeeController implements AdapterView.OnItemClickListener {

    //是否必须选择
    private boolean requireSelection = false;
    /**
     * Container of the whole fee section; hidden in the constructor and shown only when a request
     * starts.
     */
    private View rootView;
    //资费列表
    private ListView listView;
    private InformationFeeAdapter adapter;
    private FeeSelectListener feeSelectListener;
    private FeeDefaultListener feeDefaultListener;

    private Context context;
    /**
     * The same list instance is handed to the adapter, so bindFees refills it in place instead of
     * replacing it.
     */
    private List<InformationFeeBean> feeBeans = new ArrayList<>();
    private List<OrderInformationFeeBean> orderFees;
    private View loadingView;
    /**
     * True only after a successful fetch; a failed fetch resets it to false.
     */
    private boolean loaded = false;
    /**
     * When false, default fees are not auto-selected and go through the order-fee matching
     * instead.
     */
    private boolean autoSelectDefault = true;

    public InformationFeeController(Context context, View window) {
        this.context = context;
        rootView = window.findViewById(R.id.informationFeeLayout);
        rootView.setVisibility(View.GONE);

        listView = (ListView) rootView.findViewById(R.id.informationFeeLView);
        loadingView = rootView.findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);

        adapter = new InformationFeeAdapter(context, feeBeans);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        loaded = false;
    }

    /**
     * 加载资料费用
     */
    public void loadFees() {
        requestFees();
    }

    public void setUnitPrice(double unitPrice) {
        if (adapter != null) {
            adapter.setUnitPrice(unitPrice);
        }
    }

    public void setOrderFees(List<OrderInformationFeeBean> fees) {
        this.orderFees = fees;
    }

    public void setRequireSelection(boolean require) {
        requireSelection = require;
    }

    public void setFeeSelectListener(FeeSelectListener listener) {
        this.feeSelectListener = listener;
    }

    public void setFeeDefaultListener(FeeDefaultListener listener) {
        this.feeDefaultListener = listener;
    }

    public void bindFees(List<InformationFeeBean> fees) {
        // Order-fee matching is attempted only when order fees were set and are non-empty.
        boolean hasOrderFees = orderFees != null && !orderFees.isEmpty() && fees != null;

        for (InformationFeeBean bean : fees) {
            // A default fee is selected and announced to feeDefaultListener once per bind; the
            // else branch runs only for fees not taken as defaults.
            if (autoSelectDefault && bean.isDefaultSelect()) {
                bean.setSelected(true);
                if (feeDefaultListener != null) {
                    feeDefaultListener.onDefaultSelected(bean);
                }
            } else {
                if (hasOrderFees) {
                    for (OrderInformationFeeBean bean1 : orderFees) {
                        // The first order fee whose feeId equals this fee's id selects it.
                        // Selection is never cleared here, so beans keep any selected state they
                        // already carry.
                        if (bean1.getFeeId() == bean.getId()) {
                            bean.setSelected(true);
                            break;
                        }
                    }
                }
            }
        }

        // Replaces the old contents rather than appending, so calling bindFees twice does not
        // duplicate rows.
        feeBeans.clear();
        feeBeans.addAll(fees);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置是否自动选择默认费用,默认自动选择
     * @param autoSelectDefault 是否自动选择
     */
    public void setAutoSelectDefault(boolean autoSelectDefault) {
        this.autoSelectDefault = autoSelectDefault;
    }

    public boolean hasFees() {
        return feeBeans != null && !feeBeans.isEmpty();
    }

    public boolean isLoaded() {
        return loaded;
    }

    private void requestFees() {
        // Section and spinner are made visible before the asynchronous request, so the user sees
        // loading.
        rootView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        ContractRequest.getInformationFees(new RequestListener<BaseBean<List<InformationFeeBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<InformationFeeBean>>> call, BaseBean<List<InformationFeeBean>> response) {
                // Fees are bound before the fade-in so the section appears already populated.
                bindFees(response.data);
                loadingView.setVisibility(View.GONE);
                AnimationHelper.fadeIn(rootView);
                loaded = true;
            }

            @Override
            public void onFailed(Call call, ErrorResponse response) {
                // On failure only the spinner is hidden; the section stays visible with its
                // previous rows, and isLoaded reports false.
                loadingView.setVisibility(View.GONE);
                loaded = false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            final InformationFeeBean bean = (InformationFeeBean) adapter.getItem(position);
            if (bean != null) {
                // With requireSelection set, deselecting the last selected fee is refused. For
                // example, with one fee selected, the tap shows a toast and changes nothing; with
                // two selected, it deselects.
                if (bean.isSelected()) {
                    if (requireSelection) {
                        int totalSelected = adapter.countSelected();
                        if (totalSelected <= 1) {
                            CommonUtils.showToast(context.getString(R.string.information_fee_choose_limited));
                            return;
                        }
                    }
                }

                bean.setSelected(!bean.isSelected());
                // child views are indexed from the first visible row
                View item = parent.getChildAt(position - parent.getFirstVisiblePosition());
                // Rebinds only the tapped row by passing its on-screen view as convertView,
                // avoiding a full notifyDataSetChanged.
                adapter.getView(position, item, parent);

                // The listener is called after the toggle, so bean.isSelected() already reflects
                // the new state.
                if (feeSelectListener != null) {
                    feeSelectListener.onSelected(bean);
                }
            }
        }
    }

    /**
     * Returns a new list in display order; null is returned only when no adapter exists.
     */
    public List<InformationFeeBean> getSelectedFees() {
        if (adapter != null) {
            List<InformationFeeBean> beans = new ArrayList<>();
            final List<InformationFeeBean> datas = adapter.getDatas();
            for (InformationFeeBean bean : datas) {
                if (bean != null && bean.isSelected()) {
                    beans.add(bean);
                }
            }
            return beans;
        }
        return null;
    }

    /**
     * 获得选择的费用（不包含默认显示的费用）
     */
    public double getSelectedPayPrice() {

        double total = 0D;
        if (adapter != null) {
            double unitPrice = adapter.getUnitPrice();
            final List<InformationFeeBean> datas = adapter.getDatas();
            if (datas != null) {
                for (InformationFeeBean bean : datas) {
                    // Default-show fees are skipped here but counted by getSelectedTotalPrice.
                    // With selected fees A and B where B is default-show, this returns A's amount
                    // while the total returns A plus B.
                    if (bean != null && bean.isSelected() && !bean.isDefaultShow()) {
                        total = total + bean.getAmountForUnit(unitPrice);
                    }
                }
            }
        }

        return total;
    }

    /**
     * 获得选择的所有资费总计
     */
    public double getSelectedTotalPrice() {

        // Sums getAmountForUnit at the adapter's unit price for every selected fee; returns 0 when
        // nothing is selected.
        double total = 0D;
        if (adapter != null) {
            double unitPrice = adapter.getUnitPrice();
            final List<InformationFeeBean> datas = adapter.getDatas();
            if (datas != null) {
                for (InformationFeeBean bean : datas) {
                    if (bean != null && bean.isSelected()) {
                        total = total + bean.getAmountForUnit(unitPrice);
                    }
                }
            }
        }

        return total;
    }

    /**
     * Each selected id is followed by ";". Ids 3 and 7 give "3;7;" with a trailing separator, and
     * no selection gives an empty string.
     */
    public String getSelectedIds() {
        StringBuilder selectedIds = new StringBuilder();
        if (adapter != null) {
            List<InformationFeeBean> datas = adapter.getDatas();
            for (InformationFeeBean bean : datas) {
                if (bean.isSelected()) {
                    selectedIds.append(bean.getId()).append(";");
                }
            }
        }
        return selectedIds.toString();
    }

    /**
     * Notified after every accepted tap, whether the fee was selected or deselected.
     */
    public interface FeeSelectListener {
        void onSelected(InformationFeeBean bean);
    }

    /**
     * Notified once for each default fee auto-selected during bindFees.
     */
    public interface FeeDefaultListener {
        void onDefaultSelected(InformationFeeBean bean);
    }
}
