/*
 * Robolectric tests of releasing spot goods, each run by a member newly registered and logged in
 * on the test server. The first test goes from the spot goods list's release icon through the
 * personal release form. It uploads a picture on the picture page and picks a category and an
 * area, then enters name, price and stock and confirms. It then checks the server's copy and the
 * list row, edits the price as a paying member and reopens the form to read the saved values back.
 * The second test checks that a form with no price is neither sent nor closed. lastImageAction,
 * jpeg and pick are helpers; jpeg and lastImageAction are also used by other tests.
 */
package com.tl.cn2401.order.seller.spotcontract;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.beans.SpotContractBean;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import static com.tl.cn2401.AppServerEnv.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseSpotContractActivityTest {

    /**
     * Runs before each test, so every test acts as a fresh member with the password "abc12345".
     */
    @Before
    public void setUp() throws IOException {
        AppServerEnv.start();
        AppServerEnv.logIn(AppServerEnv.register("abc12345"), "abc12345");
    }

    @Test
    public void aReleasedSpotProductIsListedAndEditedWithANewPrice() throws Exception {
        // my spot goods -> release -> personal release
        SpotContractActivity list = Robolectric.buildActivity(SpotContractActivity.class).setup().get();
        ServerEnv.settle(600);
        lastImageAction(list.getTitleBar()).performClick();
        // The personal release choice must start the release form, which the assertion below
        // checks.
        ServerEnv.clickInDialog(null, R.id.personalReleaseBtn);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ReleaseSpotContractActivity.class.getName(), started.getComponent().getClassName());
        ReleaseSpotContractActivity form = Robolectric.buildActivity(ReleaseSpotContractActivity.class, started).setup().get();

        // a picture through the picture page: picked, uploaded, confirmed
        form.findViewById(R.id.release_spot_relpicture).performClick();
        ProductPictureActivity pictures = Robolectric.buildActivity(ProductPictureActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        // The photo is returned under the picture page's own request code, as the picker would
        // hand it back.
        pictures.onActivityResult(ProductPictureActivity.RESULTSING, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg())));
        // The success toast is the only sign awaited that the upload has finished, before "确定"
        // confirms the picture.
        ServerTestEnv.waitUntil(() -> "上传成功".equals(ServerTestEnv.lastToast()));
        AppServerEnv.clickText(pictures, "确定");

        // category and area through their pickers, then name, price and stock
        pick(form, R.id.text_category, R.id.btnSubmit);
        // The area picker has its own submit button, unlike the category picker.
        pick(form, R.id.text_goods, R.id.btn_Release_Submit);
        type(form, R.id.release_spot_name, "废铜");
        type(form, R.id.release_spot_price, "88.5");
        type(form, R.id.etcount, "20");
        // The area chosen is recorded so the edit form can be checked against it later.
        String area = ((TextView) form.findViewById(R.id.text_goods)).getText().toString();
        form.findViewById(R.id.release_spot_certain).performClick();
        ServerEnv.clickInDialog(null, R.id.confirmOkBtn);
        ServerTestEnv.waitUntil(form::isFinishing);

        // the server holds it with the picture, and my spot goods list shows it
        JsonObject product = myProducts().get(0).getAsJsonObject();
        assertEquals("废铜", product.get("name").getAsString());
        assertFalse(product.get("imgFirstPath").getAsString().isEmpty());
        // The list is rebuilt so that it loads again and shows the new product.
        list = Robolectric.buildActivity(SpotContractActivity.class).setup().get();
        final PullableListView listView = (PullableListView) list.findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);
        SpotContractBean row = (SpotContractBean) listView.getAdapter().getItem(0);
        assertEquals("废铜", row.getName());
        // its row: number, category and status as the seller reads them
        android.view.View item = listView.getAdapter().getView(0, null, listView);
        assertEquals(product.get("sn").getAsString(), ((TextView) item.findViewById(R.id.item_release_ordernumber)).getText().toString());
        // The first category offered by the picker reads 有色金属, both in the row and in the edit
        // form.
        assertEquals("有色金属", ((TextView) item.findViewById(R.id.item_release_spot_category)).getText().toString());
        assertEquals("启用", ((TextView) item.findViewById(R.id.item_release_spot_enable)).getText().toString());

        // edit (a paying member may edit): the form loads the price, a new one is saved
        UserSession.getCurrentUser().setVip(true);
        ListAdapter adapter = listView.getAdapter();
        adapter.getView(0, null, listView).findViewById(R.id.spot_contract_edit).performClick();
        // The edit screen is read from the application's started activities, since the tap comes
        // from a row view built through the adapter.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReleaseSpotContractActivity editForm = Robolectric.buildActivity(ReleaseSpotContractActivity.class, edit).setup().get();
        final EditText price = (EditText) editForm.findViewById(R.id.release_spot_price);
        // The price is filled in only after the product has loaded, so an empty field means "not
        // yet".
        ServerTestEnv.waitUntil(() -> price.getText().length() > 0);
        assertEquals("88.5", price.getText().toString());
        type(editForm, R.id.release_spot_price, "95");
        // the form opens with the category and area it was published with, and saves without picking them again
        assertEquals("有色金属", ((TextView) editForm.findViewById(R.id.text_category)).getText().toString());
        assertEquals(area, ((TextView) editForm.findViewById(R.id.text_goods)).getText().toString());
        editForm.findViewById(R.id.release_spot_certain).performClick();
        ServerEnv.clickInDialog(null, R.id.confirmOkBtn);
        ServerTestEnv.waitUntil(editForm::isFinishing);

        // The same edit intent opens the product again, so the values read here come back from the
        // server.
        ReleaseSpotContractActivity reopened = Robolectric.buildActivity(ReleaseSpotContractActivity.class, edit).setup().get();
        final EditText newPrice = (EditText) reopened.findViewById(R.id.release_spot_price);
        ServerTestEnv.waitUntil(() -> newPrice.getText().length() > 0);
        assertEquals("95", newPrice.getText().toString());
        assertEquals("废铜", ((TextView) reopened.findViewById(R.id.release_spot_name)).getText().toString());
        assertEquals("有色金属", ((TextView) reopened.findViewById(R.id.text_category)).getText().toString());
    }

    @Test
    public void aProductWithoutPriceIsNotSent() throws Exception {
        // Opened directly with type 3, without going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseSpotContractActivity.class).putExtra("type", 3);
        ReleaseSpotContractActivity form = Robolectric.buildActivity(ReleaseSpotContractActivity.class, intent).setup().get();
        pick(form, R.id.text_category, R.id.btnSubmit);
        type(form, R.id.release_spot_name, "废纸");
        form.findViewById(R.id.release_spot_certain).performClick();
        assertEquals("请输入价格", ServerTestEnv.lastToast());
        assertFalse(form.isFinishing());
        // The server's list is still empty, so the refused form sent nothing.
        assertEquals(0, myProducts().size());
    }

    /**
     * Fetches the member's first page of at most 10 products; a reply without data fails the test
     * here.
     */
    private static JsonArray myProducts() throws IOException {
        HashMap<String, String> body = new HashMap<>();
        body.put("pageNum", "1");
        body.put("pageSize", "10");
        JsonObject data = ServerTestEnv.post("shop/product/findHyList.do", body).getAsJsonObject("data");
        assertNotNull(data);
        return data.getAsJsonArray("list");
    }

    /** The title bar's last image action (the release icon). */
    public static android.view.View lastImageAction(android.view.View view) {
        android.view.View found = null;
        // Only an ImageView with a click listener counts as an action.
        if (view instanceof android.widget.ImageView && view.hasOnClickListeners()) {
            found = view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Children are searched depth first, in order, and every non-null result replaces the
            // previous one; with two icons in the bar the second wins, and with none the result is
            // null.
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View child = lastImageAction(group.getChildAt(i));
                if (child != null) {
                    found = child;
                }
            }
        }
        return found;
    }

    /** A small JPEG file, as the device's picker would hand one over. */
    static File jpeg() throws IOException {
        File file = File.createTempFile("slip", ".jpg");
        // An 8 by 8 bitmap, written as a JPEG at quality 90.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the view that opens a picker and submits the picker's first choice. */
    private static void pick(android.app.Activity screen, int opener, int submit) {
        // The popup showing before the tap is handed to clickInPopup along with the submit
        // button's id.
        android.widget.PopupWindow before = ServerTestEnv.latestPopup();
        screen.findViewById(opener).performClick();
        ServerEnv.clickInPopup(before, submit);
    }
}
