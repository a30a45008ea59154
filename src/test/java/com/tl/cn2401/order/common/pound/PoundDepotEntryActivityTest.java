/*
 * Robolectric tests of the weighing-note entry screen, run against the app's test server that
 * setUp starts. The first test follows one note end to end. A member enters it with weight, depot,
 * market staff and an uploaded slip photo. The warehouse keeper then sees it waiting, the status
 * tab lists it once an official product is saved, and the goods-out list holds a buyer's 3 t
 * order. The second test opens a stored note that has an empty slip url for editing and checks
 * that submitting is refused. rowOf and firstRow wait for a list screen's first load, then
 * unregister that screen from the event bus.
 */
package com.tl.cn2401.order.common.pound;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.TradeEnv;
import com.tl.cn2401.common.adapter.PicturePickerAdapter;
import com.tl.cn2401.enterprise.market.RepositoryEnterActivity;
import com.tl.cn2401.enterprise.market.RepositoryExitActivity;
import com.tl.cn2401.enterprise.market.RepositoryStatusActivity;
import com.tl.cn2401.order.seller.spotcontract.ReleaseSpotContractActivity;
import com.tl.cn2401.order.seller.spotcontract.ReleaseSpotContractActivityTest;
import com.tl.cn2401.order.seller.spotcontract.SpotContractActivity;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.ui.beans.RepositoryPoundBean;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import static com.tl.cn2401.AppServerEnv.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoundDepotEntryActivityTest {

    /**
     * Runs before each test, so every test starts by starting the test server.
     */
    @Before
    public void setUp() throws IOException {
        AppServerEnv.start();
    }

    @Test
    public void aGoodsInNoteWithWeightAndSlipIsListedForTheMarket() throws Exception {
        // A newly registered member with the password "abc12345" is logged in as the seller of the
        // goods.
        AppServerEnv.logIn(AppServerEnv.register("abc12345"), "abc12345");
        // my spot goods -> release -> official release (goods weighed into a depot)
        SpotContractActivity mine = Robolectric.buildActivity(SpotContractActivity.class).setup().get();
        // The title bar's release icon opens a dialog, from which the official release is chosen.
        ReleaseSpotContractActivityTest.lastImageAction(mine.getTitleBar()).performClick();
        ServerEnv.clickInDialog(null, R.id.officialReleaseBtn);
        // Built from the intent that the list screen started, so the entry screen gets the same
        // extras a real tap would pass.
        PoundDepotEntryActivity screen = Robolectric.buildActivity(PoundDepotEntryActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ServerEnv.settle(300);

        type(screen, R.id.poundWeightEText, "12.5");
        type(screen, R.id.goodsNameTView, "废铝");
        // Each picker's first choice is submitted; the assertion below shows that the first depot
        // offered is 唐山保税仓.
        pick(screen, R.id.repositoryTView, R.id.btnSubmit);
        pick(screen, R.id.memberTView, R.id.btnSubmit);
        assertEquals("唐山保税仓", ((TextView) screen.findViewById(R.id.repositoryTView)).getText().toString());

        // without a slip photo nothing is sent
        screen.findViewById(R.id.sureBtn).performClick();
        assertEquals("请上传磅单照片", ServerTestEnv.lastToast());

        // Hands the screen a photo file as a successful activity result, as the device's picker
        // would.
        screen.onActivityResult(188, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
        final PicturePickerAdapter pictures = (PicturePickerAdapter) ((GridView) screen.findViewById(R.id.poundGView)).getAdapter();
        // Submitting is held back until the first picture has an http path, i.e. its upload has
        // finished; before that, submitting would find no slip.
        ServerTestEnv.waitUntil(() -> !pictures.getDatas().isEmpty() && ((Picture) pictures.getDatas().get(0)).getHttpPath() != null
                && ((Picture) pictures.getDatas().get(0)).getHttpPath().startsWith("http"));
        screen.findViewById(R.id.sureBtn).performClick();
        ServerEnv.clickInDialog(null, R.id.confirmOkBtn);
        // The screen finishes only after the server has accepted the note, so this wait also
        // orders the toast check after the answer.
        ServerTestEnv.waitUntil(screen::isFinishing);
        assertEquals("点货信息提交成功", ServerTestEnv.lastToast());

        // the market's warehouse keeper sees it waiting to be put in store; its row opens the official release
        User market = AppServerEnv.logInOnScreen(AppServerEnv.KEEPER, AppServerEnv.STAFF_PASSWORD);
        ActivityController<RepositoryEnterActivity> enter = Robolectric.buildActivity(RepositoryEnterActivity.class).setup();
        RepositoryPoundBean waiting = firstRow(enter);
        assertEquals("废铝", waiting.getGoodsName());
        assertEquals(12.5, waiting.getWeight(), 0.0001);
        ListView rows = (ListView) enter.get().findViewById(R.id.listView);
        // The row's view is built through the adapter, so its info button can be tapped without
        // laying out the list.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.infoBtn).performClick();
        Intent release = shadowOf(enter.get()).getNextStartedActivity();
        assertEquals(ReleaseSpotContractActivity.class.getName(), release.getComponent().getClassName());
        // The note's id travels as "officialReleasePoundId"; the default 0 would show that it was
        // missing.
        assertEquals(waiting.getId(), release.getLongExtra("officialReleasePoundId", 0));

        // once the market has released the official product for it, the status tab lists it
        HashMap<String, String> product = new HashMap<>();
        // weightNoteId ties the official product to the note; the product's id from the reply is
        // then ordered by the buyer.
        product.put("weightNoteId", String.valueOf(waiting.getId()));
        product.put("name", "废铝");
        product.put("categoryId", "1516");
        product.put("price", "12000");
        product.put("monthStock", "12.5");
        product.put("storeId", "1");
        String productId = ServerTestEnv.post("shop/platformSupply/saveProduct.do", product).getAsJsonObject("data").get("id").getAsString();
        RepositoryPoundBean listed = firstRow(Robolectric.buildActivity(RepositoryStatusActivity.class).setup());
        assertEquals(waiting.getId(), listed.getId());
        assertFalse(listed.getGoodsName().isEmpty());

        // a buyer orders 3 t of it: the goods-out list holds the order, waiting for its out-weight
        AppServerEnv.logIn(AppServerEnv.register("abc12345"), "abc12345");
        HashMap<String, String> address = new HashMap<>();
        address.put("consignee", "钱七");
        address.put("address", "港口路2号");
        ServerTestEnv.post("shop/receiver/add.do", address);
        HashMap<String, String> order = new HashMap<>();
        order.put("productIds", productId);
        order.put("quantitys", "3");
        ServerTestEnv.post("shop/order/createOrder.do", order);
        // The order's number is taken from the first row of page 1, which is this buyer's only
        // order.
        String sn = TradeEnv.call("shop/order/findByPage.do", "pageNum", 1).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("sn").getAsString();
        TradeEnv.switchTo(market);
        // rowOf looks for the row carrying this order's number, because the keeper's list may hold
        // other rows.
        RepositoryPoundBean out = rowOf(Robolectric.buildActivity(RepositoryExitActivity.class).setup(), sn);
        assertEquals("废铝", out.getGoodsName());
        // The out row carries the ordered 3 t, not the note's 12.5 t.
        assertEquals(3, out.getWeight(), 0.0001);
    }

    @Test
    public void aNoteWithoutASlipOpensForEditingAndAsksForOne() throws Exception {
        AppServerEnv.logIn(AppServerEnv.register("abc12345"), "abc12345");
        HashMap<String, String> note = new HashMap<>();
        note.put("type", "1");
        note.put("weight", "8");
        note.put("repertoryId", "1");
        note.put("repertoryName", "唐山保税仓");
        note.put("marketPersonnelId", "1");
        note.put("marketPersonnelName", "王经理");
        note.put("goodsName", "废铜");
        note.put("url", "");
        // The note is stored through the API with an empty slip url, so the screen must load it
        // without any picture.
        long id = ServerTestEnv.post("shop/platformSupply/uploadWeightNote.do", note).getAsJsonObject("data").get("id").getAsLong();

        // POUND_UPDATE with the note's id opens the screen on the stored note instead of an empty
        // form.
        PoundDepotEntryActivity screen = Robolectric.buildActivity(PoundDepotEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PoundDepotEntryActivity.class)
                        .putExtra("id", id).putExtra("type", PoundDepotEntryActivity.POUND_UPDATE)).setup().get();
        // The content layout's turning visible is taken as the sign that the note has loaded.
        ServerTestEnv.waitUntil(() -> screen.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        assertEquals("废铜", ((TextView) screen.findViewById(R.id.goodsNameTView)).getText().toString());
        // the stored note has no slip: submitting asks for one
        screen.findViewById(R.id.sureBtn).performClick();
        assertEquals("请上传磅单照片", ServerTestEnv.lastToast());
    }

    /** The first row of the screen's list once its first load has answered. */
    private static RepositoryPoundBean firstRow(ActivityController<? extends Activity> controller) {
        return rowOf(controller, null);
    }

    /** The row of this order (any row when null) once the screen's first load has answered; the staff share the list. */
    private static RepositoryPoundBean rowOf(ActivityController<? extends Activity> controller, String orderNo) {
        try {
            final ListView list = (ListView) controller.get().findViewById(R.id.listView);
            ServerTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            ListAdapter adapter = list.getAdapter();
            // The loop runs only for a non-null number; for null it is skipped and row 0 is
            // returned.
            for (int i = 0; orderNo != null && i < adapter.getCount(); i++) {
                if (orderNo.equals(((RepositoryPoundBean) adapter.getItem(i)).getOrderNo())) {
                    return (RepositoryPoundBean) adapter.getItem(i);
                }
            }
            // Reached with a non-null number only when no row matched, so the test fails here and
            // names the missing order.
            assertEquals(null, orderNo);
            return (RepositoryPoundBean) adapter.getItem(0);
        } finally {
            // the screen stops listening for release events, also when its list failed to show
            EventBusHelper.unregister(controller.get());
        }
    }

    /**
     * Writes an 8 by 8 bitmap as a JPEG at quality 90 into a new temp file.
     */
    private static File jpeg() throws IOException {
        File file = File.createTempFile("slip", ".jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the view that opens a picker and submits the picker's first choice. */
    private static void pick(android.app.Activity screen, int opener, int submit) {
        // The popup showing before the tap is passed to clickInPopup together with the submit
        // button's id.
        android.widget.PopupWindow before = ServerTestEnv.latestPopup();
        screen.findViewById(opener).performClick();
        ServerEnv.clickInPopup(before, submit);
    }
}
