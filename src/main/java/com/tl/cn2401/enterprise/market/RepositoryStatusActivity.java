/*
 * Shows pound bills grouped by review status in tabs. start opens it only for a logged-in,
 * authorized user. onCreate finds the indicator and pager, then setupTabs builds one
 * RepositoryStatusFragment per status with a matching title and binds both to the pager. Each
 * fragment loads its own list, so this activity only owns the tab layout.
 */
package com.tl.cn2401.enterprise.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.widget.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有磅单
 */
public class RepositoryStatusActivity extends BaseFragmentActivity {

    /**
     * Opens the activity only if checkLogin passes and the user is authorized.
     */
    public static void start(Context context) {
        if (UserSession.checkLogin(context)) {
            if (UserSession.isAuthorized()) {
                context.startActivity(new Intent(context, RepositoryStatusActivity.class));
            }
        }
    }

    private TabPageIndicator indicator;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_depot_status);
        // Must run before setupTabs, which uses the indicator and viewPager fields found here.
        initViews();
        setupTabs();
    }

    private void initViews() {
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.collectioVPager);
    }

    private void setupTabs() {
        getTitleBar().setTitle(R.string.goods_status);
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // Tabs read all, auditing, failed, success and pass type codes 3, 0, 2, 1, so a tab's
        // position differs from its code; titles and fragments are added in pairs to keep the
        // indexes aligned.
        titles.add(getString(R.string.audit_all));
        fragments.add(RepositoryStatusFragment.newInstance(3));

        titles.add(getString(R.string.audit_auditing));
        fragments.add(RepositoryStatusFragment.newInstance(0));

        titles.add(getString(R.string.audit_failed));
        fragments.add(RepositoryStatusFragment.newInstance(2));

        titles.add(getString(R.string.audit_success));
        fragments.add(RepositoryStatusFragment.newInstance(1));

        viewPager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Called after setAdapter so the pager already holds its pages and titles when the
        // indicator is attached.
        indicator.setViewPager(viewPager);
    }

    /**
     * Serves the prebuilt fragments and titles by index; both lists must be the same length, since
     * getCount uses only the fragment list.
     */
    private static class StatusPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;
        private List<String> titles;

        public StatusPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in setupTabs instead of creating a new one per call.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int what, Bundle bundle) {

    }
}
