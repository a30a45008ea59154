/*
 * Hosts the supply list screen and connects three helpers around one shared request bean: the list
 * model that loads pages, the filter controller that edits the bean, and the edit bar that deletes
 * checked rows. Construction order matters, because the edit bar registers its check listener
 * through this activity, which needs the list model to exist. Between registering in onCreate and
 * unregistering in onDestroy, it reloads the list on supply-changed events. The back key first
 * closes an open filter drawer, and every touch down hides the keyboard.
 */
package com.tl.demand.supply.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.demand.R;
import com.tl.demand.common.Counter;
import com.tl.demand.common.event.SupplyChangedEvent;
import com.tl.demand.supply.ReleaseSupplyActivity;
import com.tl.demand.supply.bean.SupplyListRequestBean;
import com.tl.libmanager.PluginManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 供应列表界面
 * 内部实现列表页与编辑页状态的切换
 */
public class SupplyListActivity extends BaseFragmentActivity {

    /**
     * Opens the screen only when the login check passes; otherwise nothing is started here.
     */
    public static void start(Context context) {
        if (PluginManager.get().checkLogin(context)) {
            context.startActivity(new Intent(context, SupplyListActivity.class));
        }
    }

    private FilterController filterController;
    private SupplyListViewModel listViewModel;
    private EditModel editModel;
    private SupplyListRequestBean requestBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_supply_list);
        EventBusHelper.register(this);
        setTitle(R.string.supply_title);
        // One bean instance goes to both the list model and the filter controller, so filter edits
        // shape the model's requests.
        requestBean = new SupplyListRequestBean();
        listViewModel = new SupplyListViewModel(this, requestBean);
        filterController = new FilterController(this, requestBean);
        // This must come after the list model, because the EditModel constructor registers a
        // listener through addOnCheckListener.
        editModel = new EditModel(this);
        if (getTitleBar() != null) {
            getTitleBar().addAction(new TitleBar.TextAction(context.getString(R.string.supply_list_add)) {
                @Override
                public void performAction(View v) {
                    hiddenKeyboard();
                    ReleaseSupplyActivity.start(v.getContext());
                }
            });
        }
    }

    public EditModel getEditModel() {
        return editModel;
    }

    public SupplyListViewModel getSupplyListViewModel() {
        return listViewModel;
    }

    public void selectAll(boolean selectAll) {
        listViewModel.selectAll(selectAll);
    }

    public void addOnCheckListener(Counter.CounterListener onCheckListener) {
        listViewModel.addOnCheckListener(onCheckListener);
    }

    /**
     * The event is delivered on the main thread, so the reload may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SupplyChangedEvent event) {
        refreshSupplyList();
    }

    public void refreshSupplyList() {
        if (listViewModel != null) {
            listViewModel.refreshList();
        }
    }

    public void showNoDataIfNecessary() {
        if (listViewModel != null) {
            listViewModel.updateNoDataView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first back press, with repeat count 0, tries to close the drawer; if the drawer
        // closed, the press is consumed and the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && filterController != null
                && filterController.closeDrawerIfOpen()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int fragmentType, Bundle args) {

    }


    @Override
    public void dismissNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before any child sees the touch, so the search cursor stays off unless the
        // search box's own click turns it back on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hiddenKeyboard();
            if (filterController != null) {
                filterController.setSearchCursorVisible(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the destroyed activity stops receiving change
        // events.
        EventBusHelper.unregister(this);
    }
}
