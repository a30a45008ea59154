/*
 * Shows the logged-in user's shopping cart as a list of stores, each holding cart items, and lets
 * the user select items, change quantities, delete items and go to checkout. loadShopCarList
 * fetches the cart; a non-empty result is kept in storeList and the handler's message 1 builds a
 * fresh StoreAdapter wired back to this activity's check, quantity and delete callbacks. The
 * adapter callbacks set selection flags on storeList's beans, and updateTotalPrice re-sums the
 * chosen items after each change. The commit button deletes in edit mode and checks out otherwise.
 * Leaving edit mode uploads every quantity through updateCart, except right after a delete.
 */
package com.tl.cn2401.shopcar;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.shopcar.adapter.StoreAdapter;
import com.tl.cn2401.shopcar.callback.CartActionListener;
import com.tl.cn2401.shopcar.callback.CartItemCheckListener;
import com.tl.cn2401.shopcar.callback.CartQuantityListener;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.adapter.BaseViewHolder;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.ShopCarBean;
import com.tl.commonlibrary.ui.widget.MessageDialog;
import com.tl.commonlibrary.ui.widget.TitleBar;

import java.util.List;

public class ShopCarActivity extends BaseFragmentActivity implements CartQuantityListener,CartItemCheckListener, CartActionListener{

    ListView listView;

    TextView totalPriceView;

    LinearLayout combinedLayout;

    Button commitButton;

    LinearLayout shopCarLayout;

    /**
     * 编辑状态，true为编辑状态，否则为非编辑状态
     */
    boolean editMode;
    /**
     * Title bar action whose label toggleEditMode swaps on each tap.
     */
    private TextView editButton;
    private ViewGroup bottomLayout;
    /**
     * Rebuilt on every successful non-empty load; while it is still null, toggleEditMode changes
     * only the title label and the flag.
     */
    private StoreAdapter adapter;
    /**
     * Replaced only by a non-empty load; an empty or failed load leaves the previous list in
     * place.
     */
    private List<ShopCarBean.StoreBean> storeList;
    /**
     * Created on the main thread in initPage, so message 1 posted from the load callback sets up
     * the adapter there.
     */
    private Handler handler;
    /**
     * Recomputed from zero by every updateTotalPrice call.
     */
    private double totalPrice;
    /**
     * 是否重新加载购物车          0：不重新加载          1：重新加载
     */
    private int reloadFlag = 0;

    /**
     * Opens the cart only when UserManager.ensureLoggedIn returns true for this context; otherwise
     * the call does nothing.
     */
    public static void start(Context context) {
        if (UserManager.ensureLoggedIn(context)) {
            context.startActivity(new Intent(context, ShopCarActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shopping_car);
        // 控件的绑定
        initViews();
        // Runs after initViews because it uses the commit button and layouts found there.
        initPage();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.shop_car_listview);
        totalPriceView = (TextView) findViewById(R.id.total_prices);
        combinedLayout = (LinearLayout) findViewById(R.id.combined_ly);
        commitButton = (Button) findViewById(R.id.shop_car_commit_bt);
        shopCarLayout = (LinearLayout) findViewById(R.id.shop_car_ly);
        bottomLayout = (ViewGroup) findViewById(R.id.bottomLayout);
    }

    /**
     * The cart layout and the bottom bar are always shown or hidden together.
     */
    private void setBottomVisible(boolean visible) {
        if (visible) {
            shopCarLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            shopCarLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void initPage() {
        // 默认底部布局隐藏
        setBottomVisible(false);
        // The request starts here; its success path posts message 1 to the handler created below.
        loadShopCarList();
        // 标题
        getTitleBar().setTitle(R.string.shop_car);
        // 编辑按钮
        editButton = (TextView) getTitleBar().addAction(new TitleBar.TextAction(getResources().getString(R.string.edit)) {
            @Override
            public void onActionClick(View v) {
                toggleEditMode();
            }
        });

        // Only message 1 is acted on: it reveals the bottom bar, clears the loading views, binds a
        // new adapter over storeList and re-totals.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    setBottomVisible(true);
                    dismissAll();
                    adapter = new StoreAdapter(ShopCarActivity.this, storeList);
                    adapter.setCheckListener(ShopCarActivity.this);
                    adapter.setQuantityListener(ShopCarActivity.this);
                    adapter.setDeleteListener(ShopCarActivity.this);
                    listView.setAdapter(adapter);
                    // 计算总价
                    updateTotalPrice();
                }
                return false;
            }
        });
        // 提交按钮单击事件
        commitButton.setOnClickListener(this);
    }

    // 具体的编辑按钮方法
    private void toggleEditMode() {
        // editMode and the title label flip on every call; button colour and text, the total row,
        // the adapter and the keyboard change only when an adapter exists.
        Resources resources = getResources();
        if (!editMode) {
            editButton.setText(resources.getString(R.string.withdraw_cash_success_btn));
            editMode = !editMode;
            if (adapter != null) {
                adapter.setEditMode(editMode);
                // In edit mode the commit button becomes a yellow delete button and the total row
                // is hidden.
                commitButton.setBackgroundColor(ContextCompat.getColor(context, R.color.base_yellow));
                commitButton.setText(resources.getString(R.string.delete));
                combinedLayout.setVisibility(View.GONE);
            }
        } else {
            editButton.setText(resources.getString(R.string.edit));
            editMode = !editMode;
            if (adapter != null) {
                commitButton.setBackgroundColor(ContextCompat.getColor(context, R.color.base_green));
                commitButton.setText(resources.getString(R.string.commit));
                combinedLayout.setVisibility(View.VISIBLE);
                adapter.setEditMode(editMode);
                // Closes any open soft keyboard when editing ends.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    //用来关闭键盘
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // A reloadFlag of 1 means a delete has just succeeded and the cart is reloading,
                // so the quantity upload is skipped. The flag is reset either way, so the next
                // exit from edit mode uploads again.
                if (reloadFlag != 1) {
                    updateCart();//更新购物车
                }
                reloadFlag = 0;
            }
        }

    }

    private void loadShopCarList() {
        // An empty list shows the no-data view and hides the bottom bar; a failure only dismisses
        // the loading views and hides the bottom bar.
        showLoading();
        Net.getShopCarList(new RequestListener<BaseBean<ShopCarBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<ShopCarBean>> call, BaseBean<ShopCarBean> baseBean) {
                if (baseBean.data.getList() != null && baseBean.data.getList().size() > 0) {
                    storeList = baseBean.data.getList();
                    handler.sendEmptyMessage(1);
                } else {
                    showNoDataView();
                    setBottomVisible(false);
                }
                dismissLoading();
            }

            @Override
            public void onFailed(Call<BaseBean<ShopCarBean>> call, @Nullable ErrorResponse response) {
                dismissAll();
                setBottomVisible(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_car_commit_bt:
                // The adapter's edit mode follows editMode as toggleEditMode last set it.
                if (adapter.isEditMode()) {
                    deleteSelected();
                } else {
                    checkout();
                }
                break;
        }
    }

    // 遍历选中的子类，删除
    private void deleteSelected() {
        // Gathers the ids of every chosen item across all stores as a comma-terminated list, e.g.
        // items 5 and 9 give "5,9,", which cartDelete receives as is.
        final StringBuffer ids = new StringBuffer();

        for (int i = 0; i < storeList.size(); i++) {
            List<ShopCarBean.StoreBean.CartItemListBean> cartItemList = storeList.get(i).getCartItemList();
            for (int j = 0; j < cartItemList.size(); j++) {
                ShopCarBean.StoreBean.CartItemListBean cartItemListBean = cartItemList.get(j);
                if (cartItemListBean.isChoosed()) {
                    ids.append(cartItemListBean.getCartItemId() + ",");
                }
            }
        }


        // With nothing chosen the buffer is empty, so only a toast appears and no dialog or
        // request is made.
        if (!TextUtils.isEmpty(ids.toString())) {
            //弹出确认删除弹窗，并执行http删除请求
            MessageDialog messageDialog = new MessageDialog(this, true);
            messageDialog.setMessage(R.string.dialog_order_goods_delete);
            messageDialog.showDialog();
            messageDialog.setOnButtonClickListener(new MessageDialog.OnButtonClickListener() {
                @Override
                public void onConfirm(View v) {
                    showLoading();
                    Net.cartDelete(ids.toString(), new RequestListener<BaseBean>() {
                        @Override
                        public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {

                            CommonUtils.showToast(R.string.delete_the_success);

                            loadShopCarList();
                            // Set before toggleEditMode so that this exit from edit mode skips
                            // updateCart for the items just deleted.
                            reloadFlag = 1;
                            toggleEditMode();//切换到非编辑状态
                            dismissAll();
                        }

                        @Override
                        public void onFailed(Call<BaseBean> call, @Nullable ErrorResponse response) {
                            dismissAll();
                        }
                    });
                }

                @Override
                public void onCancel(View v) {

                }
            });

        } else {
            CommonUtils.showToast(getResources().getString(R.string.selete_delete_goods));
        }

    }

    @Override
    public void onCheckedChanged(int groupPosition, boolean isChecked) {
        //全选或全不选
        List<ShopCarBean.StoreBean.CartItemListBean> cartItemList = storeList.get(groupPosition).getCartItemList();
        for (int j = 0; j < cartItemList.size(); j++) {
            cartItemList.get(j).setChoosed(isChecked);
        }

        for (int i = 0; i < storeList.size(); i++) {
            if (groupPosition == i) {
                storeList.get(i).setChoosed(isChecked);
            } else {
                storeList.get(i).setChoosed(false);
                List<ShopCarBean.StoreBean.CartItemListBean> cartItemList1 = storeList.get(i).getCartItemList();
                for (int k = 0; k < cartItemList1.size(); k++) {
                    cartItemList1.get(k).setChoosed(false);
                }
            }
        }


        adapter.notifyDataSetChanged();
        updateTotalPrice();
    }

    @Override
    public void onQuantityChanged(int groupPosition, int childPosition, boolean isAdd) {

        List<ShopCarBean.StoreBean.CartItemListBean> cartItemList = storeList.get(groupPosition).getCartItemList();

        for (int j = 0; j < storeList.size(); j++) {
            if (groupPosition == j) {
                // This value is overwritten by the all-match test below.
                storeList.get(j).setChoosed(isAdd);
            } else {
                storeList.get(j).setChoosed(false);
                List<ShopCarBean.StoreBean.CartItemListBean> cartItemList1 = storeList.get(j).getCartItemList();
                for (int k = 0; k < cartItemList1.size(); k++) {
                    cartItemList1.get(k).setChoosed(false);
                }
            }
        }

        //判断是不是全部选中或取消，是的话修改虚拟商店是否选中的标志位
        boolean isAllChecked = true;
        for (int i = 0; i < cartItemList.size(); i++) {
            if (cartItemList.get(i).isChoosed() != isAdd) {
                isAllChecked = false;
                break;
            }
        }

        if (isAllChecked) {
            storeList.get(groupPosition).setChoosed(isAdd);
        } else {
            storeList.get(groupPosition).setChoosed(false);
        }

        //刷新ListView
        adapter.notifyDataSetChanged();
        //计算总价
        updateTotalPrice();
    }

    @Override
    public void onDataChanged() {
        updateTotalPrice();
    }


    @Override
    public void onChildChecked(int groupPosition, int pos, View view, boolean isAdd) {
        updateTotalPrice();
    }

    @Override
    public void onChildAction(int groupPosition, int pos, BaseViewHolder holder, View viewById, boolean isAdd) {

        updateTotalPrice();
    }

    @Override
    public void onItemCheckChanged(final ShopCarBean.StoreBean.CartItemListBean cartItem, boolean isAddNum) {
        //弹出确认删除弹窗，并执行http删除请求
        MessageDialog messageDialog = new MessageDialog(this, true);
        messageDialog.setMessage(R.string.dialog_order_goods_delete);
        messageDialog.showDialog();
        messageDialog.setOnButtonClickListener(new MessageDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(View v) {
                showLoading();
                Net.cartDelete(cartItem.getCartItemId() + "", new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {

                        CommonUtils.showToast(R.string.delete_the_success);

                        loadShopCarList();
                        dismissAll();
                    }

                    @Override
                    public void onFailed(Call<BaseBean> call, @Nullable ErrorResponse response) {
                        dismissAll();
                    }
                });
            }

            @Override
            public void onCancel(View v) {

            }
        });

    }

    // 计算总金额
    private void updateTotalPrice() {
        // Sums price times quantity of the chosen items through MoneyCalculator, e.g. chosen items
        // 12.5×2 and 3×1 give 28.0, shown after "￥" via NumberUnit.get2F. As soon as a chosen item
        // is negotiable, the sum stops and price_unknown is shown instead; unchosen negotiable
        // items have no effect.
        totalPrice = 0.0;
        boolean hasNegotiable = false;
        // The !hasNegotiable test in both loop conditions ends the outer loop too, because the
        // break exits only the inner one.
        for (int i = 0; i < storeList.size() && !hasNegotiable; i++) {
            List<ShopCarBean.StoreBean.CartItemListBean> cartItemList = storeList.get(i).getCartItemList();
            for (int j = 0; j < cartItemList.size() && !hasNegotiable; j++) {
                ShopCarBean.StoreBean.CartItemListBean cartItemListBean = cartItemList.get(j);
                if (cartItemListBean.isChoosed()) {
                    if (cartItemListBean.isNegotiableYes()) {
                        hasNegotiable = true;
                        break;
                    }
                    totalPrice = MoneyCalculator.add(totalPrice, MoneyCalculator.multiply(cartItemListBean.getPrice(), cartItemListBean.getQuantity())).doubleValue();

                }
            }
        }

        if (hasNegotiable) {
            totalPriceView.setText(R.string.price_unknown);
        } else {
            NumberUnit numberUnit = new NumberUnit(totalPrice);
            totalPriceView.setText("￥" + numberUnit.get2F());
        }
    }

    // 遍历选中的子类，投向付款页面
    public void checkout() {
        //将选中的产品id，和quantity加入列表
        StringBuffer productIds = new StringBuffer();
        StringBuffer counts = new StringBuffer();

        for (int i = 0; i < storeList.size(); i++) {
            List<ShopCarBean.StoreBean.CartItemListBean> cartItemList = storeList.get(i).getCartItemList();
            for (int j = 0; j < cartItemList.size(); j++) {
                ShopCarBean.StoreBean.CartItemListBean cartItem = cartItemList.get(j);
                if (cartItem.isChoosed()) {
                    productIds.append(cartItem.getProductId() + ",");
                    counts.append(cartItem.getQuantity() + ",");
                }
            }
        }
        //判断选中的产品列表
        if (!TextUtils.isEmpty(productIds.toString())) {
            // The cart id comes from the first item of the first store, regardless of which stores
            // the chosen items are in; the false flag is passed to BuyGoodsActivity as is.
            BuyGoodsActivity.start(context, "" + storeList.get(0).getCartItemList().get(0).getCartId(), productIds.toString(), counts.toString(), false);
        } else {
            CommonUtils.showToast(getString(R.string.selete_buy_goods));
        }
    }

    /**
     * 更新购物车
     */
    public void updateCart() {
        // Uploads every item's id and quantity, chosen or not, as parallel comma-terminated lists
        // under the first item's cart id; the server reply is not acted on.
        final StringBuffer itemIds = new StringBuffer();
        final StringBuffer counts = new StringBuffer();

        for (int i = 0; i < storeList.size(); i++) {
            List<ShopCarBean.StoreBean.CartItemListBean> cartItemList = storeList.get(i).getCartItemList();
            for (int j = 0; j < cartItemList.size(); j++) {
                ShopCarBean.StoreBean.CartItemListBean cartItem = cartItemList.get(j);
                itemIds.append(cartItem.getCartItemId() + ",");
                // A quantity below 0.001 is raised to 0.001 with a toast, once per such item. For
                // example, 0 is sent as 0.001, and the total is recomputed from the corrected
                // values.
                if (cartItem.getQuantity() < 0.001) {
                    CommonUtils.showToast(getString(R.string.hint_goods_count_limited));
                    cartItem.setQuantity(0.001);
                }
                counts.append(cartItem.getQuantity() + ",");
            }
        }
        updateTotalPrice();
        Net.cartUpdate("" + storeList.get(0).getCartItemList().get(0).getCartId(), itemIds.toString(), counts.toString(), new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {

            }

            @Override
            public void onFailed(Call<BaseBean> call, @Nullable ErrorResponse response) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the soft keyboard if it is still open when the screen is destroyed.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            //用来关闭键盘
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onFragmentTrigger(int action, Bundle data) {

    }
}
