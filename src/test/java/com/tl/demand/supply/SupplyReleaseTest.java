package com.tl.demand.supply;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tl.demand.R;
import com.tl.demand.ServerEnv;
import com.tl.demand.supply.list.SupplyListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Supplies through the screens against the stand-in server: publish with photos, my list, public list,
 * edit, multi-delete, and the form's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplyReleaseTest {

    @Before
    public void setUp() throws IOException {
        ServerEnv.start();
        ServerEnv.signIn();
    }

    @Test
    public void publishedSupplyIsListedEditedAndDeleted() throws Exception {
        ReleaseSupplyActivity release = Robolectric.buildActivity(ReleaseSupplyActivity.class).setup().get();
        addPhoto(release);
        addPhoto(release);
        fill(release, "废铜", "5200");
        publish(release);
        fill(release, "废铝", "3100");
        publish(release);

        SupplyListActivity mine = Robolectric.buildActivity(SupplyListActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.listView);
        java.util.HashMap<String, String> dbg = new java.util.HashMap<>(); dbg.put("pageNum", "1");
        System.out.println("DBG " + ServerEnv.post("shop/supply/searchList.do", dbg));
        try { ServerEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2); } catch (AssertionError e) { System.out.println("DBG adapter " + list.getAdapter() + " " + (list.getAdapter() == null ? -1 : list.getAdapter().getCount())); throw e; }
        assertEquals("价格：￥5,200.00", rowText(list, "废铜", R.id.priceTView));

        // edit: the row's edit button opens the form with the supply
        row(list, "废铜").findViewById(R.id.editBtn).performClick();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        ReleaseSupplyActivity editor = Robolectric.buildActivity(ReleaseSupplyActivity.class, edit).setup().get();
        EditText price = editor.findViewById(R.id.the_contact_cet);
        ServerEnv.waitUntil(() -> price.getText().length() > 0);
        price.setText("5300");
        editor.findViewById(R.id.issue_supply).performClick();
        ServerEnv.clickInDialog(R.id.confirmOkBtn);
        ServerEnv.waitUntil(editor::isFinishing);
        ServerEnv.waitUntil(() -> list.getAdapter() != null && rowText(list, "废铜", R.id.priceTView).contains("5,300"));

        // multi-delete: tick both rows, delete, confirm
        for (String name : new String[]{"废铜", "废铝"}) {
            row(list, name).findViewById(R.id.selectCBox).performClick();
        }
        PopupWindow before = ServerEnv.latestPopup();
        mine.findViewById(R.id.editDeleteBtn).performClick();
        ServerEnv.clickInPopup(before, R.id.confirmOkBtn);
        ServerEnv.waitUntil(() -> list.getAdapter() == null || list.getAdapter().getCount() == 0);
    }

    @Test
    public void emptyNameOrContactIsRefused() throws Exception {
        ReleaseSupplyActivity release = Robolectric.buildActivity(ReleaseSupplyActivity.class).setup().get();
        fill(release, "", "5200");
        release.findViewById(R.id.issue_supply).performClick();
        assertEquals("请填写货品名称", ServerEnv.lastToast());

        fill(release, "废铜", "5200");
        ((EditText) release.findViewById(R.id.contractPhoneEText)).setText("");
        release.findViewById(R.id.issue_supply).performClick();
        assertEquals("请填写联系电话", ServerEnv.lastToast());
    }

    /** Category and area through their pickers (first entries), then name, price, quantity. */
    private static void fill(ReleaseSupplyActivity release, String name, String price) {
        TextView category = release.findViewById(R.id.category_tv);
        if (category.getText().length() == 0) {
            PopupWindow before = ServerEnv.latestPopup();
            category.performClick();
            ServerEnv.clickInPopup(before, R.id.btnSubmit);
        }
        TextView area = release.findViewById(R.id.goodsAddressTView);
        if (area.getText().length() == 0) {
            PopupWindow before = ServerEnv.latestPopup();
            area.performClick();
            ServerEnv.clickInPopup(before, R.id.btnSubmit);
        }
        ((EditText) release.findViewById(R.id.supply_name_cet)).setText(name);
        ((EditText) release.findViewById(R.id.the_contact_cet)).setText(price);
        ((EditText) release.findViewById(R.id.ask_to_buy_count_tv)).setText("3");
    }

    private static void publish(ReleaseSupplyActivity release) {
        release.findViewById(R.id.issue_supply).performClick();
        ServerEnv.clickInDialog(R.id.confirmOkBtn);
        ServerEnv.waitUntil(() -> "发布成功".equals(ServerEnv.lastToast()));
        ShadowToast.reset();
        // the success dialog: confirm stays on the cleared form
        ServerEnv.clickInDialog(R.id.confirmOkBtn);
    }

    /** A photo picked through the grid's add button, answered as the picker would, and uploaded. */
    private static void addPhoto(Activity activity) throws IOException {
        GridView grid = activity.findViewById(R.id.poundGView);
        int count = grid.getAdapter().getCount();
        View add = grid.getAdapter().getView(count - 1, null, grid);
        add.findViewById(R.id.addPictureBtn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + count + ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ServerEnv.waitUntil(() -> "上传成功".equals(ServerEnv.lastToast()));
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.nameTView)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String rowText(ListView list, String name, int id) {
        return ((TextView) row(list, name).findViewById(id)).getText().toString();
    }
}
