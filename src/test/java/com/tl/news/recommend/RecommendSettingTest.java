/*
 * Drives the recommend setting end to end against the test server: sign in, open the setting
 * through the news plugin's entrance, tick a child in the first menu row, tap that row, submit,
 * then read the stored menus back. The final check joins the isSelect flag of every child in every
 * menu, so an unselected child or a different number of children fails it.
 */
package com.tl.news.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.libpay.ServerTestEnv;
import com.tl.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recommend setting after a store is made: a tap on the row of a menu that is always shown changes nothing, so
 * a child ticked before stays ticked and is saved on the server with the others.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendSettingTest {

    @Test
    public void anAlwaysShownMenuKeepsAChildTickedBefore() throws Exception {
        ServerTestEnv.start("com.tl.news.api.NewsApi");
        User user = ServerTestEnv.signIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ((NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS))
                .startRecommendSettingForCreate(home, user.getUserId(), user.getMobile());
        // The entrance only asks home to start the setting. Robolectric records that intent
        // instead of launching it, so the test builds RecommendSettingActivity from the recorded
        // intent to keep whatever extras the entrance put on it.
        Activity setting = Robolectric.buildActivity(RecommendSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView menus = setting.findViewById(R.id.gradeFirstLView);
        // The list fills from the server asynchronously. Polling until the first row's grid holds
        // three children keeps the search for 企业 from running on an empty grid.
        ServerTestEnv.waitUntil(() -> menus.getChildCount() > 0
                && ((ViewGroup) menus.getChildAt(0).findViewById(R.id.gradeSecondGView)).getChildCount() == 3);
        View row = menus.getChildAt(0);
        // 资讯 is always shown; its child 企业 is not, and is ticked first
        CheckBox company = (CheckBox) com.tl.cn2401.AppServerEnv.find(row.findViewById(R.id.gradeSecondGView),
                v -> v instanceof CheckBox && "企业".contentEquals(((CheckBox) v).getText()));
        company.performClick();
        row.findViewById(R.id.gradeFirstLayout).performClick();
        assertTrue(((CheckBox) row.findViewById(R.id.gradeFirstCBox)).isChecked());

        setting.findViewById(R.id.submitBtn).performClick();
        // The test waits for the activity to finish and takes that as the save being done before
        // it reads the menus back.
        ServerTestEnv.waitUntil(setting::isFinishing);
        StringBuilder chosen = new StringBuilder();
        // An empty parameter map asks for the menus as stored. Flags are appended in the server's
        // order, so a 企业 cleared by the row tap would show as a 0 in its place instead of a 1.
        for (JsonElement menu : ServerTestEnv.post("shop/article/recommendMenus", new HashMap<>()).getAsJsonArray("data"))
            for (JsonElement sub : menu.getAsJsonObject().getAsJsonArray("categoryList"))
                chosen.append(sub.getAsJsonObject().get("isSelect").getAsInt());
        assertEquals("111", chosen.toString());
    }
}
