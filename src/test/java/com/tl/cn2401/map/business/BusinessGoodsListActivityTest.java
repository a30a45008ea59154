/*
 * Robolectric test of the business map's goods list for a city. A signed-in member posts a product
 * whose supply area is the district 110105. The list is then opened for the city 110100, and the
 * test waits for a non-empty adapter. It expects exactly one row, named after the posted product.
 */
package com.tl.cn2401.map.business;

import android.content.Intent;
import android.widget.ListView;

import com.tl.cn2401.BrowseEnv;
import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.beans.BusinessGoodsBean;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** The business map's goods of a city: goods posted in one of its districts are found. */
@RunWith(RobolectricTestRunner.class)
public class BusinessGoodsListActivityTest {

    @Test
    public void aCityFindsItsDistrictsGoods() throws Exception {
        BrowseEnv.start();
        ServerTestEnv.signIn();
        HashMap<String, String> product = new HashMap<>();
        product.put("name", "废电缆");
        product.put("unit", "吨");
        product.put("supplyArea", "110105"); // 朝阳区, in the city 110100
        ServerTestEnv.post("shop/product/saveProduct.do", product);

        // The city's code is passed, not the district's, so the single row below shows that a city
        // query takes in goods posted in its districts.
        Intent city = new Intent().putExtra("SearchContent", "").putExtra("AreaId", 110100).putExtra("Name", "北京市");
        BusinessGoodsListActivity list = Robolectric.buildActivity(BusinessGoodsListActivity.class, city).setup().get();
        ListView goods = list.findViewById(R.id.listView);
        // A non-empty count is awaited because an adapter can be set before any rows have arrived.
        ServerTestEnv.waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        assertEquals(1, BrowseEnv.rows(goods).size());
        assertEquals("废电缆", ((BusinessGoodsBean) BrowseEnv.rows(goods).get(0)).getProductName());
    }
}
