/*
 * Search screen with a keyword box, a button that either searches or closes the screen, and a list
 * of past keywords managed through a SearchPresenter. The optional type extra picks the mode.
 * TYPE_SEARCH_DISCOVER searches through the news plugin and uses its own history name, and any
 * other value opens GoodsListActivity. A TextWatcher keeps hasText and the button label in step
 * with the box, and it reloads the history whenever the box empties. onClick reads hasText to
 * decide between searching and finishing. The presenter reports back through showHistories.
 */
package com.tl.cn2401.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.goods.list.GoodsListActivity;
import com.tl.cn2401.search.model.SearchHistoryModel;
import com.tl.cn2401.search.model.SearchPresenter;
import com.tl.cn2401.search.model.SearchPresenterImpl;
import com.tl.cn2401.search.model.SearchView;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.CleanEditText;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener, SearchView {
    TextView searchButton;
    LinearLayout searchLayout, emptyView;
    CleanEditText searchEditText;
    ListView historyListView;
    LinearLayout historyContainer;
    LinearLayout topView;
    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void start(Context context, int type) {

        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * True while the box holds text; it decides whether the search button searches or closes the
     * activity.
     */
    private boolean hasText;

    private int type;
    private SearchPresenter presenter;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Starts empty and is handed to the adapter as the first list the adapter holds.
     */
    private ArrayList<SearchHistoryModel> histories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_search);
        bindViews();

        // From KitKat on, the status bar is translucent, so the placeholder topView is given the
        // status bar's height to keep the content below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    TitleBar.getStatusBarHeight());
            topView.setLayoutParams(layoutParams);
        }

        if (getIntent() != null) {
            // Defaults to -1 when no type is passed, which selects the goods search.
            type = getIntent().getIntExtra("type", -1);
        }
        setupListeners();
    }

    private void bindViews() {
        historyContainer = (LinearLayout) findViewById(R.id.ll_search_history);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchButton = (TextView) findViewById(R.id.search_tv);
        historyListView = (ListView) findViewById(R.id.search_history_lv);
        emptyView = (LinearLayout) findViewById(R.id.ll_search_empty);
        searchEditText = (CleanEditText) findViewById(R.id.et_search);
        topView = (LinearLayout) findViewById(R.id.top_view);
    }

    private void setupListeners() {
        searchEditText.setOnEditorActionListener(this);
        searchButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        // The history name keeps discover searches apart from goods searches, so each mode lists
        // only its own keywords.
        presenter = new SearchPresenterImpl(this, this, type == TYPE_SEARCH_DISCOVER ? "search_history_discover" : "search_history");
        historyAdapter = new SearchHistoryAdapter(this, histories);
        historyAdapter.setOnHistoryClickListener(new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onHistoryRemove(String key) {
                // The adapter passes the entry's time, which serves as its storage key.
                presenter.removeHistory(key);
            }

            @Override
            public void onHistorySelect(String keyword) {
                searchEditText.setText(keyword);
                // The cursor moves to the end, and the click then runs the same path as the
                // button. Setting the text first lets the watcher set hasText, so the click
                // searches instead of closing the screen.
                searchEditText.setSelection(keyword.length());
                findViewById(R.id.search_tv).performClick();
            }
        });
        historyListView.setAdapter(historyAdapter);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box turns the button into cancel and refreshes the history; any text
                // turns it back into search.
                if (TextUtils.isEmpty(s)) {
                    historyListView.setVisibility(View.VISIBLE);
                    presenter.loadHistories();
                    searchButton.setText(R.string.cancel);
                    hasText = false;
                } else {
                    hasText = true;
                    searchButton.setText(R.string.search);
                }
            }
        });
        // The initial load fills the history list before the user types.
        presenter.loadHistories();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_tv:
                // Without text the button acts as cancel and closes the screen.
                if (hasText) {
                    String keyword = searchEditText.getText().toString().trim();
                    // search returns early on an empty keyword, and the navigation below is
                    // skipped as well.
                    search(keyword);
                    if (TextUtils.isEmpty(keyword)) {
                        break;
                    }

                    // Read again from the box. After trimming it equals keyword, and it is passed
                    // as both arguments of startForSearch.
                    String content = searchEditText.getText().toString().trim();
                    if (this.type == TYPE_SEARCH_DISCOVER) {
                        NewsEntrance newsEntrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
                        // If no news entrance is returned, nothing is opened.
                        if (newsEntrance != null) newsEntrance.searchNewsDiscover(this.context, keyword);
                    } else {
                        GoodsListActivity.startForSearch(context, content, content);
                    }
                    // Clearing the box after navigating leaves it ready for a new search when the
                    // user comes back.
                    searchEditText.clearText();
                } else {
                    this.finish();
                }
                break;
            case R.id.ll_search_empty:
                // This view is the clear-all control, shown only while history exists. Falling
                // through to default has no further effect.
                presenter.clearHistories();
            default:
                break;
        }
    }

    @Override
    public void onFragmentTrigger(int what, Bundle args) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                // Only the send action triggers a search, through the same click path as the
                // button. Returning false leaves the event to the default handling as well.
                findViewById(R.id.search_tv).performClick();
                break;
        }

        return false;
    }

    @Override
    public void showHistories(List<SearchHistoryModel> histories) {
        // Both the clear-all view and the history container are hidden when the list is empty.
        emptyView.setVisibility(histories.size() == 0 ? View.GONE : View.VISIBLE);
        historyContainer.setVisibility(histories.size() == 0 ? View.GONE : View.VISIBLE);
        historyAdapter.setHistories(histories);
    }

    @Override
    public void searchSuccess(String result) {

    }

    public void search(String keyword) {

        // Blank input neither hides the keyboard nor reaches the presenter.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        /*隐藏软键盘*/
        InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the focused view's window token before the search starts.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        presenter.search(keyword);
    }

    /**
     * Maps each of six category labels to an id string from 0 to 5, and any other label yields an
     * empty string. A null label would throw, because a switch on a String dereferences it.
     */
    public String getTypeId(String type) {

        String typeId = "";

        switch (type) {
            case "招投标":
                typeId = "5";
                break;
            case "企业":
                typeId = "2";
                break;
            case "供应":
                typeId = "1";
                break;
            case "求购":
                typeId = "0";
                break;
            case "资讯":
                typeId = "4";
                break;
            case "现货商城":
                typeId = "3";
                break;
        }
        return typeId;
    }


    /**
     * Value passed as the type extra to select discover mode.
     */
    public static final int TYPE_SEARCH_DISCOVER = 10;
}
