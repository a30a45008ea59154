/*
 * A search word typed in the box opens a screen for it and is stored in the search history. The
 * first test posts two spot products and checks that the goods list holds only the one whose name
 * contains the word; a fresh search screen then shows the word. The second searches two words in a
 * row and checks the order in which the history keeps them. The third, in discover mode, checks
 * that the news search is opened and that an empty box makes the same button close the screen.
 * Each test starts its own environment.
 */
package com.tl.cn2401.search;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tl.cn2401.BrowseEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.goods.list.GoodsListActivity;
import com.tl.cn2401.search.model.SearchHistoryModel;
import com.tl.commonlibrary.ui.beans.GoodsSpotBean;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: a search for a word lists the spot product whose name holds it, and the word stays in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aWordFindsTheSpotProductAndStaysInTheHistory() throws Exception {
        BrowseEnv.start();
        ServerTestEnv.signIn();
        // Only the first product's name contains the searched word, so exactly one result is
        // expected.
        BrowseEnv.postSpot("废铜线缆", 1516, 52000);
        BrowseEnv.postSpot("废纸板", 1658, 1800);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        // the box has the focus while one types (Robolectric keeps the activity's focus apart)
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.setText("铜线");
        search.findViewById(R.id.search_tv).performClick();
        // The search button starts the goods list with the word rather than listing results
        // itself.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());

        GoodsListActivity results = Robolectric.buildActivity(GoodsListActivity.class, next).setup().get();
        // The list may be absent or empty until the search answers, so both are waited out.
        ServerTestEnv.waitUntil(() -> {
            ListView list = results.findViewById(R.id.listView);
            return list != null && !BrowseEnv.rows(list).isEmpty();
        });
        List<String> names = new ArrayList<>();
        for (Object row : BrowseEnv.rows((ListView) results.findViewById(R.id.listView))) {
            names.add(((GoodsSpotBean) row).getProductName());
        }
        // The bracketed list form checks both that there is one result and which one it is.
        assertEquals("[废铜线缆]", names.toString());

        // A new SearchActivity reads the history afresh, so the word must have been stored, not
        // just held by the first screen.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = again.findViewById(R.id.search_history_lv);
        assertEquals("铜线", ((SearchHistoryModel) history.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void twoWordsSearchedOneAfterTheOtherBothStayInTheHistory() throws Exception {
        BrowseEnv.start();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        // Each click stores the word even though the started screens are never built here.
        for (String word : new String[]{"废铜", "废铝"}) {
            box.setText(word);
            search.findViewById(R.id.search_tv).performClick();
        }

        ListView history = Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.search_history_lv);
        // Two entries, with the newest first: the later word at position 0 and the earlier at 1.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("废铝", ((SearchHistoryModel) history.getAdapter().getItem(0)).getContent());
        assertEquals("废铜", ((SearchHistoryModel) history.getAdapter().getItem(1)).getContent());
    }

    @Test
    public void discoverSearchGoesToTheNewsSearchAndAnEmptyBoxCancels() throws Exception {
        BrowseEnv.start();
        Intent discover = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("type", SearchActivity.TYPE_SEARCH_DISCOVER);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, discover).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.setText("废铜");
        search.findViewById(R.id.search_tv).performClick();
        // The news search is started through the application and compared by class name.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tl.news.discover.search.SearchActivity", next.getComponent().getClassName());

        // the box is empty again: the button now closes the screen
        search.findViewById(R.id.search_tv).performClick();
        // Pressing the button with an empty box finishes the screen and starts nothing.
        assertTrue(search.isFinishing());
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
