/*
 * Shows search results by replacing whatever is in R.id.contentLayout with a
 * NewsGoodsStoreSearchFragment built for the keyword.
 */
package com.tl.cn2401.search.model;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tl.cn2401.R;
import com.tl.cn2401.search.NewsGoodsStoreSearchFragment;

public class SearchResultHolder {
    private Fragment    fragment        = null;
    private Context     context;
    private String      keyword;
    private FragmentManager fragmentManager;

    public SearchResultHolder(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public void search(String keyword) {
        // The keyword has to be stored first because showSearchFragment reads the field, not a
        // parameter.
        this.keyword = keyword;
        showSearchFragment();
    }

    private void showSearchFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every call builds a new fragment, so a repeated search replaces the previous results
        // page instead of updating it. The transaction is committed right away.
        fragment = NewsGoodsStoreSearchFragment.newInstance(keyword);
        transaction.replace(R.id.contentLayout, fragment);
        transaction.commit();
    }

}
