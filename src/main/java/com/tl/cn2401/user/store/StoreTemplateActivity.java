/*
 * Loads the store template list from the network and shows it in a grid. The template whose id
 * came in as "modelId" is preselected, and Integer.MIN_VALUE is used when that extra is missing.
 * The grid stays hidden until a non-empty list arrives. On back, the adapter's selected id is
 * returned, but only if templates were loaded.
 */
package com.tl.cn2401.user.store;

import retrofit2.Call;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.store.adapter.StoreTemplateAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.StoreTemplateBean;

import java.util.List;

/**
 * 模板浏览
 */
public class StoreTemplateActivity extends BaseFragmentActivity {

    private GridView gridView;

    private StoreTemplateAdapter adapter;

    public static void start(BaseFragmentActivity act, int modelId) {
        Intent intent = new Intent(act, StoreTemplateActivity.class);
        intent.putExtra("modelId", modelId);
        act.startActivityForResult(intent, 11111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_store_template);
        setTitle(getString(R.string.store_template_title));

        gridView = (GridView) findViewById(R.id.templateGView);

        loadTemplates();//加载模板信息
    }

    private void loadTemplates() {
        // The grid is hidden during loading. Only a non-empty success makes it visible again.
        gridView.setVisibility(View.GONE);
        showLoading();
        Net.storeTemplateList(new RequestListener() {//加载模板
            @Override
            public void onSuccess(Call call, Object response) {
                handleSuccess(call, (BaseBean) response);
            }

            public void handleSuccess(Call<BaseBean<List<StoreTemplateBean>>> call, BaseBean<List<StoreTemplateBean>> response) {
                if (response.isSuccessful() && response.data != null && !response.data.isEmpty()) {
                    adapter = new StoreTemplateAdapter(context, response.data);
                    // Integer.MIN_VALUE is the default when no "modelId" extra was passed.
                    int modelId = getIntent().getIntExtra("modelId", Integer.MIN_VALUE);
                    adapter.setSelectedId(modelId);
                    gridView.setAdapter(adapter);
                    gridView.setVisibility(View.VISIBLE);
                } else {
                    // An unsuccessful or empty response leaves the adapter null and the grid
                    // hidden.
                    CommonUtils.showToast("暂无模板");
                }
                dismissLoading();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                // A failure only hides the loading indicator, so the adapter stays null and back()
                // returns no selection.
                dismissLoading();
            }
        });
    }

    @Override
    public void back() {
        // With no adapter, no result is set, so the caller gets Android's default canceled result.
        if (adapter != null) {
            setResult(RESULT_OK, new Intent().putExtra("modelId", adapter.getSelectedId()));
        }
        super.back();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int type, Bundle bundle) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a repeat count of 0, holding the back key calls back() once, so the result is set
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
