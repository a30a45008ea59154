package com.tl.auction;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tl.auction.auctioneer.ReleaseAuctionAttachmentActivity;
import com.tl.auction.auctioneer.ReleaseAuctionBaseInfoActivity;
import com.tl.auction.auctioneer.ReleaseAuctionSuccessActivity;
import com.tl.auction.bidder.my.OfferActivity;
import com.tl.auction.common.order.AuctionDetailActivity;
import com.tl.commonlibrary.location.LocationUtil;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.demand.ServerEnv;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.libpay.ServerTestEnv;
import com.tl.libpay.ui.PayController2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * An auction from release to bids against the stand-in server: a member seller releases one with a
 * picture through the two release screens, an operator approves it, two bidders offer, the history shows
 * the higher offer first, an offer under the current price is refused with the server's message, and the
 * deposit payment stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuctionTest {

    private AuctionEntrance entrance;
    private Activity home;

    @Before
    public void setUp() throws IOException {
        ServerEnv.start();
        entrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ServerEnv.stop();
    }

    @Test
    public void releasedAuctionIsApprovedAndBidOn() throws Exception {
        User seller = ServerTestEnv.signIn();
        becomeMember(seller);
        // where the location service last put the phone (Beijing): the form fills the city from it
        LocationUtil.getMapStorage(RuntimeEnvironment.getApplication()).putString("Latitude", "39.9");
        LocationUtil.getMapStorage(RuntimeEnvironment.getApplication()).putString("Longitude", "116.4");

        assertNotNull("the app loads com.tl.auction.LibEntrance", entrance);
        entrance.releaseAuction(home);
        ReleaseAuctionBaseInfoActivity base = Robolectric.buildActivity(ReleaseAuctionBaseInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView address = base.findViewById(R.id.baseAddressTView);
        ServerTestEnv.waitUntil(() -> address.getText().length() > 0);
        base.findViewById(R.id.auctionCategory1RBtn).performClick();
        ((EditText) base.findViewById(R.id.goodsNameEText)).setText("废电机");
        ((EditText) base.findViewById(R.id.goodsCountEText)).setText("12.5");
        base.findViewById(R.id.nextBtn).performClick();

        ReleaseAuctionAttachmentActivity attachment = Robolectric.buildActivity(ReleaseAuctionAttachmentActivity.class,
                shadowOf(base).getNextStartedActivityForResult().intent).setup().get();
        attachment.findViewById(R.id.releaseBtn).performClick();
        assertEquals("请上传料图", ServerTestEnv.lastToast());
        addPicture(attachment);
        attachment.findViewById(R.id.releaseBtn).performClick();
        ServerTestEnv.waitUntil(attachment::isFinishing);
        assertEquals(100, shadowOf(attachment).getResultCode());
        assertEquals(ReleaseAuctionSuccessActivity.class.getName(),
                shadowOf(attachment).getNextStartedActivity().getComponent().getClassName());

        // the operator's approval (the audit screen's request): priced 1000/t, bidding open today
        JsonObject auction = ServerTestEnv.post("shop/productInfo/waitAuditingAuctionList.do", new HashMap<String, String>())
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("废电机", auction.get("productName").getAsString());
        assertEquals(1, auction.get("resourceId").getAsString().split(",").length);
        String id = auction.get("id").getAsString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        HashMap<String, String> audit = new HashMap<>();
        audit.put("id", id);
        audit.put("auditingStatus", "1");
        audit.put("productDepict", "电机拆解料");
        audit.put("assessPrice", "1000");
        audit.put("canRepeatOffer", "1");
        audit.put("startDate", format.format(new Date(System.currentTimeMillis() - 3600000)));
        audit.put("endDate", format.format(new Date(System.currentTimeMillis() + 86400000)));
        ServerTestEnv.post("shop/productInfo/assessAuctionProduct.do", audit);

        // two bidders; the second offers more
        ServerTestEnv.signIn();
        offer(Long.parseLong(id), "1200", true);
        ServerTestEnv.signIn();
        offer(Long.parseLong(id), "1350", true);
        // an offer under the current price: the server refuses it and the app shows why
        OfferActivity low = offer(Long.parseLong(id), "1300", false);
        ServerTestEnv.waitUntil(() -> ServerTestEnv.lastToast() != null && ServerTestEnv.lastToast().startsWith("出价须高于当前价"));
        assertFalse(low.isFinishing());

        // the history (a repeat offer shows it) lists the higher offer first
        OfferActivity.startMultiply(home, Long.parseLong(id), 12.5);
        OfferActivity again = Robolectric.buildActivity(OfferActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView history = again.findViewById(R.id.historyLView);
        ServerTestEnv.waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
        assertEquals("1,350", ((TextView) history.getAdapter().getView(0, null, history)).getText().toString());
        assertEquals("1,200", ((TextView) history.getAdapter().getView(1, null, history)).getText().toString());

        // the deposit: the detail page (H5) hands its data to the bottom bar, the bidder pays through WeChat
        entrance.startAuctionDetail(home, Long.parseLong(id), "废电机");
        AuctionDetailActivity detail = Robolectric.buildActivity(AuctionDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        HashMap<String, String> query = new HashMap<>();
        query.put("id", id);
        JsonObject goods = ServerTestEnv.post("shop/productInfo/productDetail.do", query).getAsJsonObject("data");
        goods.addProperty("memberType", 0);
        goods.addProperty("status", 10);
        goods.addProperty("cautionMoney", 500);
        entrance.postAuctionDetailDataEvent(goods.toString());
        shadowOf(Looper.getMainLooper()).idle();
        TextView operator = detail.findViewById(R.id.operatorBtn);
        assertEquals("缴纳保证金500元", operator.getText().toString());
        Dialog none = ShadowDialog.getLatestDialog();
        operator.performClick();
        PopupWindow before = ServerTestEnv.latestPopup();
        ServerEnv.clickInDialog(none, R.id.confirmOkBtn);
        ServerEnv.clickInPopup(before, com.tl.libpay.R.id.abcLayout);
        // no bank app on this device: the user is told, and the bank's trade stays unpaid
        ServerTestEnv.waitUntil(() -> "没有安装农行掌上银行，或农行掌上银行版本不支持该操作".equals(ServerTestEnv.lastToast()));
        Field payerField = AuctionDetailActivity.class.getDeclaredField("payer");
        payerField.setAccessible(true);
        HashMap<String, String> trade = new HashMap<>();
        trade.put("tradeNo", ((PayController2) payerField.get(detail)).getAbcPayBean().getOrderId());
        try {
            ServerTestEnv.post("shop/abcpay/orderInfo.do", trade);
            fail("the deposit must stay unpaid");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("支付未完成"));
        }
    }

    /** A member (paid plan): paid through the server's own prepay, which only test code may mark paid. */
    private static void becomeMember(User user) throws IOException {
        HashMap<String, String> pay = new HashMap<>();
        pay.put("totalFee", "298");
        pay.put("memberType", "2");
        String tradeNo = ServerTestEnv.post("shop/wechat/prePay.do", pay).getAsJsonObject("data").get("tradeNo").getAsString();
        StubServer.markPaid(tradeNo);
        HashMap<String, String> result = new HashMap<>();
        result.put("tradeNo", tradeNo);
        result.put("payType", "1");
        ServerTestEnv.post("shop/wechat/orderInfo.do", result);
        user.setVip(true);
        user.setMemberType(2);
        UserSession.setCurrentUser(user);
    }

    /** A picture picked through the grid's add button, answered as the picker would, and uploaded. */
    private static void addPicture(Activity activity) throws IOException {
        GridView grid = activity.findViewById(R.id.pictureGView);
        View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        add.findViewById(R.id.addPictureBtn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "auction.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ServerTestEnv.waitUntil(() -> "上传成功".equals(ServerTestEnv.lastToast()));
        ShadowToast.reset();
    }

    /** Offers through the offer screen (after the agreement) and confirms. */
    private OfferActivity offer(long id, String price, boolean accepted) {
        OfferActivity.start(home, id, 12.5, true);
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) offer.findViewById(R.id.priceEText)).setText(price);
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        offer.findViewById(R.id.offerBtn).performClick();
        ServerEnv.clickInDialog(before, R.id.confirmOkBtn);
        if (accepted) {
            ServerTestEnv.waitUntil(() -> "报价成功".equals(ServerTestEnv.lastToast()));
        }
        return offer;
    }
}
