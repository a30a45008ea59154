/*
 * Screen that lists recommended spot goods. onCreate sets the layout and title, then
 * loadRecommendList shows the loading state and sends one Net.RecommendList request. When that
 * request succeeds with data, the callback builds a RecommendSpotAdapter for the ListView. When it
 * succeeds with no data, the callback shows the no-data view instead. A failed request only
 * dismisses the loading state.
 */
package com.tl.cn2401.goods.recommend;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tl.cn2401.R;
import com.tl.cn2401.goods.recommend.adapter.RecommendSpotAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.RecommendListBean;
import com.tl.demand.common.network.Net;

import java.util.ArrayList;

/**
 * @desc 现货推荐商品列表
 */
public class RecommendSpotListActivity extends BaseFragmentActivity {

    /**
     * 商品列表 listView
     */
    private ListView spotListView;

    /**
     * 推荐商品列表 adapter
     */
    private RecommendSpotAdapter adapter;

    /**
     * Launch helper; the screen takes no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RecommendSpotListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_spot_goods_recimmend);

        spotListView = findViewById(R.id.recommend_spot_goods_lv);
        getTitleBar().setTitle(getString(R.string.recommend_spot_goods));
        // The list view must be found before this call, because the success callback sets the
        // adapter on spotListView.
        loadRecommendList();
    }

    /**
     * 获取推荐商品列表
     */
    private void loadRecommendList() {

        showLoading();

        // The callback runs on the listener's schedule and writes the activity's adapter field.
        Net.RecommendList(1, new RequestListener<BaseBean<ArrayList<RecommendListBean>>>() {

            @Override
            public void onSuccess(Call<BaseBean<ArrayList<RecommendListBean>>> request, BaseBean<ArrayList<RecommendListBean>> response) {
                showRecommendList(request, response);

            }

            @Override
            public void onFailed(Call<BaseBean<ArrayList<RecommendListBean>>> request, ErrorResponse error) {
                // On failure neither the list nor the no-data view is shown, and the request is
                // not retried.
                dismissAll();
            }

            // A null or empty data list goes to the no-data branch. Each successful load replaces
            // the adapter with a new one.
            public void showRecommendList(Call<BaseBean<ArrayList<RecommendListBean>>> request, BaseBean<ArrayList<RecommendListBean>> response) {

                if (response.data != null && response.data.size() > 0) {
                    dismissAll();
                    adapter = new RecommendSpotAdapter(context, response.data);
                    spotListView.setAdapter(adapter);
                } else {
                    // In the empty case only the loading indicator is hidden before the no-data
                    // view appears.
                    dismissLoading();
                    showNoDataView();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int from, Bundle data) {

    }
}
