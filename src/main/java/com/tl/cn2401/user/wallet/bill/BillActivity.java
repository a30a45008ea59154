/*
 * Shows the signed-in user's transaction records as three swipeable tabs (all, income, spend),
 * each a BillFragment, with a title-bar filter that narrows the visible tab to a date range.
 * onCreate inflates the layout, then initViews finds the pager and indicator and adds the filter
 * action, and only then does initTabs build the adapter, because initTabs uses the views found
 * first. Tapping the filter builds a fresh date-range dialog. When the user confirms, the range is
 * checked and passed as yyyy-MM-dd strings to the fragment on the current page, which reloads
 * itself. The fragment list inside pagerAdapter is shared by the pager and the dialog callback.
 */
package com.tl.cn2401.user.wallet.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.codbking.widget.DateRangePickDialog;
import com.codbking.widget.bean.DateType;
import com.codbking.widget.OnRangeSureLisener;
import com.tl.cn2401.R;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.commonlibrary.ui.widget.indicator.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 交易记录
 */
public class BillActivity extends BaseFragmentActivity {
    
    /**指示器*/
    private TabPageIndicator indicator;
    /**页面容器*/
    private ViewPager viewPager;
    /**页面适配器*/
    private BillPagerAdapter pagerAdapter;
    
    /**日期选择框*/
    private DateRangePickDialog datePicker;

    /**
     * 启动交易记录
     */
    public static void start(Context context) {
        // The bill screen opens only for a logged-in user; checkLogin is true when logged out
        // (it opens the login screen), and then nothing is started here.
        if (UserManager.checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, BillActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bill);
        initViews();
        initTabs();
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.billVPager);
        // The filter action is added to the base class's title bar. Each tap calls
        // showFilterDialog, which builds a new dialog instead of reusing the previous one held in
        // datePicker.
        getTitleBar().addAction(new TitleBar.TextAction(getString(R.string.bill_filter)) {
            @Override
            public void onAction(View view) {
                showFilterDialog();
            }
        });
    }
    
    private void showFilterDialog() {
        // 设置时间
        datePicker = new DateRangePickDialog(this);
        datePicker.setYearLimt(10);
        datePicker.setMessageFormat("yyyy-MM-dd");
        datePicker.setType(DateType.TYPE_YMD);
        datePicker.setOnRangeSureLisener(new OnRangeSureLisener() {
            @Override
            public void onSure(Date startDate, Date endDate) {
                // A range is rejected with a toast when its start is later than its end, or when
                // its start is later than the current moment. An end date in the future is still
                // accepted. Either rejection returns early and leaves the current tab's range
                // unchanged.
                if (startDate.after(endDate)) {
                    CommonUtils.showToast(getString(R.string.bill_filter_exceed));
                    return;
                }
                
                if (startDate.after(new Date())) {
                    CommonUtils.showToast(getString(R.string.bill_filter_start_date_exceed));
                    return;
                }
                
                // Only the visible tab is filtered. getItem returns the same instance stored in
                // the adapter's list, so the fragment updated here is the one whose list gets
                // refreshed; the other tabs keep their own ranges.
                int current = viewPager.getCurrentItem();
                Fragment fragment = pagerAdapter.getItem(current);
                if (fragment != null && fragment instanceof BillFragment) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    // setDateRange posts through the fragment's refreshLayout, which is assigned
                    // only in onCreateView, so an instance that is not attached to the activity is
                    // skipped.
                    if (fragment.isAdded()) {
                        ((BillFragment) fragment).setDateRange(format.format(startDate), format.format(endDate));
                    }
                }
            }
        });
        datePicker.show();
    }

    /**
     * 初始化Tab页面
     */
    private void initTabs() {
        getTitleBar().setTitle(getString(R.string.bill_title));
        // Fragments and titles are added in pairs, so the same index gives a page and its tab
        // label. getPageTitle relies on both lists having equal length and order.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        
        // 所有
        fragments.add(BillFragment.newAll());
        titles.add(getString(R.string.bill_title_all));
        
        // 收入
        fragments.add(BillFragment.newIncome());
        titles.add(getString(R.string.bill_title_income));
        
        // 支出
        fragments.add(BillFragment.newSpend());
        titles.add(getString(R.string.bill_title_spend));
        
        // The adapter is kept in a field because the filter callback looks up the current page's
        // fragment through it.
        pagerAdapter = new BillPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }
    
    @Override
    public void onFragmentTrigger(int what, Bundle params) {
        
    }
    
    @Override
    public void onClick(View view) {
        
    }
    
    /**
     * 交易记录页面适配器
     */
    private static class BillPagerAdapter extends FragmentPagerAdapter {
        /** 标签集合 */
        private List<String> titles;
        /** 交易记录页面集合 */
        private List<BaseFragment> fragments;
        
        public BillPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }
        
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for the position instead of creating one, so every
            // page comes from the list built in initTabs.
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
}
