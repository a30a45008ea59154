/*
 * The cart holds one product from each of two stores, added by the buying member in setUp, and the
 * tests wait until both store rows are laid out. store finds a row by its shown store name, and
 * total reads the chosen store's total. The tests check that choosing a store sets the total and
 * that only one store can be chosen at a time. They also check that a quantity raised in edit mode
 * is saved on leaving edit mode, even after another store's goods were deleted, and that a store
 * name opens that store's page.
 */
package com.tl.cn2401.shopcar;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.TradeEnv;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart: goods of two stores, the chosen store's total, a quantity changed in edit mode, a store's name
 * opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCarTest {

    /**
     * Shared by every test; setUp builds it once the products are in the cart.
     */
    private ShopCarActivity cart;
    private ListView stores;
    private long copperStore;

    @Before
    public void setUp() throws IOException {
        AppServerEnv.start();
        TradeEnv.member("甲钢材店");
        long rebar = TradeEnv.postProduct("螺纹钢", 12.5);
        // The second store's user id is kept to build the store page address it should open.
        copperStore = TradeEnv.member("乙再生店").getUserId();
        long copper = TradeEnv.postProduct("废铜", 30);
        TradeEnv.member(null);
        // Both products go into the buyer's cart in one call, with their ids joined by a comma.
        TradeEnv.call("shop/cart/addByCollection.do", "productIds", rebar + "," + copper);
        cart = Robolectric.buildActivity(ShopCarActivity.class).setup().visible().get();
        stores = (ListView) cart.findViewById(R.id.shop_car_listview);
        // Rows appear only after layout, so each poll idles the looper before counting the two
        // stores.
        ServerTestEnv.waitUntil(() -> {
            layout();
            return stores.getChildCount() == 2;
        });
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private View store(String name) {
        for (int i = 0; i < stores.getChildCount(); i++) {
            View row = stores.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.shopName)).getText().toString())) {
                return row;
            }
        }
        // A missing store fails the test at once instead of returning null.
        throw new AssertionError("no store " + name);
    }

    private String total() {
        return ((TextView) cart.findViewById(R.id.total_prices)).getText().toString();
    }

    @Test
    public void changedQuantityMovesTheTotalAndReachesTheServer() throws IOException {
        store("甲钢材店").findViewById(R.id.shop_car_select).performClick();
        layout();
        // One unit at 12.5 gives ￥12.5; after one add in edit mode the quantity is 2 and the total
        // ￥25.
        assertEquals("￥12.5", total());

        AppServerEnv.clickText(cart, "编辑");
        layout();
        store("甲钢材店").findViewById(R.id.button_add).performClick();
        layout();
        assertEquals("￥25", total());

        // leaving edit mode saves the quantities
        AppServerEnv.clickText(cart, "完成");
        // Waits for the save to answer before the server's cart is read.
        ServerEnv.settle(500);
        JsonArray list = ServerTestEnv.post("shop/cart/list.do", new HashMap<>()).getAsJsonObject("data").getAsJsonArray("list");
        // Stays 0 if the store is not found, so the assertion below fails in that case.
        double quantity = 0;
        for (int i = 0; i < list.size(); i++) {
            JsonObject store = list.get(i).getAsJsonObject();
            if ("甲钢材店".equals(store.get("storeName").getAsString())) {
                quantity = store.getAsJsonArray("cartItemList").get(0).getAsJsonObject().get("quantity").getAsDouble();
            }
        }
        assertEquals(2, quantity, 0.0001);
    }

    @Test
    public void storeNameOpensTheStoresPage() {
        store("乙再生店").findViewById(R.id.shopName).performClick();
        // The store page address is the base URL with model 1 and this store's id.
        assertEquals(ServerTestEnv.baseUrl + "h5/store.html?model=1&storeId=" + copperStore,
                shadowOf(cart).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void onlyOneStoreIsChosenAtATime() {
        store("甲钢材店").findViewById(R.id.shop_car_select).performClick();
        layout();
        store("乙再生店").findViewById(R.id.shop_car_select).performClick();
        layout();
        // Choosing the second store replaces the total with its ￥30 and unchecks the first store.
        assertEquals("￥30", total());
        assertFalse(((android.widget.CheckBox) store("甲钢材店").findViewById(R.id.shop_car_select)).isChecked());
    }

    @Test
    public void aQuantityChangedAfterADeleteStillReachesTheServer() throws IOException {
        AppServerEnv.clickText(cart, "编辑");
        layout();
        store("乙再生店").findViewById(R.id.shop_car_select).performClick();
        // In edit mode the commit button deletes the chosen store's goods after the dialog is
        // confirmed.
        cart.findViewById(R.id.shop_car_commit_bt).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirmOkBtn).performClick();
        ServerTestEnv.waitUntil(() -> {
            layout();
            return stores.getChildCount() == 1;
        });

        AppServerEnv.clickText(cart, "编辑");
        layout();
        store("甲钢材店").findViewById(R.id.button_add).performClick();
        AppServerEnv.clickText(cart, "完成");
        ServerEnv.settle(500);
        // After the delete only one store is left, so the first entry of the server's list is that
        // store.
        JsonObject item = ServerTestEnv.post("shop/cart/list.do", new HashMap<>()).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("cartItemList").get(0).getAsJsonObject();
        // The quantity raised from 1 to 2 must still reach the server after the delete.
        assertEquals(2, item.get("quantity").getAsDouble(), 0.0001);
    }
}
