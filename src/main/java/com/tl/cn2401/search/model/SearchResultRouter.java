/*
 * Routes a search to a results fragment chosen by an integer type that is fixed at construction,
 * and places it in R.id.contentLayout. The first successful search builds the fragment, for some
 * types through plugin entrances from PluginManager, and commits it. Later searches reuse that
 * fragment and pass the new keyword to it in a Bundle through onExternalVisit. If no fragment
 * could be built, nothing is shown and the next search tries to build one again.
 */
package com.tl.cn2401.search.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.goods.list.GoodsTabFragment;
import com.tl.cn2401.goods.list.SpotGoodsListFragment;
import com.tl.cn2401.search.TypedSearchFragment;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.web_tbs.WebViewFragmentFactory;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.ContractEntrance;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;

public class SearchResultRouter {
    private Fragment    fragment        = null;
    private Context     context;
    private String      keyword;
    /**
     * type selects both the fragment built in showFragment and the Bundle key used on repeat
     * searches. It never changes after construction.
     */
    private int         type;
    private FragmentManager fragmentManager;

    public SearchResultRouter(Context context, FragmentManager fragmentManager, int type) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // fragment stays null until showFragment produces one, so an unhandled type or a missing
        // plugin makes every search retry construction.
        if (fragment == null) {
            showFragment();
        } else {
            Bundle bundle = new Bundle();
            // Types 13 and 14 get a fresh url, built by filling Net.H5_NEWS_SEARCH with the
            // URI-encoded keyword. The two differ only in the trailing 0 or 1. For example, the
            // keyword "a b" is encoded as "a%20b" before formatting.
            switch (type) {
                case 13:
                    bundle.putString("url"
                            , String.format(Net.H5_NEWS_SEARCH, Uri.encode(keyword), 0));
                    break;
                case 14:
                    bundle.putString("url"
                            , String.format(Net.H5_NEWS_SEARCH, Uri.encode(keyword), 1));
                    break;

                // All other types receive the raw, unencoded keyword under "content". The cast
                // below requires that whatever showFragment built is a BaseFragment.
                default:
                    bundle.putString("content", keyword);
                    break;
            }
            ((BaseFragment) fragment).onExternalVisit(bundle);
        }
    }

    /**
     * The transaction is begun before the switch but committed only when a fragment was produced;
     * otherwise it is left uncommitted.
     */
    private void showFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (type) {
            // Types 0 and 1 share the goods search fragment. Types 2 and 5 share
            // TypedSearchFragment, which also receives the type itself.
            case 0:
            case 1: // 现货搜索
                fragment = GoodsTabFragment.ofSearch(keyword);
                break;
            case 2:
            case 5:
                fragment = TypedSearchFragment.newInstance(type, keyword);
                break;
            case 3: // 分货搜索
                fragment = SpotGoodsListFragment.create(1, "", keyword);
                break;
            case 6: // 现货感知搜索结果
                // Cases 6 to 9 fetch the NEWS entrance on each call and differ only in the first
                // argument to getNewsFragment: 0, 3, 5 and 4 respectively.
                NewsEntrance spotE = (NewsEntrance) PluginManager.get()
                        .getEntrance(
                                PluginManager.Module.NEWS);
                // The entrance can be null, in which case fragment stays null and nothing is
                // committed.
                if (spotE != null) {
                    fragment = spotE.getNewsFragment(0, keyword);
                }
                break;
            case 7:// 采购汇总搜索
                NewsEntrance buyGatherE = (NewsEntrance) PluginManager.get()
                        .getEntrance(
                                PluginManager.Module.NEWS);
                if (buyGatherE != null) {
                    fragment = buyGatherE.getNewsFragment(3, keyword);
                }
                break;
            case 8: // 现货会汇搜索
                NewsEntrance spotMeetE = (NewsEntrance) PluginManager.get()
                        .getEntrance(
                                PluginManager.Module.NEWS);
                if (spotMeetE != null) {
                    fragment = spotMeetE.getNewsFragment(5, keyword);
                }
                break;
            case 9: // 行情快递搜索
                NewsEntrance hqkdE = (NewsEntrance) PluginManager.get()
                        .getEntrance(
                                PluginManager.Module.NEWS);
                if (hqkdE != null) {
                    fragment = hqkdE.getNewsFragment(4, keyword);
                }
                break;
            case 10: // 新闻搜索
                NewsEntrance discoverE = (NewsEntrance) PluginManager.get()
                        .getEntrance(
                                PluginManager.Module.NEWS);
                if (discoverE != null) {
                    fragment = discoverE.searchNewsDiscover(keyword);
                }
                break;
            case 11: // 竞拍
                AuctionEntrance auctionE = (AuctionEntrance) PluginManager.get()
                        .getEntrance(
                                PluginManager.Module.AUCTION);
                if (auctionE != null) {
                    fragment = auctionE.searchAuction(keyword);
                }
                break;
            case 12: // 无货有求
                DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
                if (demandEntrance != null) {
                    fragment = demandEntrance.getSupplyAndDemandGoodsListFragment(keyword, true);
                }
                break;
            // Uses the same URL construction as the repeat-search branch, so the first load and
            // later reloads for types 13 and 14 are built the same way.
            case 13: // 新闻搜索现货
                fragment = WebViewFragmentFactory.create(
                        String.format(Net.H5_NEWS_SEARCH, Uri.encode(keyword), 0));
                break;
            case 14: // 行情条搜索
                fragment = WebViewFragmentFactory.create(
                        String.format(Net.H5_NEWS_SEARCH, Uri.encode(keyword), 1));
                break;
            case 15: // 合同模版
                ContractEntrance contractEntrance = (ContractEntrance) PluginManager.get()
                        .getEntrance(
                                PluginManager.Module.CONTRACT);
                if (contractEntrance != null) {
                    fragment = contractEntrance.getContractListFragmentForSearch(keyword);
                }
                break;
            // Type 4, and any value below 0 or above 15, produces no fragment.
            default:
                break;
        }
        if (fragment != null) {
            transaction.replace(R.id.contentLayout, fragment);
            transaction.commit();
        }
    }

}
