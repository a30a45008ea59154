/*
 * Runs a keyword search screen with a history of past keywords. A text watcher flips the shared
 * searchEnabled flag and the button label between search and cancel. A tap or a keyboard action
 * then either finishes the screen or runs the search. A search hides the keyboard, records the
 * keyword through the history presenter, hides the history panel and hands the keyword to
 * SearchResultHolder, which works with the fragment manager. History changes come back through
 * onHistoryLoaded, which refreshes the list and the visibility of its layouts.
 */
package com.tl.cn2401.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.search.model.SearchHistoryActions;
import com.tl.cn2401.search.model.SearchHistoryModel;
import com.tl.cn2401.search.model.SearchHistoryPresenter;
import com.tl.cn2401.search.model.SearchHistoryView;
import com.tl.cn2401.search.model.SearchResultHolder;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.CleanEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchMultipleActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener, SearchHistoryView {
    private LinearLayout emptyLayout;
    private SearchHistoryAdapter historyAdapter;
    private LinearLayout historyLayout;
    private ListView historyListView;
    private ArrayList<SearchHistoryModel> historyItems = new ArrayList<>();
    private SearchHistoryActions historyManager;
    private SearchResultHolder multipleController;
    private CleanEditText searchEdit;
    private TextView searchButton;
    /**
     * This flag is set from the untrimmed field text by the watcher and decides whether the button
     * searches or closes the screen.
     */
    private boolean searchEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_multiple);
        setStatusBarResource(this, R.color.base_action_bar_bg);
        // Views must be bound before setupListeners, because it attaches listeners and the adapter
        // to them.
        bindViews();
        multipleController = new SearchResultHolder(context, getSupportFragmentManager());
        setupListeners();
    }

    private void bindViews() {
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        searchButton = (TextView) findViewById(R.id.search_tv);
        historyListView = (ListView) findViewById(R.id.search_history_lv);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_search_empty);
        searchEdit = (CleanEditText) findViewById(R.id.et_search);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchMultipleActivity.class));
    }

    private void setupListeners() {
        searchEdit.setOnEditorActionListener(this);
        searchButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);

        String historyType = "search_history";
        historyManager = new SearchHistoryPresenter(this, this, historyType);
        historyAdapter = new SearchHistoryAdapter(this, historyItems);
        // Removing an entry deletes it through the presenter, and selecting one replays it as a
        // typed search.
        historyAdapter.setOnHistoryClickListener(new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onHistoryRemove(String keyword) {
                SearchMultipleActivity.this.historyManager.deleteKeyword(keyword);
            }

            @Override
            public void onHistorySelect(String keyword) {
                // The text is set first so the watcher sets searchEnabled for a non-empty keyword;
                // the simulated click then searches instead of finishing the screen.
                SearchMultipleActivity.this.searchEdit.setText(keyword);
                SearchMultipleActivity.this.searchEdit.setSelection(keyword.length());
                SearchMultipleActivity.this.findViewById(R.id.search_tv).performClick();
            }
        });
        historyListView.setAdapter(historyAdapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field returns the screen to history mode: the list is shown and
                // reloaded, and the button becomes cancel, so a tap closes the activity.
                if (TextUtils.isEmpty(editable)) {
                    SearchMultipleActivity.this.historyListView.setVisibility(View.VISIBLE);
                    SearchMultipleActivity.this.historyManager.loadHistory();
                    SearchMultipleActivity.this.searchButton.setText(R.string.cancel);
                    SearchMultipleActivity.this.searchEnabled = false;
                    return;
                }
                SearchMultipleActivity.this.searchEnabled = true;
                SearchMultipleActivity.this.searchButton.setText(R.string.search);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
        // This fills the history list once at startup, before any text has been typed.
        historyManager.loadHistory();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the empty layout clears the stored history, and a tap on the search text either
        // searches or finishes.
        if (id != R.id.ll_search_empty) {
            if (id == R.id.search_tv) {
                if (searchEnabled) {
                    // searchEnabled follows the untrimmed text, so input of only spaces enables
                    // the button but gives an empty key. search then does nothing, and this branch
                    // returns without clearing the field or asking the controller.
                    String key = searchEdit.getText().toString().trim();
                    search(key);
                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    // Clearing the field, hiding the history panel and delegating to the
                    // controller happen only for a non-blank key.
                    searchEdit.clearText();
                    findViewById(R.id.searchHistoryLayout).setVisibility(View.GONE);
                    multipleController.search(key);
                    return;
                }
                finish();
            }
        } else {
            historyManager.clearHistory();
        }
    }

    @Override
    public void onHistoryLoaded(List<SearchHistoryModel> records) {
        // Both layouts are visible only when at least one record exists; for an empty list both
        // are hidden and the adapter still receives the empty list.
        emptyLayout.setVisibility(records.size() != 0 ? View.VISIBLE : View.GONE);
        historyLayout.setVisibility(records.size() != 0 ? View.VISIBLE : View.GONE);
        historyAdapter.setHistories(records);
    }

    @Override
    public void onFragmentTrigger(int typeId, Bundle extra) {
    }

    public void search(String key) {
        // Blank keys skip saving and keyboard hiding, and onClick then skips the controller too.
        if (!TextUtils.isEmpty(key)) {
            // The keyboard is hidden through the focused view's window token before the keyword is
            // passed to the presenter to be saved.
            InputMethodManager manager = (InputMethodManager) searchEdit.getContext().getSystemService("input_method");
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
            historyManager.searchKeyword(key);
        }
    }

    @Override
    public void onKeywordSelected(String keyword) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Editor action id 4 goes through the same button click as a tap, so both share one path.
        // Returning false leaves the editor's own handling in place.
        if (actionId == 4) {
            findViewById(R.id.search_tv).performClick();
        }
        return false;
    }

    private void setStatusBarResource(Activity activity, int colorRes) {
        // The status bar colour can be set only on Lollipop and later; older versions keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
