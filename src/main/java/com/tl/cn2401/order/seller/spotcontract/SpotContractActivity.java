/*
 * Shows a paged, searchable list of spot contract items, with multi-select and batch delete. The
 * launch helpers put a title and a list type in the intent, and initData reads them, sets the
 * title-bar action and schedules the first auto-refresh. Each refresh resets to page 1 and runs
 * loadList, which builds a new adapter for page 1 or appends later pages. The adapter reports
 * selection changes back through onSelectionChanged, which drives the bottom edit bar. Deletes,
 * change events and OK activity results all reload from page 1 through autoRefresh.
 */
package com.tl.cn2401.order.seller.spotcontract;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.SpotConstractChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.common.pound.PoundDepotEntryActivity;
import com.tl.cn2401.order.seller.spotcontract.adapter.SpotContractAdapter;
import com.tl.cn2401.order.seller.spotcontract.view.SpotReleaseDialog;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.SpotContractBean;
import com.tl.commonlibrary.ui.widget.ConfirmPopupWindow;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpotContractActivity extends BaseFragmentActivity
		implements SpotContractAdapter.OnSelectionChangedListener, PullToRefreshLayout.OnRefreshListener {
	
	/**
	 * Request code checked in onActivityResult; a RESULT_OK result with this code reloads the
	 * list.
	 */
	public static final int FROM_SPOT_CONTRACT = 1001;
	/** 普通 */
	public static final int TYPE_NORMAL = 0;
	/**
	 * Official list; its title-bar icon opens this screen again in audit mode.
	 */
	public static final int TYPE_OFFICIAL = 1;
	/** 审核 */
	public static final int TYPE_OFFICIAL_AUDIT = 2;

	/** 是否是全选状态 */
	private boolean selectAllFlag = false;
	/**
	 * Bottom bar with select-all, count, cancel and delete; onSelectionChanged shows it only while
	 * at least one item is selected.
	 */
	private View editLayout;
	private Button cancelButton, deleteButton;
	private TextView selectNumberText;
	private CheckBox selectAllCheckBox;
	private SpotContractAdapter adapter;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private TextView searchText;
	private EditText searchEdit;
	/**
	 * Never assigned here, so it only sets the initial count text in initData; later counts are
	 * written directly by onSelectionChanged.
	 */
	private int selectCount;
	/**
	 * Read from the search box only at init and when search is tapped, so typed text has no effect
	 * on refreshes or later pages until search is tapped.
	 */
	private String keyword;
	/**
	 * One-based page to request next: reset to 1 by onRefresh and raised only after a non-empty
	 * page arrives.
	 */
	private int pageIndex = 1;
	/**
	 * Sent to the server with each list request and passed to the adapter through setBindPage.
	 */
	private int type = TYPE_NORMAL;
	
	private SpotReleaseDialog releaseDialog;
	
	/**
	 * Starts nothing when UserSession.checkLogin fails; no type extra is set, so initData falls
	 * back to TYPE_NORMAL.
	 */
	public static void start(Context context) {
		if (UserSession.checkLogin(context)) {
			Intent intent = new Intent(context, SpotContractActivity.class);
			context.startActivity(intent);
		}
	}

	public static void startForOfficial(Context context, String title) {
		if (UserSession.checkLogin(context)) {
			Intent intent = new Intent(context, SpotContractActivity.class).putExtra("title", title)
					.putExtra("type", TYPE_OFFICIAL);
			context.startActivity(intent);
		}
	}

	/**
	 * Audit mode gets no title-bar action, because initData leaves its icon sentinel unset for
	 * this type.
	 */
	public static void startForOfficialAudit(Context context) {
		if (UserSession.checkLogin(context)) {
			Intent intent = new Intent(context, SpotContractActivity.class)
					.putExtra("title", context.getString(R.string.wait_audit)).putExtra("type", TYPE_OFFICIAL_AUDIT);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHelper.register(this);
		setContentView(R.layout.act_spot_commodity);
		initViews();
		initData();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean highResponse) {
		// Dropping the adapter and detaching it empties the list at once; loadList then builds a
		// new adapter for page 1.
		pageIndex = 1;
		adapter = null;
		listView.setAdapter(null);
		loadList();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean highResponse) {
		// pageIndex already points past the last loaded page, e.g. 3 after pages 1 and 2
		// succeeded.
		loadList();
	}

	private void initViews() {
		editLayout = findViewById(R.id.editLayout);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
		refreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) findViewById(R.id.listView);
		// A transparent divider with a fixed height acts only as spacing between rows.
		listView.setDivider(new ColorDrawable(UiUtils.getColor(context, R.color.transparent)));
		listView.setDividerHeight((int) getResources().getDimension(R.dimen.base_spacing_40px));
		selectAllCheckBox = (CheckBox) findViewById(R.id.spot_commondity_select_all);
		selectNumberText = (TextView) findViewById(R.id.spot_commondity_selectnumber);
		cancelButton = (Button) findViewById(R.id.spot_commondity_cancel);
		deleteButton = (Button) findViewById(R.id.spot_commondity_delete);
		searchText = (TextView) findViewById(R.id.spot_commondity_search);
		searchEdit = (EditText) findViewById(R.id.spot_commondity_editsearch);
	}

	private void initData() {
		setTitle(R.string.spotcommodity);
		if (getIntent() != null) {
			String title = getIntent().getStringExtra("title");
			if (!TextUtils.isEmpty(title)) {
				setTitle(title);
			}
			type = getIntent().getIntExtra("type", TYPE_NORMAL);
		}
		searchEdit.setCursorVisible(false);
		editLayout.setVisibility(View.GONE);
		getTitleBar().setTitleColor(Color.WHITE);
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		getTitleBar().setActionTextColor(Color.WHITE);
		searchText.setOnClickListener(this);
		keyword = searchEdit.getText().toString().trim();
		searchEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchEdit.setCursorVisible(true);
			}
		});
		// Integer.MAX_VALUE marks no action; TYPE_OFFICIAL_AUDIT keeps it, so no icon is added.
		int imageRes = Integer.MAX_VALUE;
		if (type == TYPE_OFFICIAL) {
			imageRes = R.drawable.ic_product_wait_audit;
		}else if (type == TYPE_NORMAL){
			imageRes = R.drawable.ic_product_release;
		}
		if (imageRes != Integer.MAX_VALUE) {
			getTitleBar().addAction(new TitleBar.ImageAction(imageRes) {
				@Override
				public void onActionClick(View v) {
					if (type == TYPE_NORMAL) {
						// Created once and reused; the listener is set again before each show.
						if (releaseDialog == null) {
							releaseDialog = new SpotReleaseDialog(context);
							releaseDialog.setCancelable(true);
						}
						if (!releaseDialog.isShowing()) {
							releaseDialog.setListener(new SpotReleaseDialog.OnReleaseChooseListener() {
								
								@Override
								public void onPersonalReleaseClick(View v) {
									Intent intent = new Intent(SpotContractActivity.this, ReleaseSpotContractActivity.class);
									intent.putExtra("type", 3);
									startActivity(intent);
								}
								
								@Override
								public void onOfficialReleaseClick(View v) {
									PoundDepotEntryActivity.startUpload(context);
								}
							});
							releaseDialog.show();
						}
					}else if (type == TYPE_OFFICIAL) {
						// Opens a new instance of this screen in audit mode rather than changing
						// this one.
						startForOfficialAudit(context);
					}
				}
			});
		}
		selectAllCheckBox.setOnClickListener(this);
		selectNumberText.setText(String.valueOf(selectCount));
		// The auto-refresh ends in onRefresh, which loads the first page.
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 400);
	}

	public boolean isSelectAll() {
		return selectAllFlag;
	}

	public void setSelectAll(boolean isSelectAll) {
		selectAllFlag = isSelectAll;
	}

	/**
	 * The flag is stored even with no adapter, so the next page-1 adapter picks it up in loadList.
	 */
	public void selectAll(boolean isSelectAllForList) {
		setSelectAll(isSelectAllForList);
		if (adapter != null) {
			adapter.selectAll(isSelectAllForList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On every touch-down the keyboard and cursor are hidden, but the event is still passed to
		// super for normal handling.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			hiddenKeyboard();
			if (searchEdit != null) {
				searchEdit.setCursorVisible(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 判断勾选列表是否包含磅单
	 */
	public boolean checkContainsPound() {
		// Scans only loaded items, skips nulls and stops at the first item that is both selected
		// and a pound record; showDeleteDialog uses it to block the delete.
		boolean containsPound = false;
		if (adapter == null) {
			return containsPound;
		}
		List<SpotContractBean> list = adapter.getDatas();
		if (list == null || list.isEmpty()) {
			return containsPound;
		}
		for (int i = 0; i < list.size(); i++) {
			SpotContractBean bean = list.get(i);
			if (bean == null) {
				continue;
			}
			if (bean.isSelect() && bean.isPound()) {
				containsPound = true;
				break;
			}
		}
		return containsPound;
	}

	/**
	 * 获取选择的ID列表（逗号分隔）
	 */
	public String getSelectedIds() {
		// Joins the product ids of selected items with commas, e.g. selected ids 12 and 15 give
		// "12,15"; it returns an empty string with no adapter or no selection, and deleteByIds
		// treats that as nothing to do.
		StringBuilder builder = new StringBuilder();
		if (adapter != null) {
			List<SpotContractBean> currList = adapter.getDatas();
			if (currList == null || currList.isEmpty()) {
				return builder.toString();
			}
			for (int i = 0; i < currList.size(); i++) {
				SpotContractBean bean = currList.get(i);
				if (bean == null) {
					continue;
				}
				if (bean.isSelect()) {
					if (builder.length() > 0) {
						builder.append(",");
					}
					builder.append(bean.getProductId());
				}
			}
		}
		return builder.toString();
	}

	private void loadList() {
		Net.getSpotList(type, pageIndex, keyword, new RequestListener<BaseBean<PageBean<ArrayList<SpotContractBean>>>>() {

			@Override
			public void onSuccess(Call<BaseBean<PageBean<ArrayList<SpotContractBean>>>> request,
					BaseBean<PageBean<ArrayList<SpotContractBean>>> response) {
				if (response.data != null && response.data.list != null && !response.data.isEmpty()) {
					dismissNoData();
					// A fresh page-1 adapter keeps the stored select-all state and reports
					// selection changes back to this activity.
					if (pageIndex == 1) {
						adapter = new SpotContractAdapter(SpotContractActivity.this, response.data.list);
						adapter.setBindPage(type);
						adapter.setOnSelectionChangedListener(SpotContractActivity.this);
						adapter.selectAll(isSelectAll());
						listView.setAdapter(adapter);
					} else {
						adapter.addData(response.data.list);
					}
					refreshLayout.finishLoading(PullToRefreshLayout.SUCCEED);
					// Advanced only here, so an empty or failed page asks for the same page again
					// on the next load-more.
					pageIndex++;
				}else {
					// An empty first page clears the list and shows the no-data view; an empty
					// later page means there are no more items, so only a toast is shown.
					if (pageIndex == 1) {
						if (adapter != null) {
							adapter.clear();
						}
						showNoDataView();
					}else {
						UiUtils.showToast(R.string.attention_no_more_supply);
						dismissNoData();
					}
					// Reported as FAIL even for an empty result, so the pull layout shows its
					// failure state.
					refreshLayout.finishLoading(PullToRefreshLayout.FAIL);
				}
			}

			@Override
			public void onFailed(Call<BaseBean<PageBean<ArrayList<SpotContractBean>>>> request,
					ErrorResponse response) {
				// A network failure leaves pageIndex and the adapter unchanged.
				refreshLayout.finishLoading(PullToRefreshLayout.FAIL);
			}
		});
	}

	/**
	 * Runs on the main thread; registration happens in onCreate before initViews, so refreshLayout
	 * may still be null when an event arrives.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(SpotConstractChangedEvent event) {
		if (refreshLayout!=null) {
			refreshLayout.autoRefresh();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.spot_commondity_cancel:
			selectAll(false);
			break;
		case R.id.spot_commondity_delete:
			showDeleteDialog();
			break;
		case R.id.spot_commondity_search:
			// A new search trims the text and reloads from page 1 through onRefresh.
			keyword = searchEdit.getText().toString().trim();
			refreshLayout.autoRefresh();
			break;
		case R.id.spot_commondity_select_all:
			// The click has already toggled the checkbox, so its new state is applied to every
			// item.
			selectAll(selectAllCheckBox.isChecked());
			break;
		default:
			break;
		}
	}

	private void showDeleteDialog() {
		// Deleting is refused while any selected item is a pound record.
		if (checkContainsPound()) {
			UiUtils.showToast(R.string.hint_pound_cannot_select02);
		} else {
			ConfirmPopupWindow dialog = new ConfirmPopupWindow(context, true);
			dialog.showPopupWindow();
			dialog.setMessage(context.getResources().getString(R.string.dialog_supply_delete_cancel));
			dialog.setOnConfirmListener(new ConfirmPopupWindow.OnConfirmListener() {
				
				@Override
				public void onConfirm(View v) {
					// Ids are gathered at confirm time, so they match the selection when the user
					// confirms.
					deleteByIds(getSelectedIds());
				}
				
				@Override
				public void onCancel(View v) {
					
				}
			});
		}
	}

	private void deleteByIds(String ids) {
		// An empty id string sends no request and shows no progress dialog.
		if (!TextUtils.isEmpty(ids)) {
			showProgressDialog(R.string.progress_supply_delete, false);
			Net.delete(ids, new RequestListener<BaseBean>() {

				@Override
				public void onSuccess(Call<BaseBean> request, BaseBean response) {
					// Only a successful response reloads the list; dismissAll runs on every path
					// to close the progress dialog.
					if (response.isSuccessful()) {
						UiUtils.showToast(R.string.progress_supply_delete_success);
						refreshLayout.autoRefresh();
					}
					dismissAll();
				}

				@Override
				public void onFailed(Call<BaseBean> request, ErrorResponse response) {
					dismissAll();
				}
			});
		}
	}

	@Override
	public void onFragmentTrigger(int viewId, Bundle bundle) {

	}

	@Override
	public void onSelectionChanged(boolean isChecked, int selectedCount) {
		// The adapter's isChecked value becomes the stored select-all state; the checkbox is
		// ticked only when it is set and the count is above zero.
		selectNumberText.setText(String.format(context.getString(R.string.supply_choose_number), String.valueOf(selectedCount)));
		setSelectAll(isChecked);
		if (isChecked && selectedCount > 0) {
			selectAllCheckBox.setChecked(true);
		} else {
			selectAllCheckBox.setChecked(false);
		}
		// The edit bar appears only while the selected count is above zero.
		if (selectedCount <= 0) {
			editLayout.setVisibility(View.GONE);
		} else {
			editLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FROM_SPOT_CONTRACT && resultCode == RESULT_OK) {
			refreshLayout.autoRefresh();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters from the event bus and dismisses any open release dialog before the base
		// class tears down.
		EventBusHelper.unregister(this);
		if (releaseDialog != null) {
			releaseDialog.dismiss();
			releaseDialog = null;
		}
		super.onDestroy();
	}
}
