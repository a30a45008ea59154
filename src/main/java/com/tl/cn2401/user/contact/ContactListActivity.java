/*
 * Lists the user's contacts with paged loading, pull-to-refresh and a keyword search. With an
 * empty search box, refresh resets page to 1 and loadContacts fetches it, and load-more fetches
 * the next page. Each non-empty page is added to both the adapter and the contacts cache and moves
 * page forward. With a keyword, refresh, load-more, the search button and the keyboard's search
 * action all run searchContacts, which replaces the adapter rows but leaves the cache alone.
 * Clearing the box shows the cached contacts again.
 */
package com.tl.cn2401.user.contact;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.contact.adapter.ContactAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.ContactBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends BaseFragmentActivity implements TextWatcher, TextView.OnEditorActionListener,
        PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private EditText searchEdit;

    private ContactAdapter adapter;

    /**
     * The next page to request: it starts at 1 and moves forward only after a non-empty response.
     */
    private int page = 1;
    /**
     * Every contact loaded by paging, kept so the full list can be shown again when the search
     * text is cleared.
     */
    private ArrayList<ContactBean> contacts = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactListActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_contack_list);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
        listView = (PullableListView) findViewById(R.id.listView);
        searchEdit = (EditText) findViewById(R.id.searchEText);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);

        // Clicks on the search button are handled by this activity's onClick.
        findViewById(R.id.searchBtn).setOnClickListener(this);

        setTitle(R.string.contact);


        adapter = new ContactAdapter(context, new ArrayList<>());
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);

        // The first fetch is not made directly here but through autoRefresh on the refresh layout,
        // posted 300 ms later.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch first moves focus to the search layout, taking it off the EditText before the
        // event is dispatched.
        findViewById(R.id.searchLayout).requestFocus();
        return super.dispatchTouchEvent(event);
    }

    private void loadContacts() {
        dismissNoData();
        Net.getContacts(page, new RequestListener<BaseBean<List<ContactBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<ContactBean>>> request, BaseBean<List<ContactBean>> response) {
                dismissLoading();
                if (response.data != null && !response.data.isEmpty()) {
                    // Page 1 means a fresh load, so the cache and adapter are emptied before the
                    // new rows go in. After pages 1 and 2 have loaded, page is 3; a refresh sets
                    // it to 1, the response replaces both lists, and page becomes 2.
                    if (page <= 1) {
                        contacts.clear();
                        adapter.clear();
                    }
                    contacts.addAll(response.data);
                    adapter.addData(response.data);
                    page++;
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    // An empty later page only ends load-more; the no-data view appears only when
                    // the first page is empty.
                    if (page <= 1) {
                        showNoDataView();
                    }
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }

            @Override
            public void onFailed(Call<BaseBean<List<ContactBean>>> request, ErrorResponse error) {
                dismissLoading();
                // page is left unchanged on failure, so the next load-more requests the same page
                // again.
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    private void searchContacts(String keyword) {
        dismissNoData();

        Net.searchContacts(keyword, new RequestListener<BaseBean<List<ContactBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<ContactBean>>> request, BaseBean<List<ContactBean>> response) {
                // Search results replace what the adapter shows but never change contacts or page.
                adapter.clear();
                if (response.data != null && !response.data.isEmpty()) {
                    adapter.addData(response.data);
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    showNoDataView();
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }

            @Override
            public void onFailed(Call<BaseBean<List<ContactBean>>> request, ErrorResponse error) {
                showNoDataView();
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                hiddenKeyboard();
                findViewById(R.id.searchLayout).requestFocus();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBtn:
                String keyword = searchEdit.getText().toString().trim();
                // A blank or whitespace-only keyword starts no search.
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                hiddenKeyboard();
                searchContacts(keyword);
                break;
        }
    }

    @Override
    public void onFragmentTrigger(int action, Bundle bundle) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isFooter) {
        String keyword = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            hiddenKeyboard();
            searchContacts(keyword);
        } else {
            page = 1;
            loadContacts();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isFooter) {
        String keyword = searchEdit.getText().toString().trim();
        // Search has no paging, so load-more with a keyword runs the same search again and
        // replaces the rows.
        if (!TextUtils.isEmpty(keyword)) {
            hiddenKeyboard();
            searchContacts(keyword);
        } else {
            loadContacts();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyboard's search action goes through performClick, so it gets the same
            // empty-keyword check as the button; returning false does not consume the action.
            findViewById(R.id.searchBtn).performClick();
            return false;
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an emptied box triggers anything: the cached contacts are restored, and the no-data
        // view shows when the cache is empty. Typing text does not search by itself.
        if (s.length() <= 0) {
            adapter.clear();
            adapter.addData(contacts);
            if (contacts != null && !contacts.isEmpty()) {
                dismissNoData();
            } else {
                showNoDataView();
            }
            hiddenKeyboard();
            findViewById(R.id.searchLayout).requestFocus();
        }
    }
}
