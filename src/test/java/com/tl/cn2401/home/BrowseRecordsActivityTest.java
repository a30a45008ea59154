package com.tl.cn2401.home;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.demand.LibEntrance;
import com.tl.demand.ServerEnv;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的浏览: a supply post the member opened is listed with the time it was opened, and its row opens it again. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRecordsActivityTest {

    @Test
    public void anOpenedPostIsListedAndOpensAgain() throws Exception {
        ServerEnv.start();
        ServerTestEnv.signIn();
        HashMap<String, String> post = new HashMap<>();
        post.put("name", "供应废不锈钢");
        post.put("stock", "6");
        post.put("unit", "吨");
        String supply = ServerTestEnv.post("shop/supply/releaseSupply.do", post).getAsJsonObject("data").get("id").getAsString();
        ServerTestEnv.signIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new LibEntrance().entranceSupplyDetailById(home, supply);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView collect = detail.findViewById(com.tl.demand.R.id.detail_collection);
        ServerTestEnv.waitUntil(() -> collect.getText().length() > 0);

        BrowseRecordsActivity records = Robolectric.buildActivity(BrowseRecordsActivity.class).setup().get();
        records.findViewById(R.id.browseRBtn).performClick();
        records.getSupportFragmentManager().executePendingTransactions();
        ListView list = records.getSupportFragmentManager().findFragmentByTag("browseFragment").getView().findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("供应废不锈钢", ((TextView) row.findViewById(R.id.contentTView)).getText().toString());
        String day = new SimpleDateFormat("MM-dd").format(new Date());
        String time = ((TextView) row.findViewById(R.id.timeTView)).getText().toString();
        assertTrue(time, time.matches(day + " \\d\\d:\\d\\d"));
        row.performClick();
        String url = shadowOf(records).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.endsWith("supply_detail.html?pid=" + supply));
    }
}
