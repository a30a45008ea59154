/*
 * Lists a buyer's orders for one status with pull-to-refresh and paging, plus a bar for paying
 * several orders together. onCreateView builds a private request bean from the arguments and
 * starts a refresh. fetchOrders calls Net.buyerOrderList: page 1 replaces the adapter, later pages
 * are appended, and the page counter advances only after a non-empty success. syncUnitPay,
 * selectAllUnitPay and onSelectionChanged keep the select-all checkbox, each order's chosen flag
 * and the adapter's selectable/checked counts in step. The pay button totals the chosen payable
 * orders and opens the host PayActivity's pay dialog.
 */
package com.tl.cn2401.order.buyer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import retrofit2.Call;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.buyer.detail.handler.OrderActionHandler;
import com.tl.cn2401.order.buyer.item.BuyerOrderAdapter;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.AnimationHelper;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.libpay.ui.PayActivity;
import com.tl.libpay.ui.PayController;
import com.tl.libpay.ui.PayController2;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment implements BuyerOrderAdapter.OnSelectionChangeListener, PullToRefreshLayout.OnRefreshListener {
    private OrderListRequestBean requestBean;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private BuyerOrderAdapter orderAdapter;
    private CheckBox unitPayCheckBox;
    private View unitPayRoot;

    /**
     * The status string and the filter bean travel in the arguments bundle and are read back in
     * onCreateView.
     */
    public static OrderListFragment newInstance(String orderStatus, OrderListRequestBean requestBean) {
        Bundle bundle = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        bundle.putString("orderStatus", orderStatus);
        bundle.putSerializable("OrderListRequestBean", requestBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.frag_buyer_order, null, false);
        OrderListRequestBean argRequest = (OrderListRequestBean) getArguments().getSerializable("OrderListRequestBean");

        // A new bean takes the argument's filter through filterChanged and then gets this
        // fragment's status.
        requestBean = new OrderListRequestBean();
        if (argRequest != null) {
            requestBean.filterChanged(argRequest);
        }
        requestBean.setFullStatus(getArguments().getString("orderStatus"));

        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
        refreshLayout.setOnRefreshListener(this);
        listView = (PullableListView) root.findViewById(R.id.listView);
        unitPayCheckBox = (CheckBox) root.findViewById(R.id.unitPayCBox);
        unitPayCheckBox.setOnClickListener(this);
        root.findViewById(R.id.unitPayBtn).setOnClickListener(this);
        unitPayRoot = root.findViewById(R.id.unitPayRoot);

        listView.setDivider(new ColorDrawable(UiUtils.getColor(context, R.color.transparent)));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.base_spacing_40px));

        beginRefresh();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean fromHeader) {
        // A pull from the top restarts at the first page. Load-more keeps the page that nextPage
        // set after the last success.
        requestBean.resetPage();
        fetchOrders();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean fromHeader) {
        fetchOrders();
    }

    private void beginRefresh() {
        refreshLayout.autoRefresh();
    }

    public void applyFilter(OrderListRequestBean filter) {
        // Before the view exists, both fields are null and the call changes nothing.
        if (requestBean != null) {
            requestBean.filterChanged(filter);
        }
        if (refreshLayout != null) {
            beginRefresh();
        }
    }

    private void fetchOrders() {
        dismissNoData();

        // The unit-pay bar is hidden while page one reloads. It is shown again only once payable
        // orders are counted.
        if (requestBean.isFirstPage() || orderAdapter == null) {
            unitPayRoot.setVisibility(View.GONE);// 刷新隐藏联合支付
        }

        Net.buyerOrderList(requestBean, new RequestListener<BaseBean<PageBean<ArrayList<Order>>>>() {

            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<Order>>>> call, BaseBean<PageBean<ArrayList<Order>>> response) {

                // A response that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }

                // An empty first page clears the list and shows the no-data view. An empty later
                // page only shows a "no more orders" toast. In both cases the page number stays
                // the same.
                if (response.data == null || response.data.list == null || response.data.isEmpty()) {
                    if (requestBean.isFirstPage()) {
                        clearList();
                        showNoDataView();
                    } else {
                        UiUtils.showToast(R.string.attention_no_more_order);
                        dismissNoData();
                    }
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    return;
                }

                // Page one builds a fresh adapter with the current pay mode. It resets select-all,
                // so syncUnitPay marks the new orders as unchosen.
                if (requestBean.getPageNum() == 1) {
                    orderAdapter = new BuyerOrderAdapter((BaseFragmentActivity) getActivity(), response.data.list, requestBean.getPayMode());
                    unitPayCheckBox.setChecked(false);// 刷新联合支付状态
                    orderAdapter.setOnSelectionChangeListener(OrderListFragment.this);
                    listView.setAdapter(orderAdapter);
                    unitPayRoot.setVisibility(View.VISIBLE);
                } else {
                    orderAdapter.addData(response.data.list);
                }
                // syncUnitPay counts only this page's orders, because earlier pages were counted
                // already. nextPage runs afterwards, so an empty or failed call retries the same
                // page.
                syncUnitPay(response.data.list);// 每次刷新列表都要处理联合支付
                requestBean.nextPage();

                dismissNoData();
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<ArrayList<Order>>>> call, ErrorResponse response) {
                // On failure the page counter is left alone, so the next attempt asks for the same
                // page.
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    private void clearList() {
        if (orderAdapter != null) {
            orderAdapter.clear();
        }
    }

    private void syncUnitPay(List<Order> datas) {
        if (datas == null) {
            return;
        }

        // New orders follow the current select-all state. For example, with select-all on, a page
        // with 3 payable orders marks all 3 chosen and adds 3 to both the selectable and checked
        // counts.
        boolean isCheckAll = unitPayCheckBox.isChecked();

        for (Order order : datas) {
            if (BuyerOrderAdapter.isPayableStatus(order.status)) {
                order.setUnitPayChoosed(isCheckAll);
                orderAdapter.addSelectableCount(1);
                if (isCheckAll) {
                    orderAdapter.addCheckedCount(1);
                }
            }
        }

        // The bar is hidden whenever the adapter counts no payable orders.
        if (orderAdapter.getSelectableCount() <= 0) {
            unitPayRoot.setVisibility(View.GONE);
        } else {
            unitPayRoot.setVisibility(View.VISIBLE);
            AnimationHelper.fadeIn(unitPayRoot);
        }
    }

    private void selectAllUnitPay(boolean checked) {
        if (orderAdapter == null) {
            return;
        }

        int checkedCount = 0;
        int selectableCount = 0;
        List<Order> orders = orderAdapter.getDatas();
        for (Order order : orders) {
            if (!BuyerOrderAdapter.isPayableStatus(order.status)) {
                continue;
            }

            selectableCount += 1;
            if (checked) {
                checkedCount += 1;
            }
            order.setUnitPayChoosed(checked);
        }

        // When checked, checkedCount equals selectableCount because both grow for every payable
        // order. Both counts end up as the number of payable orders.
        if (checked) {
            orderAdapter.setCheckedCount(checkedCount);
            orderAdapter.setSelectableCount(checkedCount);
        } else {
            orderAdapter.setSelectableCount(selectableCount);
            orderAdapter.setCheckedCount(0);
        }

        // Redraws the rows so their checkboxes show the new chosen flags.
        orderAdapter.notifyDataSetChanged();
    }

    private void payUnitOrders(View v) {
        if (orderAdapter == null) {
            return;
        }

        boolean hasYuanSpot = false;
        boolean hasYuanShouErJia = false;
        double amount = 0;
        StringBuilder orderIds = null;
        // Orders are collected only when the adapter reports at least one check. Otherwise
        // orderIds stays null and the toast below is shown.
        if (orderAdapter.getCheckedCount() > 0) {
            orderIds = new StringBuilder();
            List<Order> orders = orderAdapter.getDatas();

            NumberUnit computeAmount = new NumberUnit();

            for (Order order : orders) {
                if (!BuyerOrderAdapter.isPayableStatus(order.status)) {
                    continue;
                }
                if (order.isUnitPayChoosed()) {
                    // These flags record whether any chosen order is a platform supply or is of
                    // type 3. showPayDialog uses them to set one dialog flag.
                    if (order.isPlatformSupply()) {
                        hasYuanSpot = true;
                    } else if (order.type == 3) {
                        hasYuanShouErJia = true;
                    }
                    // Each chosen order's pay amount, worked out with the shared NumberUnit, is
                    // added to the running total with MoneyCalculator. The sum is read back
                    // through getDoubleNumberNF(2). For example, 10.5 plus 3.25 gives 13.75.
                    computeAmount.set(MoneyCalculator.add(amount, OrderActionHandler.computePayAmount(computeAmount, order)));
                    amount = computeAmount.getDoubleNumberNF(2);
                    // Ids are joined with a trailing semicolon, for example "12;15;".
                    orderIds.append(order.id);
                    orderIds.append(";");
                }
            }
        }

        if (orderIds == null || TextUtils.isEmpty(orderIds.toString())) {
            UiUtils.showToast("请勾选支付订单");
            return;
        }

        showPayDialog(v, orderIds.toString(), amount, hasYuanSpot, hasYuanShouErJia);
    }

    public void showPayDialog(View v, String orderIds, double amount, boolean exceptYuanSpot, boolean exceptYuanShouErJia) {
        // The dialog opens only when the fragment sits in a PayActivity. Otherwise nothing
        // happens.
        if (context instanceof PayActivity) {
            PayController2 payController = ((PayActivity) context).getPayController();
            payController.setupOrderWithStringId(amount, orderIds);
            payController.setStepListener(new PayController.PayStepListener() {
                @Override
                public void onStep(int step) {
                    // Every reported step posts a PAY_UNIT order-changed event so that listeners
                    // can refresh.
                    EventBusHelper.post(new OrderChangedEvent(OrderChangedEvent.Type.PAY_UNIT));
                }

                @Override
                public void onStepFailed(int step, String code, String message) {

                }

                @Override
                public void onStepError(int step, String code, String message) {

                }
            });
            // The fifth flag is true only when no chosen order is a platform supply or of type 3.
            payController.showDialogWithFlags(v, false, false, true, !exceptYuanSpot && !exceptYuanShouErJia, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unitPayBtn:
                payUnitOrders(v);
                break;
            case R.id.unitPayCBox:
                // The checkbox state after the click is applied to every payable order in the
                // adapter.
                selectAllUnitPay(((CheckBox) v).isChecked());
                break;
        }
    }

    @Override
    public void onSelectionChanged(boolean check, int count) {
        // The adapter's report sets the select-all box directly. setChecked does not fire the
        // click listener, so selectAllUnitPay is not called again.
        if (check && count > 0) {
            unitPayCheckBox.setChecked(true);
        } else {
            unitPayCheckBox.setChecked(false);
        }
    }
}
