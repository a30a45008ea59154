/*
 * Fetches recommended goods and shows them in a list, which is made visible and faded in only when
 * the response has items. load decides whether to send a request. Each finished request,
 * successful or not, reports load type 2 to the listener, and the fragment then goes on to the
 * tenders. The listener must be set before load for the chain to continue.
 */
package com.tl.cn2401.spotgoods.home;

import retrofit2.Call;

import android.view.View;
import android.widget.ListView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.spotgoods.home.adapter.RecommendGoodAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.AlphaAnimationHelper;
import com.tl.commonlibrary.ui.beans.RecommendGood;

import java.util.ArrayList;
import java.util.List;

public class GoodsController {

    private ListView listView;
    private View layout;
    private SpotHomeFragment fragment;
    private RecommendGoodAdapter adapter;
    private LoadListener listener;

    /**
     * The fragment's root must already hold the content layout, because both views are looked up
     * only once, here.
     */
    public GoodsController(SpotHomeFragment fragment){
        this.fragment = fragment;
        View parent = fragment.getRoot();
        layout = parent.findViewById(R.id.recommendGoodsLayout);
        listView = (ListView) parent.findViewById(R.id.recommendGoodsLView);
    }

    public void load(boolean force){
        // Without force, a request is sent only while no non-empty list has been shown yet.
        if(force || adapter == null || adapter.isEmpty()) {
            requestGoods();
        }
    }

    private void requestGoods(){
        Net.getRecommendGoods(new RequestListener<BaseBean<List<RecommendGood>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<RecommendGood>>> r, BaseBean<List<RecommendGood>> response) {
                if(response != null && response.data != null) {
                    ArrayList<RecommendGood> goods = (ArrayList<RecommendGood>) response.data;
                    if(!goods.isEmpty()){
                        // Each non-empty response builds a new adapter that replaces the previous
                        // list; an empty response leaves the old list and its visibility
                        // unchanged.
                        adapter = new RecommendGoodAdapter(fragment.getContext(),goods);
                        listView.setAdapter(adapter);
                        layout.setVisibility(View.VISIBLE);
                        AlphaAnimationHelper.startAlphaAnimation(layout,0,1, 300);
                    }
                }
                // Type 2 starts the tender load, for a null body or data too.
                if(listener != null) listener.onLoadResult(2,true);
            }

            @Override
            public void onFailed(Call r, ErrorResponse response) {
                // Reports true even on failure; type 2 ignores the flag, so the tender load still
                // starts.
                if(listener != null) listener.onLoadResult(2,true);
            }
        });
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }
}
