package com.tl.cn2401.user.collection;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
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
 * My collections: a collected product is listed under its store and can be removed.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static int collected() throws IOException {
        JsonObject data = ServerTestEnv.post("shop/collection/findList.do", new HashMap<>()).getAsJsonObject("data");
        return data.getAsJsonArray("list").size();
    }

    @Test
    public void collectedProductIsListedAndRemoved() throws IOException {
        AppServerEnv.start();
        TradeEnv.member("戊塑料店");
        long productId = TradeEnv.postProduct("PP颗粒", 9);
        TradeEnv.member(null);
        HashMap<String, String> body = new HashMap<>();
        body.put("productId", String.valueOf(productId));
        body.put("type", "1");
        ServerTestEnv.post("shop/collection/add.do", body);

        CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class).setup().visible().get();
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.collection_listview);
        ServerTestEnv.waitUntil(() -> {
            layout();
            return list.getExpandableListAdapter() != null && list.getChildCount() >= 2;
        });
        View product = list.getChildAt(1);
        assertEquals("PP颗粒", ((TextView) product.findViewById(R.id.goods_name)).getText().toString());

        product.findViewById(R.id.collection_item_select).performClick();
        page.findViewById(R.id.goods_delete).performClick();
        ServerEnv.clickInPopup(null, R.id.confirmOkBtn);
        ServerTestEnv.waitUntil(() -> {
            try {
                return collected() == 0;
            } catch (IOException e) {
                return false;
            }
        });
        ServerEnv.settle(300);
        assertEquals("删除成功", ServerTestEnv.lastToast());
    }
}
