/*
 * Builds the home tab: an image banner filled from the server, a vertically scrolling text line
 * from a string array, a grid of seven categories that each open Category with a fixed id, and a
 * wallet popup showing a balance fetched from the account service. On a first visit a guide
 * overlay is shown and stepped through by taps until the "FirstHome" preference is set.
 * onCreateView wires views and listeners, then init fills the text list, and initData reads stored
 * values and starts the banner and balance requests. Pull-to-refresh waits two seconds through
 * mHandler and then reloads only the banner.
 */
package com.cn2401.tendere.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.Event.BottomBarEvent;
import com.cn2401.tendere.ui.activity.Category;
import com.cn2401.tendere.ui.activity.DanPin;
import com.cn2401.tendere.ui.activity.Search;
import com.cn2401.tendere.ui.activity.Zhuangchang;
import com.cn2401.tendere.ui.adapter.HomeGvCategoryAdapter;
import com.cn2401.tendere.ui.base.BaseMainFragment;
import com.cn2401.tendere.ui.bean.HomeBannreBean;
import com.cn2401.tendere.ui.bean.ShowAccountBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.CustomeGridView;
import com.cn2401.tendere.ui.view.VerticalTextview;
import com.cn2401.tendere.ui.view.WalletPop;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    Banner banner;

    private String version, model, token, uuid;
    /**
     * Shown by the wallet popup until getMoney succeeds; a failed or non-zero response leaves the
     * last value in place.
     */
    private String accountBalance = "0";
    /**
     * Image URLs handed to the banner, one for each list entry in the banner response.
     */
    private List<String> images;
    ImageView ivzc, ivdp,homeGuideIv;
    CustomeGridView gv_categ;
    VerticalTextview TextView;
    private ArrayList<String> titleList = new ArrayList<>();
    /*绑定搜索*/
    LinearLayout rlsearch;
    WalletPop walletPop;

    NestedScrollView scrllView;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Message code passed only between onRefresh and mHandler to mark the end of the refresh
     * delay.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    TextView search_homepager;
    /**
     * False means the guide has not yet been finished or skipped; an absent preference also reads
     * as false, so a fresh install shows the guide.
     */
    private boolean firstHome;
    FrameLayout guideHomeLy;
    Button homeSkipGuide;
    private String good;
    /*数组中第一张图已放入布局中,所以从数组中的第2张图开始*/
    int[] imgResources = {R.drawable.home_one, R.drawable.home_two,
            R.drawable.home_three, R.drawable.home_four};
    /**
     * Index into imgResources of the guide image on screen, starting at 0 for the image already
     * placed in the layout.
     */
    int count = 0;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homepagerfrgament, container, false);
        banner = (Banner) view.findViewById(R.id.banner);
        ivdp = (ImageView) view.findViewById(R.id.ivdp);
        ivzc = (ImageView) view.findViewById(R.id.ivzc);
        gv_categ = (CustomeGridView) view.findViewById(R.id.gv_categ);
        TextView = (VerticalTextview) view.findViewById(R.id.text);
        rlsearch = (LinearLayout) view.findViewById(R.id.rlsearch);
        scrllView = (NestedScrollView) view.findViewById(R.id.scrll_view);
        search_homepager = (TextView) view.findViewById(R.id.search_homepager);
        guideHomeLy = (FrameLayout) view.findViewById(R.id.guide_home_ly);
        homeSkipGuide = (Button) view.findViewById(R.id.home_skip_guide);
        homeGuideIv = (ImageView) view.findViewById(R.id.home_guide_iv);
        /*获取是否第一次访问首页的状态值*/
        firstHome = PrefUtils.getBoolean(getActivity(), "FirstHome", false);
        /*判断是不是第一次访问首页*/
        if (!firstHome) {
            // Shown on every view creation while the preference is still false, so the guide
            // returns until it is finished or skipped.
            guideHomeLy.setVisibility(View.VISIBLE);
        } else {
            guideHomeLy.setVisibility(View.GONE);
        }
        view.findViewById(R.id.exitBtn).setOnClickListener(this);
        view.findViewById(R.id.walletBtn).setOnClickListener(this);
        ivzc.setOnClickListener(this);
        ivdp.setOnClickListener(this);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        rlsearch.setOnClickListener(this);
        search_homepager.setOnClickListener(this);
        homeSkipGuide.setOnClickListener(this);
        homeGuideIv.setOnClickListener(this);
        /*监听下拉刷新*/
        mSwipeLayout.setOnRefreshListener(this);
        /*设置下拉圆圈上的颜色，绿色、绿色、橙色、红色*/
        mSwipeLayout.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // init runs before initData, and both use the views found above, so they must stay after
        // the findViewById calls.
        init();
        initData();
        return view;
    }

    private void initData() {
        version = PrefUtils.getString(MyApplication.context, "version", "");
        model = PrefUtils.getString(MyApplication.context, "model", "");
        token = PrefUtils.getString(MyApplication.context, "token2", "");
        uuid = PrefUtils.getString(MyApplication.context, "uuid2", "");
        // getAD receives these values, but its request map holds only resourceType and
        // resourceModel.
        getAD(version, model, token, uuid);
        getHomeCategoryData(gv_categ);
        getMoney();
    }

    private void init() {
        //传递滚动显示的文本数据
        String[] mStrs = getResources().getStringArray(R.array.mStrs);
        // Clearing first keeps the list from doubling if init runs again on a recreated view of
        // the same fragment.
        titleList.clear();
        for (int i = 0; i < mStrs.length; i++) {
            titleList.add(mStrs[i]);
        }
        TextView.setTextList(titleList);
        TextView.setText(18, 5, 0xFF222222);//设置属性
        TextView.setTextStillTime(10000);//设置停留时长间隔
        TextView.setAnimTime(300);//设置进入和退出的时间间隔
        //点击事件
        TextView.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    /**
     * 首页分类
     */
    private void getHomeCategoryData(GridView gv_categ) {

        // The seven icons pair by index with the title string array for the adapter, and positions
        // 0 to 6 match the switch cases below; any other position starts nothing.
        int[] imageResIds = {R.drawable.fys, R.drawable.fsl, R.drawable.fgt, R.drawable.fz, R.drawable.fxj, R.drawable.jxsb,R.drawable.fdzdq};
        String[] title = getResources().getStringArray(R.array.text);
        gv_categ.setAdapter(new HomeGvCategoryAdapter(getActivity(), imageResIds, title));
        gv_categ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent;
                // Each case passes a localized title and a fixed categoryId to Category as the
                // extras "title" and "categoryId".
                switch (position) {
                    case 0:

                        intent = new Intent(getActivity(), Category.class);
                        intent.putExtra("title", getResources().getString(R.string.nonferrous));
                        intent.putExtra("categoryId", 1516);
                        getActivity().startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(getActivity(), Category.class);
                        intent.putExtra("title", getResources().getString(R.string.plastic));
                        intent.putExtra("categoryId", 1444);
                        getActivity().startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), Category.class);
                        intent.putExtra("title", getResources().getString(R.string.steel));
                        intent.putExtra("categoryId", 1428);
                        getActivity().startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), Category.class);
                        intent.putExtra("title", getResources().getString(R.string.paper));
                        intent.putExtra("categoryId", 1658);
                        getActivity().startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(getActivity(), Category.class);
                        intent.putExtra("title", getResources().getString(R.string.rubber));
                        intent.putExtra("categoryId", 1693);
                        getActivity().startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(getActivity(), Category.class);
                        intent.putExtra("title", getResources().getString(R.string.machinery));
                        intent.putExtra("categoryId", 1426);
                        getActivity().startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(getActivity(), Category.class);
                        intent.putExtra("title", getResources().getString(R.string.electronic));
                        intent.putExtra("categoryId", 1081);
                        getActivity().startActivity(intent);
                        break;
                }
            }
        });

    }

    private void getAD(String version, String model, String token, String uuid) {
        // Reset on every call before the request goes out, so images from the previous load are
        // dropped.
        images = new ArrayList<>();

        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        //设置轮播时间
        banner.setDelayTime(2000);
         HashMap<String,String> map = new HashMap<>();
        map.put("resourceType","0");
        map.put("resourceModel","banner");
        // Plain Gson parses the reply, and only respcode "0" fills the list and starts the banner;
        // any other code leaves the banner as it was. start is still called with an empty list
        // when the response holds no entries.
        Net.banner(map, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                HomeBannreBean bean = new com.google.gson.Gson().fromJson(s,HomeBannreBean.class);
                if ("0".equals(bean.getHeader().getRespcode())){
                    for (HomeBannreBean.BodyBean.ListBean listBean : bean.getBody().getList()) {
                        images.add(listBean.getImgSrc());
                    }
                    banner.setImages(images).setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {

                            // Glide is given the application context, so the image loads are tied
                            // to the application lifecycle rather than to this fragment.
                            Glide.with(context.getApplicationContext())
                                    .load(path)
                                    .into(imageView);
                        }
                    }).start();
                }
            }
        });
        //设置点击事件，下标从0开始
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Scrolling starts here and stops in onPause, so the text animates only while the fragment
        // is resumed.
        TextView.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        TextView.stopAutoScroll();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Token and uuid are reread on every start, so a later pull-to-refresh passes the current
        // stored values to getAD.
        token = PrefUtils.getString(MyApplication.context, "token2", "");
        uuid = PrefUtils.getString(MyApplication.context, "uuid2", "");
        // The null check covers onStart running before any view has set banner.
        if (banner != null) {
            banner.isAutoPlay(true);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Autoplay stops while the fragment is not visible and resumes in onStart.
        if (banner != null) {
            banner.isAutoPlay(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling goes through the shared OkGo instance, so requests started outside this
        // fragment are cancelled as well.
        super.onDestroyView();
        /*取消所有请求*/
        OkGo.getInstance().cancelAll();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivzc:
                startActivity(new Intent(getActivity(), Zhuangchang.class));
                break;
            case R.id.ivdp:
                startActivity(new Intent(getActivity(), DanPin.class));
                break;
            case R.id.rlsearch:
                startActivity(new Intent(getActivity(), Search.class));
                break;
            case R.id.search_homepager:
                startActivity(new Intent(getActivity(), Search.class));
                break;
            case R.id.home_skip_guide:
                // Skipping writes the same preference and posts the same BottomBarEvent as
                // finishing the last guide image, so both exits leave identical state.
                PrefUtils.putBoolean(getActivity(), "FirstHome", true);
                guideHomeLy.setVisibility(View.GONE);
                EventBus.getDefault().post(new BottomBarEvent(0, true));
                break;
            case R.id.home_guide_iv:
                //每一次图片切换我就相当于跳过了一个引导页
                count++;
                // With four images, taps 1 to 3 set count to 1 to 3 and show home_two to
                // home_four; tap 4 makes count 4, equal to the length, so the overlay closes
                // instead of indexing past the array end.
                if (count == imgResources.length) {
                    //引导页已全部看完,记录状态并隐藏
                    PrefUtils.putBoolean(getActivity(), "FirstHome", true);
                    guideHomeLy.setVisibility(View.GONE);
                    EventBus.getDefault().post(new BottomBarEvent(0, true));
                } else {
                    //切换引导页图片
                    homeGuideIv.setImageResource(imgResources[count]);
                }
                break;

            case R.id.exitBtn://退出
                onBackPressedSupport();
                break;
            case R.id.walletBtn:

                // The popup is built on the first tap and reused afterwards, while setMoney runs
                // on every tap so it shows the latest fetched balance.
                if (walletPop == null) {
                    walletPop = new WalletPop(getActivity());
                }
                walletPop.setMoney(accountBalance);
                walletPop.show(R.id.walletBtn);

                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner keeps turning for a fixed 2000 ms; the delay is not tied to any request
        // finishing.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, and
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Only the banner is requested again, while the balance and category grid stay
                    // as they are. The spinner is hidden right after the request is sent rather
                    // than when it returns.
                    getAD(version, model, token, uuid);
                    mSwipeLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };



    private void getMoney() {
        // The balance request sends only the stored member id, or an empty string when none is
        // saved.
        String member = PrefUtils.getString(MyApplication.context, "member2", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("member", member);

        Net.showAccount(map, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ShowAccountBean bean = new com.google.gson.Gson().fromJson(s, ShowAccountBean.class);
                if ("0".equals(bean.getHeader().getRespcode())) {
                    // The numeric balance is kept in string form for WalletPop.setMoney, and an
                    // open popup sees it only when the wallet button is tapped again.
                    accountBalance = String.valueOf(bean.getBody().getAccountBalance());

                }


            }
        });
    }
}
