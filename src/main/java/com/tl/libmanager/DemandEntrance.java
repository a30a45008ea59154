/*
 * Defines the contract the demand module implements so the host app can open its screens, embed
 * its fragments and show its publish dialogs. PluginManager loads the implementation by class name
 * and returns it from getDemandEntrance. Launch methods take a Context and return nothing, and
 * fragment getters return a Fragment. Most fragment getters have a matching title getter that
 * needs a Context.
 */
package com.tl.libmanager;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

public interface DemandEntrance extends ModuleEntrance {

    void entrance(Context context);

    void entranceDemandHome(Context context);

    void entranceDemandList(Context context);

    void entranceSupplyList(Context context);

    /**
     * Detail screens take the record id as a String, and the ById variants further down share this
     * signature.
     */
    void entranceDemandDetail(Context context, String id);

    void entranceSupplyDetail(Context context, String id);

    void entranceRecommendListActivity(Context context, int type);

    void entranceReleaseDemand(Context context);

    void entranceReleaseSupply(Context context);

    Fragment getDemandGoodsListFragment(int goodsId, String searchKey, String keyword);

    Fragment getDemandGoodsFilterListFragment();

    Fragment getSupplyGoodsListFragment(int goodsId, String searchKey, String keyword);

    Fragment getSupplyGoodsFilterListFragment();

    String getDemandGoodsListTitle(Context context);
    String getSupplyGoodsListTitle(Context context);

    String getDemandCollectionTitle(Context context);
    String getSupplyCollectionTitle(Context context);

    Fragment getDemandCollectionFragment();

    Fragment getSupplyCollectionFragment();

    void entranceSupplyDetailById(Context context, String id);

    void entranceDemandDetailById(Context context, String id);

    Fragment getSupplyAndDemandGoodsListFragment(String keyword, boolean search);

    String getSupplyAndDemandGoodsListTitle(Context context);

    Dialog showSupplyPublishDialog(Context context);

    Dialog showDemandPublishDialog(Context context);
}
