/*
 * Checks the enterprise tools against the test server. One test opens every listed screen, plus
 * the two pound screens that need extras, and requires that none finishes on its own. The other
 * test posts a platform product as one operator and has a new member order it. It then logs in on
 * screen as the second operator, the warehouse keeper and the sales staff in turn, and checks
 * which tool buttons and how many promotion tools each of them sees. assertOnlyTools pairs
 * TOOL_BUTTONS with TOOL_SCREENS by index.
 */
package com.tl.cn2401.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.TradeEnv;
import com.tl.cn2401.buyerandseller.BuyAndSellerActivity;
import com.tl.cn2401.enterprise.market.RepositoryEnterActivity;
import com.tl.cn2401.enterprise.market.RepositoryExitActivity;
import com.tl.cn2401.enterprise.market.RepositoryStatusActivity;
import com.tl.cn2401.enterprise.promotion.PromotionListActivity;
import com.tl.cn2401.enterprise.promotion.assessment.AssessmentFormActivity;
import com.tl.cn2401.enterprise.promotion.offer.OfferFormActivity;
import com.tl.cn2401.enterprise.promotion.user.PromotionRegisterActivity;
import com.tl.cn2401.map.business.BusinessGoodsListActivity;
import com.tl.cn2401.map.business.BusinessMapActivity;
import com.tl.cn2401.order.common.pound.PoundDepotEntryActivity;
import com.tl.cn2401.order.seller.OrderListActivity;
import com.tl.cn2401.order.common.pound.PoundDepotOutUploadActivity;
import com.tl.cn2401.order.seller.spotcontract.ProcessVideoActivity;
import com.tl.cn2401.order.seller.spotcontract.ProductPictureActivity;
import com.tl.cn2401.order.seller.spotcontract.ProductSourceActivity;
import com.tl.cn2401.order.seller.spotcontract.SpotContractActivity;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.commonlibrary.ui.beans.RepositoryPoundBean;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Every screen of the enterprise tools, quick requests, spot goods release and maps opens and loads. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseScreensTest {

    @Test
    public void eachScreenOpens() throws Exception {
        AppServerEnv.start();
        AppServerEnv.logIn(AppServerEnv.register("abc12345"), "abc12345");
        // These screens take no extras, so each one is opened from a bare intent for its class.
        Class<?>[] plain = {EnterpriseActivity.class, BuyAndSellerActivity.class, SpotContractActivity.class,
                ProductPictureActivity.class, ProductSourceActivity.class, ProcessVideoActivity.class,
                RepositoryEnterActivity.class, RepositoryStatusActivity.class, RepositoryExitActivity.class,
                PromotionListActivity.class, AssessmentFormActivity.class, OfferFormActivity.class,
                PromotionRegisterActivity.class, BusinessMapActivity.class,
                BusinessGoodsListActivity.class};
        for (Class<?> type : plain) {
            open(new Intent(RuntimeEnvironment.getApplication(), type));
        }
        // The pound entry screen gets the create type as its "type" extra, and the out-upload
        // screen gets an empty RepositoryPoundBean.
        open(new Intent(RuntimeEnvironment.getApplication(), PoundDepotEntryActivity.class)
                .putExtra("type", PoundDepotEntryActivity.POUND_CREATE));
        open(new Intent(RuntimeEnvironment.getApplication(), PoundDepotOutUploadActivity.class)
                .putExtra("RepositoryPoundBean", new RepositoryPoundBean()));
    }

    /** The back office's staff (README) log in on the login screen and reach their tools. */
    @Test
    public void staffReachTheirToolsAndAnOperatorListsAnotherOperatorsPlatformOrders() throws Exception {
        AppServerEnv.start();
        // a buyer's order on goods the first operator put on the platform
        AppServerEnv.logIn(AppServerEnv.OPERATOR, AppServerEnv.STAFF_PASSWORD);
        HashMap<String, String> body = new HashMap<>();
        body.put("name", "平台紫铜");
        body.put("price", "50000");
        // The product goes through the platform supply endpoint. Its returned id is kept as a
        // string because it becomes the productIds parameter of the order.
        String productId = ServerTestEnv.post("shop/platformSupply/saveProduct.do", body).getAsJsonObject("data").get("id").getAsString();
        // A fresh member with no store becomes the current user and the buyer, and a receiver
        // address is added for it before the order is created.
        TradeEnv.member(null);
        body = new HashMap<>();
        body.put("consignee", "钱七");
        body.put("phone", "13900003333");
        body.put("address", "新港路2号");
        ServerTestEnv.post("shop/receiver/add.do", body);
        // createOrder answers with an array of order ids in data. The first id is the order the
        // second operator must find.
        long orderId = TradeEnv.call("shop/order/createOrder.do", "productIds", productId).getAsJsonArray("data").get(0).getAsLong();

        // the other operator: tools -> orders lists it
        AppServerEnv.logInOnScreen(AppServerEnv.OPERATOR_2, AppServerEnv.STAFF_PASSWORD);
        Activity tools = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
        // The second operator sees only the spot contract and order buttons and no promotion
        // tools. Each shown button is also tapped, and that tap's started intent is taken off the
        // queue.
        assertOnlyTools(tools, 0, R.id.officialSpotContractBtn, R.id.orderBtn);
        tools.findViewById(R.id.orderBtn).performClick();
        // The order button's tap is read from the application's started-activity queue, and that
        // intent is what builds the order list.
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ListView orders = Robolectric.buildActivity(OrderListActivity.class, list).setup().get().findViewById(R.id.listView);
        // Header rows come first, so the first order sits at getHeaderViewsCount(). Waiting until
        // the count exceeds that number means at least one real row has loaded.
        ServerTestEnv.waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > orders.getHeaderViewsCount());
        assertEquals(orderId, ((Order) orders.getAdapter().getItem(orders.getHeaderViewsCount())).id);

        // the warehouse keeper's depot tools
        AppServerEnv.logInOnScreen(AppServerEnv.KEEPER, AppServerEnv.STAFF_PASSWORD);
        tools = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
        // The keeper sees only the three depot buttons and no promotion tools.
        assertOnlyTools(tools, 0, R.id.depotEnterBtn, R.id.depotEnterStatusBtn, R.id.depotExitBtn);

        // the sales staff's entrance opens their four promotion tools
        AppServerEnv.logInOnScreen(AppServerEnv.SALES, AppServerEnv.STAFF_PASSWORD);
        // A plain host activity starts the tools through EnterpriseActivity.launch, so the intent
        // built by the entrance is checked rather than a bare one.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EnterpriseActivity.launch(host);
        tools = Robolectric.buildActivity(EnterpriseActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Sales staff get no tool buttons and exactly four promotion tools in the grid.
        assertOnlyTools(tools, 4);
    }

    /**
     * Index i of TOOL_BUTTONS opens index i of TOOL_SCREENS, so both arrays must keep the same
     * length and order.
     */
    private static final int[] TOOL_BUTTONS = {R.id.officialSpotContractBtn, R.id.orderBtn,
            R.id.depotEnterBtn, R.id.depotEnterStatusBtn, R.id.depotExitBtn};
    private static final Class<?>[] TOOL_SCREENS = {SpotContractActivity.class, OrderListActivity.class,
            RepositoryEnterActivity.class, RepositoryStatusActivity.class, RepositoryExitActivity.class};

    /** Only the given buttons and the given number of promotion tools show, and each shown button opens its screen. */
    private static void assertOnlyTools(Activity tools, int promotionTools, Integer... shown) {
        // Each button's visibility must equal whether its id is in shown, and the screen's simple
        // name labels a failed assertion.
        for (int i = 0; i < TOOL_BUTTONS.length; i++) {
            View button = tools.findViewById(TOOL_BUTTONS[i]);
            // shown is an Integer array, so Arrays.asList gives a list of ids and contains
            // compares them by value. An int array would become a one-element list instead.
            boolean expected = Arrays.asList(shown).contains(TOOL_BUTTONS[i]);
            assertEquals(TOOL_SCREENS[i].getSimpleName(), expected, button.isShown());
            if (expected) {
                // Tapping a shown button must start its screen, and getNextStartedActivity removes
                // that intent from the queue.
                button.performClick();
                assertEquals(TOOL_SCREENS[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            }
        }
        GridView grid = tools.findViewById(R.id.promotionGView);
        // A hidden grid counts as zero tools whatever its adapter holds, so four tools need the
        // grid shown with four entries.
        assertEquals(promotionTools, grid.isShown() ? grid.getAdapter().getCount() : 0);
    }

    @SuppressWarnings("unchecked")
    private static void open(Intent intent) throws ClassNotFoundException {
        // The activity class is recovered from the intent's component name, so the intent alone
        // decides which screen is built.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        // ServerEnv.settle(200) runs before the check so that work started during setup can
        // complete. A screen that has finished fails the test under its own name.
        ServerEnv.settle(200);
        assertFalse(type.getSimpleName(), screen.get().isFinishing());
        // Each screen is torn down through pause, stop and destroy before the next one is opened.
        screen.pause().stop().destroy();
    }
}
