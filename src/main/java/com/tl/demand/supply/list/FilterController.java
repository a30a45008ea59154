/*
 * Binds the search box, the status radio group and the right-side filter drawer to a request bean
 * shared with the list model, so each edit changes the next query. Typed text and the chosen
 * status are written into the bean at once. The list reloads only when the query or search button
 * is pressed, or when the keyboard's search action clicks the query button. Drawer slides toggle
 * the activity's no-data view, and the drawer callbacks and button handlers hide the keyboard.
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

/**
 * 列表筛选控件管理器
 */
public class FilterController implements
        DrawerLayout.DrawerListener,
        TextWatcher,
        View.OnClickListener,
        TextView.OnEditorActionListener {

    private RadioGroup filterGroup;
    private DrawerLayout drawerLayout;
    private TextView searchButton;
    private EditText searchEdit;
    private SupplyListActivity activity;
    /**
     * This is the same instance the list model reads, so the setters here take effect on the next
     * page load.
     */
    private SupplyListRequestBean requestBean;
    /**
     * Every open, close and open-check on the drawer uses this one side.
     */
    private int drawerGravity = Gravity.RIGHT;


    public FilterController(SupplyListActivity activity, SupplyListRequestBean requestBean) {
        this.requestBean = requestBean;
        this.activity = activity;
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        filterGroup = (RadioGroup) activity.findViewById(R.id.filerRGroup);
        searchButton = (TextView) activity.findViewById(R.id.searchBtn);
        searchEdit = (EditText) activity.findViewById(R.id.searchEText);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Status codes are -1 for all, 1 for opened and 0 for not opened; any other id
                // leaves the status unchanged.
                if (checkedId == R.id.allRBtn) {
                    FilterController.this.requestBean.setStatus(-1L);
                } else if (checkedId == R.id.openedRBtn) {
                    FilterController.this.requestBean.setStatus(1L);
                } else if (checkedId == R.id.unOpenRBtn) {
                    FilterController.this.requestBean.setStatus(0L);
                }
            }
        });
        activity.findViewById(R.id.filterBtn).setOnClickListener(this);
        activity.findViewById(R.id.queryBtn).setOnClickListener(this);
        activity.findViewById(R.id.cancelBtn).setOnClickListener(this);
        searchButton.setOnClickListener(this);
        drawerLayout.addDrawerListener(this);
        // Tapping the box turns its cursor on; the activity hides the cursor on every touch down,
        // before this click fires on release.
        searchEdit.setOnClickListener(this);
        searchEdit.setCursorVisible(false);
        searchEdit.clearFocus();
        // Clearing the text runs afterTextChanged, which hides the search button and stores empty
        // content in the bean.
        searchEdit.setText("");
        // Preselects the all option, which the listener above maps to status -1.
        filterGroup.check(R.id.allRBtn);
    }

    /**
     * Returns true only when it actually closed the drawer, so the back key can be consumed
     * instead of leaving the screen.
     */
    public boolean closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(drawerGravity)) {
            drawerLayout.closeDrawer(drawerGravity);
            return true;
        }
        return false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // An offset of 0 means the drawer is fully closed, so the no-data view may return; at any
        // other offset the view is hidden.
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // When the text is empty the search button is INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        if (s.length() > 0) {
            searchButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setVisibility(View.INVISIBLE);
        }
        // Content is stored trimmed. For example, "  steel " becomes "steel", while text of only
        // spaces stores an empty string even though the button still shows.
        requestBean.setContent(s.toString().trim());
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
            searchEdit.setCursorVisible(true);
        }
    }

    public void setSearchCursorVisible(boolean visible) {
        searchEdit.setCursorVisible(visible);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key is routed through the query button so it runs the same steps; returning
        // false also leaves the event to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.findViewById(R.id.queryBtn).performClick();
        }
        return false;
    }
}
