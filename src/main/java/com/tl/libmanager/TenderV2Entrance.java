/*
 * Defines the second tender module's contract: a recommend-list launcher, plus a goods list
 * fragment filtered by keyword and tag id with its title.
 */
package com.tl.libmanager;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface TenderV2Entrance extends ModuleEntrance{

    void entranceRecommendTenderListActivity(Context context);
    Fragment getTenderGoodsListFragment(String keyword, String tagId);
    String getTenderGoodsListTitle(Context context);
}
