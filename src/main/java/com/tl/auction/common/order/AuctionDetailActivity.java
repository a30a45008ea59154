/*
 * Shows an auction's web detail page with a native action button added below it, and updates or
 * reloads that page from bus events. start puts the auction id into the page URL and into an "id"
 * extra. onCreate reads the extra back, registers for events and builds the share data. Each
 * AUCTION_DETAIL_DATA event stores the auction and sets the button from memberType and status,
 * held as view tags. onClick reads those tags to choose an action: paying the bail through
 * PayController2, or opening the bid, multi-offer or order screens. The payer field is shared by
 * payBail and onResume.
 */
package com.tl.auction.common.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tl.auction.R;
import com.tl.auction.bidder.BidAgreementActivity;
import com.tl.auction.bidder.my.OfferActivity;
import com.tl.auction.bidder.order.OrderDetailActivity;
import com.tl.auction.common.event.AuctionDetailEvent;
import com.tl.auction.common.network.Net;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.beans.GoodsAuctionBean;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.web.ShareWebActivity;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.libpay.ui.PayController;
import com.tl.libpay.ui.PayController2;
import com.tl.share.share.ShareBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuctionDetailActivity extends ShareWebActivity {
    private long auctionId;
    private TextView operatorButton;
    private GoodsAuctionBean auction;

    /**
     * The page URL is Net.H5_AUCTION_DETAIL formatted with the id as a string. The same id also
     * goes into the "id" extra, which onCreate reads back.
     */
    public static void start(Context context, long auctionId, String title) {
        Intent intent = createIntent(context, String.format(Net.H5_AUCTION_DETAIL, String.valueOf(auctionId)), title);
        intent.putExtra("id", auctionId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, AuctionDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that findViewById in initBottomBar can find webRootLayout.
        initBottomBar();
        EventBusHelper.register(this);
        String url = getWebUrl();
        // Falls back to 0 when the extra is absent.
        auctionId = getIntent().getLongExtra("id", 0);
        String title = getIntent().getStringExtra("title");
        shareBean = new ShareBean();
        // The share URL is the page URL with externalPage=true appended using "&", so it joins an
        // existing query string.
        shareBean.setUrl(url + "&externalPage=true");
        shareBean.setTitle(title);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // putExtras copies the old intent's extras over the new one's, so "id", "title" and the
        // page URL survive. On a key clash the new value wins.
        Intent old = getIntent();
        if (old != null) {
            Bundle fresh = intent.getExtras();
            intent.putExtras(old);
            if (fresh != null)
                intent.putExtras(fresh);
        }
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 支付对话框显示中时，交由其处理当前的Intent
        if (payer != null && payer.isDialogShowing()) {
            // getIntent returns the intent stored by onNewIntent, so extras that arrive while the
            // pay dialog is open reach the payer.
            payer.handleActivityResult(getIntent());
        }
    }

    /**
     * Empty override, so any call routed to onShare does nothing in this activity.
     */
    @Override
    public void onShare() {
    }

    protected PayController2 payer;

    /**
     * Each call builds a new PayController2 and replaces payer, so every bail payment gets a fresh
     * controller.
     */
    public PayController2 initShareButton() {
        payer = new PayController2(this);
        return payer;
    }

    private void initBottomBar() {
        // Inflating with a null parent drops the XML root's layout params; addView then gives the
        // bar webRootLayout's default params.
        View bottom = LayoutInflater.from(context).inflate(R.layout.act_auction_detail_bottom, null);
        operatorButton = bottom.findViewById(R.id.operatorBtn);
        operatorButton.setOnClickListener(this);
        // Starts hidden, so the button cannot be clicked until updateButtonState has set its tags.
        // onClick relies on this when it unboxes them.
        operatorButton.setVisibility(View.GONE);
        ViewGroup webRootLayout = findViewById(R.id.webRootLayout);
        webRootLayout.addView(bottom);
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AuctionDetailEvent event) {
        if (event.type == AuctionDetailEvent.Type.AUCTION_DETAIL_DATA) {// 竞价详情信息更新完成
            auction = event.goods;
            refreshButtons();
        } else {// H5调用刷新接口
            // Any event type other than AUCTION_DETAIL_DATA only reloads the page and leaves
            // auction unchanged.
            reloadWeb();
        }
    }

    // 更新底部按钮
    private void refreshButtons() {
        if (auction != null) {
            if (auction.isBidding()) {// 竞价中
                showShareButton();
            }
            updateButtonState(auction.getMemberType(), auction.getStatus());
        }
    }

    // 更新底部按钮显示
    private void updateButtonState(int memberType, int status) {
        // memberType goes in the default tag and status under R.id.tag_id. onClick casts both back
        // to int. For example, memberType 0 with status 3 shows the red win text, and a tap then
        // opens OrderDetailActivity.
        operatorButton.setTag(memberType);
        operatorButton.setTag(R.id.tag_id, status);
        // For buyer statuses not listed, and for 0 or 2 when isMarketor(), the button keeps its
        // previous text, background and visibility.
        if (memberType == 0) {// 买家
            switch (status) {
                case 0:// 我要出价
                    if(!UserSession.isMarketor()) {
                        operatorButton.setText(R.string.auction_detail_want_offer);
                        operatorButton.setBackgroundResource(R.drawable.selector_green_gray);
                        operatorButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:// 多次出价
                    if(!UserSession.isMarketor()) {
                        operatorButton.setText(R.string.auction_detail_multiple_offer);
                        operatorButton.setBackgroundResource(R.drawable.selector_green_gray);
                        operatorButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:// 已出价
                    operatorButton.setText(R.string.auction_detail_offered);
                    operatorButton.setBackgroundResource(R.drawable.selector_red_gray);
                    operatorButton.setVisibility(View.VISIBLE);
                    break;
                case 3://中标
                    operatorButton.setText(R.string.auction_detail_win_the_bid);
                    operatorButton.setBackgroundResource(R.drawable.selector_red_gray);
                    operatorButton.setVisibility(View.VISIBLE);
                    break;
                case 4://未中标
                    operatorButton.setText(R.string.auction_detail_lose_the_bid);
                    operatorButton.setBackgroundResource(R.drawable.selector_red_gray);
                    operatorButton.setVisibility(View.VISIBLE);
                    break;
                case 10://待付保证金
                    // Shows the caution money formatted by NumberUnit.get2F. No background is set
                    // here, so the button keeps whichever one it had before.
                    operatorButton.setText(getString(R.string.auction_detail_pay_bail, new NumberUnit(auction.getCautionMoney()).get2F()));
                    operatorButton.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (memberType == 1) {// 卖家
            operatorButton.setVisibility(View.GONE);
        } else { // 访客
            operatorButton.setVisibility(View.GONE);
        }
    }

    // 买家缴纳保证金
    private void payBail(View anchor) {
        // Sets up a payment of the caution money, passing the auction id as a string.
        payer = initShareButton();
        payer.setupProductPayment(auction.getCautionMoney(), String.valueOf(auction.getId()));
        payer.setStepListener(new PayController.PayStepListener() {
            @Override
            public void onStep(int step) {
                // Runs for any step value: it shows the success message with the same formatted
                // amount, then reloads the page so the web page can show the new status.
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setMessage(getString(R.string.auction_detail_pay_bail_success, new NumberUnit(auction.getCautionMoney()).get2F()));
                dialog.setGravity(Gravity.CENTER);
                dialog.show();
                reloadWeb();
            }

            @Override
            public void onStepFailed(int step, String code, String message) {

            }

            @Override
            public void onStepError(int step, String code, String message) {

            }
        });
        payer.showDialog(anchor, false, false, true, true);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.operatorBtn) {
            // Unboxes the Integers stored by updateButtonState.
            int memberType = (int) v.getTag();
            int status = (int) v.getTag(R.id.tag_id);
            // Only buyer taps act. Statuses 1 and 4 show a button but fall through the switch with
            // no action.
            if (auction != null && memberType == 0) {
                switch (status) {
                    case 10://待付保证金
                        ConfirmDialog dialog = new ConfirmDialog(context);
                        dialog.setMessage(getString(R.string.auction_detail_pay_bail_attention));
                        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(View v) {
                                // The button itself is passed as the anchor for the pay dialog.
                                payBail(findViewById(R.id.operatorBtn));
                            }
                        });
                        dialog.show();
                        break;
                    case 0://我要出价
                        // Repeat offers are allowed only when getCanRepeatOffer() is exactly 1.
                        BidAgreementActivity.start(context, auctionId, auction.getQuantity(), auction.getCanRepeatOffer() == 1);
                        break;
                    case 3://中标
                        OrderDetailActivity.start(context, auction.getOrderId(), auction.getProductName());
                        break;
                    case 2://多次出价
                        OfferActivity.startMultiply(context, auctionId, auction.getQuantity());
                        break;
                }
            }
        } else {
            super.onClick(v);
        }
    }
}
