/*
 * Drives the buy/contact action bar at the bottom of the detail screen. The constructor hides the
 * bar and wires its two buttons. setDetail then decides what is visible from the current user and
 * the listing's read flag, and adds a share action to the title bar the first time it is called.
 * Both buttons require login through the plugin's main-app entry. The deal button fetches a phone
 * number and dials it. The phone-number button checks the member cost type, then either opens the
 * payment screen or switches the activity to goods mode and collapses the bar. The detailBean
 * field set by setDetail is what share and onClick later read.
 */
package com.tl.demand.common.detail;

import retrofit2.Call;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.demand.R;
import com.tl.demand.common.detail.bean.DetailBean;
import com.tl.demand.common.detail.bean.MemberTypeBean;
import com.tl.demand.common.network.Net;
import com.tl.demand.common.pay.ContactInfoPayActivity;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;
import com.tl.share.share.ShareBean;
import com.tl.share.share.ShareHelper;

/**
 * 购买/联系
 */
public class DetailActionBar implements View.OnClickListener {
    private View otherGoodsLayout;
    private Button marriedDealButton;
    private final Button phoneNumberButton;
    private DetailActivity activity;
    private DetailBean detailBean;
    private View shareButton;
    private final int codeZero = 0;
    private final int codeOne = 1;

    public DetailActionBar(DetailActivity activity) {
        this.activity = activity;
        CustomerServiceHelper.showFloatingEntry(activity);
        otherGoodsLayout = activity.findViewById(R.id.demandSupplyDetailGoodsOther);
        // Hidden until setDetail has a non-null bean and the viewer is not the publisher, so
        // nothing shows before data arrives.
        otherGoodsLayout.setVisibility(View.GONE);
        //加载控件
        marriedDealButton = (Button) otherGoodsLayout.findViewById(R.id.married_deal);
        phoneNumberButton = (Button) otherGoodsLayout.findViewById(R.id.get_phone_number);
        //监听事件
        marriedDealButton.setOnClickListener(this);
        phoneNumberButton.setOnClickListener(this);

    }

    /**
     * 可以购买时显示数据
     */
    public void setDetail(final DetailBean detailBean, final String url) {
        this.detailBean = detailBean;
        if (detailBean != null) {
            // A publisher viewing their own listing gets no action bar at all.
            if (UserSession.getCurrentUserId() == detailBean.getReleaseMemberId()) {
                otherGoodsLayout.setVisibility(View.GONE);
            } else {
                marriedDealButton.setVisibility(View.VISIBLE);
                // An isRead value of 0 shows both buttons. Any other value collapses the bar to
                // the deal button alone.
                if (detailBean.getIsRead() == codeZero) {
                    phoneNumberButton.setVisibility(View.VISIBLE);
                } else {
                    showOnlyMarriedDeal();
                }
                otherGoodsLayout.setVisibility(View.VISIBLE);
            }
            // Guards against adding a second share icon when setDetail runs again. The action
            // keeps the url from the first call, so later calls with another url still share the
            // first one.
            if (shareButton == null) {
                shareButton = activity.getTitleBar().addAction(new TitleBar.ImageAction(com.tl.commonlibrary.R.drawable.ic_share) {
                    @Override
                    public void performAction(View view) {
                        share(url);

                    }
                });
            }
        }
    }

    /**
     * Builds the share payload. The url is always set. The title is set only for a non-empty name.
     * The image is the first resource path, used only when the raw path string is non-empty and
     * the split array has at least one entry. The null check matters because setDetail(null)
     * clears the field while the share icon stays.
     */
    private void share(String url) {
        ShareBean shareBean = new ShareBean();
        shareBean.setUrl(url);
        if (detailBean != null) {
            if (!TextUtils.isEmpty(detailBean.getName())) {
                shareBean.setTitle(detailBean.getName());
            }
            if (!TextUtils.isEmpty(detailBean.getResourcePath())) {
                String[] resourcePaths = detailBean.getResourcePaths();
                if (resourcePaths != null && resourcePaths.length > 0) {
                    shareBean.setImageurl(resourcePaths[0]);
                }
            }
        }
        ShareHelper.share(activity, shareBean);


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.married_deal) {
            MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
            //登录
            if (mainAppEntrance != null && mainAppEntrance.checkLogin(activity)) {
                // The request is sent without arguments from here. The server's reply data is
                // expected to be the phone number string.
                Net.operatorUser(new RequestListener<BaseBean>() {

                    @Override
                    public void onSuccess(Call<BaseBean> apiRequest, BaseBean response) {
                        if (response.isSuccessful()) {
                            // The data is cast to String and dialed only when non-empty. Failures
                            // and unsuccessful responses do nothing.
                            String phone = (String) response.data;
                            if (!TextUtils.isEmpty(phone)) {
                                DeviceUtils.dialPhone(activity, phone);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Call apiRequest, ErrorResponse errorResponse) {

                    }


                });
            }
        } else if (id == R.id.get_phone_number) {
            MainAppInterface mainAppInterface = PluginManager.get().getMainAppEntrance();
            if (mainAppInterface != null && mainAppInterface.checkLogin(activity)) {
                // With an empty product id the click is ignored, even after a successful login.
                if (!TextUtils.isEmpty(detailBean.getProductId())) {
                    Net.getMemberInfoCostType(detailBean.getProductId(), new RequestListener<BaseBean<MemberTypeBean>>() {
                        @Override
                        public void onSuccess(Call<BaseBean<MemberTypeBean>> apiRequest, BaseBean<MemberTypeBean> response) {

                            if (response.isSuccessful()) {
                                // A member type of -1 opens the payment screen for this product.
                                // Any other value switches the activity to goods mode and hides
                                // the phone-number button, so it cannot be pressed again.
                                if (response.data.getIntMemberType() == -1) {
                                    ContactInfoPayActivity.start(activity, detailBean.getProductId());
                                } else {
                                    activity.toGoodsModel(true);
                                    showOnlyMarriedDeal();
                                }
                            }
                        }

                        @Override
                        public void onFailed(Call apiRequest, ErrorResponse errorResponse) {

                        }


                    });
                }
            }
        }
    }

    /**
     * 只显示购买
     */
    private void showOnlyMarriedDeal() {
        // Replaces the deal button's layout params with full width, so it fills the row once the
        // phone-number button is gone.
        marriedDealButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        phoneNumberButton.setVisibility(View.GONE);
    }

}
