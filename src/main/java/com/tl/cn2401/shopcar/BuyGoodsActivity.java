/*
 * Shows an order confirmation page for cart items or a buy-now product, lets the buyer change
 * quantities, address and invoice choice, and submits the order. confirmOrder fetches the order
 * summary and fills the address, store, price and invoice fields, then builds the goods adapter,
 * whose count callbacks (doIncrease, doDecrease) edit quantities and call updateTotals.
 * updateTotals rebuilds the comma-separated quantities string and the displayed totals; that
 * string is what onResume resends to confirmOrder and what the commit button sends to createOrder.
 * The activity is registered on the default EventBus from onCreate to onDestroy, receiving address
 * picks and price refresh events. After a successful order, the service phone fetched by
 * loadOperator decides whether a contact dialog appears before the order list opens.
 */
package com.tl.cn2401.shopcar;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.AddressEvent;
import com.tl.cn2401.common.event.EmptyEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.buyer.OrderListActivity;
import com.tl.cn2401.shopcar.adapter.BuyGoodsAdapter;
import com.tl.cn2401.shopcar.listener.CountListener;
import com.tl.cn2401.user.UserSession;
import com.tl.cn2401.web.ui.ShopDetailActivity;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.BigDecimalUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.tool.adapter.BaseViewHolder;
import com.tl.commonlibrary.ui.ActivityStackManager;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.BuyGoodsBean;
import com.tl.commonlibrary.ui.beans.InvoiceBean;
import com.tl.commonlibrary.ui.widget.ConfirmPopupWindow;
import com.tl.commonlibrary.ui.widget.CustomListView;
import com.tl.commonlibrary.ui.widget.NumberEditText;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyGoodsActivity extends BaseFragmentActivity implements CountListener {

    CustomListView goodsListView;
    Button commitButton;
    LinearLayout selectAddressLayout;
    TextView consigneeName;
    TextView addressText;
    TextView storeNameText;
    TextView goodsCountText;
    TextView freightText;
    TextView combinedMoneyText;
    TextView consigneePhoneText;
    TextView subtotalText;
    LinearLayout addressLayout;
    private BuyGoodsAdapter cartAdapter;
    /**
     * Invoice choice read from the two radio buttons at commit time and sent to createOrder;
     * separate from needInvoice, which follows the server flag and the invoice screen result.
     */
    boolean isNeedInvoice = false;
    /**
     * Copied from the server's negotiable flag; 1 replaces both price texts with the price-unknown
     * string instead of amounts.
     */
    private int negotiableFlag = 0;
    /**
     * Per-unit information fee used by updateTotals; confirmOrder overwrites it before the adapter
     * exists, so every updateTotals call uses the server value.
     */
    private double informationCostUnit = 20;
    /**
     * 进入页面后，待支付订单总价格
     */
    private double totalPrice;
    //待支付商品数量列表
    private StringBuffer quantities;
    //商品id列表
    private StringBuffer productIds;

    /**
     * 进入页面后，初始化待支付订单总信息费
     */
    private double informationCostTotal;
    /**
     * 开票与不开票控制器
     */
    private InvoiceInfoBinder invoiceController;
    /**
     * 商品是否需要开票
     */
    private boolean needInvoice;
    private BuyGoodsBean.InvoiceMapperBean invoiceMapper;
    private BuyGoodsBean goodsBean;
    private RadioButton invoiceRadio;
    private RadioButton noInvoiceRadio;
    /**
     * 商店id
     */
    private int storeId;
    /**
     * 客服电话
     */
    private String serviceId;
    private LinearLayout usernameLayout;
    private boolean isBuyNow;
    /**
     * Cart id sent to confirmOrder and createOrder; set to an empty string in buy-now mode.
     */
    private String carId;
    /**
     * 订单中包含的地址id
     */
    private String addressId;

    /**
     * Starts only when the user is logged in; orderId is stored under the "productIds" extra and
     * orderCount under "goodsCount", the keys initData reads back.
     */
    public static void start(Context context, String carId, String orderId, String orderCount, boolean isBuyNow) {
        if (UserSession.ensureLoggedIn(context)) {
            context.startActivity(new Intent(context, BuyGoodsActivity.class)
                    .putExtra("carId", carId)
                    .putExtra("productIds", orderId)
                    .putExtra("goodsCount", orderCount)
                    .putExtra("isBuyNow", isBuyNow));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_buy_goods);
        // Registered here and unregistered in onDestroy, so the AddressEvent and EmptyEvent
        // subscribers run only while the activity exists.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    /**
     * 实例化控件
     */
    private void initViews() {
        goodsListView = (CustomListView) findViewById(R.id.buy_googds_listview);
        commitButton = (Button) findViewById(R.id.buy_goods_commit_bt);
        selectAddressLayout = (LinearLayout) findViewById(R.id.select_address_ly);
        consigneeName = (TextView) findViewById(R.id.consignee_tv);
        addressText = (TextView) findViewById(R.id.buy_goods_address);
        storeNameText = (TextView) findViewById(R.id.buy_goods_name);
        usernameLayout = (LinearLayout) findViewById(R.id.bugoods_username);
        goodsCountText = (TextView) findViewById(R.id.buy_goods_count);
        freightText = (TextView) findViewById(R.id.freight_tv);
        combinedMoneyText = (TextView) findViewById(R.id.buy_goods_combined_money);
        consigneePhoneText = (TextView) findViewById(R.id.consignee_phone_number);
        subtotalText = (TextView) findViewById(R.id.buy_goods_subtotal);
        invoiceRadio = (RadioButton) findViewById(R.id.nee_invoice);
        noInvoiceRadio = (RadioButton) findViewById(R.id.needn_invoice);
        invoiceRadio.setOnClickListener(this);
        noInvoiceRadio.setOnClickListener(this);
        usernameLayout.setOnClickListener(this);
        addressLayout =  (LinearLayout) findViewById(R.id.address_layout);
        // Created after the views are found; it later receives the invoice data returned to
        // onActivityResult.
        invoiceController = new InvoiceInfoBinder(this);
    }

    private void initData() {
        // Both buffers must exist before onResume, which calls toString on them even when no
        // product extra was passed.
        quantities = new StringBuffer();
        productIds = new StringBuffer();
        showLoading();
        getTitleBar().setTitle(R.string.order_msg);
        // Content stays hidden until confirmOrder succeeds and makes it visible; on failure it
        // remains hidden.
        findViewById(R.id.contentLayout).setVisibility(View.GONE);
        showLoading();
        // Without a productIds extra nothing is requested here, the buffers stay empty, and only
        // onResume requests the order, with empty strings.
        if (getIntent().getStringExtra("productIds") != null) {
            productIds.append(getIntent().getStringExtra("productIds"));
            quantities.append(getIntent().getStringExtra("goodsCount"));
            isBuyNow = getIntent().getBooleanExtra("isBuyNow", false);
            if (!isBuyNow) {
                carId = getIntent().getStringExtra("carId");
            } else {
                // Buy-now orders send an empty cart id.
                carId = "";
            }
            // The no-invoice option starts checked and highlighted green, matching the colours the
            // radio clicks set in onClick.
            noInvoiceRadio.setChecked(true);
            noInvoiceRadio.setTextColor(getResources().getColor(R.color.base_green));
            confirmOrder(carId, quantities.toString(), productIds.toString(), isBuyNow);
        }
        // Fetched alongside the order; until it arrives serviceId is null and a completed order
        // goes straight to the order list.
        loadOperator();
        commitButton.setOnClickListener(this);
        selectAddressLayout.setOnClickListener(this);
    }


    /**
     * 确认订单接口
     */
    public void confirmOrder(final String carId, final String quantities, final String productIds, boolean isBuyNow) {
        Net.confirmOrder(carId, quantities, productIds, isBuyNow, new RequestListener<BaseBean<BuyGoodsBean>>() {
            public void onSuccess(Call<BaseBean<BuyGoodsBean>> apiRequest, BaseBean<BuyGoodsBean> responseBean) {
                // The server's per-unit information fee replaces the earlier value before
                // updateTotals uses it below.
                informationCostUnit = responseBean.data.getInformationCostUnit();
                int receviceFlag = responseBean.data.getReceviceFlag();
                // Flag 0 means the response carries a receiver, whose fields fill the address
                // block and whose id becomes addressId for createOrder; any other value hides the
                // block and leaves addressId unchanged, so if it is still empty commit refuses
                // with the default-address toast until an AddressEvent supplies one.
                if (receviceFlag == 0) {
                    addressLayout.setVisibility(View.VISIBLE);
                    addressId = responseBean.data.getReceiver().getId() + "";
                    consigneeName.setText(responseBean.data.getReceiver().getConsignee());
                    consigneePhoneText.setText(responseBean.data.getReceiver().getPhone());
                    addressText.setText(responseBean.data.getReceiver().getAddress());
                } else {
                    addressLayout.setVisibility(View.GONE);
                }
                storeNameText.setText(responseBean.data.getStoreName());
                storeId = responseBean.data.getStores();
                goodsCountText.setText(String.format(getResources().getString(R.string.goods_number_pre), String.valueOf(responseBean.data.getCartItemList().size())));
                NumberUnit number = new NumberUnit();
                negotiableFlag = responseBean.data.getNegotiable();
                // With negotiable flag 1 no amounts are shown; otherwise the server totals are
                // shown here and then recomputed locally by updateTotals below.
                if (negotiableFlag == 1) {
                    combinedMoneyText.setText(R.string.price_unknown);
                    subtotalText.setText(R.string.price_unknown);
                } else {
                    number.set(responseBean.data.getTotalAmount());
                    combinedMoneyText.setText(number.get2F());
                    number.set(responseBean.data.getProductPrice());
                    subtotalText.setText(number.get2F());
                }
                goodsBean = responseBean.data;
                invoiceMapper = responseBean.data.getInvoiceMapper();
                // Invoice flag 0 means an invoice is needed and 1 means not; any other value keeps
                // the previous needInvoice.
                switch (responseBean.data.getInvoiceFlag()) {
                    case 0:
                        needInvoice = true;
                        break;
                    case 1:
                        needInvoice = false;
                        break;
                }
                // A new adapter is built on every successful load, including each onResume, and
                // this activity becomes its CountListener for the quantity buttons.
                cartAdapter = new BuyGoodsAdapter(BuyGoodsActivity.this, responseBean.data.getCartItemList(), R.layout.buy_goods_lv_item);
                goodsListView.setAdapter(cartAdapter);
                cartAdapter.setListener(BuyGoodsActivity.this);
                // The local totals overwrite the server amounts shown above and rebuild the
                // quantities string from the returned items.
                updateTotals(cartAdapter);
                dismissAll();
                findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(Call<BaseBean<BuyGoodsBean>> apiRequest, ErrorResponse errorResponse) {
                dismissAll();
                // An error message equal to the localized insufficient-stock string skips the
                // no-data view; any other failure shows it.
                if (!getResources().getString(R.string.Insufficient_stock).equals(errorResponse.msg)) {
                    showNoDataView();
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return, for example from AddressActivity, resending the
        // quantities string as last rebuilt by updateTotals so edited counts survive the reload.
        confirmOrder(carId, quantities.toString(), productIds.toString(), isBuyNow);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 returns an invoice bean and an invoice-need flag; a result of 0
        // (RESULT_CANCELED) with data, or RESULT_OK, stores the flag in needInvoice and rebinds
        // the invoice view.
        switch (requestCode) {
            case 100:
                if (resultCode == 0) {
                    if (data != null) {
                        InvoiceBean invoiceBean = (InvoiceBean) data.getSerializableExtra("invoiceBean");
                        needInvoice = data.getBooleanExtra("isNeedInvoice", false);
                        invoiceController.bind(invoiceBean, needInvoice);
                    }
                } else if (resultCode == RESULT_OK) {
                    InvoiceBean invoiceBean = (InvoiceBean) data.getSerializableExtra("invoiceBean");
                    needInvoice = data.getBooleanExtra("isNeedInvoice", false);
                    invoiceController.bind(invoiceBean, needInvoice);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bugoods_username:
                // storeId stays 0 until confirmOrder sets it, and 0 opens nothing.
                if (storeId != 0) {
                    ShopDetailActivity.start(context, String.format(Net.H5_STORE_DETAIL, storeId));
                }
                break;
            case R.id.buy_goods_commit_bt:
                // Checks run in order: non-empty quantities, a chosen address, then a checked
                // invoice radio; the first failing check shows its toast and nothing is sent.
                if (quantities != null && quantities.length() > 0) {
                    if (TextUtils.isEmpty(addressId)) {
                        UiUtils.showToast(R.string.default_address);
                        return;
                    }
                    if (invoiceRadio.isChecked()) {
                        isNeedInvoice = true;
                    } else {
                        if (noInvoiceRadio.isChecked()) {
                            isNeedInvoice = false;
                        } else {
                            UiUtils.showToast(getString(R.string.select_need_invoice));
                            return;
                        }

                    }

                    if (UserSession.ensureLoggedIn(context)) {
                        showProgressDialog();
                        // The button stays disabled while createOrder is pending and is re-enabled
                        // in both callbacks, so a second tap cannot submit again meanwhile.
                        commitButton.setEnabled(false);
                        Net.createOrder(carId, quantities.toString(), productIds.toString(), addressId, isNeedInvoice, null, new RequestListener<BaseBean>() {
                            @Override
                            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                                commitButton.setEnabled(true);
                                if (response.isSuccessful()) {
                                    // With a service phone the contact dialog is shown, otherwise
                                    // the order list opens directly; a response that is not
                                    // successful only shows its message and keeps this page.
                                    if (serviceId != null && !TextUtils.isEmpty(serviceId)) {
                                        showServiceDialog();
                                    } else {
                                        goToOrderList();
                                    }
                                } else {
                                    UiUtils.showToast(response.msg);
                                }
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFailed(Call<BaseBean> call, ErrorResponse response) {
                                commitButton.setEnabled(true);
                                dismissProgressDialog();
                            }
                        });
                    }
                } else {
                    UiUtils.showToast(getString(R.string.hint_goods_count_limited));
                }
                break;

            case R.id.nee_invoice:
                // Only colours change here; which radio is checked is read in the commit branch.
                invoiceRadio.setTextColor(getResources().getColor(R.color.base_green));
                noInvoiceRadio.setTextColor(getResources().getColor(R.color.color_222222));
                break;
            case R.id.needn_invoice:
                noInvoiceRadio.setTextColor(getResources().getColor(R.color.base_green));
                invoiceRadio.setTextColor(getResources().getColor(R.color.color_222222));
                break;

            case R.id.select_address_ly:
                // false makes AddressActivity close after a pick; the chosen address comes back
                // through onAddressChangeEvent.
                AddressActivity.start(this, false);
                break;

            default:

                break;
        }
    }

    /**
     * 下单成功后提示可联系客服
     */
    private void showServiceDialog() {
        final ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(this, true);
        confirmPopupWindow.setContent(getResources().getString(R.string.buy_goods_hint), getResources().getColor(R.color.color_222222));
        confirmPopupWindow.setCancelButton(getString(R.string.ok), getResources().getColor(R.color.blue));
        confirmPopupWindow.setConfirmButton(getString(R.string.connect_atonce), getResources().getColor(R.color.blue));
        confirmPopupWindow.showPopupWindow();
        // Both buttons lead to the order list; the confirm button also dials serviceId.
        confirmPopupWindow.setOnConfirmListener(new ConfirmPopupWindow.OnConfirmListener() {
            @Override
            public void onConfirm(View view) {
                goToOrderList();
                DeviceUtils.dialPhone(context, serviceId);
            }

            @Override
            public void onCancel(View view) {
                goToOrderList();
            }
        });
    }

    private void goToOrderList() {
        OrderListActivity.start(this);
        // Closes the cart screen if it is still on the activity stack, so going back from the
        // order list skips it, then closes this page.
        Activity activity = ActivityStackManager.getInstance().getActivity(ShopCarActivity.class);
        if (activity != null) {
            activity.finish();
        }
        finish();
    }

    /**
     * 获取客服电话
     */
    private void loadOperator() {
        Net.operatorUser(new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                if (response.isSuccessful()) {
                    // The response data is cast to String as the service phone; on failure or an
                    // unsuccessful response serviceId stays null.
                    serviceId = (String) response.data;
                }
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse response) {

            }
        });
    }

    @Override
    public void onFragmentTrigger(int i, Bundle bundle) {

    }

    @Subscribe
    public void onAddressChangeEvent(AddressEvent event) {
        // Fills the address block from the posted address and takes its id for createOrder,
        // without changing the block's visibility.
        consigneePhoneText.setText(event.address.getPhone());
        addressText.setText(event.address.getAddress());
        consigneeName.setText(event.address.getConsignee());
        addressId = event.address.getId() + "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onModified() {

    }

    /**
     * 商品数量增加回调方法
     *
     * @param childPosition  商品下标
     */
    @Override
    public void doIncrease(int parentPosition, int childPosition, View itemView, boolean isChecked) {
        // childPosition indexes the adapter's data directly; the quantity grows by 1 through
        // BigDecimalUtils, e.g. 1.5 becomes 2.5, is written to the edit text, and the totals are
        // recomputed.
        BuyGoodsBean.CartItemListBean product = cartAdapter.getData().get(childPosition);
        double count = BigDecimalUtils.add(product.getQuantity(), 1.0).doubleValue();
        product.setQuantity(count);

        ((NumberEditText) itemView).setText(String.valueOf(product.getQuantity()));
        cartAdapter.notifyDataSetChanged();
        updateTotals(cartAdapter);
    }

    /**
     * 商品数量减少回调方法
     *
     * @param childPosition  商品下标
     */
    @Override
    public void doDecrease(int parentPosition, int childPosition, BaseViewHolder holder, View itemView, boolean isChecked) {
        BuyGoodsBean.CartItemListBean product = cartAdapter.getData().get(childPosition);
        double count = product.getQuantity();
        // Counts at or below 1 cannot go lower: a toast appears and the minus button is greyed out
        // and made unclickable.
        if (count <= 1) {
            UiUtils.showToast(getResources().getString(R.string.goods_min_count));
            holder.findView(R.id.button_sub).setBackgroundResource(R.drawable.sub_noclick);
            holder.findView(R.id.button_sub).setClickable(false);
        } else {
            count = BigDecimalUtils.subtract(count, 1.0).doubleValue();
            // After subtracting, a result of 1 or less also disables the minus button, e.g. 2
            // becomes 1 and disables it, while 3.5 becomes 2.5 and keeps it enabled.
            if (count <= 1) {
                holder.findView(R.id.button_sub).setBackgroundResource(R.drawable.sub_noclick);
                holder.findView(R.id.button_sub).setClickable(false);
            } else {
                holder.findView(R.id.button_sub).setBackgroundResource(R.drawable.sub_click);
                holder.findView(R.id.button_sub).setClickable(true);
            }
            product.setQuantity(count);

            ((NumberEditText) itemView).setText(String.valueOf(product.getQuantity()));
            cartAdapter.notifyDataSetChanged();
            updateTotals(cartAdapter);
        }
    }


    /**
     * 进入页面后，计算待支付金额
     */
    private void updateTotals(BuyGoodsAdapter cartAdapter) {
        // Totals and the quantities string are rebuilt from scratch on every call.
        informationCostTotal = 0;
        totalPrice = 0;
        quantities = new StringBuffer();
        for (int i = 0, length = cartAdapter.getData().size(); i < length; i++) {
            BuyGoodsBean.CartItemListBean product = cartAdapter.getData().get(i);
            // A zero or negative quantity empties the quantities string, resets totalPrice and
            // stops the loop; informationCostTotal keeps what was summed before it, and commit
            // then shows the goods-count hint.
            if (product.getQuantity() > 0) {
                informationCostTotal = BigDecimalUtils.add(informationCostTotal,
                        BigDecimalUtils.multiply(Math.ceil(product.getQuantity()), informationCostUnit)).doubleValue();
                // Price times quantity is summed, e.g. 10 × 2.5 + 4 × 3 = 37; the quantities
                // string becomes "2.5,3.0", with no comma after the last item.
                totalPrice = BigDecimalUtils.add(totalPrice, BigDecimalUtils.multiply(product.getPrice(), product.getQuantity())).doubleValue();
                quantities.append(product.getQuantity());
                if (i < length - 1) {
                    quantities.append(",");
                }
            } else {
                quantities.setLength(0);
                totalPrice = 0;
                break;
            }
        }
        if (negotiableFlag == 1) {
            combinedMoneyText.setText(R.string.price_unknown);
            subtotalText.setText(R.string.price_unknown);
        } else {
            // The subtotal shows the goods price only, while the combined total adds the
            // information fee, e.g. 37 + 120 = 157.
            subtotalText.setText("￥" + number(totalPrice));
            NumberUnit number = new NumberUnit();
            number.set(BigDecimalUtils.add(totalPrice, informationCostTotal));
            number.setFormatDot(false);
            combinedMoneyText.setText("￥" + number.get2F());
        }

    }

    /**
     * 调用 2 位小数
     */
    public String number(double text) {
        NumberUnit number = new NumberUnit();
        // The double is wrapped in a BigDecimal before NumberUnit formats it with get2F.
        number.set(new BigDecimal(text));
        return number.get2F();
    }

    @Subscribe
    public void onUpdatePriceEvent(EmptyEvent event) {
        // An EmptyEvent triggers a recalculation only after confirmOrder has created the adapter.
        if (cartAdapter != null) {
            updateTotals(cartAdapter);
        }
    }
}
