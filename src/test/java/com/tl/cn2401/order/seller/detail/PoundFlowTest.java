/*
 * Robolectric tests of an order's weighing slip, run against the test server. setUp creates a
 * seller with a product at 2000, then a buyer with a default address and an order for 3 of it, and
 * keeps the order id. sellerConfirmsSlip drives the seller's detail screen: it uploads a slip
 * photo, waits until the server holds exactly one attachment, then enters weight and price and
 * confirms. The tests then follow the buyer's slip check, payment, shipping and receipt by
 * password, a price deduction the seller accepts with an SMS code, the refusal to confirm without
 * a photo, and a cancelled order. Status is always read back from the server through the buyer's
 * view of the order.
 */
package com.tl.cn2401.order.seller.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.TradeEnv;
import com.tl.cn2401.order.common.pound.PoundCheckActivity;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;

import static com.tl.cn2401.AppServerEnv.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weighing slip: the seller uploads a photo with the weight and confirms; the buyer sees the weight and
 * confirms the slip; later the buyer confirms receipt with the login password. Also a cancelled order.
 */
@RunWith(RobolectricTestRunner.class)
public class PoundFlowTest {

    /**
     * Created in setUp; switchTo uses these to change which member's session the following calls
     * run in.
     */
    private User seller;
    private User buyer;
    /**
     * The one order created in setUp, used by every detail intent and status query.
     */
    private long orderId;

    @Before
    public void setUp() throws IOException {
        // Call order matters: the product is posted right after the seller is made, and the
        // address and order right after the buyer, so each lands in that member's session.
        AppServerEnv.start();
        seller = TradeEnv.member("丁废钢店");
        long productId = TradeEnv.postProduct("重废", 2000);
        buyer = TradeEnv.member(null);
        HashMap<String, String> address = new HashMap<>();
        address.put("consignee", "赵六");
        address.put("phone", "13900002222");
        address.put("address", "港口路1号");
        address.put("isDefault", "true");
        ServerTestEnv.post("shop/receiver/add.do", address);
        HashMap<String, String> order = new HashMap<>();
        order.put("productIds", String.valueOf(productId));
        order.put("quantitys", "3");
        order.put("isInvoice", "false");
        ServerTestEnv.post("shop/order/createOrder.do", order);
        // The newest order on the buyer's first page, which is the only order just created.
        orderId = TradeEnv.call("shop/order/findByPage.do", "pageNum", 1).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsLong();
    }

    /**
     * Runs the main looper for 50 ms, so that posted work such as a dialog being shown has
     * happened before it is read.
     */
    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // visible() attaches the window, which isShown() checks in the waits below need.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private Intent detail(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("order_id", orderId);
    }

    /**
     * Always reads through the buyer's view of the order, whoever is currently switched in.
     */
    private String status() throws IOException {
        return TradeEnv.buyerOrder(buyer, orderId).get("status").getAsString();
    }

    private void sellerConfirmsSlip(String weight) throws IOException {
        TradeEnv.switchTo(seller);
        org.robolectric.android.controller.ActivityController<OrderDetailActivity> controller =
                Robolectric.buildActivity(OrderDetailActivity.class, detail(OrderDetailActivity.class)).setup().visible();
        OrderDetailActivity page = controller.get();
        // The upload layout appears only after the order has loaded, and the photo result below
        // needs it.
        ServerTestEnv.waitUntil(() -> page.findViewById(R.id.poundUploadLayout).getVisibility() == View.VISIBLE);
        ServerEnv.settle(300);
        // what the device's picker hands back for one photo
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slip.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers a photo written to the cache dir as the picker's result.
        page.onActivityResult(188, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The server's seller detail is polled until it lists exactly one attachment, so that the
        // upload has finished before confirming; an IOException counts as "not yet".
        ServerTestEnv.waitUntil(() -> {
            try {
                JsonObject o = TradeEnv.call("shop/order/sellerDetail.do", "id", orderId).getAsJsonObject("data");
                return o.has("attachImage") && o.getAsJsonArray("attachImage").size() == 1;
            } catch (IOException e) {
                return false;
            }
        });
        ServerEnv.settle(300);
        type(page, R.id.poundWeightEText, weight);
        type(page, R.id.singlePriceEText, "2000");
        page.findViewById(R.id.sureBtn).performClick();
        ServerEnv.clickInDialog(null, R.id.confirmOkBtn);
        // The confirm button being disabled is taken as the sign that the confirmation went
        // through.
        ServerTestEnv.waitUntil(() -> !page.findViewById(R.id.sureBtn).isEnabled());
        ServerEnv.settle(300);
        // Destroying the seller's screen stops it from staying alive behind the buyer's screens.
        controller.pause().stop().destroy();
    }

    @Test
    public void slipUploadedCheckedAndReceiptConfirmed() throws IOException {
        sellerConfirmsSlip("12.5");
        // A2 is the status the server reports once the seller has confirmed the slip.
        assertEquals("A2", status());

        TradeEnv.switchTo(buyer);
        com.tl.cn2401.order.buyer.detail.OrderDetailActivity mine =
                open(com.tl.cn2401.order.buyer.detail.OrderDetailActivity.class,
                        detail(com.tl.cn2401.order.buyer.detail.OrderDetailActivity.class));
        ServerTestEnv.waitUntil(() -> mine.findViewById(R.id.orderDetailLayout).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.checkPoundBtn).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(PoundCheckActivity.class.getName(), next.getComponent().getClassName());
        PoundCheckActivity check = open(PoundCheckActivity.class, next);
        // Shows the weight the seller entered, 12.5, in tonnes.
        assertEquals("磅单重量：12.5吨", ((TextView) check.findViewById(R.id.poundWeightTView)).getText().toString());
        check.findViewById(R.id.poundBtn).performClick();
        // The buyer's slip confirmation takes effect on the server asynchronously, so D2 is polled
        // for.
        ServerTestEnv.waitUntil(() -> {
            try {
                return "D2".equals(status());
            } catch (IOException e) {
                return false;
            }
        });

        // the buyer chooses online payment on the detail screen
        com.tl.cn2401.order.buyer.detail.OrderDetailActivity toPay =
                open(com.tl.cn2401.order.buyer.detail.OrderDetailActivity.class,
                        detail(com.tl.cn2401.order.buyer.detail.OrderDetailActivity.class));
        ServerTestEnv.waitUntil(() -> toPay.findViewById(R.id.payModeBtn).isShown());
        toPay.findViewById(R.id.payModeBtn).performClick();
        ServerEnv.clickInPopup(null, R.id.onLineLayout);
        ServerTestEnv.waitUntil(() -> {
            try {
                return "D3".equals(status());
            } catch (IOException e) {
                return false;
            }
        });
        // a payment answers unpaid until the provider says otherwise (only test code does)
        HashMap<String, String> body = new HashMap<>();
        body.put("orderId", String.valueOf(orderId));
        // A prepayment is opened for the order; its trade number is what the stubbed provider is
        // told about.
        String tradeNo = ServerTestEnv.post("shop/alipay/prePay.do", body).getAsJsonObject("data").get("tradeNo").getAsString();
        // Before markPaid, querying the trade must not count it as paid, and the order stays at
        // D3.
        ServerTestEnv.assertUnpaid("shop/alipay/orderInfo.do", tradeNo, "unpaid trade accepted");
        assertEquals("D3", status());
        stubs.server.StubServer.markPaid(tradeNo);
        // Querying the trade after markPaid is what lets the server see the payment; the seller
        // can then ship.
        TradeEnv.call("shop/alipay/orderInfo.do", "tradeNo", tradeNo);
        TradeEnv.switchTo(seller);
        TradeEnv.call("shop/myOrder/ship.do", "orderId", orderId);
        TradeEnv.switchTo(buyer);
        assertEquals("C2", status());

        com.tl.cn2401.order.buyer.detail.OrderDetailActivity again =
                open(com.tl.cn2401.order.buyer.detail.OrderDetailActivity.class,
                        detail(com.tl.cn2401.order.buyer.detail.OrderDetailActivity.class));
        ServerTestEnv.waitUntil(() -> again.findViewById(R.id.receiptBtn).isShown());
        again.findViewById(R.id.receiptBtn).performClick();
        layout();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentTView)).setText("wrong999");
        ServerEnv.clickInDialog(null, R.id.rightBtn);
        ServerEnv.settle(500);
        assertEquals("C2", status());
        assertEquals("密码校验失败", ServerTestEnv.lastToast());

        again.findViewById(R.id.receiptBtn).performClick();
        layout();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentTView)).setText(TradeEnv.PASSWORD);
        ServerEnv.clickInDialog(null, R.id.rightBtn);
        ServerTestEnv.waitUntil(() -> {
            try {
                return "B1".equals(status());
            } catch (IOException e) {
                return false;
            }
        });
        ServerEnv.settle(300);
        assertEquals("已确认收货", ServerTestEnv.lastToast());
    }

    @Test
    public void sellerSeesTheAcceptedImpurityDeduction() throws IOException {
        sellerConfirmsSlip("12.5");
        TradeEnv.switchTo(buyer);
        // The steps up to shipping run directly through the API; only the seller's final detail
        // screen is driven through the UI.
        TradeEnv.call("shop/poundSingle/confirm.do", "orderId", orderId);
        TradeEnv.call("shop/order/selectType.do", "orderId", orderId);
        String tradeNo = TradeEnv.call("shop/alipay/prePay.do", "orderId", orderId).getAsJsonObject("data").get("tradeNo").getAsString();
        stubs.server.StubServer.markPaid(tradeNo);
        TradeEnv.call("shop/alipay/orderInfo.do", "tradeNo", tradeNo);
        TradeEnv.switchTo(seller);
        TradeEnv.call("shop/myOrder/ship.do", "orderId", orderId);
        String sn = TradeEnv.buyerOrder(buyer, orderId).get("sn").getAsString();
        TradeEnv.switchTo(buyer);
        HashMap<String, String> apply = new HashMap<>();
        apply.put("sn", sn);
        apply.put("decAmount", "1000");
        apply.put("info", "含水");
        ServerTestEnv.post("shop/decprice/submit.do", apply);
        TradeEnv.switchTo(seller);
        // Sends an SMS code to the seller's phone; the stub server's last code for that number
        // authorises the acceptance.
        TradeEnv.call("shop/bank/send.do", "mobile", seller.getMobile());
        HashMap<String, String> accept = new HashMap<>();
        accept.put("sn", sn);
        accept.put("access", "true");
        accept.put("capita", stubs.server.StubServer.lastSmsCode(seller.getMobile()));
        ServerTestEnv.post("shop/decprice/access.do", accept);

        OrderDetailActivity page = open(OrderDetailActivity.class, detail(OrderDetailActivity.class));
        ServerTestEnv.waitUntil(() -> page.findViewById(R.id.impurityMoneyLayout).getVisibility() == View.VISIBLE);
        // Total is 12.5 t times 2000 = 25,000; after the accepted 1,000 deduction, 24,000 is left.
        assertEquals("￥25,000", ((TextView) page.findViewById(R.id.totalMoneyTView)).getText().toString());
        assertEquals("￥1,000", ((TextView) page.findViewById(R.id.impurityMoneyTView)).getText().toString());
        assertEquals("￥24,000", ((TextView) page.findViewById(R.id.impurityAfterTotalMoneyTView)).getText().toString());
    }

    @Test
    public void sellerMustUploadAPhotoFirst() throws IOException {
        TradeEnv.switchTo(seller);
        OrderDetailActivity page = open(OrderDetailActivity.class, detail(OrderDetailActivity.class));
        ServerTestEnv.waitUntil(() -> page.findViewById(R.id.poundUploadLayout).getVisibility() == View.VISIBLE);
        // Pressed with no photo uploaded; the screen must refuse before sending anything.
        page.findViewById(R.id.sureBtn).performClick();
        layout();
        // no photo yet: refused before anything is sent
        assertEquals("A1", status());
        assertEquals("至少上传一张磅单照片", ServerTestEnv.lastToast());
    }

    @Test
    public void cancelledOrderShowsAsCancelled() throws IOException {
        // Cancelled in the buyer's session left by setUp.
        TradeEnv.call("shop/order/cancel.do", "orderId", orderId);
        com.tl.cn2401.order.buyer.detail.OrderDetailActivity mine =
                open(com.tl.cn2401.order.buyer.detail.OrderDetailActivity.class,
                        detail(com.tl.cn2401.order.buyer.detail.OrderDetailActivity.class));
        ServerTestEnv.waitUntil(() -> mine.findViewById(R.id.orderDetailLayout).getVisibility() == View.VISIBLE);
        assertEquals("已取消", ((TextView) mine.findViewById(R.id.orderStatusTView)).getText().toString());
        // A cancelled order offers no action buttons.
        assertEquals(View.GONE, mine.findViewById(R.id.orderBtnLayout).getVisibility());
    }
}
