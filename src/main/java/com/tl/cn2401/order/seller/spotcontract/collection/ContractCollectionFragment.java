/*
 * Shows the user's collected products grouped by store in an expandable list with product, store
 * and select-all checkboxes, and sends the checked products to the cart or deletes them after a
 * confirm popup. loadCollections fetches the list, rebuilds stores and productsByStore, then posts
 * message 1 to the handler, which builds the adapter, expands every group and shows the edit bar.
 * The adapter reports clicks through checkGroup and checkChild, which update the store and
 * select-all flags and recount through updateSelectedCount. The cart and delete actions both join
 * the checked product ids with commas, and a successful delete reloads the list.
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
import com.tl.cn2401.shopcar.listener.CheckListener;
import com.tl.cn2401.user.collection.CollectionExpandableAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.CollectionBean;
import com.tl.commonlibrary.ui.widget.ConfirmPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 现货合同-合同产品
 */
public class ContractCollectionFragment extends BaseFragment implements CheckListener{
    CheckBox selectAllCheckBox;
    TextView selectCountText;
    Button addToCartButton;
    Button deleteButton;
    ExpandableListView expandableListView;
    /**
     * Stores in server order; each one's id is replaced by its index as a string, and that id is
     * the key into productsByStore, so both structures are rebuilt together on every non-empty
     * load.
     */
    private List<CollectionBean.StoreBean> stores;
    private Map<String, List<CollectionBean.StoreBean.ProductBean>> productsByStore;
    private Handler handler;
    private CollectionExpandableAdapter adapter;
    LinearLayout editLayout;
    /**
     * Number of checked products across all stores, recomputed from scratch by updateSelectedCount
     * rather than adjusted incrementally.
     */
    private int selectedCount;
    /**
     * Only the list request is kept, so onDetach can cancel it; cart and delete requests are not
     * tracked.
     */
    private Call request;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root survives view recreation, so views are looked up and the first load is started only
        // on the first call.
        if (root==null){
            root = inflater.inflate(R.layout.frg_spot_contract_colletion,container,false);
            initViews();
            initData();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Registers this fragment as click listener on the three action views; onClick routes them by
     * id.
     */
    private void initViews() {
        expandableListView = (ExpandableListView) root.findViewById(R.id.collection_listview);
        selectAllCheckBox = (CheckBox) root.findViewById(R.id.collection_select_all);
        addToCartButton = (Button) root.findViewById(R.id.shop_car_add_collect_bt);
        deleteButton = (Button) root.findViewById(R.id.goods_delete);
        editLayout = (LinearLayout) root.findViewById(R.id.collection_edit_ly);
        selectCountText = (TextView) root.findViewById(R.id.select_count);
        selectAllCheckBox.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * The list request is sent before the handler is assigned, and handleSuccess posts to that
     * handler, so it must be in place by the time a non-empty reply arrives.
     */
    private void initData() {
        loadCollections();
        // Built on the thread running onCreateView, so message 1 is handled there; the callback
        // returns false and does nothing for other message codes.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1){
                    adapter = new CollectionExpandableAdapter(stores, productsByStore, getContext());
                    //设置勾选状态的监听
                    adapter.setCheckListener(ContractCollectionFragment.this);
                    expandableListView.setAdapter(adapter);
                    // Every store group is expanded so all products are visible without a tap.
                    for (int i = 0; i < adapter.getGroupCount(); i++)
                    {
                        expandableListView.expandGroup(i);
                    }
                    adapter.notifyDataSetChanged();
                    editLayout.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.VISIBLE);
                    updateSelectedCount();

                }
                return false;
            }
        });
    }

    /**
     * Reloads each time the fragment resumes, which replaces stores and discards any checkbox
     * state not stored on the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCollections();
    }

    /**
     * True when every store flag is chosen; an empty list also yields true, though it is only
     * called with at least one store.
     */
    private boolean isAllStoresChecked(){
        boolean allChecked = true;
        for (int i = 0;i < stores.size();i++){
            if (!stores.get(i).isChoosed()){
                allChecked = false;
                break;
            }
        }
        return allChecked;
    }
    /**获取收藏列表*/
    private void loadCollections() {
        showLoading();
        request = Net.collectionfindList(1, new RequestListener() {

            @Override
            public void onSuccess(Call request, Object o) {
                handleSuccess(request, (BaseBean) o);
            }

            // The isAdded guard keeps the reply from touching views or resources once the fragment
            // is detached.
            public void handleSuccess(Call<BaseBean<CollectionBean>> request, BaseBean<CollectionBean> bean) {
                if (isAdded()){
                    if (bean.data != null && bean.data.getList() != null && bean.data.getList().size() > 0){
                        stores = new ArrayList<>();
                        productsByStore = new HashMap<>();
                        for (int i = 0; i < bean.data.getList().size(); i++) {
                            CollectionBean.StoreBean cartBean = bean.data.getList().get(i);
                            // For example, the third store gets id "2"; the index makes map keys
                            // unique regardless of the server's own ids.
                            cartBean.setStoreId(""+i);
                            stores.add(cartBean);
                            // The list is new, but it holds the same ProductBean objects as the
                            // store, so checked flags set later are seen through both.
                            List<CollectionBean.StoreBean.ProductBean> goods = new ArrayList<>();
                            for (int j = 0; j < cartBean.getProductList().size(); j++) {
                                CollectionBean.StoreBean.ProductBean goodsBean = cartBean.getProductList().get(j);
                                goods.add(goodsBean);
                            }
                            productsByStore.put(cartBean.getStoreId(), goods);
                        }
                        handler.sendEmptyMessage(1);
                        // Select-all starts from the server's store flags: it is checked only if
                        // every store arrived chosen.
                        if (stores != null && stores.size() > 0){
                            if (isAllStoresChecked()){
                                selectAllCheckBox.setChecked(true);
                            }else {
                                selectAllCheckBox.setChecked(false);
                            }
                        }
                    }else {
                        // An empty or missing list hides the list and edit bar, leaving the
                        // no-data view.
                        showNoDataView();
                        editLayout.setVisibility(View.GONE);
                        expandableListView.setVisibility(View.GONE);
                    }
                    dismissLoading();
                }
            }

            @Override
            public void onFailed(Call request, ErrorResponse error) {
                dismissAll();
            }
        });
    }

    /**加入购物车*/
    private void addSelectedToCart(){

        // Walks stores in display order and gathers every checked product, so ids keep the
        // on-screen order.
        final List<CollectionBean.StoreBean.ProductBean> selectProducts = new ArrayList<>();
        for (int i = 0;i<stores.size();i++){
            List<CollectionBean.StoreBean.ProductBean> goods = productsByStore.get(stores.get(i).getStoreId());
            for (int j = 0 ;j < goods.size();j++){
                if (goods.get(j).isChoosed()){
                    selectProducts.add(goods.get(j));
                }
            }
        }
        // Joins ids without a trailing comma; checked products with ids 5, 8 and 9 give "5,8,9".
        final StringBuffer ids = new StringBuffer();
        for (int m = 0;m < selectProducts.size();m++){
            if (m == selectProducts.size() - 1){
                ids.append(selectProducts.get(m).getProductId());
            }else {
                ids.append(selectProducts.get(m).getProductId() + ",");
            }
        }

        // An empty id string means nothing was checked, so a toast is shown instead of the popup.
        if (!TextUtils.isEmpty(ids.toString())){
            ConfirmPopupWindow confirm = new ConfirmPopupWindow(context,true);
            confirm.setMessage("确定添加到购物车吗？");
            confirm.showPopupWindow();
            confirm.setOnConfirmListener(new ConfirmPopupWindow.OnConfirmListener() {
                @Override
                public void onConfirm(View view) {
                    // On success only a toast appears; the list is not reloaded and checked
                    // products stay checked, and a failure does nothing.
                    Net.addByCollection(ids.toString(), new RequestListener(){
                        @Override
                        public void onSuccess(Call request, Object o) {
                            handleSuccess(request, (BaseBean) o);
                        }

                        public void handleSuccess(Call<BaseBean> request, BaseBean bean) {
                            UiUtils.showToast("已成功添加到购物车");
                        }

                        @Override
                        public void onFailed(Call request, ErrorResponse error) {

                        }
                    });

                }

                @Override
                public void onCancel(View view) {

                }
            });

        }else {
            UiUtils.showToast("请选择需要添加的商品");
        }

    }

    /**
     * Sets every product of the store to isChecked; the store's own flag is not written here,
     * while the select-all state below is read from the store flags.
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {

        /**获取到当前的店铺*/
        CollectionBean.StoreBean store = stores.get(groupPosition);
        List<CollectionBean.StoreBean.ProductBean> goods = productsByStore.get(store.getStoreId());

        for (int i = 0; i < goods.size(); i++) {
            CollectionBean.StoreBean.ProductBean goodsBean = goods.get(i);
            goodsBean.setChoosed(isChecked);
        }

        if (isAllStoreGroupsChecked())
        {
            selectAllCheckBox.setChecked(true);
        } else
        {
            selectAllCheckBox.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    /**
     * The store becomes chosen only if every product, the clicked one included, now matches
     * isChecked; e.g. with three products all checked it turns chosen, while any mismatch or an
     * unchecked state leaves it unchosen.
     */
    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        /**获取到当前的店铺*/
        CollectionBean.StoreBean store = stores.get(groupPosition);
        List<CollectionBean.StoreBean.ProductBean> goods = productsByStore.get(store.getStoreId());

        boolean allStoreGoodChecked = true;
        for (int i = 0; i < goods.size(); i++) {
            CollectionBean.StoreBean.ProductBean goodsBean = goods.get(i);
            if (goodsBean.isChoosed() != isChecked)
            {
                allStoreGoodChecked = false;
                break;
            }
        }
        if (allStoreGoodChecked)
        {
            store.setChoosed(isChecked);
        } else
        {
            store.setChoosed(false);
        }
        if (isAllStoreGroupsChecked())
        {
            selectAllCheckBox.setChecked(true);
        } else
        {
            selectAllCheckBox.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    /**
     * Guarded by isAdded because getResources needs an attached fragment; with 3 checked products
     * the select_count text is formatted with "3".
     */
    private void updateSelectedCount() {
        if (isAdded()){
            selectedCount = 0;
            for (int j = 0;j<stores.size();j++){
                CollectionBean.StoreBean store = stores.get(j);
                List<CollectionBean.StoreBean.ProductBean> goods = productsByStore.get(store.getStoreId());
                for (int m = 0; m < goods.size(); m++) {
                    CollectionBean.StoreBean.ProductBean goodsBean = goods.get(m);
                    if (goodsBean.isChoosed()){
                        selectedCount++;
                    }
                }
            }
            selectCountText.setText(String.format(getResources().getString(R.string.select_count), "" + selectedCount));
        }

    }
    /**判断所有的店铺是否全选了*/
    private boolean isAllStoreGroupsChecked()
    {
        boolean result = true;
        for (CollectionBean.StoreBean store : stores)
        {
            if (!store.isChoosed())
            {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * A CheckBox toggles before its click listener runs, so isChecked here is the new state,
     * pushed to every store and every product.
     */
    private void onSelectAllChanged()
    {
        for (int i = 0; i < stores.size(); i++)
        {
            /**全选与反选*/
            stores.get(i).setChoosed(selectAllCheckBox.isChecked());
            CollectionBean.StoreBean store = stores.get(i);
            /**获取所有的商品*/
            List<CollectionBean.StoreBean.ProductBean> goods = productsByStore.get(store.getStoreId());
            for (int m=0;m<goods.size();m++){
                goods.get(m).setChoosed(selectAllCheckBox.isChecked());
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    /**删除选中的商品*/
    public void deleteSelected(){
        final List<CollectionBean.StoreBean.ProductBean> selectProducts = new ArrayList<>();
        for (int i = 0;i<stores.size();i++){
            List<CollectionBean.StoreBean.ProductBean> goods = productsByStore.get(stores.get(i).getStoreId());
            for (int j = 0 ;j < goods.size();j++){
                if (goods.get(j).isChoosed()){
                    selectProducts.add(goods.get(j));
                }
            }
        }
        // Builds the ids the same way as addSelectedToCart. An empty selection prompts instead of
        // showing the confirm dialog.
        final StringBuffer ids = new StringBuffer();
        for (int m = 0;m < selectProducts.size();m++){
            if (m == selectProducts.size() - 1){
                ids.append(selectProducts.get(m).getProductId());
            }else {
                ids.append(selectProducts.get(m).getProductId() + ",");
            }
        }
        if (TextUtils.isEmpty(ids.toString())){
            UiUtils.showToast("请选择需要删除的商品");
            return;
        }
        ConfirmPopupWindow confirm = new ConfirmPopupWindow(context,true);
        confirm.setMessage("确定删除所选商品吗？");
        confirm.showPopupWindow();
        confirm.setOnConfirmListener(new ConfirmPopupWindow.OnConfirmListener() {
            @Override
            public void onConfirm(View view) {
                // A successful delete reloads the list, which rebuilds stores and clears the local
                // selection; a failure leaves everything as it was.
                Net.collectionDel(ids.toString(), 1, new RequestListener(){
                    @Override
                    public void onSuccess(Call request, Object o) {
                        handleSuccess(request, (BaseBean) o);
                    }

                    public void handleSuccess(Call<BaseBean> request, BaseBean bean) {
                        UiUtils.showToast("删除成功");
                        loadCollections();
                    }

                    @Override
                    public void onFailed(Call request, ErrorResponse error) {

                    }
                });
            }

            @Override
            public void onCancel(View view) {

            }
        });
    }

    @Override
    public void onDetach() {
        // Cancelling the pending list request keeps its reply from arriving after detach.
        if (request!=null)
            request.cancel();
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initViews reach here; other ids are ignored.
        switch (v.getId()){
            case R.id.collection_select_all:
                onSelectAllChanged();
                break;
            case R.id.shop_car_add_collect_bt:
                addSelectedToCart();
                break;
            case R.id.goods_delete:
                deleteSelected();
                break;
        }
    }
}
