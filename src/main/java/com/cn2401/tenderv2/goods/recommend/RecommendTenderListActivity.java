/*
 * Full-screen list of recommended tenders. Opening it shows a loading state and makes one request.
 * A non-empty result fills the list through RecommendTenderAdapter, and an empty or null result
 * shows the no-data view.
 */
package com.cn2401.tenderv2.goods.recommend;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cn2401.tenderv2.R;
import com.cn2401.tenderv2.goods.recommend.adapter.RecommendTenderAdapter;
import com.cn2401.tenderv2.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.RecommendTender;

import java.util.ArrayList;

public class RecommendTenderListActivity extends BaseFragmentActivity {
    private ListView listView;
    private RecommendTenderAdapter adapter;

    /**
     * Needs only a Context. No extras are added to the intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RecommendTenderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tender_goods_list);

        listView = (ListView) findViewById(R.id.recommend_goods_list);
        getTitleBar().setTitle(getString(R.string.hot_tender));
        // The single load happens in onCreate, so the list is fetched again only when the activity
        // is recreated.
        loadRecommendList();
    }

    private void loadRecommendList() {
        showLoading();

        Net.RecommendList(new RequestListener() {
            @Override
            public void onSuccess(Call ar, Object r) {
                // An unchecked cast that assumes Net.RecommendList responds with a bean holding an
                // ArrayList of RecommendTender.
                handleRecommendResult(ar, (BaseBean<ArrayList<RecommendTender>>) r);
            }

            public void handleRecommendResult(Call<BaseBean<ArrayList<RecommendTender>>> ar, BaseBean<ArrayList<RecommendTender>> r) {
                // A null or empty list goes to the else branch, which stops the loading state and
                // then shows the no-data view.
                if (r.data != null && r.data.size() > 0) {
                    dismissAll();
                    adapter = new RecommendTenderAdapter(context, r.data);
                    listView.setAdapter(adapter);
                } else {
                    dismissLoading();
                    showNoDataView();
                }
            }

            // On failure every overlay is dismissed and no further request is made, so the list
            // stays empty until the screen is reopened.
            @Override
            public void onFailed(Call ar, ErrorResponse e) {
                dismissAll();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int what, Bundle bundle) {

    }
}
