/*
 * Connects the search box and the right-side filter drawer to the request bean and asks the
 * activity to reload the list. Typing stores the trimmed text as the bean's content and shows the
 * search button only while the box holds text; the radio group maps each choice to a status of -1,
 * 1 or 0. None of these changes fetches anything: a reload happens only from the query or search
 * button, or from the keyboard's search action, which clicks the query button. Drawer sliding
 * toggles the empty-data view, and opening or closing hides the keyboard.
 */
package com.tl.demand.supply.list;

import android.support.annotation.IdRes;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.commonlibrary.ui.widget.RadioGroup;
import com.tl.demand.R;
import com.tl.demand.supply.bean.SupplyListRequestBean;

public class SupplySearchController implements DrawerLayout.DrawerListener, TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    private DrawerLayout drawerLayout;
    /**
     * Every open, close and open-state check uses this gravity, so the drawer must sit on the
     * right edge.
     */
    private int drawerGravity = Gravity.RIGHT;
    private RadioGroup filterGroup;
    private TextView searchButton;
    private EditText searchEdit;
    private SupplyListActivity activity;
    private SupplyListRequestBean requestBean;

    public SupplySearchController(SupplyListActivity activity, SupplyListRequestBean bean) {
        requestBean = bean;
        this.activity = activity;
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        filterGroup = (RadioGroup) activity.findViewById(R.id.filerRGroup);
        searchButton = (TextView) activity.findViewById(R.id.searchBtn);
        searchEdit = (EditText) activity.findViewById(R.id.searchEText);

        // 搜索
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);

        // 筛选
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnRadioCheckedListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, @IdRes int checkedId) {
                if (checkedId == R.id.allRBtn) {
                    requestBean.setStatus(-1L);
                } else if (checkedId == R.id.openedRBtn) {
                    requestBean.setStatus(1L);
                } else if (checkedId == R.id.unOpenRBtn) {
                    requestBean.setStatus(0L);
                }
            }
        });

        activity.findViewById(R.id.filterBtn).setOnClickListener(this);
        activity.findViewById(R.id.queryBtn).setOnClickListener(this);
        activity.findViewById(R.id.cancelBtn).setOnClickListener(this);
        searchButton.setOnClickListener(this);
        drawerLayout.addDrawerListener(this);
        searchEdit.setOnClickListener(this);

        // Sets the starting state: cursor hidden, no focus and empty text; setText("") also runs
        // afterTextChanged, which hides the search button and stores empty content.
        searchEdit.setCursorVisible(false);
        searchEdit.clearFocus();
        searchEdit.setText("");
        filterGroup.check(R.id.allRBtn);
    }

    /**
     * Returns true only when it actually closed the drawer, so the caller can tell whether
     * anything was dismissed.
     */
    public boolean closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(drawerGravity)) {
            drawerLayout.closeDrawer(drawerGravity);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // An offset of exactly 0 means the drawer is fully closed, so the empty view may return;
        // any other offset hides it while the drawer is partly open.
        if (slideOffset == 0) {
            activity.showNoDataIfNecessary();
        } else {
            activity.dismissNoData();
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.hiddenKeyboard();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.hiddenKeyboard();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filterBtn) {
            activity.hiddenKeyboard();
            if (drawerLayout.isDrawerOpen(drawerGravity)) {
                drawerLayout.closeDrawer(drawerGravity);
            } else {
                drawerLayout.openDrawer(drawerGravity);
            }

        } else if (id == R.id.cancelBtn) {
            activity.hiddenKeyboard();
            drawerLayout.closeDrawer(drawerGravity);

        } else if (id == R.id.queryBtn || id == R.id.searchBtn) {
            searchEdit.setCursorVisible(false);
            activity.hiddenKeyboard();
            drawerLayout.closeDrawer(drawerGravity);
            activity.refreshSupplyList();

        } else if (id == R.id.searchEText) {
            // The cursor is shown only after the box is tapped, and the search path hides it
            // again.
            searchEdit.setCursorVisible(true);
        }
    }


    public void setSearchCursorVisible(boolean visible) {
        searchEdit.setCursorVisible(visible);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button follows the raw length while the content is trimmed, so typing "  " shows the
        // button but stores empty content.
        if (s.length() > 0) {
            searchButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setVisibility(View.INVISIBLE);
        }
        requestBean.setContent(s.toString().trim());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.findViewById(R.id.queryBtn).performClick();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the simulated click.
        return false;
    }
}
