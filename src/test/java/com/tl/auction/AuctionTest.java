package com.tl.auction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tl.auction.auctioneer.ReleaseAuctionAttachmentActivity;
import com.tl.auction.auctioneer.ReleaseAuctionBaseInfoActivity;
import com.tl.auction.auctioneer.ReleaseAuctionSuccessActivity;
import com.tl.auction.auctioneer.list.AuctionGoodsListActivity;
import com.tl.auction.bidder.my.MyBidderListActivity;
import com.tl.auction.bidder.my.OfferActivity;
import com.tl.auction.common.order.AuctionDetailActivity;
import com.tl.auction.official.AuditDetailActivity;
import com.tl.auction.official.AuditListActivity;
import com.tl.cn2401.AppServerEnv;
import com.tl.commonlibrary.location.LocationUtil;
import com.tl.commonlibrary.ui.beans.AuctionRequestBean;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.demand.ServerEnv;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.libpay.ServerTestEnv;
import com.tl.libpay.ui.PayController2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An auction from release to bids against the stand-in server: a member seller releases one with a
 * picture and a deposit through the two release screens, an operator approves it on the audit screens (which
 * show its category and the seller's phone), the seller's tabs move it from audit to bidding, two bidders
 * offer, the history shows the higher offer first, an offer under the current price is refused with the
 * server's message, the bidders' list holds the auction with its end, the detail's bar asks this bidder for
 * the deposit, and the deposit payment stays unpaid. A deposit unticked on the way back from the second
 * release screen is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionTest {

    private AuctionEntrance entrance;
    private Activity home;

    @Before
    public void setUp() throws IOException {
        ServerEnv.start();
        entrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }


    @Test
    public void releasedAuctionIsApprovedAndBidOn() throws Exception {
        User seller = ServerTestEnv.signIn();
        becomeMember(seller);
        assertNotNull("the app loads com.tl.auction.LibEntrance", entrance);
        ReleaseAuctionBaseInfoActivity base = baseInfoWithDeposit();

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

        // an operator approves it on the audit screens: priced 1000/t, bidding from this hour to this hour tomorrow
        long id = approve(seller.getMobile());

        // the seller's tabs: no longer in audit, now bidding
        UserSession.setCurrentUser(seller);
        entrance.startMyAuctionList(home);
        Activity mine = Robolectric.buildActivity(com.tl.auction.auctioneer.my.MyAuctionListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        android.support.v4.view.ViewPager tabs = mine.findViewById(R.id.myAuctionVPager);
        ListView bidding = ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView().findViewById(R.id.listView);
        assertEquals("废电机", ((TextView) firstRow(bidding).findViewById(R.id.nameTView)).getText().toString());
        ServerEnv.settle(500);
        ListView auditing = ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(0).getView().findViewById(R.id.listView);
        assertTrue(auditing.getAdapter() == null || auditing.getAdapter().getCount() == 0);

        // two bidders; the second offers more
        ServerTestEnv.signIn();
        offer(id, "1200", true);
        ServerTestEnv.signIn();
        offer(id, "1350", true);
        // an offer under the current price: the server refuses it and the app shows why
        OfferActivity low = offer(id, "1300", false);
        ServerTestEnv.waitUntil(() -> ServerTestEnv.lastToast() != null && ServerTestEnv.lastToast().startsWith("出价须高于当前价"));
        assertFalse(low.isFinishing());

        // the history (a repeat offer shows it) lists the higher offer first
        OfferActivity.startMultiply(home, id, 12.5);
        OfferActivity again = Robolectric.buildActivity(OfferActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView history = again.findViewById(R.id.historyLView);
        ServerTestEnv.waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
        assertEquals("1,350", ((TextView) history.getAdapter().getView(0, null, history)).getText().toString());
        assertEquals("1,200", ((TextView) history.getAdapter().getView(1, null, history)).getText().toString());

        // the approved auction is in the bidders' list; its row opens the detail page
        entrance.startAuctionList(home);
        Activity list = Robolectric.buildActivity(AuctionGoodsListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View row = firstRow(list.findViewById(R.id.listView));
        assertEquals("废电机", ((TextView) row.findViewById(R.id.nameTView)).getText().toString());
        String end = ((TextView) row.findViewById(R.id.endTimeTView)).getText().toString();
        assertTrue(end, end.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00:00 ?结束"));
        row.performClick();
        // the deposit: the detail page (H5) hands its data to the bottom bar, the bidder pays through WeChat
        AuctionDetailActivity detail = Robolectric.buildActivity(AuctionDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        HashMap<String, String> query = new HashMap<>();
        query.put("id", String.valueOf(id));
        JsonObject goods = ServerTestEnv.post("shop/productInfo/productDetail.do", query).getAsJsonObject("data");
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
        ServerTestEnv.assertUnpaid("shop/abcpay/orderInfo.do", ((PayController2) payerField.get(detail)).getAbcPayBean().getOrderId(),
                "the deposit must stay unpaid");
    }

    /** The seller comes back from the next step and unticks the deposit: the auction goes on without one. */
    @Test
    public void aDepositUntickedOnTheWayBackIsNotSent() throws Exception {
        ServerTestEnv.signIn();
        ReleaseAuctionBaseInfoActivity base = baseInfoWithDeposit();
        assertEquals(500, releaseRequest(base).cautionMoney);

        ((android.widget.CheckBox) base.findViewById(R.id.auctionBailCBox)).setChecked(false);
        base.findViewById(R.id.nextBtn).performClick();
        assertEquals(0, releaseRequest(base).cautionMoney);
    }

    /** Opens the auction form, fills in 12.5 of 废电机 with a deposit of 500 and taps 下一步. */
    private ReleaseAuctionBaseInfoActivity baseInfoWithDeposit() {
        // where the location service last put the phone (Beijing): the form fills the city from it
        LocationUtil.getMapStorage(RuntimeEnvironment.getApplication()).putString("Latitude", "39.9");
        LocationUtil.getMapStorage(RuntimeEnvironment.getApplication()).putString("Longitude", "116.4");
        entrance.releaseAuction(home);
        ReleaseAuctionBaseInfoActivity base = Robolectric.buildActivity(ReleaseAuctionBaseInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView address = base.findViewById(R.id.baseAddressTView);
        ServerTestEnv.waitUntil(() -> address.getText().length() > 0);
        base.findViewById(R.id.auctionCategory1RBtn).performClick();
        ((EditText) base.findViewById(R.id.goodsNameEText)).setText("废电机");
        ((EditText) base.findViewById(R.id.goodsCountEText)).setText("12.5");
        ((android.widget.CheckBox) base.findViewById(R.id.auctionBailCBox)).setChecked(true);
        ((EditText) base.findViewById(R.id.bailMoneyEText)).setText("500");
        base.findViewById(R.id.nextBtn).performClick();
        return base;
    }

    private static AuctionRequestBean releaseRequest(Activity base) {
        return (AuctionRequestBean) shadowOf(base).getNextStartedActivityForResult().intent.getSerializableExtra("AuctionRequestBean");
    }

    @Test
    public void myBidTabsHoldTheLotsStillBiddingWonAndLost() throws Exception {
        // three approved lots; the bidder offers on each, a rival outbids it on the third
        ServerTestEnv.signIn();
        String[] names = {"废铜", "废铝", "废锡"}, ids = new String[3];
        for (int i = 0; i < 3; i++) {
            HashMap<String, String> lot = new HashMap<>();
            lot.put("productName", names[i]);
            lot.put("quantity", "5");
            ids[i] = ServerTestEnv.post("shop/productInfo/addProductInfo.do", lot).getAsJsonObject("data").get("id").getAsString();
        }
        AppServerEnv.logIn(AppServerEnv.OPERATOR, AppServerEnv.STAFF_PASSWORD);
        for (String id : ids) {
            assess(id, 24);
        }
        User bidder = ServerTestEnv.signIn();
        for (String id : ids) {
            bid(id, "100");
        }
        ServerTestEnv.signIn();
        bid(ids[2], "200");
        // the second and third lots end: the bidder won the second and lost the third
        AppServerEnv.logIn(AppServerEnv.OPERATOR, AppServerEnv.STAFF_PASSWORD);
        assess(ids[1], -1);
        assess(ids[2], -1);

        // 我的竞买: bidding, won and lost each list only their own lot
        UserSession.setCurrentUser(bidder);
        entrance.startMyBidderList(home);
        Activity mine = Robolectric.buildActivity(MyBidderListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        android.support.v4.view.ViewPager tabs = mine.findViewById(R.id.myAuctionVPager);
        for (int i = 0; i < 3; i++) {
            ListView list = ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(i).getView().findViewById(R.id.listView);
            assertEquals(names[i], ((TextView) firstRow(list).findViewById(R.id.nameTView)).getText().toString());
            assertEquals(1, list.getAdapter().getCount());
        }
    }

    /** The operator approves a lot (or moves its end): bidding from an hour ago to this many hours from now. */
    private static void assess(String id, int endHours) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        HashMap<String, String> audit = new HashMap<>();
        audit.put("id", id);
        audit.put("auditingStatus", "1");
        audit.put("assessPrice", "50");
        audit.put("startDate", format.format(System.currentTimeMillis() - 3600_000L));
        audit.put("endDate", format.format(System.currentTimeMillis() + endHours * 3600_000L));
        ServerTestEnv.post("shop/productInfo/assessAuctionProduct.do", audit);
    }

    private static void bid(String id, String price) throws IOException {
        HashMap<String, String> offer = new HashMap<>();
        offer.put("productId", id);
        offer.put("offerPrice", price);
        ServerTestEnv.post("shop/productInfo/auctionBid.do", offer);
    }

    /**
     * The operator's audit: the list's row opens the item, which shows the seller's one picture; the form is
     * filled, the dates picked on the date dialog's wheels, and confirmed. Returns the auction's id.
     */
    private long approve(String sellerMobile) throws IOException {
        AppServerEnv.logIn(AppServerEnv.OPERATOR, AppServerEnv.STAFF_PASSWORD);
        entrance.startAuctionAudit(home);
        Activity audits = Robolectric.buildActivity(AuditListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        firstRow(audits.findViewById(R.id.listView)).findViewById(R.id.auditBtn).performClick();
        Intent open = shadowOf(audits).getNextStartedActivity();
        AuditDetailActivity audit = Robolectric.buildActivity(AuditDetailActivity.class, open).setup().get();
        ServerTestEnv.waitUntil(() -> audit.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        assertEquals("货品名称：废电机", ((TextView) audit.findViewById(R.id.nameTView)).getText().toString());
        assertEquals(1, ((GridView) audit.findViewById(R.id.pictureGView)).getAdapter().getCount());
        assertEquals("货品品类：有色金属", ((TextView) audit.findViewById(R.id.categoryTView)).getText().toString());
        assertEquals("联系电话：" + sellerMobile, ((TextView) audit.findViewById(R.id.phoneTView)).getText().toString());
        audit.findViewById(R.id.yesRBtn).performClick();
        ((EditText) audit.findViewById(R.id.descriptionEText)).setText("电机拆解料");
        ((EditText) audit.findViewById(R.id.priceEText)).setText("1000");
        Calendar at = Calendar.getInstance();
        pickDate(audit.findViewById(R.id.startTimeTView), at);
        at.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(audit.findViewById(R.id.endTimeTView), at);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.CHINA).format(at.getTime()),
                ((TextView) audit.findViewById(R.id.endTimeTView)).getText().toString());
        audit.findViewById(R.id.offerYesRBtn).performClick();
        audit.findViewById(R.id.sureBtn).performClick();
        ServerTestEnv.waitUntil(audit::isFinishing);
        assertEquals("审核完成", ServerTestEnv.lastToast());
        return open.getLongExtra("id", 0);
    }

    /** Opens the field's date dialog, turns its wheels (year, month, day, hour) to the time and confirms. */
    private static void pickDate(View field, Calendar at) {
        field.performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = views(picker, NumberPicker.class);
        wheels.get(0).setValue(at.get(Calendar.YEAR));
        wheels.get(1).setValue(at.get(Calendar.MONTH) + 1);
        wheels.get(2).setValue(at.get(Calendar.DAY_OF_MONTH));
        wheels.get(3).setValue(at.get(Calendar.HOUR_OF_DAY));
        for (Button button : views(picker, Button.class)) {
            if ("确定".contentEquals(button.getText())) {
                button.performClick();
            }
        }
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first row of a list once the server's page has arrived. */
    private static View firstRow(ListView list) {
        ServerTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter().getView(0, null, list);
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
