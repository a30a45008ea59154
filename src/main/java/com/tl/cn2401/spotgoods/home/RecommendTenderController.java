/*
 * Fetches recommended tenders and shows them in a list. The section is made visible, with a 300 ms
 * alpha fade from 0 to 1, only when the list is non-empty. Results are reported to
 * SectionLoadListener as section 1. A non-forced refresh is skipped once the adapter holds items,
 * so the data is fetched again only when forced or while still empty.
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
import com.tl.commonlibrary.tool.AnimationHelper;
import com.tl.commonlibrary.ui.beans.RecommendTender;

import java.util.ArrayList;

/**
 * 现货大宗首页-推荐招投标
 */

public class RecommendTenderController {

    private SpotHomeFragment fragment;
    private View layout;

    private ListView listView;
    private RecommendTenderAdapter tenderAdapter;
    private SectionLoadListener sectionListener;

    public RecommendTenderController(SpotHomeFragment fragment) {
        this.fragment = fragment;
        View rootView = fragment.getRoot();

        layout = rootView.findViewById(R.id.recommendTenderLayout);
        listView = (ListView) rootView.findViewById(R.id.recommendTenderLView);
    }

    public void refresh(boolean force) {
        if (!force) {
            // Loads when forced, or when no non-empty adapter has been installed yet.
            if (tenderAdapter != null && !tenderAdapter.isEmpty()) {
                return;
            }
        }

        loadTenders();
    }

    private void loadTenders() {
        Net.getRecommendTenders(new RequestListener<BaseBean<ArrayList<RecommendTender>>>() {
            @Override
            public void onSuccess(Call<BaseBean<ArrayList<RecommendTender>>> call, BaseBean<ArrayList<RecommendTender>> response) {
                // A null response or null data triggers no section callback, so the listener never
                // hears about that attempt.
                if (response != null && response.data != null) {
                    ArrayList<RecommendTender> data = response.data;
                    // Empty data keeps the section hidden and leaves any previous adapter in
                    // place.
                    if (!data.isEmpty()) {
                        // Each successful non-empty load installs a new adapter in place of the
                        // old one.
                        tenderAdapter = new RecommendTenderAdapter(fragment.getContext(), data);
                        listView.setAdapter(tenderAdapter);
                        layout.setVisibility(View.VISIBLE);
                        AnimationHelper.animateAlpha(layout, 0F, 1F, 300);
                    }

                    if (sectionListener != null) {
                        sectionListener.onSectionLoaded(1, true);
                    }
                }
            }

            @Override
            public void onFailed(Call call, ErrorResponse response) {
                // Failure is reported as section 1 with loaded false.
                if (sectionListener != null) {
                    sectionListener.onSectionLoaded(1, false);
                }
            }
        });
    }

    public void setSectionListener(SectionLoadListener listener) {
        this.sectionListener = listener;
    }
}
