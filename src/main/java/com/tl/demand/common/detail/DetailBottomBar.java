/*
 * Runs the bottom action strip of a detail screen. The constructor finds the two buttons and hides
 * the strip. bindDetail then uses the loaded detail to decide whether the strip and each button
 * show, and adds a share action to the title bar once. Both click paths first require a login
 * through the main app entry. The deal button fetches a phone number and dials it. The
 * phone-number button asks for the viewer's cost type and either opens the payment screen or
 * collapses the strip to the deal button alone. A phone-number click reads the bound detail, so
 * bindDetail runs before it.
 */
package com.tl.demand.common.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;
import com.tl.commonlibrary.ui.feedback.FeedbackHelper;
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

import retrofit2.Call;

public class DetailBottomBar implements View.OnClickListener {
    /**
     * Compared against the detail's read flag: zero means the phone-number button is offered.
     */
    private final int zeroValue = 0;
    private final int oneValue = 1;

    private int sourceType;
    private DetailActivity activity;
    private Button marriedDealButton;
    private final Button getPhoneNumberButton;
    private View goodsOtherLayout;
    private DetailBean detailBean;
    private View shareButton;

    /**
     * The strip starts hidden so nothing shows before a detail is bound. The constructor also adds
     * the customer-service entry and feedback icon to the activity, and routes both buttons to
     * this object's onClick.
     */
    public DetailBottomBar(DetailActivity activity) {
        this.activity = activity;
        CustomerServiceHelper.showFloatingEntry(activity);
        FeedbackHelper.addFeedbackIcon(activity);
        goodsOtherLayout = activity.findViewById(R.id.demandSupplyDetailGoodsOther);
        goodsOtherLayout.setVisibility(View.GONE);
        marriedDealButton = (Button) goodsOtherLayout.findViewById(R.id.married_deal);
        getPhoneNumberButton = (Button) goodsOtherLayout.findViewById(R.id.get_phone_number);
        marriedDealButton.setOnClickListener(this);
        getPhoneNumberButton.setOnClickListener(this);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * A null detail changes no view and adds no share action. A detail released by the current
     * user hides the strip. Otherwise a read flag of 0 shows both buttons, and any other value,
     * for example 1, collapses to the full-width deal button.
     */
    public void bindDetail(DetailBean detailBean, final String url) {
        this.detailBean = detailBean;
        if (detailBean != null) {
            if (UserSession.getCurrentUserId() == detailBean.getReleaseMemberId()) {
                goodsOtherLayout.setVisibility(View.GONE);
            } else {
                marriedDealButton.setVisibility(View.VISIBLE);
                if (detailBean.getIsRead() == zeroValue) {
                    getPhoneNumberButton.setVisibility(View.VISIBLE);
                } else {
                    showPurchasedLayout();
                }
                goodsOtherLayout.setVisibility(View.VISIBLE);
            }
            // The guard keeps repeated binds from adding duplicate share actions. As a result, the
            // url captured by the first bind is the one every later share uses.
            if (shareButton == null) {
                shareButton = activity.getTitleBar().addAction(new TitleBar.ImageAction(com.tl.commonlibrary.R.drawable.ic_share) {
                    @Override
                    public void performAction(View v) {
                        shareDetail(url);
                    }
                });
            }
        }
    }

    /**
     * Title and image are set only when present. The image is the first entry of getResourcePaths,
     * read only when the raw resource path is non-empty.
     */
    private void shareDetail(String url) {
        ShareBean shareBean = new ShareBean();
        shareBean.setUrl(url);
        if (detailBean != null) {
            if (!TextUtils.isEmpty(detailBean.getName())) {
                shareBean.setTitle(detailBean.getName());
            }
            if (!TextUtils.isEmpty(detailBean.getResourcePath())) {
                String[] images = detailBean.getResourcePaths();
                if (images != null && images.length > 0) {
                    shareBean.setImageurl(images[0]);
                }
            }
        }
        ShareHelper.share(activity, shareBean);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.married_deal) {
            MainAppInterface mainAppInterface = PluginManager.get().getMainAppEntrance();
            if (null != mainAppInterface && mainAppInterface.checkLogin(activity)) {
                // The response data is cast to a String and dialed. An unsuccessful result, an
                // empty number or a failed request leaves the screen unchanged.
                Net.operatorUser(new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {
                        if (baseBean.isSuccessful()) {
                            String phone = (String) baseBean.data;
                            if (!TextUtils.isEmpty(phone)) {
                                DeviceUtils.dialPhone(activity, phone);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Call call, ErrorResponse errorResponse) {
                    }
                });
            }
        } else if (id == R.id.get_phone_number) {
            MainAppInterface mainAppInterface = PluginManager.get().getMainAppEntrance();
            if (null != mainAppInterface && mainAppInterface.checkLogin(activity)) {
                String productId = detailBean.getProductId();
                if (!TextUtils.isEmpty(productId)) {
                    Net.getMemberInfoCostType(productId, new RequestListener<BaseBean<MemberTypeBean>>() {
                        @Override
                        public void onSuccess(Call<BaseBean<MemberTypeBean>> call, BaseBean<MemberTypeBean> memberTypeBeanBaseBean) {
                            if (memberTypeBeanBaseBean.isSuccessful()) {
                                MemberTypeBean bean = memberTypeBeanBaseBean.data;
                                int type = bean.getIntMemberType();
                                // A member type of -1 sends the viewer to the payment screen with
                                // the product id and the source type set earlier. Any other type
                                // is handled as already entitled.
                                if (type == -1) {
                                    ContactInfoPayActivity.launchWithProduct(activity, detailBean.getProductId(), sourceType);
                                } else {
                                    // The activity is switched with toGoodsModel(true), and then
                                    // the strip collapses exactly as for a detail already read.
                                    activity.toGoodsModel(true);
                                    showPurchasedLayout();
                                }
                            }
                        }

                        @Override
                        public void onFailed(Call call, ErrorResponse errorResponse) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Replacing the layout params with new match-parent ones drops any weight or margins the deal
     * button had, so it fills the row once the phone-number button is gone.
     */
    private void showPurchasedLayout() {
        marriedDealButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getPhoneNumberButton.setVisibility(View.GONE);
    }
}
