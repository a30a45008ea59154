/*
 * Builds the tool page, a set of feature sections whose visibility follows the user's role and
 * permissions from UserSession. onCreateView wires the buttons to this fragment's onClick,
 * registers with EventBus and calls onEvent(null) once to apply the current permissions. Later
 * UpdateUserEvent posts rerun onEvent on the main thread to refresh the page. The promotion
 * section is a grid whose cells are rebuilt from the permissions on each event, and onItemClick
 * opens the matching screen by the cell's permission key. EventBus registration is undone in
 * onDestroy.
 */
package com.tl.cn2401.enterprise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tl.cn2401.R;
import com.tl.cn2401.enterprise.market.RepositoryEnterActivity;
import com.tl.cn2401.enterprise.market.RepositoryExitActivity;
import com.tl.cn2401.enterprise.market.RepositoryStatusActivity;
import com.tl.cn2401.enterprise.promotion.PromotionListActivity;
import com.tl.cn2401.enterprise.promotion.user.PromotionRegisterActivity;
import com.tl.cn2401.order.seller.OrderListActivity;
import com.tl.cn2401.order.seller.spotcontract.SpotContractActivity;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.UpdateUserEvent;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.ItemCount;
import com.tl.cn2401.enterprise.promotion.EnterpriseAdapter;
import com.tl.demand.demand.ReleaseDemandActivity;
import com.tl.demand.supply.ReleaseSupplyActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 「工具」
 */
public class EnterpriseToolFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private GridView mPromotionGView;
    private EnterpriseAdapter promotionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view must be assigned before onEvent runs, because every visibility change
        // below looks views up through it.
        root = inflater.inflate(R.layout.frag_tool, null);
        EventBusHelper.register(this);
        root.findViewById(R.id.depotEnterStatusBtn).setOnClickListener(this);
        root.findViewById(R.id.depotEnterBtn).setOnClickListener(this);
        root.findViewById(R.id.depotExitBtn).setOnClickListener(this);

        root.findViewById(R.id.officialSpotContractBtn).setOnClickListener(this);
        root.findViewById(R.id.orderBtn).setOnClickListener(this);

        mPromotionGView = root.findViewById(R.id.promotionGView);

        // onEvent is called with null for the first pass, and it never reads its argument.
        onEvent(null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**根据权限更新各模块*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUserEvent event) {
        // “运营”模块
        if(UserSession.isVendor()) {
            root.findViewById(R.id.operationLayout).setVisibility(View.VISIBLE);
            if(UserSession.hasPermission("app:platformProductManagement")) {
                root.findViewById(R.id.officialSpotContractBtn).setVisibility(View.VISIBLE);
                root.findViewById(R.id.line01).setVisibility(View.VISIBLE);
            } else {
                root.findViewById(R.id.officialSpotContractBtn).setVisibility(View.GONE);
                root.findViewById(R.id.line01).setVisibility(View.GONE);
            }
            if(UserSession.hasPermission("app:platformOrder")) {
                root.findViewById(R.id.orderBtn).setVisibility(View.VISIBLE);
                root.findViewById(R.id.line02).setVisibility(View.VISIBLE);
            } else {
                root.findViewById(R.id.orderBtn).setVisibility(View.GONE);
                root.findViewById(R.id.line02).setVisibility(View.GONE);
            }
        } else {
            root.findViewById(R.id.operationLayout).setVisibility(View.GONE);
        }

        // “采方”模块
        if(UserSession.isBuyer()) {
            root.findViewById(R.id.marketLayout).setVisibility(View.VISIBLE);
            if(UserSession.hasPermission("app:goodsInRepertory")) {
                root.findViewById(R.id.depotEnterBtn).setVisibility(View.VISIBLE);
                root.findViewById(R.id.line04).setVisibility(View.VISIBLE);
            } else {
                root.findViewById(R.id.depotEnterBtn).setVisibility(View.GONE);
                root.findViewById(R.id.line04).setVisibility(View.GONE);
            }
            if(UserSession.hasPermission("app:goodsStatus")) {
                root.findViewById(R.id.depotEnterStatusBtn).setVisibility(View.VISIBLE);
                root.findViewById(R.id.line05).setVisibility(View.VISIBLE);
            } else {
                root.findViewById(R.id.depotEnterStatusBtn).setVisibility(View.GONE);
                root.findViewById(R.id.line05).setVisibility(View.GONE);
            }

            // The exit button has no divider of its own, so only the button itself is toggled.
            if(UserSession.hasPermission("app:goodsOutRepertory")) {
                root.findViewById(R.id.depotExitBtn).setVisibility(View.VISIBLE);
            } else {
                root.findViewById(R.id.depotExitBtn).setVisibility(View.GONE);
            }
        } else {
            root.findViewById(R.id.marketLayout).setVisibility(View.GONE);
        }

        // “营销”模块
        if(UserSession.isVerified()) {
            // The grid items are rebuilt from scratch on each event, always in the same order, and
            // an item is added only when its permission is held. ItemCount is used as it stands:
            // label holds the permission key, count holds the icon drawable id and limit holds the
            // title string id. For example, a user with only app:registerUser and app:demandGoods
            // gets two cells, registerUser at position 0 and demandGoods at position 1.
            ArrayList<ItemCount> items = new ArrayList<>();
            root.findViewById(R.id.promotionLayout).setVisibility(View.VISIBLE);
            if(UserSession.hasPermission("app:customInfoEntry")) {
                ItemCount item = new ItemCount();
                item.label = "app:customInfoEntry";
                item.count = R.drawable.ic_customer_info;
                item.limit = R.string.promotion_customer_info;
                items.add(item);
            }

            if(UserSession.hasPermission("app:registerUser")) {
                ItemCount item = new ItemCount();
                item.label = "app:registerUser";
                item.count = R.drawable.ic_promotion_register;
                item.limit = R.string.promotion_register;
                items.add(item);
            }

            if(UserSession.hasPermission("app:supplyGoods")) {
                ItemCount item = new ItemCount();
                item.label = "app:supplyGoods";
                item.count = R.drawable.ic_promotion_supply;
                item.limit = R.string.promotion_supply;
                items.add(item);
            }
            if(UserSession.hasPermission("app:demandGoods")) {
                ItemCount item = new ItemCount();
                item.label = "app:demandGoods";
                item.count = R.drawable.ic_promotion_demand;
                item.limit = R.string.promotion_demand;
                items.add(item);
            }
            // A fresh adapter replaces the old one, so a revoked permission removes its cell the
            // next time the event arrives.
            promotionAdapter = new EnterpriseAdapter(context, items);
            mPromotionGView.setAdapter(promotionAdapter);
            mPromotionGView.setOnItemClickListener(this);
        } else {
            // When the user is not verified, only the section is hidden. promotionAdapter keeps
            // whatever it was set to before.
            root.findViewById(R.id.promotionLayout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The warehouse buttons open their screens without a login check. Access to them
            // depends only on the visibility set in onEvent.
            case R.id.depotEnterBtn:
                RepositoryEnterActivity.start(context);
                break;
            case R.id.depotEnterStatusBtn:
                RepositoryStatusActivity.start(context);
                break;
            case R.id.depotExitBtn:
                RepositoryExitActivity.start(context);
                break;
            case R.id.officialSpotContractBtn:
                // Opens only when UserSession.ensureLoggedIn(context) returns true and the user is
                // a vendor.
                if(UserSession.ensureLoggedIn(context)) {
                    if(UserSession.isVendor()) {
                        SpotContractActivity.startForOfficial(context, getString(R.string.official_spot_manage));
                    }
                }
                break;
            case R.id.orderBtn:
                // This applies the same login and vendor check as the official spot-contract
                // button. The order screen opens in operator mode.
                if(UserSession.ensureLoggedIn(context) && UserSession.isVendor()) {
                    OrderListActivity.startForOperator(context);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration made in onCreateView, so no more update
        // events reach this fragment once it is destroyed.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // promotionAdapter stays null until a verified user has been seen, and clicks before then
        // do nothing.
        if(promotionAdapter != null) {
            ItemCount item = promotionAdapter.getItem(position);
            if(item != null) {
                // The action is chosen by the cell's permission key rather than its position, so
                // cells can shift when permissions change without opening the wrong screen.
                if("app:customInfoEntry".equals(item.label)) {
                    // 客户信息录入
                    PromotionListActivity.start(context);
                } else if("app:registerUser".equals(item.label)) {
                    // 填写注册信息
                    PromotionRegisterActivity.start(context);
                } else if("app:supplyGoods".equals(item.label)) {
                    // 发布供应
                    ReleaseSupplyActivity.start(context);
                } else if("app:demandGoods".equals(item.label)) {
                    // 发布需求
                    ReleaseDemandActivity.startRelease(context);
                }
            }
        }
    }
}
