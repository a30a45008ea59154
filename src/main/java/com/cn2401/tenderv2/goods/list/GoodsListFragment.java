/*
 * Shows the tender goods list with its menu hidden, taking the search text and category filter
 * from its arguments. The list itself is handed to a GoodsListController on lazy load.
 */
package com.cn2401.tenderv2.goods.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn2401.tenderv2.R;
import com.tl.commonlibrary.ui.BaseFragment;

public class GoodsListFragment extends BaseFragment {
    private GoodsListController controller;

    public static GoodsListFragment newInstance(String searchContent, String categoryIds) {
        Bundle args = new Bundle();
        args.putString("searchContent", searchContent);
        args.putString("categoryIds", categoryIds);

        GoodsListFragment fragment = new GoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and kept across onCreateView calls.
        if (null == root) {
            root = inflater.inflate(R.layout.frag_goods_list, container, false);
            root.findViewById(R.id.goodsMenuLayout).setVisibility(View.GONE);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void lazyLoad() {
        // The controller reads the root and the arguments, so it is built here, after onCreateView
        // has set the root. It then starts the first refresh.
        controller = new GoodsListController(this);
        controller.finishRefresh();

        super.lazyLoad();
    }

    @Override
    public void onClick(View v) {

    }
}
