/*
 * A plain member's audit call on its own product is refused, then the platform operator turns a
 * weight note into an official spot product through the release form, finds it in the audit list
 * and approves it from the product detail page. Two helpers drive the screens. auditList opens the
 * official list, follows its title-bar image action to the audit list and waits for its first
 * load. pick taps a picker's opener and submits the picker that opened. Every server call and
 * screen runs against the environment that setUp starts before each test.
 */
package com.tl.cn2401.order.seller.spotcontract;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.web.ui.ProductDetailActivity;
import com.tl.commonlibrary.ui.beans.SpotContractBean;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;

import static com.tl.cn2401.AppServerEnv.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpotContractActivityTest {

    @Before
    public void setUp() throws IOException {
        // Runs before each test, so every test begins with the server environment started before
        // any registration, login or post.
        AppServerEnv.start();
    }

    @Test
    public void anOfficialProductWaitsForAuditAndLeavesTheListOnceApproved() throws Exception {
        // a plain member's audit call on its own official goods is refused
        AppServerEnv.logIn(AppServerEnv.register("abc12345"), "abc12345");
        HashMap<String, String> own = new HashMap<>();
        own.put("name", "自审废铝");
        // The product is saved first because the audit call needs its returned id; the same map
        // then carries name, id and status to the audit endpoint.
        own.put("productId", ServerTestEnv.post("shop/platformSupply/saveProduct.do", own).getAsJsonObject("data").get("id").getAsString());
        own.put("goodsStatus", "1");
        // The refusal arrives as an IOException whose message holds the server's refusal text;
        // reaching fail means the server accepted the audit.
        try {
            ServerTestEnv.post("shop/platformSupply/auditingPlatformProduct.do", own);
            fail("only the operator audits");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("无权操作"));
        }

        // a platform operator of the server's back office
        AppServerEnv.logInOnScreen(AppServerEnv.OPERATOR, AppServerEnv.STAFF_PASSWORD);

        // the official release of goods weighed into a depot
        HashMap<String, String> note = new HashMap<>();
        note.put("type", "1");
        note.put("weight", "12.5");
        note.put("repertoryId", "1");
        note.put("marketPersonnelId", "1");
        note.put("goodsName", "废铝");
        note.put("url", "http://127.0.0.1/slip.jpg;");
        // The note's returned id is handed to the release form as officialReleasePoundId, with
        // type 2, so the form releases goods from this note.
        long noteId = ServerTestEnv.post("shop/platformSupply/uploadWeightNote.do", note).getAsJsonObject("data").get("id").getAsLong();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseSpotContractActivity.class)
                .putExtra("type", 2).putExtra("officialReleasePoundId", noteId);
        ReleaseSpotContractActivity form = Robolectric.buildActivity(ReleaseSpotContractActivity.class, intent).setup().get();
        // Gives the form's first requests time to answer before the pickers below are opened.
        ServerEnv.settle(300);
        // Each pick takes the first choice of its picker, in the order the form needs: store, then
        // category, then goods.
        pick(form, R.id.storeLayout, R.id.btnSubmit);
        pick(form, R.id.text_category, R.id.btnSubmit);
        pick(form, R.id.text_goods, R.id.btn_Release_Submit);
        type(form, R.id.release_spot_name, "官方废铝");
        type(form, R.id.release_spot_price, "12000");
        type(form, R.id.etcount, "12.5");
        form.findViewById(R.id.release_spot_certain).performClick();
        // The release asks for confirmation; the form finishes only once the save has answered,
        // which the wait below relies on.
        ServerEnv.clickInDialog(null, R.id.confirmOkBtn);
        ServerTestEnv.waitUntil(form::isFinishing);
        assertEquals("官方现货保存成功，等待审核", ServerTestEnv.lastToast());

        // it waits in the audit list; the operator opens it and approves it
        SpotContractActivity audit = auditList();
        PullableListView listView = (PullableListView) audit.findViewById(R.id.listView);
        // The new product must be the first row of the audit list, since only position 0 is
        // checked.
        assertEquals("官方废铝", ((SpotContractBean) listView.getAdapter().getItem(0)).getName());
        android.view.View row = listView.getAdapter().getView(0, null, listView);
        // the slip's warehouse and weight
        assertEquals("入库仓库：唐山保税仓", ((TextView) row.findViewById(R.id.enterDepotTView)).getText().toString());
        assertEquals("入库数量：12.5吨", ((TextView) row.findViewById(R.id.enterDepotCountTView)).getText().toString());
        row.findViewById(R.id.spot_contract_view).performClick();
        // The detail page is started through the application, so its intent is read from the
        // application's shadow rather than the list's.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The list opens the detail page in audit mode; the approve button clicked below belongs
        // to that mode.
        assertTrue(detail.getBooleanExtra("audit", false));
        Activity page = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        page.findViewById(R.id.auditBtn).performClick();
        ServerEnv.clickInDialog(null, R.id.confirmOkBtn);
        ServerTestEnv.waitUntil(page::isFinishing);

        // the audit list no longer holds it; the official list shows it
        android.widget.ListAdapter waiting = ((PullableListView) auditList().findViewById(R.id.listView)).getAdapter();
        // The adapter is null when the audit list showed its no-data view, and the null check lets
        // that case pass as an empty list.
        for (int i = 0; waiting != null && i < waiting.getCount(); i++) {
            assertNotEquals("官方废铝", ((SpotContractBean) waiting.getItem(i)).getName());
        }
        HashMap<String, String> page1 = new HashMap<>();
        page1.put("pageNum", "1");
        // The server query for page 1 must return the approved product as its first entry.
        JsonObject official = ServerTestEnv.post("shop/platformSupply/findAuditingList.do", page1).getAsJsonObject("data");
        assertEquals("官方废铝", official.getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** The operator's audit list (the audit icon of the official goods list), once its first load has answered. */
    private static SpotContractActivity auditList() {
        // The official list is opened first because the audit list is reached only through its
        // title bar.
        Intent official = new Intent(RuntimeEnvironment.getApplication(), SpotContractActivity.class)
                .putExtra("type", SpotContractActivity.TYPE_OFFICIAL);
        SpotContractActivity officialList = Robolectric.buildActivity(SpotContractActivity.class, official).setup().get();
        // The audit list opens from the last image action of the title bar; the lookup helper is
        // shared with ReleaseSpotContractActivityTest.
        ReleaseSpotContractActivityTest.lastImageAction(officialList.getTitleBar()).performClick();
        // The started intent is built into a second SpotContractActivity, which is the audit list
        // itself.
        Intent intent = shadowOf(officialList).getNextStartedActivity();
        final SpotContractActivity screen = Robolectric.buildActivity(SpotContractActivity.class, intent).setup().get();
        // Either outcome ends the wait, so callers may get a screen whose adapter is still null
        // when nothing waits for audit.
        ServerTestEnv.waitUntil(() -> screen.isNoDataShowing()
                || ((PullableListView) screen.findViewById(R.id.listView)).getAdapter() != null);
        return screen;
    }

    /** Taps the view that opens a picker and submits the picker's first choice. */
    private static void pick(android.app.Activity screen, int opener, int submit) {
        // Capturing the latest popup before the click lets clickInPopup act on the popup that the
        // click opens, not on an older one.
        android.widget.PopupWindow before = ServerTestEnv.latestPopup();
        screen.findViewById(opener).performClick();
        ServerEnv.clickInPopup(before, submit);
    }
}
