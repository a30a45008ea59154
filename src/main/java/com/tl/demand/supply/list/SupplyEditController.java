/*
 * Drives the edit bar of the supply list: it hears selection changes through onChanged, shows or
 * hides the bar, and keeps its select-all box and count text in step. Cancel and select-all clicks
 * go back to the activity as selectAll calls. Delete first asks for confirmation, then sends the
 * view model's selected-id string to Net.supplyDelete behind a progress dialog and refreshes the
 * list when the reply is successful. The constructor looks every view up by id, so it must run
 * after the activity's layout holds them.
 */
package com.tl.demand.supply.list;

import retrofit2.Call;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.demand.R;
import com.tl.demand.common.Counter;
import com.tl.demand.common.network.Net;

public class SupplyEditController implements View.OnClickListener, Counter.CounterListener {

    private SupplyListActivity activity;
    private CheckBox selectAllCheckBox;
    private TextView selectNumText;
    private ViewGroup editLayout;

    public SupplyEditController(SupplyListActivity activity) {
        this.activity = activity;
        selectAllCheckBox = (CheckBox) activity.findViewById(R.id.selectAllCBox);
        selectNumText = (TextView) activity.findViewById(R.id.selectNumTView);
        editLayout = (ViewGroup) activity.findViewById(R.id.editLayout);

        activity.findViewById(R.id.editCancelBtn).setOnClickListener(this);
        activity.findViewById(R.id.editDeleteBtn).setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);

        // Registering here makes onChanged the only place the bar is shown or hidden; it starts
        // hidden until a change reports that it should open.
        activity.addOnCheckListener(this);
        editLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editCancelBtn) {
            // Cancel does not hide the bar itself; the bar closes only when the resulting
            // selection change reaches onChanged with close set.
            activity.selectAll(false);
        } else if (id == R.id.editDeleteBtn) {
            showDeleteConfirm();
        } else if (id == R.id.selectAllCBox) {
            // A CheckBox toggles before its click listener runs, so isChecked already holds the
            // new state to apply to every row.
            activity.selectAll(selectAllCheckBox.isChecked());
        }
    }

    private void showDeleteConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(activity, true);
        dialog.show();
        dialog.setMessage(activity.getResources().getString(R.string.dialog_supply_delete_cancel));
        dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(View v) {
                // 确定
                deleteSelected();
            }

            @Override
            public void onCancel(View v) {
            }
        });
    }

    private void deleteSelected() {
        // With no view model or an empty id string, the method returns before any progress dialog
        // or request, so an empty delete is never sent.
        if (activity.getSupplyListViewModel() == null) {
            return;
        }
        String productIds = activity.getSupplyListViewModel().getSelectedIds();
        if (TextUtils.isEmpty(productIds)) {
            return;
        }
        // This dialog is closed by dismissAll on both the success and the failure paths below.
        activity.showProgressDialog(R.string.progress_supply_delete, false);
        Net.supplyDelete(productIds, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                handleSuccess(call, (BaseBean) response);
            }

            public void handleSuccess(Call<BaseBean> call, BaseBean response) {
                // A reply that arrives but is not successful shows no toast and leaves the list as
                // it is; only the dialogs are dismissed.
                if (response.isSuccessful()) {
                    CommonUtils.showToast(R.string.progress_supply_delete_success);
                    activity.getSupplyListViewModel().refreshList();
                }
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                activity.dismissAll();
            }
        });
    }


    @Override
    public void onChanged(boolean allChecked, boolean close, int count) {
        // The count is put into the label's format string as text, e.g. count 3 fills the
        // placeholder with "3".
        selectNumText.setText(String.format(activity.getString(R.string.supply_choose_number), String.valueOf(count)));
        // close takes priority over allChecked: on closing, the box is always unchecked, so the
        // bar reopens with select-all cleared.
        if (close) {
            editLayout.setVisibility(View.GONE);
            selectAllCheckBox.setChecked(false);
        } else {
            editLayout.setVisibility(View.VISIBLE);
            if (allChecked) {
                selectAllCheckBox.setChecked(true);
            } else {
                selectAllCheckBox.setChecked(false);
            }
        }
    }
}
