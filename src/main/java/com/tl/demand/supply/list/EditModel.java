/*
 * Drives the bottom edit bar of the supply list. It shows the bar and the selected count whenever
 * the list reports a change in checked items, passes select-all and cancel to the activity, and
 * deletes the checked supplies after a confirm popup. The activity owns the list model, and this
 * class reaches it only through the activity. It registers itself as the check listener during
 * construction, and after a successful delete it asks the model to reload.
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
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.widget.ConfirmPopup;
import com.tl.demand.R;
import com.tl.demand.common.Counter;
import com.tl.demand.common.network.Net;

/**
 * 编辑模式工具
 */
public class EditModel implements View.OnClickListener, Counter.CounterListener {

    /**
     * Host activity through which every list operation goes, so it must have created its list
     * model before this constructor runs.
     */
    private SupplyListActivity activity;
    private TextView selectNumView;
    private ViewGroup editLayout;
    private CheckBox selectAllBox;

    public EditModel(SupplyListActivity activity) {
        this.activity = activity;
        selectAllBox = (CheckBox) activity.findViewById(R.id.selectAllCBox);
        selectNumView = (TextView) activity.findViewById(R.id.selectNumTView);
        editLayout = (ViewGroup) activity.findViewById(R.id.editLayout);
        activity.findViewById(R.id.editCancelBtn).setOnClickListener(this);
        activity.findViewById(R.id.editDeleteBtn).setOnClickListener(this);
        selectAllBox.setOnClickListener(this);
        // Registering here makes onChanged run on check changes, and the bar starts hidden until a
        // call reports a non-empty selection.
        activity.addOnCheckListener(this);
        editLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editCancelBtn) {
            // Cancel deselects every row rather than hiding the bar directly, so the bar
            // disappears only when a later onChanged reports an empty selection.
            activity.selectAll(false);
        } else if (id == R.id.editDeleteBtn) {
            showDeleteDialog();
        } else if (id == R.id.selectAllCBox) {
            // The box has already toggled when the click arrives, so its new state is what gets
            // applied to all rows.
            activity.selectAll(selectAllBox.isChecked());
        }
    }

    private void showDeleteDialog() {
        ConfirmPopup popup = new ConfirmPopup(activity, true);
        popup.showPopupWindow();
        popup.setContent(activity.getResources().getString(R.string.dialog_supply_delete_cancel));
        popup.setOnPopupClickListener(new ConfirmPopup.OnPopupClickListener() {
            @Override
            public void onConfirm(View v) {
                deleteSupply();

            }

            @Override
            public void onCancel(View v) {

            }
        });
    }

    /**
     * 删除供应
     */
    private void deleteSupply() {
        if (activity.getSupplyListViewModel() != null) {
            String ids = activity.getSupplyListViewModel().getSelectedIds();
            // An empty id string means nothing is checked, so neither the request nor the progress
            // dialog is started.
            if (TextUtils.isEmpty(ids)) {
                return;
            }
            // The dialog cannot be cancelled by the user and is closed by dismissAll on every
            // outcome: a failure, an unsuccessful response, or a success.
            activity.showProgressDialog(R.string.progress_supply_delete, false);
            Net.supplyDelete(ids, new RequestListener() {
                @Override
                public void onSuccess(Call request, Object data) {
                    handleDeleteResponse(request, (BaseBean) data);
                }

                @Override
                public void onFailed(Call request, ErrorResponse error) {
                    activity.dismissAll();
                }

                public void handleDeleteResponse(Call<BaseBean> request, BaseBean response) {
                    if (response.isSuccessful()) {
                        UiUtils.showToast(R.string.progress_supply_delete_success);
                        // Reloading the list makes the deleted rows disappear.
                        activity.getSupplyListViewModel().refreshList();
                    }
                    activity.dismissAll();
                }
            });
        }
    }

    @Override
    public void onChanged(boolean isOne, boolean isEmpty , int number) {
        // The count fills the placeholder of the string resource; for example, a number of 3 is
        // inserted as "3".
        selectNumView.setText(String.format(activity.getString(R.string.supply_choose_number),
                String.valueOf(number)));
        // With nothing checked, the bar is hidden and the select-all box is cleared; otherwise the
        // bar shows and the box follows the isOne flag.
        if (isEmpty) {
            editLayout.setVisibility(View.GONE);
            selectAllBox.setChecked(false);
        } else {
            editLayout.setVisibility(View.VISIBLE);
            if (isOne) {
                selectAllBox.setChecked(true);
            } else {
                selectAllBox.setChecked(false);
            }
        }
    }
}
