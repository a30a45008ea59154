/*
 * Fetches recommended goods and shows them in a list. The section is made visible, with a 300 ms
 * alpha fade from 0 to 1, only when the list is non-empty. Results are reported to
 * SectionLoadListener as section 2. A non-forced refresh is skipped once the adapter holds items,
 * so the data is fetched again only when forced or while still empty.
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
import com.tl.commonlibrary.tool.AnimationHelper;
import com.tl.commonlibrary.ui.beans.RecommendGood;

import java.util.ArrayList;
import java.util.List;

/**
 * 现货大宗首页-推荐好货
 */

public class RecommendGoodsController {

    private SpotHomeFragment fragment;
    private View layout;

    private ListView listView;
    private RecommendGoodAdapter goodsAdapter;
    private SectionLoadListener sectionListener;

    public RecommendGoodsController(SpotHomeFragment fragment) {
        this.fragment = fragment;
        View rootView = fragment.getRoot();

        layout = rootView.findViewById(R.id.recommendGoodsLayout);
        listView = (ListView) rootView.findViewById(R.id.recommendGoodsLView);
    }

    public void refresh(boolean force) {
        if (!force) {
            // A missing or empty adapter means nothing is shown yet, so the load proceeds even
            // when not forced.
            if (goodsAdapter != null && !goodsAdapter.isEmpty()) {
                return;
            }
        }

        loadGoods();
    }

    private void loadGoods() {
        Net.getRecommendGoods(new RequestListener<BaseBean<List<RecommendGood>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<RecommendGood>>> call, BaseBean<List<RecommendGood>> response) {

                // A null response or null data triggers no section callback at all.
                if (response != null && response.data != null) {
                    ArrayList<RecommendGood> data = (ArrayList<RecommendGood>) response.data;
                    // An empty list leaves the section hidden and keeps any adapter from an
                    // earlier load.
                    if (!data.isEmpty()) {
                        // Each successful non-empty load builds a fresh adapter and replaces the
                        // old one.
                        goodsAdapter = new RecommendGoodAdapter(fragment.getContext(), data);
                        listView.setAdapter(goodsAdapter);
                        layout.setVisibility(View.VISIBLE);
                        AnimationHelper.animateAlpha(layout, 0F, 1F, 300);
                    }

                    if (sectionListener != null) {
                        sectionListener.onSectionLoaded(2, true);
                    }
                }
            }

            @Override
            public void onFailed(Call call, ErrorResponse response) {
                // On failure, section 2 is reported with loaded set to true, the same value as on
                // success.
                if (sectionListener != null) {
                    sectionListener.onSectionLoaded(2, true);
                }
            }
        });
    }

    public void setSectionListener(SectionLoadListener listener) {
        this.sectionListener = listener;
    }
}
