/*
 * Files one notice for a signed-in member by calling stubs.server.Views.notice reflectively. It
 * then checks that SystemMessageActivity lists exactly that notice with its title. Tapping "清空"
 * and confirming in the popup must then empty the list.
 */
package com.tl.cn2401.user.msg;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

    @Before
    public void setUp() throws IOException {
        AppServerEnv.start();
    }

    @Test
    public void aNoticeTheServerHoldsIsListedAndClearingEmptiesTheList() throws Exception {
        User user = ServerTestEnv.signIn();
        // the server files notices on order events; one is filed for this member directly
        ServerTestEnv.serverCall("stubs.server.Views", "notice", new Class<?>[]{long.class, String.class, String.class},
                user.getUserId(), "订单通知", "您有新的订单");

        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // A fresh row is built from the adapter to read the title, so the check does not depend on
        // the list having been laid out.
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.msg_title);
        assertEquals("订单通知", title.getText().toString());

        // The popup open before the tap is passed in, so clickInPopup acts on the newer popup that
        // the tap opens.
        PopupWindow before = ServerTestEnv.latestPopup();
        AppServerEnv.clickText(screen, "清空");
        ServerEnv.clickInPopup(before, R.id.confirmOkBtn);
        ServerTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 0);
    }
}
