/*
 * Shows a list of recommended items whose kind comes from an int in the launching intent. start
 * puts that int into the intent, and onCreate reads it back. onCreate titles the page for types 3
 * and 2 and starts a load for any non-zero type. loadRecommendList shows a loading state and calls
 * Net.RecommendList. It then either sets a new RecommendGoodsAdapter on the ListView or shows the
 * no-data view.
 */
package com.tl.demand.demand.goods.Recommend;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.RecommendListBean;
import com.tl.demand.R;
import com.tl.demand.common.network.Net;
import com.tl.demand.demand.goods.Recommend.adapter.RecommendGoodsAdapter;

import java.util.ArrayList;

/**
 *   精选需求/大牌供应的列表页面
 *    type=3 精选需求  type=2 大牌供应
 */
public class RecommendListActivity extends BaseFragmentActivity {

    /**
     * The extra key written by start and read by onCreate; both must use this same constant.
     */
    private static final String DATA_TYPE_RECOMMEND_DATA = "type";

    private ListView listView;
    private RecommendGoodsAdapter adapter;
    public static void start(Context context, int id){
        Intent intent=new Intent(context,RecommendListActivity.class);
        intent.putExtra(DATA_TYPE_RECOMMEND_DATA, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recommend_demand_list);
        listView = (ListView) findViewById(R.id.recommend_goods_list);
        if (getIntent() != null) {
            // A missing extra gives 0, which loads nothing. Any other non-zero value, such as 5,
            // still loads, but the title is left unchanged.
            int type = getIntent().getIntExtra(DATA_TYPE_RECOMMEND_DATA, 0);
            if (type == 3) {
                getTitleBar().setTitle(getString(R.string.picked_demand));
            } else if (type == 2) {
                getTitleBar().setTitle(getString(R.string.great_supply));
            }
            if (type != 0) {
                loadRecommendList(type);
            }
        }
    }

    /**
     * 加载列表
     */
    private void loadRecommendList(final int type){
        showLoading();
        Net.RecommendList(type, new RequestListener() {

            @Override
            public void onSuccess(Call call, Object data) {
                // An unchecked cast; the response body is assumed to be a BaseBean holding a list
                // of RecommendListBean.
                onRecommendListGot(call, (BaseBean<ArrayList<RecommendListBean>>) data);
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                // On failure only the loading state is cleared; no no-data view is shown, so the
                // page stays blank.
                dismissAll();
            }

            public void onRecommendListGot(Call<BaseBean<ArrayList<RecommendListBean>>> response,
                                           BaseBean<ArrayList<RecommendListBean>> baseBean) {
                // A null or empty list shows the no-data view. Otherwise a new adapter is built
                // with the type and replaces any earlier one.
                if (baseBean.data != null && baseBean.data.size() > 0) {
                    dismissAll();
                    adapter =
                            new RecommendGoodsAdapter(context, baseBean.data, type);
                    listView.setAdapter(adapter);
                } else {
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
    public void onFragmentTrigger(int action, Bundle info) {

    }
}
