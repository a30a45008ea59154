/*
 * Signs a member into the tender module through its entrance and builds the screen that the
 * entrance starts as the home screen. Each tender screen is then built against that home screen
 * with Robolectric, run through setup, given time for background work to post back, and checked
 * for a non-empty content view and for staying open. Login is built last and is expected to finish
 * straight away.
 */
package com.cn2401.tendere;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.cn2401.tendere.ui.activity.Baozhengjin;
import com.cn2401.tendere.ui.activity.Baozjtips;
import com.cn2401.tendere.ui.activity.BiaoDetailsActivity;
import com.cn2401.tendere.ui.activity.ChagePassWord;
import com.cn2401.tendere.ui.activity.DanPin;
import com.cn2401.tendere.ui.activity.ForgetPassword;
import com.cn2401.tendere.ui.activity.Login;
import com.cn2401.tendere.ui.activity.MyCollection;
import com.cn2401.tendere.ui.activity.NewAddress;
import com.cn2401.tendere.ui.activity.NewNumber;
import com.cn2401.tendere.ui.activity.NewPassword;
import com.cn2401.tendere.ui.activity.NewShopName;
import com.cn2401.tendere.ui.activity.PaiMing;
import com.cn2401.tendere.ui.activity.Regist;
import com.cn2401.tendere.ui.activity.Search;
import com.cn2401.tendere.ui.activity.Searchres;
import com.cn2401.tendere.ui.activity.SendGoods;
import com.cn2401.tendere.ui.activity.Setting;
import com.cn2401.tendere.ui.activity.SingleZhuanc;
import com.cn2401.tendere.ui.activity.WxDemoActivity;
import com.cn2401.tendere.ui.activity.XieYiActivity;
import com.cn2401.tendere.ui.activity.Zhuangchang;
import com.cn2401.tendere.ui.base.BaseActivity;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.tl.libmanager.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every tender screen opens, for a member the app signed in, with the extras its opener puts
 * (NewNumber, SendGoods and WxDemoActivity have no opener and get none), shows its layout and stays open.
 * SelectCitiesActivity is left out: nothing opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class TenderScreensTest {

    /**
     * One test walks every screen in a single loop, so the first screen that fails stops the run,
     * and the assertion message names it.
     */
    @Test
    public void screensOpen() throws Exception {
        TenderJobsTest.startServer();
        new TenderJobsTest().pointAppAtServer();
        // A bare activity serves only as the context the module's entrance starts from; it has no
        // layout of its own.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The entrance gets the result of TenderJobsTest.login for a fresh registration of this
        // mobile, and it starts the module's first screen from the caller.
        PluginManager.get().getTenderEntrance().entrance(caller, TenderJobsTest.login(TenderJobsTest.register("13900000031")));
        // Robolectric records the start instead of running it, so the recorded intent is built
        // here as BaseActivity, and this becomes the context for every later intent.
        Activity home = Robolectric.buildActivity(BaseActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // The extras mirror what each screen's opener passes, so a screen that reads its extras in
        // onCreate finds values there and does not fail on null.
        Intent[] starts = {
                new Intent(home, Baozhengjin.class).putExtra("goodsId", "1").putExtra("danjia", "1000").putExtra("title", "废纸一批"),
                new Intent(home, Baozjtips.class).putExtra("phone", "13900000032").putExtra("title", "废纸一批"),
                new Intent(home, BiaoDetailsActivity.class).putExtra("name", "废纸一批")
                        .putExtra("url", UrlUtils.BASE_H5 + "goods_detail.html?goods=1"),
                new Intent(home, ChagePassWord.class).putExtra("phone", "13900000031"),
                new Intent(home, DanPin.class),
                new Intent(home, ForgetPassword.class),
                new Intent(home, MyCollection.class),
                new Intent(home, NewAddress.class),
                new Intent(home, NewNumber.class),
                new Intent(home, NewPassword.class),
                new Intent(home, NewShopName.class),
                new Intent(home, PaiMing.class).putExtra("goodsId", "1").putExtra("tenderstatus", "4"),
                new Intent(home, Regist.class),
                new Intent(home, Search.class),
                new Intent(home, Searchres.class).putExtra("keywords", "废纸"),
                new Intent(home, SendGoods.class),
                new Intent(home, Setting.class),
                new Intent(home, SingleZhuanc.class).putExtra("tendid", "1"),
                new Intent(home, WxDemoActivity.class),
                new Intent(home, XieYiActivity.class),
                new Intent(home, Zhuangchang.class),
        };
        for (Intent start : starts) {
            // The Intent(context, Class) constructor set the component, so the class to build can
            // be read back from it.
            String name = start.getComponent().getClassName();
            // asSubclass turns the loaded class into a Class<? extends Activity> for
            // buildActivity, and setup drives it through create, start and resume.
            Activity opened = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), start).setup().get();
            // The 200 ms pause lets work running off the main thread post its results before the
            // looper is drained.
            Thread.sleep(200);
            // Idling the main looper runs those posted tasks, so a screen that closes itself after
            // its first answer is already finishing at the check below.
            shadowOf(Looper.getMainLooper()).idle();
            // android.R.id.content is the frame that setContentView fills, so at least one child
            // means the screen set its layout.
            assertTrue(name, ((ViewGroup) opened.findViewById(android.R.id.content)).getChildCount() > 0);
            assertFalse(name, opened.isFinishing());
        }
        // the tender login screen hands login back to the app: it closes at once
        assertTrue(Robolectric.buildActivity(Login.class, new Intent(home, Login.class)).setup().get().isFinishing());
    }
}
