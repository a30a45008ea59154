package com.tl.demand.demand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tl.demand.LibEntrance;
import com.tl.demand.R;
import com.tl.demand.ServerEnv;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.demand.common.pay.ContactInfoPayActivity;
import com.tl.libpay.ServerTestEnv;
import com.tl.libpay.ui.PayHelper;
import com.tl.libpay.ui.PayPopupWindow;
import com.tl.libpay.ui.PayResultEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Demands against the stand-in server: a negotiable demand through the form, my list and its details, and another
 * negotiable one from the form that publishing clears; a priced
 * demand shows its number in my list and its price when its details open it for change;
 * another member collects it from the public detail and finds it under the collections' demand tab; its
 * locked contact leads to the unlock payment: a month and a year plan, each unpaid at its price until the provider
 * confirms, then the contact shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DemandTest {

    @Before
    public void setUp() throws IOException {
        ServerEnv.start();
        ServerTestEnv.signIn();
    }


    /** Opens the demand form from the module's entrance. */
    private static ReleaseDemandActivity openForm() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new LibEntrance().entranceReleaseDemand(home);
        Intent form = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ReleaseDemandActivity.class, form).setup().get();
    }

    /** Picks the first category and area, types the title, ticks negotiable and publishes; returns the dialog that then asks whether to publish another. */
    private static Dialog publishNegotiable(ReleaseDemandActivity release, String title) {
        PopupWindow popup = ServerTestEnv.latestPopup();
        release.findViewById(R.id.category_tv).performClick();
        ServerEnv.clickInPopup(popup, R.id.btnSubmit);
        popup = ServerTestEnv.latestPopup();
        release.findViewById(R.id.district_tv).performClick();
        ServerEnv.clickInPopup(popup, R.id.btnSubmit);
        ((EditText) release.findViewById(R.id.the_contact_cet)).setText(title);
        release.findViewById(R.id.rb_negotiable_yes).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        release.findViewById(R.id.issue_demand).performClick();
        return ServerEnv.clickInDialog(before, R.id.confirmOkBtn);
    }

    /** Waits until my demands list the given number of rows. */
    private static ListView myDemands(DemandListActivity mine, int count) {
        ListView list = mine.findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void negotiableDemandShowsNegotiable() {
        ReleaseDemandActivity release = openForm();
        Dialog confirm = publishNegotiable(release, "求购废纸");
        // published: the form asks whether to publish another
        ServerEnv.clickInDialog(confirm, R.id.confirmCancelBtn);

        DemandListActivity mine = Robolectric.buildActivity(DemandListActivity.class).setup().get();
        ListView list = myDemands(mine, 1);
        assertEquals("求购废纸", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.goods_name)).getText().toString());
        shadowOf(list).performItemClick(0);
        Intent details = shadowOf(mine).getNextStartedActivityForResult().intent;
        DemandDetailsActivity detail = Robolectric.buildActivity(DemandDetailsActivity.class, details).setup().get();
        TextView price = detail.findViewById(R.id.ask_to_buy_money_tv);
        ServerTestEnv.waitUntil(() -> price.getText().length() > 0);
        assertEquals("面议", price.getText().toString());
    }

    @Test
    public void anotherNegotiableDemandFromTheClearedForm() {
        ReleaseDemandActivity release = openForm();
        // publish another: the cleared form still has negotiable ticked
        ServerEnv.clickInDialog(publishNegotiable(release, "求购废纸"), R.id.confirmOkBtn);
        ServerEnv.clickInDialog(publishNegotiable(release, "求购废铜"), R.id.confirmCancelBtn);
        myDemands(Robolectric.buildActivity(DemandListActivity.class).setup().get(), 2);
    }

    @Test
    public void pricedDemandShowsItsNumberAndItsPriceOnChange() throws IOException {
        HashMap<String, String> demand = new HashMap<>();
        demand.put("title", "求购废钢");
        demand.put("negotiable", "false");
        demand.put("priceDescript", "6100");
        demand.put("qtyDescript", "20");
        demand.put("isUse", "1");
        String sn = ServerTestEnv.post("shop/buy/releaseBuy.do", demand).getAsJsonObject("data").get("sn").getAsString();

        DemandListActivity mine = Robolectric.buildActivity(DemandListActivity.class).setup().get();
        ListView list = myDemands(mine, 1);
        assertEquals("编号：" + sn, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.demand_order_no_tv)).getText().toString());
        shadowOf(list).performItemClick(0);
        DemandDetailsActivity detail = Robolectric.buildActivity(DemandDetailsActivity.class,
                shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
        ServerTestEnv.waitUntil(() -> ((TextView) detail.findViewById(R.id.ask_to_buy_money_tv)).getText().length() > 0);
        com.tl.cn2401.AppServerEnv.clickText(detail, "修改");
        ReleaseDemandActivity change = Robolectric.buildActivity(ReleaseDemandActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("6100", ((TextView) change.findViewById(R.id.ask_to_buy_money_tv)).getText().toString());
        assertTrue(((android.widget.RadioButton) change.findViewById(R.id.rb_negotiable_no)).isChecked());
    }

    @Test
    public void anotherMemberCollectsItAndPaysAPlanForTheContact() throws Exception {
        HashMap<String, String> demand = new HashMap<>();
        demand.put("title", "求购废铜");
        demand.put("productCategoryId", "101");
        demand.put("negotiable", "true");
        demand.put("phone", "13800000000");
        demand.put("unit", "吨");
        demand.put("validPeriod", "5");
        demand.put("isUse", "1");
        String purchaseId = ServerTestEnv.post("shop/buy/releaseBuy.do", demand).getAsJsonObject("data").get("purchaseId").getAsString();
        ServerTestEnv.signIn();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new LibEntrance().entranceDemandDetailById(home, purchaseId);
        Intent open = shadowOf(home).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        TextView collect = detail.findViewById(R.id.detail_collection);
        ServerTestEnv.waitUntil(() -> collect.getText().length() > 0);
        // the contact (store, phone, shop entry) stays hidden until paid for
        assertFalse(detail.findViewById(R.id.phone).isShown());
        assertFalse(detail.findViewById(R.id.entry_shop).isShown());
        collect.performClick();
        ServerTestEnv.waitUntil(() -> "收藏成功".equals(ServerTestEnv.lastToast()));

        Fragment collections = new LibEntrance().getDemandCollectionFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, collections).commitNow();
        ListView list = collections.getView().findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("求购废铜", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.nameTView)).getText().toString());

        // the contact is locked for a member without a plan: the unlock payment opens
        detail.findViewById(R.id.get_phone_number).performClick();
        ServerTestEnv.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContactInfoPayActivity.class.getName(), pay.getComponent().getClassName());
        ContactInfoPayActivity unlock = Robolectric.buildActivity(ContactInfoPayActivity.class, pay).setup().get();
        ListView plans = unlock.findViewById(R.id.contactInfoPayLv);
        ServerTestEnv.waitUntil(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > 0);
        // the month plan and the year plan (WeChat pay) each make a trade on the server, unpaid
        PayHelper month = payByWechat(plans, 0);
        PayHelper year = payByWechat(plans, 1);
        for (PayHelper plan : new PayHelper[]{month, year}) {
            ServerTestEnv.assertUnpaid("shop/wechat/orderInfo.do", ServerTestEnv.tradeNo(plan), "the plan must stay unpaid");
        }
        // still locked: the server answers unpaid for this member and demand
        HashMap<String, String> query = new HashMap<>();
        query.put("productId", purchaseId);
        JsonObject type = ServerTestEnv.post("shop/member/getMemberInfoCostType.do", query).getAsJsonObject("data");
        assertEquals("-1", type.get("memberType").getAsString());
        assertFalse(unlock.isFinishing());

        // the provider confirms both and WeChat answers the app, which asks the server: the detail shows the contact
        for (PayHelper plan : new PayHelper[]{month, year}) {
            StubServer.markPaid(ServerTestEnv.tradeNo(plan));
            plan.wxEvent(new PayResultEvent("0", ""));
        }
        ServerTestEnv.waitUntil(() -> detail.findViewById(R.id.phone).isShown() && paid().size() == 2);
        assertTrue(detail.findViewById(R.id.entry_shop).isShown());
        assertTrue(unlock.isFinishing());
        // the two trades were of the plans' prices
        assertEquals(new HashSet<>(Arrays.asList(30, 298)), paid());
    }

    /** The amounts of the current member's bills on the server. */
    private static HashSet<Integer> paid() {
        HashMap<String, String> page = new HashMap<>();
        page.put("pageNum", "1");
        try {
            JsonArray bills = ServerTestEnv.post("shop/walletMember/incomeExpensesList.do", page).getAsJsonObject("data").getAsJsonArray("list");
            HashSet<Integer> paid = new HashSet<>();
            for (int i = 0; i < bills.size(); i++) {
                paid.add(bills.get(i).getAsJsonObject().get("amount").getAsInt());
            }
            return paid;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a plan, then WeChat pay; the payment under way once the server's prepay answer (its trade) is in. */
    private static PayHelper payByWechat(ListView plans, int row) throws ReflectiveOperationException {
        PopupWindow before = ServerTestEnv.latestPopup();
        plans.getAdapter().getView(row, null, plans).performClick();
        ServerEnv.clickInPopup(before, com.tl.libpay.R.id.wxBtn);
        Field listener = PayPopupWindow.class.getDeclaredField("listener");
        listener.setAccessible(true);
        PayHelper pay = (PayHelper) listener.get(ServerTestEnv.latestPopup());
        ServerTestEnv.waitUntil(() -> ServerTestEnv.tradeNo(pay) != null);
        return pay;
    }
}
