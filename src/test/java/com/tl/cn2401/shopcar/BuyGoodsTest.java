/*
 * Checkout runs against products posted by a seller member, with the buyer side acting after
 * TradeEnv.member(null). checkout opens BuyGoodsActivity in buy-now mode for two units of the
 * posted product and waits for its content. newAddress fills and saves the address form. row and
 * defaultConsignee read addresses from the screen and from the server. layout idles the main
 * looper 50 ms so adapter and layout updates run before views are read. The tests cover an order
 * seen by both sides, addresses made default, chosen and deleted, and checkout without any
 * address.
 */
package com.tl.cn2401.shopcar;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.TradeEnv;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import static com.tl.cn2401.AppServerEnv.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout: a new default address and the order the buyer and the seller then see; addresses made default,
 * chosen at checkout and deleted; no address at all.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyGoodsTest {

    /**
     * The seller is kept so the first test can switch to it and read the seller's order list.
     */
    private User seller;
    private long productId;

    @Before
    public void setUp() throws IOException {
        AppServerEnv.start();
        seller = TradeEnv.member("丙金属店");
        productId = TradeEnv.postProduct("不锈钢板", 8);
        TradeEnv.member(null);
    }

    private BuyGoodsActivity checkout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyGoodsActivity.class)
                .putExtra("productIds", productId + ",").putExtra("goodsCount", "2,").putExtra("isBuyNow", true);
        BuyGoodsActivity buy = Robolectric.buildActivity(BuyGoodsActivity.class, intent).setup().visible().get();
        // Checkout content becomes visible only after its data has loaded.
        ServerTestEnv.waitUntil(() -> buy.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        return buy;
    }

    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static int rows(ListView list) {
        layout();
        // A list with no adapter yet counts as zero rows, so waits can poll it before the first
        // load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void newDefaultAddressThenOrderShowsForBuyerAndSeller() throws IOException {
        newAddress("王五", true);

        BuyGoodsActivity buy = checkout();
        assertEquals("王五", ((TextView) buy.findViewById(R.id.consignee_tv)).getText().toString());
        buy.findViewById(R.id.buy_goods_commit_bt).performClick();
        // Either outcome ends the wait: the activity finishing, or a popup showing after the
        // commit.
        ServerTestEnv.waitUntil(() -> buy.isFinishing() || ServerTestEnv.latestPopup() != null && ServerTestEnv.latestPopup().isShowing());

        com.tl.cn2401.order.buyer.OrderListActivity mine =
                Robolectric.buildActivity(com.tl.cn2401.order.buyer.OrderListActivity.class).setup().visible().get();
        ListView buyerList = (ListView) mine.findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> rows(buyerList) == 1);
        // Reading child 0 relies on rows having laid the list out during the wait.
        View row = buyerList.getChildAt(0);
        assertEquals("丙金属店", ((TextView) row.findViewById(R.id.sellerTView)).getText().toString());
        assertEquals("待打磅", ((TextView) row.findViewById(R.id.orderStatusTView)).getText().toString());

        TradeEnv.switchTo(seller);
        com.tl.cn2401.order.seller.OrderListActivity theirs =
                Robolectric.buildActivity(com.tl.cn2401.order.seller.OrderListActivity.class).setup().visible().get();
        ListView sellerList = (ListView) theirs.findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> rows(sellerList) == 1);
        // Either buyer view holding text passes, so the seller row shows the buyer in one of the
        // two.
        assertTrue(((TextView) sellerList.getChildAt(0).findViewById(R.id.buyerNameTView)).getText().length() > 0
                || ((TextView) sellerList.getChildAt(0).findViewById(R.id.buyerTView)).getText().length() > 0);
    }

    private static void newAddress(String consignee, boolean isDefault) {
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class).setup().visible().get();
        type(form, R.id.consignee_cet, consignee);
        type(form, R.id.cell_phone_cet, "13800001111");
        type(form, R.id.detailed_address_cet, "工业路8号");
        ((android.widget.CompoundButton) form.findViewById(R.id.default_address_sb)).setChecked(isDefault);
        PopupWindow before = ServerTestEnv.latestPopup();
        form.findViewById(R.id.select_address).performClick();
        // The region picker's first choice is submitted; the popup captured before the click is
        // skipped.
        ServerEnv.clickInPopup(before, R.id.btnSubmit);
        AppServerEnv.clickText(form, "确定");
        // The form finishes once the save has answered, so the address exists on the server when
        // this returns.
        ServerTestEnv.waitUntil(form::isFinishing);
    }

    /** The address list's row of this consignee, or null. */
    private static View row(RecyclerView list, String consignee) {
        layout();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are scanned, so a row scrolled out of view is reported as
            // absent.
            if (consignee.equals(((TextView) list.getChildAt(i).findViewById(R.id.address_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The consignee of the current member's default address on the server. */
    private static String defaultConsignee() {
        try {
            // Returns the first address marked default, or null when none is; the IOException is
            // wrapped so the method can be polled inside waitUntil.
            for (JsonElement a : TradeEnv.call("shop/receiver/list.do", "memberId", UserSession.getUserId()).getAsJsonArray("data")) {
                if (a.getAsJsonObject().get("isDefault").getAsBoolean()) {
                    return a.getAsJsonObject().get("consignee").getAsString();
                }
            }
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String consignee(BuyGoodsActivity buy) {
        return ((TextView) buy.findViewById(R.id.consignee_tv)).getText().toString();
    }

    @Test
    public void addressesMadeDefaultChosenAtCheckoutAndDeleted() throws IOException {
        newAddress("王五", false);
        newAddress("赵六", false);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddressActivity.class).putExtra("isShowEditlayout", true)).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.shipping_address_listview);
        ServerTestEnv.waitUntil(() -> row(rows, "王五") != null && row(rows, "赵六") != null);
        // Clicking a row in this list makes its address the default, which the server query below
        // confirms.
        row(rows, "赵六").performClick();
        ServerTestEnv.waitUntil(() -> "赵六".equals(defaultConsignee()));

        BuyGoodsActivity buy = checkout();
        // Checkout preselects the default address.
        assertEquals("赵六", consignee(buy));
        buy.findViewById(R.id.select_address_ly).performClick();
        // The address screen started by checkout is built from its intent; clicking a row there
        // picks that address and finishes it.
        AddressActivity pick = Robolectric.buildActivity(AddressActivity.class, shadowOf(buy).getNextStartedActivity()).setup().visible().get();
        RecyclerView choices = pick.findViewById(R.id.shipping_address_listview);
        ServerTestEnv.waitUntil(() -> row(choices, "王五") != null);
        row(choices, "王五").performClick();
        assertTrue(pick.isFinishing());
        assertEquals("王五", consignee(buy));

        PopupWindow before = ServerTestEnv.latestPopup();
        // Deletion goes through the first address list, still open, and needs the confirm popup
        // opened by the click.
        row(rows, "赵六").findViewById(R.id.delete_address).performClick();
        ServerEnv.clickInPopup(before, R.id.confirmOkBtn);
        ServerTestEnv.waitUntil(() -> row(rows, "赵六") == null);
        // Of the two addresses, only one remains on the server.
        assertEquals(1, TradeEnv.call("shop/receiver/list.do", "memberId", UserSession.getUserId()).getAsJsonArray("data").size());
    }

    @Test
    public void checkoutWithoutAddressIsRefused() throws IOException {
        BuyGoodsActivity buy = checkout();
        buy.findViewById(R.id.buy_goods_commit_bt).performClick();
        // The refusal is only a toast; idling lets it show before it is read.
        layout();
        assertEquals("请选择收货地址", ServerTestEnv.lastToast());
        // The server's first order page must be empty, so no order was placed.
        assertEquals(0, TradeEnv.call("shop/order/findByPage.do", "pageNum", 1)
                .getAsJsonObject("data").getAsJsonArray("list").size());
    }
}
