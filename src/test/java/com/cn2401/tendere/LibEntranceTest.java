/*
 * Saves a server base URL in preferences, then hands a login answer to the tender entrance from a
 * plain Activity. It checks that BaseActivity is started, that UrlUtils holds the saved URL, and
 * that the member, token and login flag are stored. It then checks that the home screen shows a
 * three-tab bottom bar and a category grid. A second entrance call with FORM_GOODS and a goodsId
 * must open NewBaoMingActivity carrying that id.
 */
package com.cn2401.tendere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.activity.NewBaoMingActivity;
import com.cn2401.tendere.ui.base.BaseActivity;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.tablebar.BottomBar;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.libmanager.PluginManager;
import com.tl.libmanager.TenderEntrance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The app's callers reach the tender module through PluginManager: it takes over the app's login,
 * uses the saved server choice and opens the tender home or a lot.
 */
@RunWith(RobolectricTestRunner.class)
public class LibEntranceTest {
    /**
     * A success answer (respcode "0") whose token and member are the values that the preference
     * checks below expect.
     */
    static final String LOGIN = "{\"header\":{\"respcode\":\"0\",\"token\":\"tk1\",\"uuid\":\"u1\"},"
            + "\"body\":{\"list\":{\"member\":\"42\",\"mobile\":\"13800000001\",\"company_name\":\"张三商行\",\"hasBoundMobile\":\"0\"}}}";

    @Test
    public void appCallerOpensTenderHomeLoggedInOnSavedServer() {
        Application app = RuntimeEnvironment.getApplication();
        // Saved before init and before the entrance call, which the UrlUtils.serverurl assertion
        // below depends on.
        new PrefStore(app).putString(NetConfig.KEY_DUS, "http://127.0.0.1:9/");
        AppEnv.init(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        TenderEntrance entrance = PluginManager.get().getTenderEntrance();
        entrance.entrance(caller, LOGIN);

        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/", UrlUtils.serverurl);
        assertEquals("42", PrefUtils.getString(app, "member2", ""));
        assertEquals("tk1", PrefUtils.getString(app, "token2", ""));
        assertEquals(1, PrefUtils.getInt(app, "islogin", 0));

        BaseActivity home = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
        // Drains the main looper so that work the home screen posted during setup has run before
        // its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        BottomBar bar = (BottomBar) home.findViewById(R.id.bottomBar);
        assertEquals(3, bar.getChildCount());
        assertNotNull(home.findViewById(R.id.gv_categ));

        HashMap<String, String> lot = new HashMap<>();
        lot.put("goodsId", "7");
        // The home intent was already taken by getNextStartedActivity above, so the next intent
        // read from the same caller is the one for the lot.
        entrance.entrance(caller, LOGIN, LibEntrance.FORM_GOODS, lot);
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(NewBaoMingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("goodsId"));
    }
}
