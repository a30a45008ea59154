/*
 * Loads the credit records of one store and shows them in an expandable list, with one group per
 * CreditRecordGroup and that group's records beneath it. The store id arrives as an intent extra
 * written by start. onCreate reads it and calls loadRecords right away. The network callback
 * either installs a CreditRecordAdapter or shows the no-data view, and a failure only removes the
 * loading state.
 */
package com.tl.cn2401.other;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.other.adapter.CreditRecordAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.CreditRecordGroup;

import java.util.ArrayList;

/**
 * Description:信用纪录
 */

public class CreditRecordActivity extends BaseFragmentActivity {

    /**
     * Callers should open the screen through this method so that the storeId extra is present;
     * onCreate falls back to 0 without it.
     */
    public static void start(Context context, long storeId) {
        Intent intent = new Intent(context, CreditRecordActivity.class);
        intent.putExtra("storeId", storeId);
        context.startActivity(intent);
    }

    private ExpandableListView recordList;

    private long storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_credit_record);
        recordList = (ExpandableListView) findViewById(R.id.recordLView);
        // Defaults to 0 when the extra is missing, and that 0 is still sent in the request below.
        storeId = getIntent().getLongExtra("storeId", 0);
        setTitle(R.string.company_credit_record);
        loadRecords();
    }

    private void loadRecords() {
        showLoading();
        Net.creditRecordList(storeId, new RequestListener() {
            @Override
            public void onSuccess(Call request, Object response) {
                // The listener delivers an untyped response, so it is cast to the list-of-groups
                // bean before it is handled.
                handleRecords(request, ((BaseBean<ArrayList<CreditRecordGroup>>) response));
            }

            public void handleRecords(Call<BaseBean<ArrayList<CreditRecordGroup>>> request, BaseBean<ArrayList<CreditRecordGroup>> response) {
                // Both a null list and an empty list end in the no-data view; the adapter is
                // created only when there is at least one group.
                if (response.data == null || response.data.isEmpty()) {
                    dismissAll();
                    showNoDataView();
                } else {
                    recordList.setAdapter(new CreditRecordAdapter(context, response.data));
                    dismissAll();
                }
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {
                // No error view is shown here, so the list simply stays empty.
                dismissAll();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int what, Bundle args) {

    }
}
