/*
 * Posts a spot product, a supply and a demand as a signed-in member, then checks three recommend
 * lists: the spot list, and the shared list opened with type 2 and with type 3. Each list's first
 * row must show its post's title, and for supply and demand also the quantity line. Tapping that
 * row must start a page whose url carries pid set to the post's id.
 */
package com.tl.cn2401.goods.recommend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.BrowseEnv;
import com.tl.cn2401.R;
import com.tl.demand.ServerEnv;
import com.tl.demand.demand.goods.Recommend.RecommendListActivity;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommended spot goods, supplies and demands: each list shows its own kind, and a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class RecommendListsTest {

    @Test
    public void eachListShowsItsOwnKindAndOpensItsDetail() throws Exception {
        BrowseEnv.start();
        ServerEnv.start();
        ServerTestEnv.signIn();
        long spot = BrowseEnv.postSpot("废铜线", 1, 52000);
        HashMap<String, String> post = new HashMap<>();
        post.put("name", "供应废铝");
        post.put("stock", "30");
        post.put("unit", "吨");
        long supply = ServerTestEnv.post("shop/supply/releaseSupply.do", post).getAsJsonObject("data").get("id").getAsLong();
        // The same map is reused, so the demand request also carries the supply's name, stock and
        // unit, with title and qtyDescript added.
        post.put("title", "求购废纸");
        post.put("qtyDescript", "12");
        long demand = ServerTestEnv.post("shop/buy/releaseBuy.do", post).getAsJsonObject("data").get("id").getAsLong();

        Activity spots = Robolectric.buildActivity(RecommendSpotListActivity.class).setup().get();
        View row = firstRow(spots.findViewById(R.id.recommend_spot_goods_lv));
        assertEquals("废铜线", ((TextView) row.findViewById(R.id.titleTView)).getText().toString());
        assertOpens(spots, row, "pid=" + spot);

        // Each entry holds the type extra, the expected title, the expected quantity text and the
        // pid parameter the detail url must contain.
        String[][] lists = {{"2", "供应废铝", "供应量：30吨", "pid=" + supply}, {"3", "求购废纸", "求购量：12吨", "pid=" + demand}};
        for (String[] list : lists) {
            Activity screen = Robolectric.buildActivity(RecommendListActivity.class,
                    new Intent().putExtra("type", Integer.parseInt(list[0]))).setup().get();
            row = firstRow(screen.findViewById(R.id.recommend_goods_list));
            assertEquals(list[1], ((TextView) row.findViewById(R.id.titleTView)).getText().toString());
            assertEquals(list[2], ((TextView) row.findViewById(R.id.weightTView)).getText().toString());
            assertOpens(screen, row, list[3]);
        }
    }

    private static View firstRow(ListView list) {
        // The wait ends once the adapter exists and has a row. The row view is then built straight
        // from the adapter rather than taken from the screen.
        ServerTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter().getView(0, null, list);
    }

    /** A tap on the row opens a detail page whose link names the post. */
    private static void assertOpens(Activity screen, View row, String post) {
        row.performClick();
        String url = shadowOf(screen).getNextStartedActivity().getStringExtra("url");
        // The pattern requires the parameter right after "?" or "&" and followed by "&" or the
        // end, so pid=12 does not match a url carrying pid=123.
        assertTrue(url, url.matches(".*[?&]" + post + "(&.*)?"));
    }
}
