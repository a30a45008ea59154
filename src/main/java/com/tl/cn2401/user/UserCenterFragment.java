/*
 * Shows the user center: a header with name, VIP state and login prompts, plus buyer and seller
 * entry grids that open other screens. onCreateView binds views, subscribes to the event bus and
 * builds the grids, and onDestroyView unsubscribes. The login and VIP display come from the shared
 * session user. refreshUserInfo draws it at creation and whenever an UpdateUserEvent arrives.
 * onResume asks the server for the VIP flag and writes any change back into the session. Most
 * entries call checkPermission first and stop when it returns false.
 */
package com.tl.cn2401.user;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.buyer.OrderListActivity;
import com.tl.cn2401.order.buyer.spot.SpotTransactionActivity;
import com.tl.cn2401.order.seller.spotcontract.SpotContractActivity;
import com.tl.cn2401.setting.UserSettingActivity;
import com.tl.cn2401.shopcar.AddressActivity;
import com.tl.cn2401.shopcar.ShopCarActivity;
import com.tl.cn2401.user.adapter.UserItemAdapter;
import com.tl.cn2401.user.collection.CollectionActivity;
import com.tl.cn2401.user.item.UserItem;
import com.tl.cn2401.user.msg.UnreadMessageHelper;
import com.tl.cn2401.user.vip.ShowVipActivity;
import com.tl.cn2401.user.wallet.withdraw.WithdrawCashActivity;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.UpdateUserEvent;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterFragment extends BaseFragment {
    ImageView userSettingView;
    ImageView memberView;
    View backgroundView;

    /**
     * 用户头像
     */
    ImageView userImageView;

    /**
     * 买家RecyclerView
     */
    RecyclerView buyerRecyclerView;
    /**
     * 卖家RecyclerView
     */
    RecyclerView vendorRecyclerView;

    /**
     * 用户名
     */
    TextView userNameView;

    /**
     * 个人中心头部
     */
    LinearLayout topView;

    /**
     * 我的收藏
     */
    LinearLayout collectionLayout;

    /**
     * 会员布局
     */
    LinearLayout vipLayout;

    /**
     * 用户不是会员文字显示
     */
    TextView notVipTextView;

    /**
     * 未登录文字显示
     */
    TextView loginTipsView;

    /**
     * 登录文字显示
     */
    LinearLayout loginLayout;

    /**
     * Grid entries built from the title and icon arrays; positions in these lists are what the
     * click switches map to screens.
     */
    private List<UserItem> buyerItems;
    private List<UserItem> vendorItems;
    private UserItemAdapter buyerAdapter;
    private UserItemAdapter vendorAdapter;

    /**
     * Index i is paired with the i-th buyer title and must stay aligned with the cases 0 to 3 in
     * the buyer click switch.
     */
    @DrawableRes
    int buyerIcons[] = new int[]{R.drawable.buy_dingdan, R.drawable.buy_shop, R.drawable.buy_qiugou,R.drawable.buy_address};
    /**
     * Seller icons, aligned by index with R.array.vendorTitle and with the cases in the seller
     * click switch.
     */
    @DrawableRes
    int vendorIcons[] = new int[]{R.drawable.seller_maihuo, R.drawable.seller_xianhuo, R.drawable.seller_gongying};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.frag_user_center, container, false);

        // bindViews must run before setupViews, which uses every bound field and would otherwise
        // hit null views.
        bindViews();

        root.findViewById(R.id.contractBtn).setOnClickListener(this);

        // Registered here and unregistered in onDestroyView, so each created view subscribes once
        // for its lifetime.
        EventBusHelper.register(this);

        setupViews();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void bindViews() {
        userSettingView = (ImageView) root.findViewById(R.id.user_setting);
        buyerRecyclerView = (RecyclerView) root.findViewById(R.id.uset_center_buyer_rv);
        vendorRecyclerView = (RecyclerView) root.findViewById(R.id.uset_center_vendor_rv);
        userNameView = (TextView) root.findViewById(R.id.user_name);
        topView = (LinearLayout) root.findViewById(R.id.top_view);
        collectionLayout = (LinearLayout) root.findViewById(R.id.my_collection_ly);
        loginLayout = (LinearLayout) root.findViewById(R.id.login_ly);
        memberView = (ImageView) root.findViewById(R.id.user_member);
        backgroundView = root.findViewById(R.id.user_background);
        notVipTextView = (TextView) root.findViewById(R.id.text_login_notvip);
        vipLayout = (LinearLayout) root.findViewById(R.id.text_vip);
        userImageView = (ImageView) root.findViewById(R.id.user_image);
        loginTipsView = (TextView) root.findViewById(R.id.logins_tips);
    }

    @Override
    public void onResume() {
        super.onResume();

        // VIP status and unread notices are fetched only for a logged-in user, and again on every
        // resume, so server-side changes reach the session when the user returns here.
        if (UserSession.isLoggedIn()) {
            fetchVipStatus();
            UnreadMessageHelper.refreshUnreadNotice();
        }
    }


    private void setupViews() {
        // Draws the header state before the grids are built; the same method reruns on each
        // UpdateUserEvent.
        refreshUserInfo();

        buyerItems = buildItems(getResources().getStringArray(R.array.buyerTitle), buyerIcons);
        vendorItems = buildItems(getResources().getStringArray(R.array.vendorTitle), vendorIcons);

        userNameView.setOnClickListener(this);

        userImageView.setOnClickListener(this);

        // 买方
        buyerAdapter = new UserItemAdapter(getActivity(), buyerItems, R.layout.user_center_rv_item);
        buyerRecyclerView.setAdapter(buyerAdapter);
        // Position indexes the buyer title array; positions beyond 3 fall to the default, which
        // only toasts the entry name.
        buyerAdapter.setOnItemClickListener((view, viewType, position) -> {
            if(!checkPermission())
                return;

            switch (position) {
                case 0:
                    OrderListActivity.start(getActivity());
                    break;
                case 1:
                    ShopCarActivity.start(getActivity());
                    break;
                case 2:
                    // The demand entrance comes from a plugin and may be absent, in which case the
                    // tap does nothing.
                    DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
                    if (demandEntrance != null)
                        demandEntrance.entranceDemandList(getActivity());
                    break;
                case 3:
                    AddressActivity.start(getActivity(), true);
                    break;
                default:
                    UiUtils.showToast(buyerItems.get(position).getName());
                    break;
            }
        });

        // 卖方
        vendorAdapter = new UserItemAdapter(getActivity(), vendorItems, R.layout.user_center_rv_item);
        vendorRecyclerView.setAdapter(vendorAdapter);
        // Seller positions without a case, for example 3 if the title array grew, are ignored.
        vendorAdapter.setOnItemClickListener((view, viewType, position) -> {
            if(!checkPermission())
                return;

            switch (position) {
                case 0:
                    // This is the seller order list, which shares its simple name with the
                    // imported buyer OrderListActivity, hence the full package name.
                    com.tl.cn2401.order.seller.OrderListActivity.startForNormal(getContext());
                    break;
                case 1:
                    SpotContractActivity.start(getActivity());
                    break;
                case 2:
                    DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
                    if (demandEntrance != null)
                        demandEntrance.entranceSupplyList(getActivity());
                    break;
            }
        });

        userSettingView.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        loginTipsView.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);

        root.findViewById(R.id.walletBtn).setOnClickListener(this);
    }

    /**
     * Builds one item per title. imgRes must be at least as long as texts, otherwise imgRes[i]
     * throws ArrayIndexOutOfBoundsException. For example, four buyer titles read buyerIcons[0]
     * through buyerIcons[3].
     */
    private List<UserItem> buildItems(String[] texts, @DrawableRes int[] imgRes) {
        List<UserItem> tempList = new ArrayList<>();
        UserItem item = null;
        for (int i = 0; i < texts.length; i++) {
            item = new UserItem();
            item.setName(texts[i]);
            item.setImageRes(imgRes[i]);
            tempList.add(item);
        }

        return tempList;
    }

    private boolean checkPermission() {
        boolean permit = UserSession.isBuyer() || UserSession.isVendor();
        if (permit) {
            UiUtils.showToast(getString(R.string.power_limited));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_setting:
                UserSettingActivity.start(getActivity());
                break;

            case R.id.login_ly:
                // ensureLoggedIn opens LoginActivity only when logged out and otherwise does
                // nothing here; the name, avatar and tips taps behave the same.
                UserSession.ensureLoggedIn(getActivity());
                break;

            case R.id.logins_tips:
                UserSession.ensureLoggedIn(getActivity());
                break;

            case R.id.my_collection_ly:
                if(!checkPermission())
                    return;
                CollectionActivity.start(getActivity());
                break;
            case R.id.user_name:
                UserSession.ensureLoggedIn(getActivity());
                break;
            case R.id.user_image:
                UserSession.ensureLoggedIn(getActivity());
                break;
            case R.id.user_member:
                // Because of short-circuiting, a logged-out tap only opens login. The permission
                // check and VIP page run only for logged-in users, and the page receives the
                // session's current VIP flag.
                if (UserSession.ensureLoggedIn(context) && checkPermission())
                    ShowVipActivity.start(context, Net.H5_VIP, UserSession.getUser().getVip());
                break;

            case R.id.contractBtn:
                if(!checkPermission())
                    return;

                SpotTransactionActivity.start(context);
                break;

            case R.id.walletBtn:
                if(!checkPermission())
                    return;

                WithdrawCashActivity.start(getActivity());
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the register call in onCreateView so no event reaches a fragment whose views
        // are gone.
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread because refreshUserInfo writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataUserEvent(UpdateUserEvent event) {
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        if (UserSession.isLoggedIn()) {
            showLoggedInUser();
        } else {
            showLoggedOutUser();
        }
    }

    /**
     * set view to logged in status
     */
    private void showLoggedInUser() {
        // The store name of the session user is shown as the user name.
        userNameView.setText(UserSession.getUser().getStoreName());

        memberView.setVisibility(View.VISIBLE);
        // The member button is clickable only in this state; the logged-out branch hides it.
        memberView.setOnClickListener(this);

        updateVipView();
    }

    /**
     * set view to NOT logged in status
     */
    private void showLoggedOutUser() {
        userNameView.setText(R.string.not_logged_in);

        // Resets what updateVipView may have set, so switching from a VIP login to logged out
        // leaves no VIP background, banner or button.
        backgroundView.setBackgroundResource(R.drawable.normaluserbg);
        memberView.setVisibility(View.GONE);

        vipLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        notVipTextView.setVisibility(View.GONE);
    }

    private void fetchVipStatus() {
        // Runs asynchronously; onVipResponse changes only the session user and touches no view.
        Net.vip(new RequestListener<BaseBean<Integer>>() {
            @Override
            public void onSuccess(Call<BaseBean<Integer>> request, BaseBean<Integer> result) {
                onVipResponse(request, result);
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {
                // just ignore
            }
        });
    }

    /**
     * 1: 是会员
     * other: 不是
     */
    void onVipResponse(Call<BaseBean<Integer>> request, BaseBean<Integer> response) {
        // An unsuccessful response, or a logout that happened while the request was pending,
        // leaves the session untouched.
        if (!response.isSuccessful()) {
            return;
        }

        if (!UserSession.isLoggedIn()) return;

        int vip = response.data;
        boolean previous = UserSession.getUser().getVip();
        // XOR is true when the server and cached flags differ, for example data 1 with cached
        // false or data 0 with cached true. Any value other than 1 counts as non-VIP, so data 2
        // with cached false changes nothing.
        boolean changed = (vip == 1) ^ previous;
        if (changed) {
            User user = UserSession.getUser();
            // Since the flags differ, flipping the cached value yields the server value; setUser
            // stores the modified user back into the shared session.
            user.setVip(!previous);
            UserSession.setUser(user);
        }
    }

    private void updateVipView() {
        // Guards the getUser call below against a logged-out session.
        if (!UserSession.isLoggedIn()) {
            return;
        }

        boolean vip = UserSession.getUser().getVip();
        // Both branches hide loginLayout, which only the logged-out path shows.
        if (vip) {
            backgroundView.setBackgroundResource(R.drawable.vipbg);
            vipLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            notVipTextView.setVisibility(View.GONE);
            memberView.setImageResource(R.drawable.vipbutton);
        } else {
            backgroundView.setBackgroundResource(R.drawable.normaluserbg);
            notVipTextView.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
            memberView.setImageResource(R.drawable.getvip_button);
        }
    }
}
