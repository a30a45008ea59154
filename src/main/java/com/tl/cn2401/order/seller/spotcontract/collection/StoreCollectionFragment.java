/*
 * Shows the user's collected products grouped by store in an expandable list, where single
 * products, whole stores or everything can be checked, and the checked products can be added to
 * the cart or removed from the collection. loadCollections fetches the data and rebuilds stores
 * and productsByStore, then posts message 1 to handler, which builds a new adapter and refreshes
 * the list. The adapter reports checkbox changes back through the CartQuantityListener methods.
 * Those methods, toggleSelectAll, the select-all box and the count text all read and write the
 * same choosed flags on the store and product beans.
 */
package com.tl.cn2401.order.seller.spotcontract.collection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.shopcar.callback.CartQuantityListener;
import com.tl.cn2401.user.collection.CollectionListAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.CollectionBean;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class StoreCollectionFragment extends BaseFragment implements CartQuantityListener {

    ExpandableListView listView;
    CheckBox selectAllBox;
    Button addToCartButton;
    Button deleteButton;
    LinearLayout editLayout;
    TextView selectCountText;

    /**
     * Kept in server order, so an index here is also the adapter's group position used by the
     * listener callbacks.
     */
    private List<CollectionBean.StoreBean> stores;                    //按照店铺分类的收藏商品
    /**
     * Keyed by the index-based store id set in loadCollections. Each list is a new list holding
     * the same product objects as the store bean, so flags set through it are seen everywhere.
     */
    private Map<String, List<CollectionBean.StoreBean.ProductBean>> productsByStore;   //每个店铺对应的商品
    /**
     * Recomputed from scratch by updateSelectedCount rather than adjusted step by step.
     */
    private int selectedCount;                                        //选中数量
    private CollectionListAdapter adapter;                            //购物收藏适配器
    private Handler handler;
    /**
     * Only the latest collection request is kept here; add-to-cart and delete calls are not
     * stored, so onDetach cannot cancel them.
     */
    private Call pendingRequest;                                       //当前请求

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is kept across view recreation, so inflating, binding and the first data request
        // happen only the first time the view is created.
        if (root == null) {
            root = inflater.inflate(R.layout.frg_spot_contract_colletion, container, false);
            bindViews();
            initHandler();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * View控件绑定
     */
    private void bindViews() {
        listView = (ExpandableListView) root.findViewById(R.id.collection_listview);
        selectAllBox = (CheckBox) root.findViewById(R.id.collection_select_all);
        addToCartButton = (Button) root.findViewById(R.id.shop_car_add_collect_bt);
        deleteButton = (Button) root.findViewById(R.id.goods_delete);
        editLayout = (LinearLayout) root.findViewById(R.id.collection_edit_ly);
        selectCountText = (TextView) root.findViewById(R.id.select_count);
        selectAllBox.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * 初始化必要变量
     */
    private void initHandler() {
        loadCollections();
        // Built without a Looper argument, so it posts to the thread running onCreateView, which
        // is the main thread. The first request is sent just above, and its success callback posts
        // message 1 here.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    //初始化商品列表
                    case 1:
                        // A fresh adapter is built on every load, so checkbox state comes only
                        // from the bean flags in the new data.
                        adapter = new CollectionListAdapter(stores, productsByStore, getContext());
                        adapter.setListener(StoreCollectionFragment.this);
                        listView.setAdapter(adapter);
                        // Every store group is expanded so all products are visible without
                        // tapping the headers.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            listView.expandGroup(i);
                        }
                        adapter.notifyDataSetChanged();
                        editLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        // Shows the count for the flags that came with the new data.
                        updateSelectedCount();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment resumes, replacing stores and productsByStore with new
        // objects.
        loadCollections();
    }

    /**
     * Checks only the store flags, not the product flags. Returns true for an empty list.
     */
    private boolean isAllProductsChosen() {
        for (int i = 0; i < stores.size(); i++) {
            if (!stores.get(i).isChoosed())
                return false;
        }
        return true;
    }

    /**
     * 获取收藏商品数据
     */
    private void loadCollections() {
        showLoading();
        pendingRequest = Net.collectionfindList(1, new RequestListener<BaseBean<CollectionBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<CollectionBean>> call, BaseBean<CollectionBean> response) {
                onCollectionsLoaded(call, response);
            }

            public void onCollectionsLoaded(Call<BaseBean<CollectionBean>> call, BaseBean<CollectionBean> response) {
                // Stops here if the fragment is no longer attached, so views and resources are not
                // touched after detach.
                if (!isAdded()) return;
                if (response.data != null && response.data.getList() != null && response.data.getList().size() > 0) {
                    // New containers are made only when the server returns at least one store. On
                    // an empty or missing list the old data stays in memory, but the list is
                    // hidden.
                    stores = new ArrayList<>();
                    productsByStore = new HashMap<>();
                    for (int i = 0; i < response.data.getList().size(); i++) {
                        CollectionBean.StoreBean newData = response.data.getList().get(i);
                        // Replaces the store id with its list index as a string, so three stores
                        // become "0", "1" and "2". These ids are unique and map each store to its
                        // key in productsByStore.
                        newData.setStoreId("" + i);
                        stores.add(newData);
                        List<CollectionBean.StoreBean.ProductBean> products = new ArrayList<>();
                        for (int j = 0; j < newData.getProductList().size(); j++) {
                            products.add(newData.getProductList().get(j));
                        }
                        productsByStore.put(newData.getStoreId(), products);
                    }
                    handler.sendEmptyMessage(1);
                    // Sets the select-all box from the store flags as they arrived, before the
                    // handler has built the adapter.
                    if (null != stores && stores.size() > 0) {
                        if (isAllProductsChosen()) {
                            selectAllBox.setChecked(true);
                        } else {
                            selectAllBox.setChecked(false);
                        }
                    }
                } else {
                    showNoDataView();
                    editLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                dismissLoading();
            }

            @Override
            public void onFailed(Call<BaseBean<CollectionBean>> call, ErrorResponse errorResponse) {
                // On failure only the loading and status views are dismissed; the list keeps
                // whatever it showed before.
                dismissAll();
            }
        });
    }

    /**
     * 把选中的商品加入购物车
     */
    private void addSelectedToCart() {
        List<CollectionBean.StoreBean.ProductBean> productList = new ArrayList<>();
        // Collects checked products store by store in display order.
        for (int i = 0; i < stores.size(); i++) {
            List<CollectionBean.StoreBean.ProductBean> products = productsByStore.get(stores.get(i).getStoreId());
            for (int j = 0; j < products.size(); j++) {
                if (products.get(j).isChoosed()) {
                    productList.add(products.get(j));
                }
            }
        }
        // Joins the ids with commas and adds no trailing comma; ids 12, 7 and 30 give "12,7,30".
        // No checked product gives an empty string.
        final StringBuffer productIds = new StringBuffer();
        for (int i = 0; i < productList.size(); i++) {
            if (i == productList.size() - 1) {
                productIds.append(productList.get(i).getProductId());
            } else {
                productIds.append(productList.get(i).getProductId() + ",");
            }
        }
        if (!TextUtils.isEmpty(productIds.toString())) {
            ConfirmDialog deleteDialog = new ConfirmDialog(context, true);
            deleteDialog.setMessage("确定添加到购物车吗？");
            deleteDialog.showDialog();
            deleteDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onConfirm(View v) {
                    // The request is sent only after the user confirms. A failure is ignored, and
                    // success shows a toast without reloading the list.
                    Net.addByCollection(productIds.toString(), new RequestListener<BaseBean>() {
                        @Override
                        public void onSuccess(Call<BaseBean> call, BaseBean response) {
                            onAddedToCart(call, response);
                        }

                        public void onAddedToCart(Call<BaseBean> call, BaseBean response) {
                            CommonUtils.showToast("已成功添加到购物车");
                        }

                        @Override
                        public void onFailed(Call<BaseBean> call, ErrorResponse errorResponse) {
                        }
                    });
                }

                @Override
                public void onCancel(View v) {
                }
            });
        } else {
            CommonUtils.showToast("请选择需要添加的商品");
        }
    }

    /**
     * 处理店铺选择逻辑
     *
     * @param storeIdx 店铺索引
     * @param checked  是否选中
     */
    @Override
    public void onCheckedChanged(int storeIdx, boolean checked) {
        CollectionBean.StoreBean store = stores.get(storeIdx);
        List<CollectionBean.StoreBean.ProductBean> productList = productsByStore.get(store.getStoreId());
        // Sets every product in the store to the store checkbox's state. The store's own flag is
        // not set here, and select-all is then worked out from the store flags as they stand.
        for (int i = 0; i < productList.size(); i++) {
            productList.get(i).setChoosed(checked);
        }
        if (isAllStoresChosen()) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    /**
     * 处理商品选择逻辑
     *
     * @param storeIdx   店铺索引
     * @param productIdx 商品索引
     * @param checked    是否选中
     */
    @Override
    public void onQuantityChanged(int storeIdx, int productIdx, boolean checked) {
        CollectionBean.StoreBean store = stores.get(storeIdx);
        List<CollectionBean.StoreBean.ProductBean> productList = productsByStore.get(store.getStoreId());
        boolean allChecked = true;
        // allChecked stays true only if every product's flag equals the new state.
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).isChoosed() != checked) {
                allChecked = false;
                break;
            }
        }
        // A store becomes checked only when the new state is true and every product is checked.
        // For [true, false, true] with checked true, the store is set to false; for [true, true,
        // true] it is set to true. Unchecking any product always clears the store flag.
        if (allChecked) {
            store.setChoosed(checked);
        } else {
            store.setChoosed(false);
        }
        if (isAllStoresChosen()) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    /**
     * 更新已选中的数量
     */
    private void updateSelectedCount() {
        // getResources needs an attached fragment, so the update is skipped after detach.
        if (!isAdded()) return;
        selectedCount = 0;
        for (int i = 0; i < stores.size(); i++) {
            CollectionBean.StoreBean store = stores.get(i);
            List<CollectionBean.StoreBean.ProductBean> storeProducts = productsByStore.get(store.getStoreId());
            for (int j = 0; j < storeProducts.size(); j++) {
                if (storeProducts.get(j).isChoosed()) {
                    selectedCount += 1;
                }
            }
        }
        // The count is passed as a string into the select_count format resource.
        selectCountText.setText(String.format(getResources().getString(R.string.select_count), "" + selectedCount));
    }

    /**
     * 处理全选逻辑
     *
     * @return 是否全选
     */
    private boolean isAllStoresChosen() {
        // Returns true when there are no stores.
        for (CollectionBean.StoreBean store : stores) {
            if (!store.isChoosed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 全选和全部去选
     */
    private void toggleSelectAll() {
        // By the time onClick runs, the CheckBox has already toggled itself, so isChecked gives
        // the new state. Both store and product flags are set so the header and item checkboxes
        // agree.
        for (int i = 0; i < stores.size(); i++) {
            stores.get(i).setChoosed(selectAllBox.isChecked());
            CollectionBean.StoreBean store = stores.get(i);
            List<CollectionBean.StoreBean.ProductBean> allProducts = productsByStore.get(store.getStoreId());
            for (int j = 0; j < allProducts.size(); j++) {
                allProducts.get(j).setChoosed(selectAllBox.isChecked());
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    /**
     * 从收藏中删除
     */
    public void deleteSelected() {
        List<CollectionBean.StoreBean.ProductBean> productList = new ArrayList<>();
        // Collects and joins the checked ids the same way addSelectedToCart does.
        for (int i = 0; i < stores.size(); i++) {
            List<CollectionBean.StoreBean.ProductBean> products = productsByStore.get(stores.get(i).getStoreId());
            for (int j = 0; j < products.size(); j++) {
                if (products.get(j).isChoosed()) {
                    productList.add(products.get(j));
                }
            }
        }
        final StringBuffer productIds = new StringBuffer();
        for (int i = 0; i < productList.size(); i++) {
            if (i == productList.size() - 1) {
                productIds.append(productList.get(i).getProductId());
            } else {
                productIds.append(productList.get(i).getProductId() + ",");
            }
        }
        // Returns before the dialog when nothing is checked.
        if (TextUtils.isEmpty(productIds.toString())) {
            CommonUtils.showToast("请选择需要删除的商品");
            return;
        }
        ConfirmDialog deleteDialog = new ConfirmDialog(context, true);
        deleteDialog.setMessage("确定删除所选商品吗？");
        deleteDialog.showDialog();
        deleteDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirm(View v) {
                Net.collectionDel(productIds.toString(), 1, new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> call, BaseBean response) {
                        onDeleteSucceeded(call, response);
                    }

                    public void onDeleteSucceeded(Call<BaseBean> call, BaseBean response) {
                        CommonUtils.showToast("删除成功");
                        // Reloads after a successful delete. If nothing is left, the server's
                        // empty list leads to the no-data view.
                        loadCollections();
                    }

                    @Override
                    public void onFailed(Call<BaseBean> call, ErrorResponse errorResponse) {
                    }
                });
            }

            @Override
            public void onCancel(View v) {
            }
        });
    }

    @Override
    public void onDetach() {
        if (pendingRequest != null) {
            // Cancels the in-flight collection request so its callback does not run against a
            // detached fragment.
            pendingRequest.cancel();
        }
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击了全选CheckBox
            case R.id.collection_select_all:
                toggleSelectAll();
                break;
            //添加到购物车
            case R.id.shop_car_add_collect_bt:
                addSelectedToCart();
                break;
            //从收藏中删除
            case R.id.goods_delete:
                deleteSelected();
                break;
        }
    }

}
