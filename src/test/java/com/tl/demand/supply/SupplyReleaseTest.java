/*
 * Drives the supply screens end to end against the local test server, with a fresh server
 * environment and a newly signed-in member before every test. Each test builds
 * ReleaseSupplyActivity or a list screen with Robolectric and clicks through it. The private
 * helpers carry the shared steps: fill sets the pickers, switch and text fields; publish clicks
 * through the issue, confirm and success dialogs; addPhoto answers the picker with a generated
 * JPEG; rowBy finds a list row by a TextView's text. Server answers arrive on other threads, so
 * each check after a click goes through ServerTestEnv.waitUntil, which idles the main looper until
 * the condition holds or 15 seconds pass.
 */
package com.tl.demand.supply;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tl.demand.LibEntrance;
import com.tl.demand.R;
import com.tl.demand.ServerEnv;
import com.tl.demand.supply.list.SupplyListActivity;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Supplies through the screens against the stand-in server: publish with photos, my list, public list,
 * edit, multi-delete, and the form's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplyReleaseTest {

    /**
     * Each test signs in a brand-new member, so the member's own supply list holds only what that
     * test publishes. The exact count of 2 in the first test relies on this.
     */
    @Before
    public void setUp() throws IOException {
        ServerEnv.start();
        ServerTestEnv.signIn();
    }


    /**
     * Publishes two supplies from one form, then follows copper through the member's list, the
     * server, the public list, an edit and a multi-delete.
     */
    @Test
    public void publishedSupplyIsListedEditedAndDeleted() throws Exception {
        // One form publishes twice. Confirming the success dialog in publish leaves the screen
        // cleared for the next supply, so the second fill and publish reuse it. Both photos are
        // added before the first publish.
        ReleaseSupplyActivity release = Robolectric.buildActivity(ReleaseSupplyActivity.class).setup().get();
        addPhoto(release);
        addPhoto(release);
        fill(release, "废铜", "5200");
        publish(release);
        fill(release, "废铝", "3100");
        publish(release);

        SupplyListActivity mine = Robolectric.buildActivity(SupplyListActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.listView);
        // Waits for exactly two rows, one for each supply published above.
        ServerTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("价格：￥5,200", rowText(list, "废铜", R.id.priceTView));
        // Index 1 of the server's search list is taken to be copper, published first. The name
        // assertion below checks that this order holds.
        JsonObject copperOnServer = ServerTestEnv.post("shop/supply/searchList.do", new HashMap<String, String>())
                .getAsJsonObject("data").getAsJsonArray("list").get(1).getAsJsonObject();
        assertEquals("废铜", copperOnServer.get("name").getAsString());
        // resourceId holds the uploaded photos' ids joined by commas, so the two addPhoto calls
        // give two parts.
        assertEquals(2, copperOnServer.get("resourceId").getAsString().split(",").length);

        // the public supply list (a goods-list tab) shows it with its price
        Fragment publicList = new LibEntrance().getSupplyGoodsFilterListFragment();
        // The public list is a fragment, so it needs a host activity. commitNow attaches it at
        // once, which lets getView return its layout on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, publicList).commitNow();
        ListView all = publicList.getView().findViewById(R.id.listView);
        // The public list is not limited to this member, so it only needs at least two rows. rowBy
        // then picks copper by title.
        ServerTestEnv.waitUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() >= 2);
        View copper = rowBy(all, R.id.titleTView, "废铜");
        // The public row shows the price without the prefix the member's own list puts before it.
        assertEquals("￥5,200", ((TextView) copper.findViewById(R.id.priceTView)).getText().toString());

        // edit: the row's edit button opens the form with the supply
        row(list, "废铜").findViewById(R.id.editBtn).performClick();
        // Robolectric records the started Intent instead of launching anything, so the editor is
        // built from that Intent by hand.
        Intent edit = shadowOf(mine).getNextStartedActivity();
        ReleaseSupplyActivity editor = Robolectric.buildActivity(ReleaseSupplyActivity.class, edit).setup().get();
        EditText price = editor.findViewById(R.id.the_contact_cet);
        // The form loads the supply from the server. A non-empty price field shows that loading
        // has finished and the edit can start.
        ServerTestEnv.waitUntil(() -> price.getText().length() > 0);
        price.setText("5300");
        // The dialog open before the click is passed to clickInDialog, so the confirm lands on the
        // dialog that issue_supply opens rather than on an earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.issue_supply).performClick();
        ServerEnv.clickInDialog(before, R.id.confirmOkBtn);
        // The editor finishes once the save succeeds. The member's list, still open, is then
        // expected to reload and show the new price.
        ServerTestEnv.waitUntil(editor::isFinishing);
        ServerTestEnv.waitUntil(() -> list.getAdapter() != null && rowText(list, "废铜", R.id.priceTView).contains("5,300"));

        // multi-delete: tick both rows, delete, confirm
        for (String name : new String[]{"废铜", "废铝"}) {
            // Ticking a row's checkbox puts the list into multi-select. The popup current before
            // the delete click is captured next, so the confirm goes to the popup that delete
            // opens.
            row(list, name).findViewById(R.id.selectCBox).performClick();
        }
        PopupWindow popup = ServerTestEnv.latestPopup();
        mine.findViewById(R.id.editDeleteBtn).performClick();
        ServerEnv.clickInPopup(popup, R.id.confirmOkBtn);
        // A null adapter and an empty one both count as the rows being gone.
        ServerTestEnv.waitUntil(() -> list.getAdapter() == null || list.getAdapter().getCount() == 0);
    }

    /**
     * Blanks the quantity that fill sets, then checks how the public list shows such a supply.
     */
    @Test
    public void supplyWithoutQuantityShowsItsBrowseCountInThePublicList() throws Exception {
        ReleaseSupplyActivity release = Robolectric.buildActivity(ReleaseSupplyActivity.class).setup().get();
        fill(release, "废铁", "2100");
        ((EditText) release.findViewById(R.id.ask_to_buy_count_tv)).setText("");
        publish(release);

        Fragment publicList = new LibEntrance().getSupplyGoodsFilterListFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, publicList).commitNow();
        ListView all = publicList.getView().findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() >= 1);
        View iron = rowBy(all, R.id.titleTView, "废铁");
        // A blank quantity is shown with the label asserted here rather than a number.
        assertEquals("供应量：不限", ((TextView) iron.findViewById(R.id.weightTView)).getText().toString());
        // A supply no one has opened yet shows a browse count of 0.
        assertEquals("浏览0次", ((TextView) iron.findViewById(R.id.browseTimes)).getText().toString());
    }

    @Test
    public void emptyNameOrContactIsRefused() throws Exception {
        ReleaseSupplyActivity release = Robolectric.buildActivity(ReleaseSupplyActivity.class).setup().get();
        // With an empty name, issue_supply shows a toast instead of a confirm dialog, so no dialog
        // is clicked.
        fill(release, "", "5200");
        release.findViewById(R.id.issue_supply).performClick();
        assertEquals("请填写货品名称", ServerTestEnv.lastToast());

        // Category and area are already set from the first fill, so this call skips both pickers
        // and only rewrites the text fields.
        fill(release, "废铜", "5200");
        ((EditText) release.findViewById(R.id.contractPhoneEText)).setText("");
        release.findViewById(R.id.issue_supply).performClick();
        assertEquals("请填写联系电话", ServerTestEnv.lastToast());
    }

    /** Category and area through their pickers (first entries), then name, price, quantity. */
    private static void fill(ReleaseSupplyActivity release, String name, String price) {
        TextView category = release.findViewById(R.id.category_tv);
        // Each picker is opened only while its field is empty, so a second fill on the same form
        // does not open it again. The popup taken before the click lets btnSubmit be clicked in
        // the picker's own popup, which takes its first entry.
        if (category.getText().length() == 0) {
            PopupWindow before = ServerTestEnv.latestPopup();
            category.performClick();
            ServerEnv.clickInPopup(before, R.id.btnSubmit);
        }
        TextView area = release.findViewById(R.id.goodsAddressTView);
        if (area.getText().length() == 0) {
            PopupWindow before = ServerTestEnv.latestPopup();
            area.performClick();
            ServerEnv.clickInPopup(before, R.id.btnSubmit);
        }
        // performClick toggles the switch, so it is clicked only when off. Clicking it
        // unconditionally would turn it off again on a second fill.
        android.widget.CompoundButton open = release.findViewById(R.id.sb_enableds);
        if (!open.isChecked()) {
            open.performClick();
        }
        // The fixed-price option is chosen for each supply. the_contact_cet, set below, is the
        // field the edit test reads back as the price.
        release.findViewById(R.id.rb_negotiable_no).performClick();
        ((EditText) release.findViewById(R.id.supply_name_cet)).setText(name);
        ((EditText) release.findViewById(R.id.the_contact_cet)).setText(price);
        ((EditText) release.findViewById(R.id.ask_to_buy_count_tv)).setText("3");
    }

    /**
     * Issues the form, confirms, waits for the success toast, then confirms the success dialog,
     * which is opened from the confirm dialog clickInDialog returns.
     */
    private static void publish(ReleaseSupplyActivity release) {
        Dialog before = ShadowDialog.getLatestDialog();
        release.findViewById(R.id.issue_supply).performClick();
        Dialog confirm = ServerEnv.clickInDialog(before, R.id.confirmOkBtn);
        // Resetting the toasts after the wait keeps a later wait for the same text from passing on
        // this old toast.
        ServerTestEnv.waitUntil(() -> "发布成功".equals(ServerTestEnv.lastToast()));
        ShadowToast.reset();
        // the success dialog: confirm stays on the cleared form for another supply
        ServerEnv.clickInDialog(confirm, R.id.confirmOkBtn);
    }

    /** A photo picked through the grid's add button, answered as the picker would, and uploaded. */
    private static void addPhoto(Activity activity) throws IOException {
        GridView grid = activity.findViewById(R.id.poundGView);
        // The grid's last cell holds the add button. The current cell count also gives each photo
        // file its own name, for example photo1.jpg and then photo2.jpg.
        int count = grid.getAdapter().getCount();
        View add = grid.getAdapter().getView(count - 1, null, grid);
        add.findViewById(R.id.addPictureBtn).performClick();
        // The add click starts a picker for a result. The recorded Intent is answered below with
        // RESULT_OK and the file's Uri, as a picker would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + count + ".jpg");
        // ImageIO runs on the JVM, not on Android. It writes a real 8×8 JPEG so the upload has a
        // file to send.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ServerTestEnv.waitUntil(() -> "上传成功".equals(ServerTestEnv.lastToast()));
        // The upload toast is cleared so the next addPhoto waits for its own upload. The looper is
        // then idled so the grid takes in the new photo.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The member's own list labels rows by nameTView; the public list uses titleTView through
     * rowBy directly.
     */
    private static View row(ListView list, String name) {
        return rowBy(list, R.id.nameTView, name);
    }

    /**
     * Builds each row anew with getView and no recycled view, and returns the first whose TextView
     * with the given id matches the text exactly. A missing row fails the test with an
     * AssertionError.
     */
    private static View rowBy(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Reads another TextView from the row that row finds by name in the member's list.
     */
    private static String rowText(ListView list, String name, int id) {
        return ((TextView) row(list, name).findViewById(id)).getText().toString();
    }
}
