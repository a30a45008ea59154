/*
 * Lists the logged-in user's shipping addresses and lets them pick, edit, add or delete one. Each
 * onResume fetches the list from the server and builds a new adapter, wiring item clicks and
 * edit/delete actions. The delete and selection paths each end by calling loadAddresses again, so
 * the list follows the server. Picking an address marks it default, posts an AddressEvent on the
 * default EventBus for any subscribed screen, and sends the update to the server. The boolean
 * extra read back from the launching intent decides whether a pick also closes this screen.
 */
package com.tl.cn2401.shopcar;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.AddressEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.shopcar.adapter.AddressAdapter;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.SpaceItemDecoration;
import com.tl.commonlibrary.tool.adapter.OnItemClickListener;
import com.tl.commonlibrary.tool.adapter.BaseViewHolder;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.AddressBean;
import com.tl.commonlibrary.ui.widget.ConfirmPopupWindow;
import com.tl.commonlibrary.ui.widget.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressActivity extends BaseFragmentActivity {

    RecyclerView addressList;
    private AddressAdapter adapter;

    /**
     * Opens the screen only when UserSession.ensureLoggedIn passes; the flag is stored under the
     * extra key "isShowEditlayout", the same spelling every later getBooleanExtra call here uses,
     * and false puts the screen into pick-and-close mode.
     */
    public static void start(Context context, boolean isShowEditLayout) {
        if (UserSession.ensureLoggedIn(context)) {
            context.startActivity(new Intent(context, AddressActivity.class)
                    .putExtra("isShowEditlayout", isShowEditLayout));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shippingaddress);
        initViews();
        initTitleBar();
    }


    /**
     * 实例化控件
     */
    private void initViews() {
        addressList = (RecyclerView) findViewById(R.id.shipping_address_listview);
    }

    private void initTitleBar() {
        getTitleBar().setTitle(getResources().getStringArray(R.array.buyerTitle)[3]);
        getTitleBar().addAction(new TitleBar.TitleBarAction(getResources().getString(R.string.new_add)) {
            @Override
            public void onAction(View view) {
                NewAddressActivity.start(AddressActivity.this, null);
            }
        });
        // Runs once per onCreate, so the spacing is attached a single time even though the adapter
        // is replaced on every reload.
        addressList.addItemDecoration(new SpaceItemDecoration(30));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up addresses created or edited in NewAddressActivity;
        // the edit-mode flag comes from the launching intent, defaulting to false.
        loadAddresses(UserSession.getUserId(), getIntent().getBooleanExtra("isShowEditlayout", false));
    }

    /**
     * 加载地址列表
     */
    private void loadAddresses(final Long userId, final boolean isShowEditLayout) {
        // Shows the loader and hides any earlier no-data view before the request; every callback
        // path below ends with dismissAll.
        showLoading();
        dismissNoData();
        Net.getShippingAddress(userId, new RequestListener<BaseBean<List<AddressBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<AddressBean>>> call, BaseBean<List<AddressBean>> response) {
                if (response.data != null && !response.data.isEmpty()) {
                    // A fresh adapter is built on each non-empty result, so the click and action
                    // listeners below are reattached on every load.
                    adapter = new AddressAdapter(AddressActivity.this, response.data, R.layout.shipping_address_lv_item, isShowEditLayout);
                    addressList.setAdapter(adapter);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int i, int position) {
                            AddressBean addressBean = adapter.getData().get(position);
                            // Marks the tapped item default locally before posting, and the event
                            // is built from adapter.getItem(position), read after this flag is
                            // set.
                            addressBean.setIsDefault(true);
                            EventBus.getDefault().post(new AddressEvent(adapter.getItem(position)));
                            // In pick mode (flag false) the screen finishes right away; the server
                            // update below is still started.
                            if (!isShowEditLayout) {
                                finish();
                            }
                            updateAddress(addressBean, adapter, position);
                        }
                    });

                    adapter.setListener(new AddressAdapter.AddressActionListener() {
                        @Override
                        public void onEdit(BaseViewHolder holder, int viewType, final int layoutPosition, AddressBean data) {
                            NewAddressActivity.start(AddressActivity.this, data);
                        }

                        @Override
                        public void onDelete(BaseViewHolder holder, int viewType, final int layoutPosition, final AddressBean data) {
                            ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(AddressActivity.this, true);
                            confirmPopupWindow.showPopupWindow();
                            confirmPopupWindow.setHintText(getResources().getString(R.string.delete_address_hint));
                            confirmPopupWindow.setOnConfirmListener(new ConfirmPopupWindow.OnConfirmListener() {
                                @Override
                                public void onConfirm(View view) {
                                    showLoading();
                                    // After a confirmed delete succeeds the list is refetched with
                                    // the intent's flag; on failure only the loader is dismissed
                                    // and the list is left as it was.
                                    Net.deleteShippingAddress(data, new RequestListener<BaseBean>() {
                                        @Override
                                        public void onSuccess(Call<BaseBean> call, BaseBean response) {
                                            dismissAll();
                                            loadAddresses(UserSession.getUserId(), getIntent().getBooleanExtra("isShowEditlayout", false));
                                        }

                                        @Override
                                        public void onFailed(Call<BaseBean> call, ErrorResponse response) {
                                            dismissAll();
                                        }
                                    });
                                }

                                @Override
                                public void onCancel(View view) {

                                }
                            });
                        }
                    });
                    dismissAll();
                } else {
                    // A null or empty result clears the previous adapter's data, if one exists, so
                    // removed addresses stop showing, then the no-data view appears.
                    if (adapter != null) {
                        adapter.clearData();
                    }
                    dismissAll();
                    showNoDataView();
                }
            }

            @Override
            public void onFailed(Call<BaseBean<List<AddressBean>>> call, ErrorResponse response) {
                dismissAll();
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFragmentTrigger(int i, Bundle bundle) {

    }

    /**
     * 刷新操作地址
     */
    private void updateAddress(AddressBean bean, final AddressAdapter mAdapter, final int position) {
        showLoading();
        Net.updateShippingAddress(bean, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                // On success the adapter marks the position as selected and the whole list is then
                // reloaded from the server; a failure only dismisses the loader, leaving the local
                // default flag set by the click.
                mAdapter.selectAndRefresh(position);
                loadAddresses(UserSession.getUserId(), getIntent().getBooleanExtra("isShowEditlayout", false));
                dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse response) {
                dismissAll();
            }
        });
    }

}
