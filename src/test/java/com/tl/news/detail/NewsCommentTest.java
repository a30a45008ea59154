/*
 * Posts a comment through an article's detail page and then deletes it from its row, checking both
 * the list on screen and the server's own comment query. The article is the first one on page 1 of
 * the discover list. An earlier comment is added straight to the server, so its appearance on
 * screen shows that loading has finished. The comments helper reads the screen's adapter, and
 * onServer asks the server for the same article's comments.
 */
package com.tl.news.detail;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tl.commonlibrary.ui.beans.CommentBean;
import com.tl.libpay.ServerTestEnv;
import com.tl.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comments under an article's detail page against the stand-in server: one posted is listed (and held by
 * the server for that article), and deleted from its row it is gone from the list and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentTest {

    /**
     * Reads each row's CommentBean content. A null adapter gives an empty list instead of failing,
     * so waitUntil can poll before loading ends.
     */
    private static List<String> comments(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(((CommentBean) adapter.getItem(i)).getContent());
        }
        return out;
    }

    /**
     * Asks the server for comments with type 0 and replyToId set to the article, the same pair
     * used when adding a comment.
     */
    private static List<String> onServer(long articleId) throws Exception {
        HashMap<String, String> body = new HashMap<>();
        body.put("type", "0");
        body.put("replyToId", String.valueOf(articleId));
        List<String> out = new ArrayList<>();
        for (JsonElement e : ServerTestEnv.post("shop/comment/findList.do", body)
                .getAsJsonObject("data").getAsJsonArray("list")) {
            out.add(e.getAsJsonObject().get("content").getAsString());
        }
        return out;
    }

    @Test
    public void aCommentPostedOnAnArticleIsListedAndCanBeDeleted() throws Exception {
        Application app = ServerTestEnv.start("com.tl.news.api.NewsApi");
        ServerTestEnv.signIn();
        HashMap<String, String> page = new HashMap<>();
        page.put("pageNum", "1");
        // The first article on page 1 of the discover list is the one commented on.
        JsonObject article = ServerTestEnv.post("shop/discover/discoverList.do", page)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        long articleId = article.get("id").getAsLong();
        HashMap<String, String> earlier = new HashMap<>();
        earlier.put("type", "0");
        earlier.put("replyToId", String.valueOf(articleId));
        // The nanoTime suffix keeps this comment's text apart from comments left on the same
        // article by earlier runs.
        earlier.put("content", "先到的评论" + System.nanoTime() % 100000);
        ServerTestEnv.post("shop/comment/add.do", earlier);

        // start only records an Intent on the application, and the screen is built from that
        // Intent.
        NewsDetailActivity.start(app, articleId);
        Intent detail = shadowOf(app).getNextStartedActivity();
        NewsDetailActivity screen = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // the reader writes once the comments have loaded
        ServerTestEnv.waitUntil(() -> comments(list).contains(earlier.get("content")));
        String text = "这篇行情说得准" + System.nanoTime() % 100000;
        ((EditText) screen.findViewById(R.id.contentEText)).setText(text);
        screen.findViewById(R.id.publishBtn).performClick();
        ServerTestEnv.waitUntil(() -> comments(list).contains(text));
        // A successful publish clears the input field.
        assertEquals("", ((EditText) screen.findViewById(R.id.contentEText)).getText().toString());
        assertTrue(onServer(articleId).contains(text));

        int row = comments(list).indexOf(text);
        // The row is built anew from the adapter, and its delete button opens a confirm dialog
        // that is clicked at once.
        list.getAdapter().getView(row, null, list).findViewById(R.id.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOkBtn).performClick();
        ServerTestEnv.waitUntil(() -> !comments(list).contains(text));
        assertFalse(onServer(articleId).contains(text));
    }
}
