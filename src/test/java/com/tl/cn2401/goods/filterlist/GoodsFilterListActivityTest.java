package com.tl.cn2401.goods.filterlist;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tl.cn2401.BrowseEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.web.ui.ProductDetailActivity;
import com.tl.commonlibrary.ui.beans.CategoryEntity;
import com.tl.commonlibrary.ui.beans.GoodsSpotBean;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8, J9: the spot goods list (centre button, "现货") filtered by a category shows only that category, by
 * price when asked, and a row opens the product's page.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsFilterListActivityTest {

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (Object row : BrowseEnv.rows(list)) {
            names.add(((GoodsSpotBean) row).getProductName());
        }
        return names;
    }

    private static void waitFor(ListView list, String expected) {
        try {
            ServerTestEnv.waitUntil(() -> expected.equals(names(list).toString()));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + ", list shows " + names(list));
        }
    }

    @Test
    public void categoryFilterAndPriceSortThenARowOpensTheProduct() throws Exception {
        BrowseEnv.start();
        ServerTestEnv.signIn();
        BrowseEnv.postSpot("废铜", CategoryEntity.ID_NONFERROUS, 52000);
        long aluminium = BrowseEnv.postSpot("废铝", CategoryEntity.ID_NONFERROUS, 16000);
        BrowseEnv.postSpot("废纸板", CategoryEntity.ID_PAPER, 1800);
        BrowseEnv.postSpot("废锌", CategoryEntity.ID_NONFERROUS, 21000);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodsFilterListActivity.class).putExtra("from", 1);
        GoodsFilterListActivity activity = Robolectric.buildActivity(GoodsFilterListActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // by update time, oldest first
        waitFor(list, "[废铜, 废铝, 废纸板, 废锌]");

        // the second box of the filter drawer is the non-ferrous category
        ((CheckBox) activity.findViewById(R.id.goodsFilter2CBox)).setChecked(true);
        // the drawer's keyword box has the focus (Robolectric keeps the activity's focus apart)
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.searchEText));
        activity.findViewById(R.id.queryBtn).performClick();
        waitFor(list, "[废铜, 废铝, 废锌]");

        // by price: descending on the first tap, ascending on the second
        activity.findViewById(R.id.priceRBtn).performClick();
        waitFor(list, "[废铜, 废锌, 废铝]");
        activity.findViewById(R.id.priceRBtn).performClick();
        waitFor(list, "[废铝, 废锌, 废铜]");

        list.getAdapter().getView(0, null, list).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), page.getComponent().getClassName());
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, page).setup().get();
        assertTrue(detail.getOriginUrl(), detail.getOriginUrl().contains("product_detail.html?pid=" + aluminium));
    }
}
