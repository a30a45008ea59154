/*
 * Checks the collections screen for one member who has collected a product, a demand and a supply
 * posted under a store. The product appears as the single child of the first group and is removed
 * through select, delete and a confirm popup. The server then reports no collected items for
 * tabIndex "1". The demand and supply pager tabs must each show exactly one row, with their own
 * titles, even after an extra wait that would reveal a second load. The helpers layout and
 * collected are polled inside waitUntil, so each poll advances the looper or asks the server
 * again.
 */
package com.tl.cn2401.user.collection;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.TradeEnv;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * My collections: a collected product is listed under its store and can be removed; the demand and supply
 * tabs each list their own kind, once.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /**
     * Advances the main looper by 50 ms so pending layout and posted work run. An
     * ExpandableListView only gains child views after a layout pass.
     */
    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Counts the items the server lists for tabIndex "1". After the product is deleted this count
     * reaches 0 while the demand and supply tabs still show a row each, so this index covers the
     * product kind only.
     */
    private static int collected() throws IOException {
        HashMap<String, String> spot = new HashMap<>();
        spot.put("tabIndex", "1");
        JsonObject data = ServerTestEnv.post("shop/collection/findList.do", spot).getAsJsonObject("data");
        return data.getAsJsonArray("list").size();
    }

    @Test
    public void collectedProductIsListedAndRemoved() throws IOException {
        AppServerEnv.start();
        // Everything posted before member(null) is made under the store named here. The collecting
        // below runs after member(null).
        TradeEnv.member("戊塑料店");
        long productId = TradeEnv.postProduct("PP颗粒", 9);
        HashMap<String, String> post = new HashMap<>();
        post.put("title", "求购PE膜");
        post.put("qtyDescript", "5");
        post.put("unit", "吨");
        String demandId = ServerTestEnv.post("shop/buy/releaseBuy.do", post).getAsJsonObject("data").get("id").getAsString();
        // The same map is reused, so the supply request also carries title, qtyDescript and unit
        // from the demand post.
        post.put("name", "供应ABS");
        post.put("stock", "8");
        String supplyId = ServerTestEnv.post("shop/supply/releaseSupply.do", post).getAsJsonObject("data").get("id").getAsString();
        TradeEnv.member(null);
        // Each pair is an id and the type sent with it: the product with "1", the demand with "2"
        // and the supply with "3".
        String[][] collect = {{String.valueOf(productId), "1"}, {demandId, "2"}, {supplyId, "3"}};
        for (String[] item : collect) {
            HashMap<String, String> body = new HashMap<>();
            body.put("productId", item[0]);
            body.put("type", item[1]);
            ServerTestEnv.post("shop/collection/add.do", body);
        }

        CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class).setup().visible().get();
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.collection_listview);
        // Each poll runs layout first so the list can gain children. At least two children are
        // needed because the view at index 1 is read next.
        ServerTestEnv.waitUntil(() -> {
            layout();
            return list.getExpandableListAdapter() != null && list.getChildCount() >= 2;
        });
        // View 0 is the group and view 1 is its first child, the product row. The group holding
        // exactly one child shows the product is listed once under its store.
        View product = list.getChildAt(1);
        assertEquals("PP颗粒", ((TextView) product.findViewById(R.id.goods_name)).getText().toString());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        product.findViewById(R.id.collection_item_select).performClick();
        page.findViewById(R.id.goods_delete).performClick();
        ServerEnv.clickInPopup(null, R.id.confirmOkBtn);
        // An IOException while polling counts as "not yet", so the wait keeps going instead of
        // failing the test.
        ServerTestEnv.waitUntil(() -> {
            try {
                return collected() == 0;
            } catch (IOException e) {
                return false;
            }
        });
        // Gives the screen time to handle the delete reply before the toast is read.
        ServerEnv.settle(300);
        assertEquals("删除成功", ServerTestEnv.lastToast());

        // the demand tab and the supply tab: each its own post, once
        ViewPager pager = (ViewPager) page.findViewById(R.id.collectioVPager);
        // Index 0 is left empty so that tabs[tab] lines up with pager positions 1 and 2, the only
        // positions tested.
        String[] tabs = {"", "求购PE膜", "供应ABS"};
        for (int tab = 1; tab <= 2; tab++) {
            pager.setCurrentItem(tab);
            ListView rows = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(com.tl.demand.R.id.listView);
            ServerTestEnv.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
            // After the first row arrives the test waits another 500 ms, so a second load would
            // have landed by now. The count must still be 1 afterwards, which catches a list that
            // is filled twice.
            ServerEnv.settle(500);
            assertEquals(1, rows.getAdapter().getCount());
            View row = rows.getAdapter().getView(0, null, rows);
            assertEquals(tabs[tab], ((TextView) row.findViewById(com.tl.demand.R.id.nameTView)).getText().toString());
        }
    }
}
