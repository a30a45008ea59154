/*
 * Opens commonlibrary screens with the extras they read and checks what each shows: WebActivity's
 * title and URL, CrashDetailActivity's copy button, PictureBrowsingActivity's pager, and
 * ReplyListActivity's header and delete button. Each screen is built with Robolectric's setup,
 * which runs create, start and resume, so layouts are inflated and views bound before the checks.
 * Start runs first so AppEnv, the database and an empty session are in place.
 */
package com.tl.commonlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.commonlibrary.CommonTestEnv;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.beans.CommentBean;
import com.tl.commonlibrary.ui.comment.ReplyListActivity;
import com.tl.commonlibrary.ui.exception.CrashDetailActivity;
import com.tl.commonlibrary.ui.picture.PictureBrowsingActivity;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Each screen of commonlibrary opens from its manifest entry with its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void eachScreenOpensWithItsLayout() {
        Context app = CommonTestEnv.start();

        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                WebActivity.newIntent(app, "http://127.0.0.1:9/h5/index.html", "交易规则")).setup().get();
        assertEquals("交易规则", web.getTitleBar().getTitle().toString());
        assertEquals("http://127.0.0.1:9/h5/index.html", web.getOriginUrl());
        assertNotNull(web.getWebView());

        Intent crash = new Intent(app, CrashDetailActivity.class).putExtra("content", "java.lang.IllegalStateException");
        CrashDetailActivity detail = Robolectric.buildActivity(CrashDetailActivity.class, crash).setup().get();
        // The copy button puts the content extra onto the system clipboard, where it is read back
        // as text.
        detail.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("java.lang.IllegalStateException", clipboard.getText().toString());

        ArrayList<Picture> pictures = new ArrayList<>();
        for (String path : new String[]{"http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/b.jpg"}) {
            Picture picture = new Picture();
            picture.setHttpPath(path);
            pictures.add(picture);
        }
        Intent browse = new Intent(app, PictureBrowsingActivity.class)
                .putParcelableArrayListExtra("pictures", pictures).putExtra("showPosition", 1);
        PictureBrowsingActivity browser = Robolectric.buildActivity(PictureBrowsingActivity.class, browse).setup().get();
        ViewPager pager = browser.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        CommentBean comment = new CommentBean();
        comment.setId(7);
        comment.setMemberId(-1);
        comment.setContent("这批货什么时候到");
        comment.setCreateDate("2026/12/01 09:00:00");
        // The comment travels as the comment extra, with type 1.
        Intent replies = new Intent(app, ReplyListActivity.class).putExtra("comment", comment).putExtra("type", 1);
        ReplyListActivity replyList = Robolectric.buildActivity(ReplyListActivity.class, replies).setup().get();
        ListView list = replyList.findViewById(R.id.listView);
        // The comment itself heads the reply list.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("这批货什么时候到", ((TextView) replyList.findViewById(R.id.contentTView)).getText().toString());
        // Clicking delete ends the screen, which shows as isFinishing.
        replyList.findViewById(R.id.deleteIBtn).performClick();
        assertTrue(replyList.isFinishing());
    }
}
