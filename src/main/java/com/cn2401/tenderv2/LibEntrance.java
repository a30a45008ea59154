/*
 * Entry point that other modules use to reach this tender module. It hands out the goods list
 * fragment, opens the recommended tender list screen and supplies the title string for the goods
 * list.
 */
package com.cn2401.tenderv2;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cn2401.tenderv2.goods.list.GoodsListFragment;
import com.cn2401.tenderv2.goods.recommend.RecommendTenderListActivity;
import com.tl.libmanager.TenderV2Entrance;

public class LibEntrance implements TenderV2Entrance {

    @Override
    public Fragment getTenderGoodsListFragment(String searchContent, String categoryIds) {
        return GoodsListFragment.newInstance(searchContent, categoryIds);
    }

    @Override
    public void entranceRecommendTenderListActivity(Context context) {
        RecommendTenderListActivity.start(context);
    }

    @Override
    public String getTenderGoodsListTitle(Context context) {
        return context.getString(R.string.goods_tender_title);
    }
}
