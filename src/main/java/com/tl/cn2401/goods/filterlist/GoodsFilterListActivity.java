/*
 * Shows one goods list screen chosen by the integer "from" extra, which defaults to 2 when absent.
 * Value 1 hosts a local GoodsListFragment. Values 2 and 3 use fragments from the demand plugin
 * entrance, and the container stays empty when that plugin is missing. The title-bar search action
 * opens SearchActivity with a type chosen from the same value.
 */
package com.tl.cn2401.goods.filterlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.goods.list.GoodsListFragment;
import com.tl.cn2401.search.SearchActivity;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.PluginManager;

public class GoodsFilterListActivity extends BaseFragmentActivity {

    /**
     * The argument named categoryId is stored as "from" and selects one of the three screen
     * variants in onCreate.
     */
    public static void start(Context context, int categoryId) {
        Intent starter = new Intent(context, GoodsFilterListActivity.class);
        starter.putExtra("from", categoryId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_goods_filter_list);

        int from = getIntent().getIntExtra("from", 2);
        // 搜索
        getTitleBar().addAction(new TitleBar.ImageAction(R.drawable.ic_search) {
            @Override
            public void performAction(View v) {
                // Maps 1, 2 and 3 to search types 3, 1 and 0. Any other value makes the search
                // button do nothing.
                switch (from) {
                    case 1:
                        SearchActivity.start(context, 3);
                        break;
                    case 2:
                        SearchActivity.start(context, 1);
                        break;
                    case 3:
                        SearchActivity.start(context, 0);
                        break;
                }
            }
        });

        // content
        Fragment fragment = null;
        // Each case sets the title and picks the fragment. An unknown value leaves both the title
        // and the fragment unset.
        switch (from) {
            case 1:
                setTitle(R.string.menu_spot_goods);
                fragment = GoodsListFragment.newDemandInstance();
                break;
            case 2: {
                setTitle(R.string.menu_supply);
                DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
                if (null != demandEntrance) {
                    fragment = demandEntrance.getSupplyGoodsFilterListFragment();
                }
                break;
            }
            case 3: {
                setTitle(R.string.menu_demand);
                DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
                if (null != demandEntrance) {
                    fragment = demandEntrance.getDemandGoodsFilterListFragment();
                }
                break;
            }
        }

        // The fragment is null for an unknown value or a missing plugin, and then no transaction
        // runs. commitAllowingStateLoss does not throw if the state was already saved.
        if (null != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.goodsFilterListLLayout, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFragmentTrigger(int triggerCode, Bundle bundle) {

    }
}
