/*
 * Loads the server class by reflection and skips every test when it is absent. Each test points
 * the app's preferences at that server, then drives screens by clicking views and building each
 * started intent into an activity by hand. Helpers post form-encoded JSON straight to the server
 * to prepare members and lots. waitFor polls while draining the main looper so that network
 * callbacks land. All tests share the one server started for the class, so each test signs up its
 * own mobile numbers.
 */
package com.cn2401.tendere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cn2401.tendere.ui.activity.ABCpay;
import com.cn2401.tendere.ui.activity.AddBiaoDwActivity;
import com.cn2401.tendere.ui.activity.CreateTenderActivity;
import com.cn2401.tendere.ui.activity.NewBaoMingActivity;
import com.cn2401.tendere.ui.activity.UpPrice;
import com.cn2401.tendere.ui.activity.Wechat;
import com.cn2401.tendere.ui.base.BaseActivity;
import com.cn2401.tendere.ui.view.FJEditTextCount;
import com.cn2401.tenderv2.goods.recommend.RecommendTenderListActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tl.commonlibrary.CommonTestEnv;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libmanager.PluginManager;

import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Scanner;

/**
 * The tender jobs against the stand-in server (stubs/server), through the module's own screens:
 * a seller creates a tender with two lots, and the back key keeps a reopened lot's form left unfinished;
 * a buyer registers for a lot ending in minutes, bids and raises, the bid history shows both bids in order,
 * the lot shows the buyer first and its end put back five minutes by a bid in its last five; the recommended
 * tenders list shows the lot with its time left and a row opens the lot.
 */
@RunWith(RobolectricTestRunner.class)
public class TenderJobsTest {
    /**
     * Set once before all tests; its static methods, called by reflection, start the server, mark
     * a payment paid and return the last SMS code.
     */
    private static Class<?> server;
    /**
     * Ends in "/", so request paths are appended without a separator.
     */
    private static String base;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            // Loaded by name so that this test compiles even when the server class is not on the
            // class path.
            server = Class.forName("stubs.server.StubServer");
        } catch (ClassNotFoundException e) {
            server = null;
        }
        // Assume makes JUnit skip every test, rather than fail it, when the class is missing.
        Assume.assumeTrue("the stand-in server is not on the test class path", server != null);
        // start is given 0 and returns the port that the base URL must use.
        int port = (Integer) server.getMethod("start", int.class).invoke(null, 0);
        base = "http://127.0.0.1:" + port + "/";
    }

    @Before
    public void pointAppAtServer() {
        app = RuntimeEnvironment.getApplication();
        // Set again before each test, because Robolectric gives every test a fresh application and
        // fresh preferences.
        new PrefStore(app).putString(NetConfig.KEY_DUS, base);
        CommonTestEnv.start();
        NetManager.get().onDestroy(); // the next requests take the base URL just set
    }

    @Test
    public void sellerCreatesTenderWithTwoLots() throws Exception {
        // Each test signs up its own mobile number, so members never collide on the shared server.
        long seller = register("13900000011");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PluginManager.get().getTenderEntrance().entrance(caller, login(seller));
        // Robolectric only records a started intent, so the home screen is built from it by hand.
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        idle();
        home.findViewById(R.id.cjzb).performClick();
        CreateTenderActivity create = start(home, CreateTenderActivity.class);

        // The first lot goes in with no tender id; its result gives the id that the second lot
        // must then be added under.
        String tenderId = addLot(create, "废铜一批", null);
        addLot(create, "废铝一批", tenderId);
        ListView lots = (ListView) create.findViewById(R.id.bdw_lv);
        // The list fills from results handed over inside addLot, so it is polled rather than read
        // at once.
        waitFor(() -> lots.getCount() == 2);

        ((EditText) create.findViewById(R.id.tv_bdw_name)).setText("金属招标");
        ((TextView) create.findViewById(R.id.start_time)).setText(time(-60));
        ((TextView) create.findViewById(R.id.end_time)).setText(time(120));
        // Submitting asks for confirmation in a popup, which is clicked next; the create screen
        // finishing marks the save as done.
        create.findViewById(R.id.commti_zb).performClick();
        clickPopup(R.id.submit_confirm);
        waitFor(create::isFinishing);

        // Reads the tender back from the server, so the check covers what was saved rather than
        // what the screen shows; the second lot sits at index 1, in the order the lots were added.
        JsonObject tender = tenderCall("app/tender/find.do", "{\"id\":\"" + tenderId + "\"}").getAsJsonObject("list");
        assertEquals("金属招标", tender.get("name").getAsString());
        assertEquals(2, tender.getAsJsonArray("goods").size());
        assertEquals("废铝一批", tender.getAsJsonArray("goods").get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void sellerWhoLeavesBeforeTheFreezeCheckAnswersIsLeftAlone() throws Exception {
        long seller = register("13900000012");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PluginManager.get().getTenderEntrance().entrance(caller, login(seller));
        ActivityController<BaseActivity> home = Robolectric.buildActivity(BaseActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        idle();
        home.get().findViewById(R.id.cjzb).performClick();
        // The home screen is destroyed while the request started by the cjzb click may still be
        // running.
        home.pause().stop().destroy();
        // Waits until OkGo has no running calls, so any late answer has arrived; the looper idle
        // that follows delivers its callbacks.
        waitFor(() -> com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        // A callback that arrives after the home screen is gone must not open any screen.
        assertEquals(null, shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void buyerRegistersBidsAndRaisesAndSeesBothBids() throws Exception {
        // A lot from another seller that is running now and ends within minutes, with a start
        // price of 1000 and a step of 50.
        String goodsId = runningLot(register("13900000021"), "废纸一批", "1000", "50");
        long buyer = register("13900000022");
        // Sets the common library's current user from the main server's login answer, alongside
        // the tender login that is passed to the entrance below.
        UserSession.setCurrentUser(new Gson().fromJson(post("shop/member/login.do", "{\"body\":{\"username\":\"13900000022\","
                + "\"password\":\"e14fcd72fc01736928c70c08a0328de5\"}}").getAsJsonObject("data"), User.class));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> lot = new HashMap<>();
        lot.put("goodsId", goodsId);
        // FORM_GOODS with a goodsId opens the lot screen directly, with no home screen in between.
        PluginManager.get().getTenderEntrance().entrance(caller, login(buyer), LibEntrance.FORM_GOODS, lot);
        ActivityController<NewBaoMingActivity> lotScreen = Robolectric.buildActivity(NewBaoMingActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        NewBaoMingActivity screen = lotScreen.get();
        TextView title = (TextView) screen.findViewById(R.id.bm_title);
        // The title showing the lot's name marks its details as loaded.
        waitFor(() -> "废纸一批".contentEquals(title.getText()));

        // register: accept the terms, confirm, pay the fee (the bank's answer comes from the server)
        ((CheckBox) screen.findViewById(R.id.bm_protocol_left)).setChecked(true);
        screen.findViewById(R.id.bm_commit).performClick();
        clickPopup(R.id.submit_confirm);
        Wechat pay = start(screen, Wechat.class);
        pay.findViewById(R.id.pay_ly).performClick();
        Intent bank = waitForStart(pay, ABCpay.class);
        // The trade number is read from the bank URL and marked paid directly on the server,
        // because no bank page runs here.
        String tradeNo = Uri.parse(bank.getStringExtra("url")).getQueryParameter("tradeNo");
        server.getMethod("markPaid", String.class).invoke(null, tradeNo);
        // Cycled through pause and resume, which the following waits rely on to bring the screen
        // up to date after the payment.
        lotScreen.pause().resume();

        // The first bid must open UpPrice with isAdd "0"; the second, a raise to 1100, with isAdd
        // "1".
        bid(lotScreen, "1000", "0");
        bid(lotScreen, "1100", "1");

        // Clicking commit once more opens UpPrice, whose list holds the bid history.
        screen.findViewById(R.id.bm_commit).performClick();
        UpPrice history = start(screen, UpPrice.class);
        ListAdapter bids = ((ListView) history.findViewById(R.id.hslv)).getAdapter();
        assertEquals(2, bids.getCount());
        // Items are Doubles, with the higher and later bid first.
        assertEquals(1100.0, (Double) bids.getItem(0), 0.001);
        assertEquals(1000.0, (Double) bids.getItem(1), 0.001);
        TextView rank = (TextView) screen.findViewById(R.id.bm_unit_price_right);
        // The rank text starts with the buyer's top price once the screen catches up.
        waitFor(() -> rank.getText().toString().startsWith("1100"));
        // first place shows the badge; the first bid came in the last five minutes: the end is put back five
        assertEquals(R.drawable.one, shadowOf(screen.findViewById(R.id.bm_ranking_right).getBackground()).getCreatedFromResId());
        // Takes the second child of the countdown view's second child as the clock text.
        View clock = ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.bm_countdown_view)).getChildAt(1)).getChildAt(1);
        String left = ((TextView) clock).getText().toString();
        // The lot ended at most three minutes out, so five or more in the field after the first
        // colon can only come from the end being put back by five.
        assertTrue(left, Integer.parseInt(left.split(":")[1]) >= 5);

        // Built without an intent; the screen loads the recommended list on its own.
        RecommendTenderListActivity recommended = Robolectric.buildActivity(RecommendTenderListActivity.class).setup().get();
        ListView list = (ListView) recommended.findViewById(com.cn2401.tenderv2.R.id.recommend_goods_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View shown = null;
        // Each row is built from the adapter with no view to reuse, and the lot's row is picked by
        // its name; if several rows match, the last one wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("废纸一批".contentEquals(((TextView) row.findViewById(com.cn2401.tenderv2.R.id.nameTView)).getText())) shown = row;
        }
        // its tender ends today: one day begun
        assertEquals("剩余时间：1", ((TextView) shown.findViewById(com.cn2401.tenderv2.R.id.timeTView)).getText().toString());
        // Clicking the row must start NewBaoMingActivity with the same goodsId.
        shown.performClick();
        assertEquals(goodsId, waitForStart(recommended, NewBaoMingActivity.class).getStringExtra("goodsId"));
    }

    /** The seller opens a saved lot to edit and leaves it unfinished: the back key, with no field focused, asks first and keeps the form. */
    @Test
    public void sellerOpensASavedLotAndBackKeepsAnUnfinishedForm() throws Exception {
        long seller = register("13900000041");
        // The lot is saved straight on the server with every field filled, so the edit screen has
        // a complete form to load.
        String goodsId = tenderCall("app/goods/save.do", "{\"member\":\"" + seller + "\",\"name\":\"废钢一批\",\"start_price\":\"1000\","
                + "\"amount\":\"2\",\"unit\":\"吨\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"distict\":\"西湖区\","
                + "\"address\":\"浙江省杭州市西湖区文三路1号\",\"description\":\"成色好\"}").getAsJsonObject("list").get("id").getAsString();
        // No entrance call runs in this test, so LibEntrance is set up with the application
        // directly.
        LibEntrance.setUp(app);
        AddBiaoDwActivity edit = Robolectric.buildActivity(AddBiaoDwActivity.class,
                new Intent(app, AddBiaoDwActivity.class).putExtra("goodsId", goodsId).putExtra("isEdit", true)).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.bdw_name_et);
        waitFor(() -> "废钢一批".contentEquals(name.getText()));
        // Emptying the name leaves the form unfinished.
        name.setText("");
        // Both the down and the up event are dispatched, as a real key press sends them.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(latestPopup() != null && latestPopup().isShowing());
        // The popup is showing and the screen is still open: back was held back, not obeyed.
        assertFalse(edit.isFinishing());
    }

    /** Opens the bid screen from the lot screen, types the price and confirms it. */
    private void bid(ActivityController<NewBaoMingActivity> lotScreen, String price, String isAdd) throws Exception {
        NewBaoMingActivity screen = lotScreen.get();
        // Waits until the commit button has a label and the protocol hint is hidden before
        // clicking it.
        waitFor(() -> ((TextView) screen.findViewById(R.id.bm_commit)).getText().length() > 0
                && screen.findViewById(R.id.bm_hint_protocol).getVisibility() == View.GONE);
        screen.findViewById(R.id.bm_commit).performClick();
        UpPrice up = start(screen, UpPrice.class);
        // isAdd tells a first bid ("0") apart from a raise ("1").
        assertEquals(isAdd, up.getIntent().getStringExtra("isAdd"));
        ((EditText) up.findViewById(R.id.text_count)).setText(price);
        up.findViewById(R.id.tjbj).performClick();
        clickPopup(R.id.submit_confirm);
        // The bid screen finishing marks the bid as accepted.
        waitFor(up::isFinishing);
        // Cycled so that the next bid or check finds the lot screen up to date.
        lotScreen.pause().resume();
    }

    /** Adds one lot through the add screen and hands its answer back; returns the tender id. */
    private String addLot(CreateTenderActivity create, String name, String tenderId) throws Exception {
        create.findViewById(R.id.add_bdw_img).performClick();
        Intent open = waitForStart(create, AddBiaoDwActivity.class);
        // The add screen receives the tender id known so far: null for the first lot, and that
        // tender's id for every lot after it.
        assertEquals(tenderId, open.getStringExtra("tendid"));
        AddBiaoDwActivity add = Robolectric.buildActivity(AddBiaoDwActivity.class, open).setup().get();
        ((EditText) add.findViewById(R.id.bdw_name_et)).setText(name);
        ((RadioButton) add.findViewById(R.id.bdw_price_yes_rb)).setChecked(true);
        ((EditText) add.findViewById(R.id.bdw_starting_price_et)).setText("1000");
        ((EditText) add.findViewById(R.id.bdw_count_et)).setText("2");
        ((EditText) add.findViewById(R.id.bdw_minm_et)).setText("50");
        ((TextView) add.findViewById(R.id.bdw_address_tv)).setText("浙江省杭州市西湖区");
        ((EditText) add.findViewById(R.id.detail_address_et)).setText("文三路1号");
        ((FJEditTextCount) add.findViewById(R.id.bdw_fjetc_et)).setFJEditText("成色好");

        RecyclerView pictures = (RecyclerView) add.findViewById(R.id.bdw_recycler_view);
        // Measured and laid out by hand so that the RecyclerView creates its item views; without a
        // layout it has no children.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 800, 400);
        pictures.getChildAt(0).findViewById(R.id.item_image_iv).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        // Answers the picker with the URI of a PNG file, as a gallery would.
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The upload-success toast marks the picture as uploaded.
        waitFor(() -> app.getString(R.string.image_uplode_success).equals(ShadowToast.getTextOfLatestToast()));
        add.findViewById(R.id.bdw_commit_bt).performClick();
        waitFor(add::isFinishing);

        // Robolectric delivers results only when told to, so the add screen's result is handed to
        // the create screen here, along with the request intent.
        Intent back = shadowOf(add).getResultIntent();
        shadowOf(create).receiveResult(open, Activity.RESULT_OK, back);
        // The result carries the tender id that later lots must be added under.
        return back.getStringExtra("tendid");
    }

    /** A lot of a tender that runs from an hour ago and ends in under three minutes, saved as its seller would. */
    private String runningLot(long seller, String name, String startPrice, String step) throws Exception {
        // Saving a lot with no tender gives back a tender id along with the lot id.
        JsonObject saved = tenderCall("app/goods/save.do", "{\"member\":\"" + seller + "\",\"name\":\"" + name
                + "\",\"start_price\":\"" + startPrice + "\",\"increase_rate\":\"" + step + "\",\"amount\":\"2\",\"unit\":\"吨\"}")
                .getAsJsonObject("list");
        // The tender then gets its dates, started an hour ago and ending three minutes from now,
        // so any bid placed now falls within its last five minutes.
        tenderCall("app/tender/save.do", "{\"id\":\"" + saved.get("tenderId").getAsString() + "\",\"memberId\":\"" + seller
                + "\",\"name\":\"" + name + "\",\"startDate\":\"" + time(-60) + "\",\"endDate\":\"" + time(3) + "\"}");
        return saved.get("id").getAsString();
    }

    /**
     * Formats to the minute and drops the seconds, so at 10:00:50 time(3) gives 10:03, only 2 min
     * 10 s ahead; the long factor keeps the multiplication in long arithmetic.
     */
    private static String time(int minutesFromNow) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + minutesFromNow * 60000L));
    }

    private File picture() throws Exception {
        // A 4×4 PNG written in the app's files directory is enough for the upload.
        File file = new File(app.getFilesDir(), "lot.png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The app's login answer for a member, as the main app hands it over. */
    static String login(long member) {
        // The token is "t" followed by the member id, and the uuid is the id itself; respcode "0"
        // marks success.
        return "{\"header\":{\"respcode\":\"0\",\"token\":\"t" + member + "\",\"uuid\":\"" + member + "\"},"
                + "\"body\":{\"list\":{\"member\":\"" + member + "\",\"hasBoundMobile\":\"0\"}}}";
    }

    /** Signs a mobile up on the main server and returns its tender member id. */
    static long register(String mobile) throws Exception {
        // A code is requested first; lastSmsCode returns the code sent to that mobile, which
        // registration needs.
        post("shop/message/sendMsg.do", "{\"body\":{\"mobile\":\"" + mobile + "\",\"msgType\":\"2\"}}");
        String code = (String) server.getMethod("lastSmsCode", String.class).invoke(null, mobile);
        JsonObject user = post("shop/member/register.do", "{\"body\":{\"mobile\":\"" + mobile
                + "\",\"vCode\":\"" + code + "\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\"}}");
        // The tender member id is read from data.zbMemberId.
        return user.getAsJsonObject("data").get("zbMemberId").getAsLong();
    }

    private static JsonObject tenderCall(String path, String body) throws Exception {
        // The body is wrapped as {"body":...}, and the MD5 of that exact string, computed with the
        // app's own helper, goes along as the h field.
        String data = "{\"body\":" + body + "}";
        JsonObject answer = post(path, data, "h=" + com.cn2401.tendere.ui.utils.UrlUtils.md5(data));
        // Any respcode other than "0" fails the test, with the whole answer as the message.
        assertEquals(answer.toString(), "0", answer.getAsJsonObject("header").get("respcode").getAsString());
        return answer.getAsJsonObject("body");
    }

    private static JsonObject post(String path, String data, String... more) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        // The JSON goes URL-encoded in data, while extra fields are appended as given, so they
        // must already be encoded.
        StringBuilder form = new StringBuilder("data=" + URLEncoder.encode(data, "UTF-8"));
        for (String m : more) form.append('&').append(m);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes Scanner read the whole body as one token; an error status makes
        // getInputStream throw, which fails the test.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next()).getAsJsonObject();
        }
    }

    /** Clicks a button of the popup on screen. */
    private void clickPopup(int id) throws Exception {
        // Polled, since the popup may appear only after the main looper has run.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        View button = latestPopup().getContentView().findViewById(id);
        assertNotNull(button);
        button.performClick();
        // Idled so that work posted by the click runs before the caller goes on.
        idle();
    }

    private static PopupWindow latestPopup() {
        // Only the most recently shown popup is seen; an older one that is still open is not.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for `from` to open `type`, then builds and shows that screen. */
    private <T extends Activity> T start(Activity from, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, waitForStart(from, type)).setup().get();
    }

    private static Intent waitForStart(Activity from, Class<?> type) throws Exception {
        // A one-element array lets the lambda hand the found intent out.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Drains started intents in order until one names type; any others taken along the way
            // are lost to later waits.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Not null once waitFor returns, because waitFor throws on timeout.
        return found[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Condition {
        boolean met() throws Exception;
    }

    /** Lets the main looper run while requests travel to the server, until the condition holds. */
    private static void waitFor(Condition condition) throws Exception {
        // Gives up with an AssertionError after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check so that callbacks posted from network threads run on the
            // main looper.
            idle();
            if (condition.met()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // A short sleep lets background requests make progress between checks.
            Thread.sleep(20);
        }
    }
}
