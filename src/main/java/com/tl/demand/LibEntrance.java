/*
 * Implements DemandEntrance by mapping each call to one of this module's screens, fragments or
 * title strings. Most methods forward straight to a static start or factory method. The
 * detail-by-id methods first format the id into a page URL from Net, and DetailActivity later
 * reads the product id and side back out of that URL. The two publish methods show a chooser
 * dialog that routes the text or image choice to the matching release screen.
 */
package com.tl.demand;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tl.demand.common.detail.DetailActivity;
import com.tl.demand.common.network.Net;
import com.tl.demand.demand.DemandListActivity;
import com.tl.demand.demand.ReleaseDemandActivity;
import com.tl.demand.demand.ReleaseDemandTextActivity;
import com.tl.demand.demand.publish.dialog.PublishChooseDialog;
import com.tl.demand.demand.collection.CollectionFragment;
import com.tl.demand.demand.goods.Recommend.RecommendListActivity;
import com.tl.demand.demand.goods.list.GoodsListFragment;
import com.tl.demand.supply.ReleaseSupplyActivity;
import com.tl.demand.supply.ReleaseSupplyTextActivity;
import com.tl.demand.supply.collection.SupplyCollectionFragment;
import com.tl.demand.supply.list.SupplyListFragment;
import com.tl.demand.supply.list.SupplyListActivity;
import com.tl.libmanager.DemandEntrance;

public class LibEntrance implements DemandEntrance {

    /**
     * Does nothing, so this entrance opens no screen.
     */
    @Override
    public void entrance(Context context) {
    }

    @Override
    public void entranceDemandHome(Context context) {
        // Only this entrance checks for a null context; the others pass it straight to the
        // target's start method.
        if (null != context) {
            MainActivity.start(context, MainActivity.DEMAND_HOME);
        }
    }

    @Override
    public void entranceSupplyList(Context context) {
        SupplyListActivity.start(context);
    }

    @Override
    public void entranceDemandList(Context context) {
        DemandListActivity.start(context);
    }

    @Override
    public void entranceReleaseSupply(Context context) {
        ReleaseSupplyActivity.start(context);
    }

    @Override
    public void entranceReleaseDemand(Context context) {
        ReleaseDemandActivity.startRelease(context);
    }

    @Override
    public void entranceSupplyDetail(Context context, String url) {
        // Supply and demand detail open the same DetailActivity, which tells the two apart by
        // parsing the URL.
        DetailActivity.start(context, url);
    }

    @Override
    public void entranceDemandDetail(Context context, String url) {
        DetailActivity.start(context, url);
    }

    @Override
    public Fragment getDemandCollectionFragment() {
        return new CollectionFragment();
    }

    @Override
    public Fragment getSupplyCollectionFragment() {
        return new SupplyCollectionFragment();
    }

    @Override
    public String getDemandCollectionTitle(Context context) {
        return context.getString(R.string.collection_demand_title);
    }

    @Override
    public String getSupplyCollectionTitle(Context context) {
        return context.getString(R.string.collection_supply_title);
    }

    @Override
    public void entranceRecommendListActivity(Context context, int type) {
        RecommendListActivity.start(context, type);
    }

    @Override
    public Fragment getSupplyGoodsListFragment(int type, String value1, String value2) {
        // Type 2 builds a category list from value1 and type 1 a search list from value2. Any
        // other type returns null, so callers must handle a null fragment.
        if(2 == type) {
            return SupplyListFragment.newInstanceByCategory(value1);
        } else if(1 == type) {
            return SupplyListFragment.newInstanceBySearch(value2);
        }
        return null;
    }

    @Override
    public Fragment getSupplyGoodsFilterListFragment() {
        return SupplyListFragment.newInstance();
    }

    @Override
    public String getSupplyGoodsListTitle(Context context) {
        return context.getString(R.string.goods_supply);
    }

    @Override
    public Fragment getDemandGoodsListFragment(int type, String value1, String value2) {
        // Same type mapping as the supply list, using the demand GoodsListFragment factories.
        if(2 == type) {
            return GoodsListFragment.newCategoryInstance(value1);
        } else if(1 == type) {
            return GoodsListFragment.newSearchInstance(value2);
        }
        return null;
    }

    @Override
    public String getDemandGoodsListTitle(Context context) {
        return context.getString(R.string.goods_demand);
    }

    @Override
    public Fragment getDemandGoodsFilterListFragment() {
        return GoodsListFragment.newInstance();
    }

    @Override
    public void entranceSupplyDetailById(Context context, String id) {
        // DetailActivity.start reads the product id from the URL's pid query parameter, so the
        // request only gets an id if the formatted URL carries it there.
        DetailActivity.start(context, String.format(Net.H5_SUPPLY_DETAIL, id));
    }

    @Override
    public void entranceDemandDetailById(Context context, String id) {
        DetailActivity.start(context, String.format(Net.H5_DEMAND_DETAIL, id));
    }

    @Override
    public Fragment getSupplyAndDemandGoodsListFragment(String keyword, boolean search) {
        // Fully qualified because the imported GoodsListFragment name already refers to the demand
        // list class.
        return com.tl.demand.common.goodslist.GoodsListFragment.newInstance(keyword, search);
    }

    @Override
    public String getSupplyAndDemandGoodsListTitle(Context context) {
        return context.getString(R.string.goods_supply_and_demand);
    }

    @Override
    public Dialog showSupplyPublishDialog(final Context context) {
        // Text publishes a text-only supply, image the complete one with photos.
        PublishChooseDialog dialog = new PublishChooseDialog(context);
        dialog.setListener(new PublishChooseDialog.ChooseListener() {
            @Override
            public void onTextChosen(View v) {
                ReleaseSupplyTextActivity.startRelease(context);
            }

            @Override
            public void onImageChosen(View v) {
                ReleaseSupplyActivity.start(context);
            }
        });
        // The dialog is shown here and also returned, so the caller can dismiss it.
        dialog.show();
        return dialog;
    }

    @Override
    public Dialog showDemandPublishDialog(final Context context) {
        PublishChooseDialog dialog = new PublishChooseDialog(context);
        dialog.setListener(new PublishChooseDialog.ChooseListener() {
            @Override
            public void onTextChosen(View v) {
                ReleaseDemandTextActivity.start(context);
            }

            @Override
            public void onImageChosen(View v) {
                ReleaseDemandActivity.startRelease(context);
            }
        });
        dialog.show();
        return dialog;
    }
}
