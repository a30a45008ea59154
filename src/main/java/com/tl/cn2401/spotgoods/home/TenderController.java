/*
 * Fetches recommended tenders and shows them in a list, which becomes visible and fades in only
 * when the response has items. It is the last step of the fragment's refresh chain. Each finished
 * request reports load type 1, which ends the refresh, so the listener must be set before load is
 * called.
 */
package com.tl.cn2401.spotgoods.home;

import retrofit2.Call;

import android.view.View;
import android.widget.ListView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.home.adapter.RecommendTenderAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.AlphaAnimationHelper;
import com.tl.commonlibrary.ui.beans.RecommendTender;

import java.util.ArrayList;

public class TenderController {

    private ListView listView;
    private View layout;
    private SpotHomeFragment fragment;
    private RecommendTenderAdapter adapter;
    private LoadListener listener;

    /**
     * The views are looked up only once, from the fragment's root, which must already include the
     * content layout.
     */
    public TenderController(SpotHomeFragment fragment){
        this.fragment = fragment;
        View parent = fragment.getRoot();
        layout = parent.findViewById(R.id.recommendTenderLayout);
        listView = (ListView) parent.findViewById(R.id.recommendTenderLView);
    }

    public void load(boolean force){
        // Without force, a request is sent only while no non-empty list is shown; the fragment
        // always passes true.
        if(force || adapter == null || adapter.isEmpty()) {
            requestTenders();
        }
    }

    private void requestTenders(){
        Net.getRecommendTenders(new RequestListener<BaseBean<ArrayList<RecommendTender>>>() {
            @Override
            public void onSuccess(Call<BaseBean<ArrayList<RecommendTender>>> r, BaseBean<ArrayList<RecommendTender>> response) {
                if(response != null && response.data != null) {
                    ArrayList<RecommendTender> cars = response.data;
                    if(!cars.isEmpty()){
                        // A non-empty response replaces the adapter; an empty or null response
                        // keeps the previous list and its visibility.
                        adapter = new RecommendTenderAdapter(fragment.getContext(),cars);
                        listView.setAdapter(adapter);
                        layout.setVisibility(View.VISIBLE);
                        AlphaAnimationHelper.startAlphaAnimation(layout,0,1, 300);
                    }
                }
                // Type 1 ends the fragment's refresh, for a null body or data too. Success here
                // gives finishLoading(0), and failure below gives 1.
                if(listener != null) listener.onLoadResult(1,true);
            }
            @Override
            public void onFailed(Call r, ErrorResponse response) {
                if(listener != null) listener.onLoadResult(1,false);
            }
        });
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }
}
