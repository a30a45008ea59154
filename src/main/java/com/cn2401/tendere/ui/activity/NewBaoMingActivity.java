/*
 * Shows one goods item's tender page and drives the user from registration through bidding,
 * winning, deposit and receipt. onCreate inflates the layout, binds views in initView, then
 * initData wires clicks, reads the stored session and starts a Timer that runs MyTimerTask every
 * 10 seconds with this activity handed to it. getShowInfoData fetches the item, parses it with
 * Gson and restyles the views by tender status and goods status. It also chains autoBaojia for
 * prices, rank and countdown. When its autoStart flag is true it opens the next screen for that
 * state. Fields such as isCollected, tendd, imageurl, intent, waitingDialog and myTimerTask are
 * shared by the callbacks, and the static isChecks outlives any one instance.
 */
package com.cn2401.tendere.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.toolutils.TimeDateUtil;
import com.cn2401.tendere.toolutils.Utils;
import com.cn2401.tendere.ui.MyTimerTask;
import com.cn2401.tendere.ui.base.BaseBean;
import com.cn2401.tendere.ui.base.PermissionsActivity;
import com.cn2401.tendere.ui.bean.RefreshBaoJiaBean;
import com.cn2401.tendere.ui.bean.ShowInfoBean;
import com.cn2401.tendere.ui.bean.SwitchBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.RushBuyCountDownTimerView;
import com.cn2401.tendere.ui.view.SubmitmPopup;
import com.cn2401.tendere.ui.view.TitleBar;
import com.cn2401.tendere.ui.view.WaitingDialog;
import com.lzy.okgo.callback.StringCallback;
import com.tl.share.share.OnekeyShare;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import okhttp3.Response;
import okhttp3.Call;

/**
 * Extends PermissionsActivity so that the two phone-number taps can ask for CALL_PHONE. The grant
 * comes back through permissionSuccess with the request code chosen in onClick: 1 for the buyer's
 * phone and 2 for the service phone.
 */
public class NewBaoMingActivity extends PermissionsActivity implements View.OnClickListener {
    /**
     * Mirrors the server's hadCollected flag from the last showInfo response. onClick reads it to
     * choose between deleteColleg and addcolleg, and each of those sets it only when the server
     * answers with respcode "0".
     */
    public boolean isCollected = false;
    /**
     * Set to true by the first tap on the bottom button. From then on every onResume reloads the
     * page with autoStart false, so coming back from a pushed screen refreshes the data without
     * pushing another screen.
     */
    public boolean isAutoStart = false;
    /**
     * 报名截止前的时间（15分钟）
     */
    public static final long FIFTEEN = 15 * 1000 * 60;
    /**
     * Its text, background and clickability are rewritten by almost every branch of
     * getShowInfoData, and its tap handling in onClick depends on whether the protocol checkbox is
     * visible.
     */
    Button bmCommit;//底层出价按钮
    /**
     * Full-screen guide overlay. initData shows it until the "FirstBaoMin" preference is true, and
     * tapping it stores that preference.
     */
    FrameLayout guideBaominLy;
    Button bmTousu;//投诉按钮
    TextView bmTitle;//标题
    TextView bmTvHot;//热门竞价
    ImageView bmContentImage;//内容
    Button bmClickDetails;//查看详情
    /**
     * Countdown band whose background colour marks the tender status: one colour before the start,
     * another while running, and grey after pause or end.
     */
    LinearLayout bmCountdouwntimeLy;
    TextView bmTimeJoin;
    TextView bmPeopleCount;//参与人数
    TextView bmTimeHave;//倒计时时间
    RushBuyCountDownTimerView bmCountdownView;//倒计时
    TextView bmTimeState;//距离开始结束竞价
    TextView bmCountRight;//数量
    TextView bmStartingPriceRight;//起拍底价
    LinearLayout bmKefuLy;//客服电话
    LinearLayout bmBdwRankAddressLy;//所在地
    TextView bmBdwRankAddressRight;//所在地具体
    TextView bmKefuPhotoRight;//客服电话具体
    TextView bmFriendlyReminder;
    LinearLayout bmRankingLy;//排名底部LinearLayout
    TextView bmRankingLeft;//排名
    TextView bmRankingRight;//排名
    TextView bmUnitPriceLeft;//单价
    TextView bmUnitPriceRight;//单价
    TextView bmTotalPriceLeft;//总价
    TextView bmTotalPriceRight;//总价
    TextView bmStartingPriceCenter;//起拍底价
    TextView bmStartingPriceLeft;//起拍底价
    View bmTopLineView;//横线
    LinearLayout bmPriceLy;//起始底价和数量LinearLayout
    TextView bmCountLeft;//数量
    /**
     * Protocol checkbox. onPause always unticks it and onResume ticks it again only when isChecks
     * is set. onClick treats whether it is shown as the sign that the page is in the registration
     * phase.
     */
    CheckBox bmProtocolLeft;//协议左边checkbox
    TextView bmProtocolRight;//协议右边
    LinearLayout bmProtocolLy;
    TextView bmMarginRight;//保证金具体
    TextView bmMarginLeft;//保证金
    LinearLayout bmHintProtocol;//协议LinearLayout
    LinearLayout bmPeopleCountLy;//参与人数LinearLayout
    TextView bmValidPeopleCount;//有效竞价人
    TextView bmJoinPeopleCount;//参与人
    TextView bmBidPeopleCount;//出价人
    View bmBottomLineView;//横线View
    LinearLayout bmBdwAddressLy;//买方地址
    TextView bmBdwAddressRight;//买方地址内容
    TextView bmBdwAddressLeft;//买方地址左边TextView
    /**
     * Label next to the collect icon. Its text follows isCollected after each load or toggle.
     */
    TextView bmCollectTv;//收藏
    LinearLayout bmBdwTenderePhotoLy;
    TextView bmBdwTenderePhotoRight;//买方手机号
    LinearLayout bmStartingPriceLy;//起拍底价整体
    /**
     * Tax-inclusion label for the price. getShowInfoData gives it the same text as
     * bmStartingPriceRight and makes it visible in the won and completed states.
     */
    TextView bmRankStartingPrice;//报价 起拍底价右边内容
    /**
     * Overlay frame for the outcome stamp. bmCuo's background is swapped between the not-won, won,
     * deposit-paid and paused images by state.
     */
    FrameLayout bmCuoLy;
    ImageView bmCuo;
    ImageView bmCollect;//收藏图标
    TitleBar bmTitlebar;//顶部导航条
    /**
     * model, version, token and uuid are read once in initData and handed to every reload. The
     * showInfo request itself only carries memberId and goodsId.
     */
    private String model;
    private String version;
    private String token;
    private String uuid;
    /**
     * Logged-in member id from the "member2" preference, or "" when absent. It is compared with
     * the tender's publisher id to choose between the publisher view and the bidder view.
     */
    private String member;
    /**
     * Item id from the launching intent's "goodsId" extra. getStringExtra returns null if that
     * extra is missing.
     */
    private String goodsId;
    /**
     * First image URL from the latest response. It is used as the share image and stays null until
     * a response brings images.
     */
    private String imageurl;
    /**
     * Loading dialog. addcolleg and deleteColleg replace it with a new instance, and every
     * request's onAfter dismisses whichever instance the field holds at that moment.
     */
    private WaitingDialog waitingDialog;
    /**
     * Periodic refresh task. Terminal states and onDestroy call setStop(true) on it rather than
     * cancelling the Timer here.
     */
    private MyTimerTask myTimerTask;
    private Timer timer;
    /**
     * Reused for most navigations. The ranking branch of getShowInfoData and the callbacks of
     * autoBaojia and getBaojiaAndJiaJia use their own local Intent instead.
     */
    private Intent intent;
    /**
     * Tender id from the last response. It is overwritten only when the server sends a non-zero
     * id, so a later 0 keeps the earlier value. It stays 0 until the first load and is put in the
     * share URL.
     */
    private int tendd;
    private String sharename;
    /**
     * Static, so one value is shared by every instance of this activity. When true, onResume
     * re-ticks the protocol box that onPause cleared. onDestroy resets it to false.
     */
    public static boolean isChecks = false;
    private boolean firstBaoMin;
    /**
     * Keeps the whole image URL list from the latest response that had at least one image.
     */
    private List<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView because findViewById only finds views once the
        // layout is inflated. initView must come before initData because initData uses bmTitlebar,
        // bmProtocolRight and guideBaominLy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baoming_new);
        initView();
        initData();
    }

    /**
     * 加载布局id
     */
    private void initView() {
        // Each cast must match the view type declared in the layout. A mismatch throws
        // ClassCastException as soon as the activity is created.
        guideBaominLy = (FrameLayout) findViewById(R.id.guide_baomin_ly);
        bmKefuLy = (LinearLayout) findViewById(R.id.bm_kefu_ly);
        bmKefuPhotoRight = (TextView) findViewById(R.id.bm_kefu_photo_right);
        bmBdwRankAddressLy = (LinearLayout) findViewById(R.id.bm_bdw_rank_address_ly);
        bmBdwRankAddressRight = (TextView) findViewById(R.id.bm_bdw_rank_address_right);
        bmBdwTenderePhotoLy = (LinearLayout) findViewById(R.id.bm_bdw_tendere_photo_ly);
        bmBdwTenderePhotoRight = (TextView) findViewById(R.id.bm_bdw_tendere_photo_right);
        bmProtocolLeft = (CheckBox) findViewById(R.id.bm_protocol_left);
        bmProtocolRight = (TextView) findViewById(R.id.bm_protocol_right);
        bmProtocolLy = (LinearLayout) findViewById(R.id.bm_protocol_ly);
        bmHintProtocol = (LinearLayout) findViewById(R.id.bm_hint_protocol);
        bmFriendlyReminder = (TextView) findViewById(R.id.bm_friendly_reminder);
        bmStartingPriceLy = (LinearLayout) findViewById(R.id.bm_starting_price_ly);
        bmBottomLineView = findViewById(R.id.bm_bottom_line_view);
        bmBdwAddressLy = (LinearLayout) findViewById(R.id.bm_bdw_address_ly);
        bmBdwAddressRight = (TextView) findViewById(R.id.bm_bdw_address_right);
        bmBdwAddressLeft = (TextView) findViewById(R.id.bm_bdw_address_left);
        bmCollectTv = (TextView) findViewById(R.id.bm_collect_tv);
        bmClickDetails = (Button) findViewById(R.id.bm_click_details);
        bmCuoLy = (FrameLayout) findViewById(R.id.bm_cuo_ly);
        bmCuo = (ImageView) findViewById(R.id.bm_cuo);
        bmCollect = (ImageView) findViewById(R.id.bm_collect);
        bmTousu = (Button) findViewById(R.id.bm_tousu);
        bmCommit = (Button) findViewById(R.id.bm_commit);
        bmPeopleCountLy = (LinearLayout) findViewById(R.id.bm_people_count_ly);
        bmPriceLy = (LinearLayout) findViewById(R.id.bm_price_ly);
        bmTopLineView = findViewById(R.id.bm_top_line_view);
        bmMarginRight = (TextView) findViewById(R.id.bm_margin_right);
        bmRankStartingPrice = (TextView) findViewById(R.id.bm_rank_starting_price);
        bmContentImage = (ImageView) findViewById(R.id.bm_content_image);
        bmTitle = (TextView) findViewById(R.id.bm_title);
        bmTvHot = (TextView) findViewById(R.id.bm_tv_hot);
        bmCountdouwntimeLy = (LinearLayout) findViewById(R.id.bm_countdouwntime_ly);
        bmTimeJoin = (TextView) findViewById(R.id.bm_time_join);
        bmPeopleCount = (TextView) findViewById(R.id.bm_people_count);
        bmStartingPriceRight = (TextView) findViewById(R.id.bm_starting_price_right);
        bmTimeHave = (TextView) findViewById(R.id.bm_time_have);
        bmCountdownView = (RushBuyCountDownTimerView) findViewById(R.id.bm_countdown_view);
        bmTimeState = (TextView) findViewById(R.id.bm_time_state);
        bmCountLeft = (TextView) findViewById(R.id.bm_count_left);
        bmCountRight = (TextView) findViewById(R.id.bm_count_right);
        bmStartingPriceCenter = (TextView) findViewById(R.id.bm_starting_price_center);
        bmStartingPriceLeft = (TextView) findViewById(R.id.bm_starting_price_left);
        bmRankingRight = (TextView) findViewById(R.id.bm_ranking_right);
        bmRankingLeft = (TextView) findViewById(R.id.bm_ranking_left);
        bmUnitPriceRight = (TextView) findViewById(R.id.bm_unit_price_right);
        bmUnitPriceLeft = (TextView) findViewById(R.id.bm_unit_price_left);
        bmTotalPriceRight = (TextView) findViewById(R.id.bm_total_price_right);
        bmTotalPriceLeft = (TextView) findViewById(R.id.bm_total_price_left);
        bmMarginLeft = (TextView) findViewById(R.id.bm_margin_left);
        bmValidPeopleCount = (TextView) findViewById(R.id.bm_valid_people_count);
        bmJoinPeopleCount = (TextView) findViewById(R.id.bm_join_people_count);
        bmBidPeopleCount = (TextView) findViewById(R.id.bm_bid_people_count);
        bmRankingLy = (LinearLayout) findViewById(R.id.bm_ranking_ly);
        bmTitlebar = (TitleBar) findViewById(R.id.bm_titlebar);
    }

    @Override
    protected void onResume() {
        // Runs after onPause has unticked the protocol box, so the box is restored here only when
        // isChecks says it should be.
        super.onResume();
        if (isChecks) {
            bmProtocolLeft.setChecked(true);
        }
        if (isAutoStart) {
            // Reload with autoStart false, so no dialog and no navigation, and firstClick true.
            // This only begins after the user has tapped the bottom button once.
            getShowInfoData(model, version, token, uuid, member, goodsId, false, true);
        }
    }

    private void initData() {
        // All these taps go through onClick, which switches on the view id.
        findViewById(R.id.bm_commit).setOnClickListener(this);
        findViewById(R.id.bm_tousu).setOnClickListener(this);
        findViewById(R.id.bm_collect_tv).setOnClickListener(this);
        findViewById(R.id.bm_content_image).setOnClickListener(this);
        findViewById(R.id.bm_click_details).setOnClickListener(this);
        findViewById(R.id.bm_bdw_tendere_photo_right).setOnClickListener(this);
        findViewById(R.id.bm_kefu_photo_right).setOnClickListener(this);
        findViewById(R.id.guide_baomin_ly).setOnClickListener(this);
        findViewById(R.id.bm_collect).setOnClickListener(this);
        findViewById(R.id.bm_protocol_right).setOnClickListener(this);
        waitingDialog = new WaitingDialog(this);
        model = MyApplication.model;
        version = MyApplication.version;
        // Session values written at login under these keys. Missing keys give "", and
        // getBaomingTouBiao clears them again when the server reports respcode "101".
        token = PrefUtils.getString(this, "token2", "");
        uuid = PrefUtils.getString(this, "uuid2", "");
        member = PrefUtils.getString(this, "member2", "");
        goodsId = getIntent().getStringExtra("goodsId");
        //开启定时器更新数据
        timer = new Timer();
        // The task gets this activity and the Timer it runs on. Later setStop(true) calls reach it
        // through the myTimerTask field.
        myTimerTask = new MyTimerTask(model, version, token, uuid, member, goodsId, this, false, timer);
        //每10秒更新一次数据
        timer.schedule(myTimerTask, 0, 10000);

        bmTitlebar.setTitle(getString(R.string.tender));
        bmTitlebar.setTitleSize(23);
        bmTitlebar.addAction(new TitleBar.ImageAction(R.drawable.hss) {
            @Override
            public void performAction(View view) {
                // Shows the dialog itself because the reload below passes autoStart false, which
                // skips the dialog inside getShowInfoData. onAfter dismisses it.
                waitingDialog.showInfo(getString(R.string.loading));
                //加载信息
                getShowInfoData(model, version, token, uuid, member, goodsId, false, true);
            }
        });
        bmTitlebar.addAction(new TitleBar.ImageAction(R.drawable.share) {
            @Override
            public void performAction(View view) {
                // Builds the share sheet from the item name, first image and tender id that the
                // latest response stored.
                showShare();
            }
        });
        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing. The
        // next line sets anti-aliasing again.
        bmProtocolRight.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bmProtocolRight.getPaint().setAntiAlias(true);//抗锯齿
        //判断是否第一次进入报名页面，显示引导
        firstBaoMin = PrefUtils.getBoolean(this, "FirstBaoMin", false);
        if (!firstBaoMin) {

            guideBaominLy.setVisibility(View.VISIBLE);
        } else {
            guideBaominLy.setVisibility(View.GONE);
        }
    }

    private void showShare() {
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        share.setTitle(sharename + getString(R.string.tender_title));
        share.setTitleUrl("http://sharesdk.cn");
        share.setText(getString(R.string.tender_text));
        share.setImageUrl(imageurl);
        // Share link built from the H5 base URL with the goods id and tendd. Before any response
        // has set tendd, the tender parameter is 0.
        share.setUrl(UrlUtils.BASE_H5 + "wx_share_detail.html?goods=" + goodsId + "&tender=" + tendd);
        share.setSite("ShareSDK");
        share.setSiteUrl("http://sharesdk.cn");
        share.show(this);
    }

    /**
     * Computes the time left in milliseconds and starts the countdown view when it is positive.
     * Status 1 counts to the start date. Status 2 counts to the end date plus five minutes for
     * each count in countPeople, the fiveMinCount that autoBaojia passes in. Every other status
     * leaves the distance at 0, so no new countdown starts.
     */
    private void getCountDown(ShowInfoBean showInfoBean, RushBuyCountDownTimerView countdownTime, int tenderstatus, int countPeople) {
        // If a countdown from an earlier refresh is still running, its digits are shown and the
        // default text is hidden before the new values are set.
        if (countdownTime.isRuning()) {
            countdownTime.setVisibilityCuntdown(View.VISIBLE);
            countdownTime.setVisibilityDefault(View.GONE);
        }
        // 5 * 60 * 1000 = 300000 ms for each count, held as long because of the L suffix. Example:
        // countPeople 2 gives 600000 ms, so an end date 3 minutes away yields 180000 + 600000 =
        // 780000 ms, which is 13 minutes.
        long fivmin = 5 * 60 * 1000L * countPeople;
        long distancetimde = 0;

        switch (tenderstatus) {
            case 1:
                //开始时间
                long begin = TimeDateUtil.stringToLong(TimeDateUtil.dateFormat(showInfoBean.getBody().getList().getStartDateStr()), "yyyy-MM-dd HH:mm:ss");
                distancetimde = begin - System.currentTimeMillis();//系统当前时间
                break;
            case 2:
                //结束时间
                long end = TimeDateUtil.stringToLong(TimeDateUtil.dateFormat(showInfoBean.getBody().getList().getEndDateStr()), "yyyy-MM-dd HH:mm:ss");
                distancetimde = end + fivmin - System.currentTimeMillis();//系统当前时间
                break;
        }
        if (distancetimde > 0) {
            // The duration text is split on ":". The first part goes to the day field, which is
            // hidden when it is "0", and the next three parts are parsed as longs for setTime.
            String time = TimeDateUtil.formatDuring(distancetimde);
            String times[] = time.split(":");
            if (times[0] != null && !("0".equals(times[0]))) {
                countdownTime.setTvDayDecade(times[0]);
            }else{
                countdownTime.setTvDayDecadeVisibility(View.GONE);
            }

            countdownTime.setTime(Long.parseLong(times[1]), Long.parseLong(times[2]), Long.parseLong(times[3]));
            countdownTime.start();
        }
    }

    /**
     * 报名页面
     */
    public void getShowInfoData(final String model, final String version, final String token, final String uuid, final String member, final String goodsId, boolean autoStart, final boolean firstClick) {
        //第一次进入加载数据时判断是否要waitingDialog
        if (autoStart) {
            waitingDialog.showInfo(getString(R.string.loading));
        }
        // Locks the bottom button while the request is in flight. Only the success branches that
        // call setClickable(true) unlock it again. An error leaves it locked until a later
        // successful load.
        bmCommit.setClickable(false);                   //键入请求锁定点击
        HashMap<String, String> map = new HashMap();
        map.put("memberId", member);
        map.put("goodsId", goodsId);
        Net.showInfo(map, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                com.google.gson.Gson gson = new com.google.gson.Gson();          //创建gson对象
                final ShowInfoBean showInfoBean = gson.fromJson(body, ShowInfoBean.class);
                // Only a null item list is guarded. With a null list the whole page keeps its
                // previous state.
                if (showInfoBean.getBody().getList() != null) {
                    bmTitle.setText(showInfoBean.getBody().getList().getName());
                    // A 0 tender id in this response keeps the value from an earlier load.
                    if (showInfoBean.getBody().getList().getTenderId() != 0) {
                        tendd = showInfoBean.getBody().getList().getTenderId();
                    }
                    if (showInfoBean.getBody().getList().getImageUrl() != null && showInfoBean.getBody().getList().getImageUrl().size() > 0) {
                        imageList = showInfoBean.getBody().getList().getImageUrl();
                        List<String> beanImageurl = showInfoBean.getBody().getList().getImageUrl();
                        if (beanImageurl != null && !beanImageurl.isEmpty()) {
                            imageurl = beanImageurl.get(0);
                        }
                    }
                    sharename = showInfoBean.getBody().getList().getName();
                    // Rounds to three decimals with US symbols so the decimal separator is always
                    // '.', which Double.parseDouble needs. Example: 12.34567 formats to "12.346"
                    // and prints as 12.346, while 5 formats to "5.000" and prints as "5.0",
                    // because Double's text keeps one trailing digit.
                    DecimalFormat decimalFormat = new DecimalFormat("######0.000", new DecimalFormatSymbols(Locale.US));
                    //数量
                    double amount = Double.parseDouble(decimalFormat.format(Double.valueOf(showInfoBean.getBody().getList().getAmount())));
                    //数量
                    bmCountRight.setText(amount + " " + showInfoBean.getBody().getList().getUnit());
                    //起拍底价
                    if (showInfoBean.getBody().getList().getStart_price() == 0) {
                        bmStartingPriceCenter.setText("¥ " + "无");
                    } else {
                        bmStartingPriceCenter.setText(showInfoBean.getBody().getList().getStart_price() + getString(R.string.yuan) + showInfoBean.getBody().getList().getUnit());
                    }
                    // Glide is tied to the application context, so the load is not bound to this
                    // activity's lifecycle. The same drawable serves as placeholder, error image
                    // and no-image fallback.
                    if (showInfoBean.getBody().getList().getImageUrl() != null && showInfoBean.getBody().getList().getImageUrl().size() > 0) {
                        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                        requestOptions.error(R.drawable.cn2401);
                        requestOptions.placeholder(R.drawable.cn2401);
                        requestOptions.centerCrop();
                        Glide.with(getApplicationContext()).load(showInfoBean.getBody().getList().getImageUrl().get(0)).apply(requestOptions).into(bmContentImage);
                    } else {
                        Glide.with(getApplicationContext()).load(R.drawable.cn2401).into(bmContentImage);
                    }
                    //起拍底价是否含税？
                    switch (showInfoBean.getBody().getList().getIs_tax()) {
                        case 0://不含税
                            bmStartingPriceRight.setText(R.string.quotationsexclusive_of_tax);
                            bmRankStartingPrice.setText(R.string.quotationsexclusive_of_tax);
                            break;
                        case 1://含税
                            bmStartingPriceRight.setText(R.string.quotation_tax);
                            bmRankStartingPrice.setText(R.string.quotation_tax);
                            break;
                        default:
                            break;
                    }
                    // Sets the collect icon, label and isCollected together so that the next tap
                    // on the icon sends the opposite request.
                    if (showInfoBean.getBody().getList().isHadCollected()) {//关注过
                        Glide.with(getApplicationContext()).load(R.drawable.tender_collection).into(bmCollect);
                        isCollected = true;
                        bmCollectTv.setText(R.string.collected);
                    } else {
                        Glide.with(getApplicationContext()).load(R.drawable.huishouc).into(bmCollect);
                        isCollected = false;
                        bmCollectTv.setText(R.string.click_collection);
                    }

                    bmBdwAddressRight.setText(showInfoBean.getBody().getList().getProvinceCityDistrict());//买方地址
                    //倒计时用的
                    switch (showInfoBean.getBody().getList().getTenderstatus()) {
                        case 1://距离开始竞拍
                            // Status 1 (not started) uses white text on the blue band and unlocks
                            // the bottom button.
                            bmCountdownView.setAllColor(android.R.color.white);
                            bmTimeState.setTextColor(getResources().getColor(android.R.color.white));
                            bmTimeHave.setTextColor(getResources().getColor(android.R.color.white));
                            bmTimeJoin.setTextColor(getResources().getColor(android.R.color.white));
                            bmCommit.setClickable(true);
                            bmTimeState.setText(R.string.distance_start);
                            bmCountdouwntimeLy.setBackgroundResource(R.color.textcolor_38adff);
                            break;
                        case 2://距离竞拍结束
                            // Status 2 (running) uses black text on the yellow band, shows the
                            // countdown and unlocks the bottom button with the entered text.
                            bmCountdownView.setAllColor(R.color.baoming_red);
                            bmTimeState.setTextColor(getResources().getColor(android.R.color.black));
                            bmTimeHave.setTextColor(getResources().getColor(android.R.color.black));
                            bmTimeJoin.setTextColor(getResources().getColor(android.R.color.black));
                            bmCommit.setClickable(true);
                            bmCommit.setText(R.string.entered);
                            bmTimeState.setText(R.string.distance_end);
                            bmCountdownView.setVisibility(View.VISIBLE);
                            bmCountdouwntimeLy.setBackgroundResource(R.color.textcolor_ffda44);
                            break;
                        case 3://用户暂停竞价
                        case 4://竞拍活动结束
                            // Statuses 3 and 4 hide the countdown and grey the button but leave
                            // its clickability to the later switch.
                            bmTimeState.setTextColor(getResources().getColor(android.R.color.black));
                            bmTimeHave.setTextColor(getResources().getColor(android.R.color.black));
                            bmTimeJoin.setTextColor(getResources().getColor(android.R.color.black));
                            bmTimeState.setText(R.string.tender_end);
                            bmCountdouwntimeLy.setBackgroundResource(R.color.textcolor_c2);
                            bmCountdownView.setVisibility(View.GONE);//活动暂停和结束隐藏时间
                            bmCommit.setBackgroundResource(R.drawable.bt_bm_gray);
                            bmCommit.setText(R.string.end);
                            break;
                        case 5://竞价取消(流拍)
                            // Status 5 hides the whole countdown band and keeps the button locked.
                            bmCountdouwntimeLy.setVisibility(View.GONE);
                            bmCommit.setBackgroundResource(R.drawable.bt_bm_gray);
                            bmCommit.setText(R.string.auctions);
                            bmCommit.setClickable(false);
                            break;
                        default:
                            break;
                    }
                    //自动出价请求
                    autoBaojia(showInfoBean, goodsId, member, autoStart);
                    bmValidPeopleCount.setText("" + showInfoBean.getBody().getList().getParticipNum());

                    // The publisher id is turned into a string and compared with the stored member
                    // id. Example: member "123" and publisher id 123 match, so the else branch
                    // shows the publisher view. Any other member gets the bidder view.
                    if (!member.equals(showInfoBean.getBody().getList().getTenderMemberId() + "")) {
                        //标的状态
                        switch (showInfoBean.getBody().getList().getTenderstatus()) {
                            case 1://未开始
                                //商品状态
                                switch (showInfoBean.getBody().getList().getGoodsStatus()) {
                                    case 1:
                                    case 4:
                                        if (autoStart) {
                                            intent = new Intent(NewBaoMingActivity.this, Wechat.class);
                                            intent.putExtra("goodsId", goodsId);//商品id
                                            List<String> imageurllist = showInfoBean.getBody().getList().getImageUrl();
                                            if (imageurllist != null && !imageurllist.isEmpty()) {
                                                intent.putExtra("imgurl", showInfoBean.getBody().getList().getImageUrl().get(0));//商品图片
                                            }
                                            intent.putExtra("title", showInfoBean.getBody().getList().getName());//商品名称
                                            startActivity(intent);
                                        }
                                        break;
                                    case 5:
                                        bmCommit.setText(R.string.not_begin);
                                        bmCommit.setClickable(false);
                                        bmCommit.setBackgroundResource(R.drawable.bt_bm_gray);
                                        bmBdwAddressLy.setVisibility(View.GONE);//买方地址
                                        bmTopLineView.setVisibility(View.VISIBLE);//排名横线
                                        bmRankingLy.setVisibility(View.VISIBLE);//排名
                                        bmHintProtocol.setVisibility(View.GONE);//隐藏协议LinearLayout
                                        bmBdwAddressLy.setVisibility(View.GONE);
                                        break;
                                }
                                break;
                            case 2://竞拍中
                                //商品状态
                                switch (showInfoBean.getBody().getList().getGoodsStatus()) {
                                    case 1:
                                        // Time left to the end date in milliseconds, without the
                                        // five-minute extensions that getCountDown adds.
                                        long mincount = TimeDateUtil.stringToLong(TimeDateUtil.dateFormat(showInfoBean.getBody().getList().getEndDateStr()), "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis();
                                        // Below 900000 ms the button is greyed and locked as the
                                        // registration deadline. Otherwise a user-driven tap
                                        // pushes the Wechat screen.
                                        if (mincount < FIFTEEN) {//剩余时间不足15分钟，报名截止
                                            bmCommit.setBackgroundResource(R.drawable.bt_bm_gray);
                                            bmCommit.setText(R.string.registration_deadline);
                                            bmCommit.setClickable(false);
                                        } else {//正常报名
                                            if (autoStart) {
                                                intent = new Intent(NewBaoMingActivity.this, Wechat.class);
                                                intent.putExtra("goodsId", goodsId);//商品id
                                                List<String> imageurllist = showInfoBean.getBody().getList().getImageUrl();
                                                if (imageurllist != null && !imageurllist.isEmpty()) {
                                                    intent.putExtra("imgurl", showInfoBean.getBody().getList().getImageUrl().get(0));//商品图片
                                                }
                                                startActivity(intent);
                                            }
                                        }
                                        break;
                                    case 4:
                                        // Goods status 4 keeps the button usable and, when
                                        // autoStart is true, pushes the Wechat screen.
                                        bmCommit.setClickable(true);
                                        if (autoStart) {
                                            intent = new Intent(NewBaoMingActivity.this, Wechat.class);
                                            intent.putExtra("goodsId", goodsId);//商品id
                                            List<String> imageurllist = showInfoBean.getBody().getList().getImageUrl();
                                            if (imageurllist != null && !imageurllist.isEmpty()) {
                                                intent.putExtra("imgurl", showInfoBean.getBody().getList().getImageUrl().get(0));//商品图片
                                            }
                                            startActivity(intent);
                                        }
                                        break;
                                    case 5:
                                        // Goods status 5 turns the button red with the quotation
                                        // text. On a user-driven tap that is not flagged
                                        // firstClick, getBaojiaAndJiaJia opens the bid screen with
                                        // isAdd "0".
                                        bmCommit.setClickable(true);
                                        bmCommit.setBackgroundResource(R.drawable.bt_bm_red);
                                        bmTopLineView.setVisibility(View.VISIBLE); //横线
                                        bmRankingLy.setVisibility(View.VISIBLE);//排名
                                        bmHintProtocol.setVisibility(View.GONE);//隐藏协议LinearLayout
                                        bmCommit.setText(R.string.quotation);
                                        bmBdwAddressLy.setVisibility(View.GONE);
                                        if (autoStart) {
                                            if (!firstClick) {
                                                getBaojiaAndJiaJia(showInfoBean, "0", goodsId);
                                            }
                                        }//出价
                                        break;
                                    case 6:
                                        // Goods status 6 works the same way but shows the
                                        // raise-price text and sends isAdd "1".
                                        bmCommit.setClickable(true);
                                        bmBdwAddressLy.setVisibility(View.GONE);
                                        bmCommit.setBackgroundResource(R.drawable.bt_bm_red);
                                        bmTopLineView.setVisibility(View.VISIBLE); //横线
                                        bmRankingLy.setVisibility(View.VISIBLE);//排名
                                        bmHintProtocol.setVisibility(View.GONE);//隐藏协议LinearLayout
                                        bmBdwAddressLy.setVisibility(View.GONE);
                                        bmCommit.setText(R.string.upprice);
                                        if (autoStart) {
                                            if (!firstClick) {
                                                getBaojiaAndJiaJia(showInfoBean, "1", goodsId);
                                            }
                                        }  //加价
                                        break;
                                }
                                break;
                            case 3://暂停
                                // A paused tender changes nothing in this switch beyond the
                                // styling the first switch already applied.
                                showInfoBean.getBody().getList().getGoodsStatus();
                                break;
                            case 4://竞拍活动结束
                                //商品状态 （参与竞价人）
                                switch (showInfoBean.getBody().getList().getGoodsStatus()) {
                                    case 1:
                                    case 2:
                                    case 4:
                                        bmCommit.setClickable(false);
                                        bmCommit.setText(getString(R.string.end));
                                        bmCommit.setBackgroundResource(R.drawable.bt_bm_gray);
                                        bmPriceLy.setVisibility(View.VISIBLE); //显示起拍底价和数量
                                        bmHintProtocol.setVisibility(View.VISIBLE); //显示协议LinearLayout
                                        bmCountdouwntimeLy.setVisibility(View.VISIBLE); //显示剩余时间
                                        break;
                                    case 5:
                                    case 6:
                                    case 8:
                                        // The outcome is final, so the periodic refresh is
                                        // stopped.
                                        if (myTimerTask != null) {
                                            myTimerTask.setStop(true);
                                        }
                                        bmCommit.setClickable(false);
                                        bmPriceLy.setVisibility(View.GONE); //隐藏起拍底价和数量
                                        bmRankingLy.setVisibility(View.VISIBLE); //有排名
                                        bmHintProtocol.setVisibility(View.GONE); //隐藏协议LinearLayout
                                        bmBottomLineView.setVisibility(View.VISIBLE); //横线
                                        bmPeopleCountLy.setVisibility(View.VISIBLE); //显示人数
                                        bmCommit.setText(R.string.not_bid);
                                        bmCuoLy.setVisibility(View.VISIBLE); //不中标图片
                                        bmCuo.setBackgroundResource(R.drawable.cuo_wzb);
                                        bmBdwAddressLy.setVisibility(View.GONE);
                                        break;
                                    case 7://中标
                                        if (myTimerTask != null) {
                                            myTimerTask.setStop(true);//停止定时刷新
                                        }
                                        bmCommit.setClickable(true);
                                        bmRankingLy.setVisibility(View.VISIBLE); //有排名
                                        bmHintProtocol.setVisibility(View.GONE); //隐藏协议LinearLayout
                                        bmPeopleCountLy.setVisibility(View.GONE); //隐藏人数
                                        // The address row is reused to show the item's own address
                                        // in place of the buyer address that was set above.
                                        bmBdwAddressRight.setText(showInfoBean.getBody().getList().getAddress());      //换成卖方地址
                                        bmStartingPriceLy.setVisibility(View.GONE);//隐藏起拍底价
                                        bmCuoLy.setVisibility(View.VISIBLE); //中标图片
                                        bmCuo.setBackgroundResource(R.drawable.cuo_zb);
                                        bmCommit.setBackgroundResource(R.drawable.bt_bm_green);
                                        bmCommit.setText(R.string.commit_deposit);
                                        bmCountdouwntimeLy.setVisibility(View.GONE); //隐藏剩余时间
                                        bmTopLineView.setVisibility(View.VISIBLE); //横线
                                        bmBdwAddressLy.setVisibility(View.VISIBLE); //卖方地址
                                        bmRankStartingPrice.setVisibility(View.VISIBLE);
                                        break;
                                    case 10://审核中
                                        bmCommit.setClickable(true);
                                        bmHintProtocol.setVisibility(View.GONE); //隐藏协议LinearLayout
                                        bmCommit.setText(getString(R.string.deposit_audit));
                                        bmCommit.setBackgroundResource(R.drawable.bt_bm_green);
                                        bmCountdouwntimeLy.setVisibility(View.GONE);
                                        bmRankingLy.setVisibility(View.VISIBLE);                //排名
                                        bmTopLineView.setVisibility(View.VISIBLE);              //横线
                                        bmCuoLy.setVisibility(View.VISIBLE);                    //中标图片
                                        bmCuo.setBackgroundResource(R.drawable.cuo_zb);                    //中标图片
                                        // Only a user-driven tap shows the review toast and pushes
                                        // Baozjtips with the image, phone and name.
                                        if (autoStart) {
                                            Toast.makeText(NewBaoMingActivity.this, getString(R.string.deposit_audit), Toast.LENGTH_SHORT).show();
                                            intent = new Intent(NewBaoMingActivity.this, Baozjtips.class);
                                            List<String> imageurllist = showInfoBean.getBody().getList().getImageUrl();
                                            if (imageurllist != null && !imageurllist.isEmpty()) {
                                                intent.putExtra("srcc", showInfoBean.getBody().getList().getImageUrl().get(0));
                                            }
                                            intent.putExtra("phone", showInfoBean.getBody().getList().getTenderMemberMob());
                                            intent.putExtra("title", showInfoBean.getBody().getList().getName());//商品名称
                                            startActivity(intent);
                                        }
                                        break;
                                    case 11://完成交易
                                        if (myTimerTask != null) {
                                            myTimerTask.setStop(true);
                                        }
                                        bmRankStartingPrice.setVisibility(View.VISIBLE);
                                        bmCommit.setClickable(true);
                                        bmTvHot.setText(R.string.bid);
                                        bmTvHot.setTextSize(26);
                                        bmBottomLineView.setVisibility(View.GONE);
                                        bmBdwAddressLy.setVisibility(View.GONE);
                                        bmPriceLy.setVisibility(View.GONE);//起拍底价和数量
                                        bmRankingLy.setVisibility(View.VISIBLE);//排名
                                        bmHintProtocol.setVisibility(View.GONE);//协议
                                        bmCuoLy.setVisibility(View.VISIBLE);    //中标
                                        bmCuo.setBackgroundResource(R.drawable.cuo_bzj);    //中标图片
                                        bmTousu.setVisibility(View.VISIBLE);  //投诉
                                        bmTousu.setBackgroundResource(R.drawable.bt_bm_raduis_red);
                                        bmCommit.setText(R.string.confirm_receipt);
                                        bmCommit.setBackgroundResource(R.drawable.bt_bm_raduis_green);   //确认收货
                                        // Padding is in pixels. Both buttons get the same inset so
                                        // they match when shown side by side.
                                        bmCommit.setPadding(20, 0, 20, 0);
                                        bmTousu.setPadding(20, 0, 20, 0);
                                        bmBdwTenderePhotoLy.setVisibility(View.VISIBLE);    //买方手机
                                        bmBdwTenderePhotoRight.setText(showInfoBean.getBody().getList().getTenderMemberMob());
                                        bmBdwRankAddressLy.setVisibility(View.VISIBLE);     //卖方地址
                                        bmBdwRankAddressRight.setText(showInfoBean.getBody().getList().getAddress());
                                        // isRecieve 0 means receipt is not confirmed yet: a
                                        // user-driven tap opens the confirm popup. 1 greys and
                                        // locks the button.
                                        switch (showInfoBean.getBody().getList().getIsRecieve()) {     //是否确认收货 0:否
                                            case 0:
                                                if (autoStart) {
                                                    confirmReceiptAndComplaint(getString(R.string.confirmReceivetips), 1, goodsId);
                                                }
                                                break;
                                            case 1:
                                                bmCommit.setClickable(false);
                                                bmCommit.setBackgroundResource(R.drawable.bt_bm_raduis_gray);   //确认收货
                                                break;
                                        }
                                        // isComplain 1 greys and locks the complaint button. 0
                                        // unlocks it only on a user-driven tap.
                                        switch (showInfoBean.getBody().getList().getIsComplain()) {    //是否投诉
                                            case 0:
                                                if (autoStart) {
                                                    bmTousu.setClickable(true);   //投诉
                                                }
                                                break;
                                            case 1:
                                                bmTousu.setBackgroundResource(R.drawable.bt_bm_raduis_gray);
                                                bmTousu.setClickable(false);   //投诉
                                                break;
                                        }
                                        break;
                                }
                                break;
                            case 5://竞价取消(流拍)
                                // A cancelled tender is final, so the refresh stops whatever the
                                // goods status.
                                if (myTimerTask != null) {
                                    myTimerTask.setStop(true);
                                }
                                switch (showInfoBean.getBody().getList().getGoodsStatus()) {
                                    // Goods status 1 or 4 shows the price, protocol and ended
                                    // button. Statuses 2, 3 and 5 to 11 show the ranking and
                                    // people count with the not-won stamp.
                                    case 1:
                                    case 4:
                                        bmPriceLy.setVisibility(View.VISIBLE); //显示起拍底价和数量
                                        bmRankingLy.setVisibility(View.GONE); //隐藏排名
                                        bmHintProtocol.setVisibility(View.VISIBLE); //显示协议LinearLayout
                                        bmPeopleCountLy.setVisibility(View.GONE); //隐藏人数
                                        bmCommit.setBackgroundResource(R.drawable.bt_bm_gray);
                                        bmCommit.setText(getString(R.string.end));
                                        break;
                                    case 2:
                                    case 3:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                        bmPriceLy.setVisibility(View.GONE); //隐藏起拍底价和数量
                                        bmRankingLy.setVisibility(View.VISIBLE); //有排名
                                        bmHintProtocol.setVisibility(View.GONE); //隐藏协议LinearLayout
                                        bmPeopleCountLy.setVisibility(View.VISIBLE); //显示人数
                                        bmBdwAddressLy.setVisibility(View.GONE);
                                        bmCuo.setBackgroundResource(R.drawable.cuo_wzb);    //未中标图片
                                        break;
                                }
                                break;
                        }
                    } else {//点击自己发布
                        // The publisher's own item: paused shows the service-phone row and the
                        // paused stamp, not started shows a grey not-started button, and any other
                        // status shows a green ranking button.
                        if (showInfoBean.getBody().getList().getTenderstatus() == 3) {
                            bmCountdouwntimeLy.setVisibility(View.GONE); //隐藏暂停时间
                            bmPriceLy.setVisibility(View.GONE);
                            bmRankingLy.setVisibility(View.VISIBLE);
                            bmHintProtocol.setVisibility(View.GONE);
                            bmCuoLy.setVisibility(View.VISIBLE); //显示排名图片
                            bmKefuLy.setVisibility(View.VISIBLE); //客服
                            bmCuo.setBackgroundResource(R.drawable.cuo_bzz);
                            bmBottomLineView.setVisibility(View.VISIBLE);
                            bmCommit.setBackgroundResource(R.drawable.bt_bm_gray);
                            bmCommit.setText(R.string.suspension);
                            bmCommit.setClickable(false);
                            bmKefuPhotoRight.setText("400-000-0000");
                            bmBdwAddressLy.setVisibility(View.GONE);
                        } else if (showInfoBean.getBody().getList().getTenderstatus() == 1) {
                            bmCommit.setText(getString(R.string.not_begin));
                            bmCommit.setBackgroundResource(R.drawable.bt_bm_gray);
                            bmProtocolLy.setVisibility(View.GONE);
                        } else {
                            bmCountdownView.setAllColor(R.color.baoming_red);
                            bmTimeState.setTextColor(getResources().getColor(android.R.color.black));
                            bmTimeHave.setTextColor(getResources().getColor(android.R.color.black));
                            bmTimeJoin.setTextColor(getResources().getColor(android.R.color.black));
                            bmTimeState.setText(getString(R.string.distance_end));
                            bmCountdownView.setVisibility(View.VISIBLE);
                            bmCountdouwntimeLy.setBackgroundResource(R.color.textcolor_ffda44);
                            bmCommit.setClickable(true);
                            bmCommit.setText(R.string.click_view_rankings);
                            bmHintProtocol.setVisibility(View.GONE);
                            bmCommit.setBackgroundResource(R.drawable.bt_bm_green);
                            bmCountdouwntimeLy.setVisibility(View.VISIBLE); //显示剩余时间
                            bmPeopleCountLy.setVisibility(View.VISIBLE); //显示人数
                            if (autoStart) {
                                //点击查看排名
                                bmHintProtocol.setVisibility(View.GONE);
                                // A local Intent that shadows the field. It opens the ranking
                                // screen with the goods id and the status as a string.
                                Intent intent = new Intent(NewBaoMingActivity.this, PaiMing.class);
                                intent.putExtra("goodsId", goodsId);//商品id
                                intent.putExtra("tenderstatus", showInfoBean.getBody().getList().getTenderstatus() + "");
                                startActivity(intent);
                            }
                        }
                    }
                }
            }

            // onAfter runs once the request finishes, whether it succeeded or failed, so the
            // dialog shown for autoStart is always closed.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 报名提示弹窗
     */
    private void BaoMingPop(final String model, final String version, final String token, final String uuid, final String member, final String goodsId, final boolean autoStart, final boolean firstClick) {
        //保证金
        SubmitmPopup baomingpopup = new SubmitmPopup(this, getResources().getString(R.string.tips), getResources().getString(R.string.baoming_liubai));
        if (autoStart) {
            baomingpopup.showPopupWindow();
        }
        baomingpopup.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
            @Override
            public void onPopConfirmClick(View view) {//确认 下一步交保证金
                getBaomingTouBiao(model, version, token, uuid, member, goodsId, autoStart, firstClick);
            }

            @Override
            public void onPopCancelClick(View view) {

            }
        });
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        switch (requestCode) {
            case 1:
                Utils.makingCalls(this, bmBdwTenderePhotoRight.getText().toString());
                break;
            case 2:
                Utils.makingCalls(this, bmKefuPhotoRight.getText().toString());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped view's id picks the action. Ids with no case here do nothing.
        switch (v.getId()) {
            case R.id.guide_baomin_ly:     //关闭引导界面
                // Stores the flag first so the guide stays hidden on every later visit.
                PrefUtils.putBoolean(this, "FirstBaoMin", true);
                guideBaominLy.setVisibility(View.GONE);
                break;
            case R.id.bm_kefu_photo_right://拨打客服电话
                requestPermission(new String[]{Manifest.permission.CALL_PHONE}, 2);
                break;
            case R.id.bm_bdw_tendere_photo_right://拨打买方电话
                requestPermission(new String[]{Manifest.permission.CALL_PHONE}, 1);
                break;
            case R.id.bm_protocol_right://保证金协议
                intent = new Intent(this, XieYiActivity.class);
                startActivity(intent);
                break;
            case R.id.bm_commit:         //点击出报名
                // Set before the login check, so even a logged-out tap makes onResume refresh the
                // page after returning from Login.
                isAutoStart = true;
                // "islogin" equal to 1 is the logged-in marker that getBaomingTouBiao resets to 0
                // when the server reports respcode "101".
                if (PrefUtils.getInt(MyApplication.context, "islogin", 0) == 1) {//登录状态
                    // isShown is true only when the checkbox and every ancestor are visible. Many
                    // states hide bmHintProtocol, so a hidden box means the page is past
                    // registration and the tap reloads with autoStart true and firstClick false,
                    // which lets that state push its next screen.
                    if (bmProtocolLeft.isShown()) {//投标
                        if (bmProtocolLeft.isChecked()) {
                            BaoMingPop(model, version, token, uuid, member, goodsId, true, true);
                        } else {
                            Toast.makeText(this, R.string.check_user_know, Toast.LENGTH_SHORT).show();
                        }
                    } else if (!bmProtocolLeft.isShown()) {//未开始不显示投标部分
                        getShowInfoData(model, version, token, uuid, member, goodsId, true, false);
                    }
                } else {
                    startActivity(new Intent(this, Login.class));
                }
                break;
            case R.id.bm_tousu://投诉
                // The complaint popup uses type 2, so a successful reply greys the complaint
                // button rather than the bottom button.
                confirmReceiptAndComplaint(getString(R.string.complaint), 2, goodsId);
                break;
            case R.id.bm_collect:       //收藏
                // Toggles according to the flag set by the last load or the last successful
                // toggle.
                if (isCollected) {
                    deleteColleg(goodsId, member);
                } else {
                    addcolleg(goodsId, member);
                }
                break;
            case R.id.bm_content_image://内容
                // The image tap and the details button open the same H5 detail page with the title
                // as its name.
                intent = new Intent(this, BiaoDetailsActivity.class);
                intent.putExtra("name", bmTitle.getText().toString());
                intent.putExtra("url", UrlUtils.BASE_H5 + "goods_detail.html?goods=" + goodsId);
                startActivity(intent);
                break;
            case R.id.bm_click_details://点击查看详情
                intent = new Intent(this, BiaoDetailsActivity.class);
                intent.putExtra("name", bmTitle.getText().toString());
                intent.putExtra("url", UrlUtils.BASE_H5 + "goods_detail.html?goods=" + goodsId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Replaces the shared dialog with a fresh one and posts memberId and goodsId. Only respcode
     * "0" flips isCollected and the icon. Any other reply leaves everything unchanged apart from
     * closing the dialog.
     */
    private void addcolleg(final String goodsId, final String member) {
        waitingDialog = new WaitingDialog(this);
        waitingDialog.showInfo(getString(R.string.collectioning));
        HashMap<String, String> map = new HashMap();
        map.put("memberId", member);
        map.put("goodsId", goodsId);
        Net.addCollect(map, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                BaseBean baseBean = gson.fromJson(body, BaseBean.class);
                if (baseBean.getHeader().getRespcode().equals("0")) {
                    isCollected = true;
                    Glide.with(getApplicationContext()).load(R.drawable.tender_collection).into(bmCollect);
                    Toast.makeText(NewBaoMingActivity.this, R.string.collection_success, Toast.LENGTH_SHORT).show();
                    bmCollectTv.setText(R.string.tender_collectioned);
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opposite of addcolleg: only respcode "0" clears isCollected and restores the plain icon and
     * label.
     */
    private void deleteColleg(final String goodsId, final String member) {
        waitingDialog = new WaitingDialog(this);
        waitingDialog.showInfo(getString(R.string.cancel_collection));
        HashMap<String, String> map = new HashMap();
        map.put("memberId", member);
        map.put("goodsId", goodsId);
        Net.deleteColleg(map, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                BaseBean baseBean = gson.fromJson(body, BaseBean.class);
                if (baseBean.getHeader().getRespcode().equals("0")) {
                    isCollected = false;
                    Glide.with(getApplicationContext()).load(R.drawable.huishouc).into(bmCollect);
                    Toast.makeText(NewBaoMingActivity.this, getString(R.string.cancel_collection), Toast.LENGTH_SHORT).show();
                    bmCollectTv.setText(getString(R.string.click_collection));
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts member, goods and tender to the live quote endpoint and fills the bidder count, total
     * and unit price, rank and countdown. For a won tender (status 4, goods 7) it also shows the
     * deposit, and on a user-driven tap it pushes Baozhengjin. It is called after every successful
     * load in getShowInfoData.
     */
    public void autoBaojia(final ShowInfoBean showInfoBean, final String goodsId, final String member, final boolean autoStart) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member", member);
        hashMap.put("goods", goodsId);
        hashMap.put("tender", showInfoBean.getBody().getList().getTenderId() + "");
        Net.autoBaojia(hashMap, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                RefreshBaoJiaBean refreshbaojia = gson.fromJson(body, RefreshBaoJiaBean.class);
                // Two decimals with US symbols keep '.' as the separator for parseDouble. Example:
                // 1234.5 formats to "1234.50" and prints as "1234.5 元". A value of 0 shows the
                // no-value text instead.
                DecimalFormat decimalFormat = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
                bmPeopleCount.setText(refreshbaojia.getBody().getMemberCount() + "");    //出价人
                // A parse or format failure skips the remaining price fields only. The people
                // count, countdown and rank below still update.
                try {
                    //总价
                    double allprice = Double.parseDouble(decimalFormat.format(Double.valueOf(refreshbaojia.getBody().getTotalQuotes())));
                    if (allprice == 0) {
                        bmTotalPriceRight.setText(R.string.no);
                    } else {

                        bmTotalPriceRight.setText(allprice + " 元");
                    }
                    //单价
                    double danjia = Double.parseDouble(decimalFormat.format(Double.valueOf(refreshbaojia.getBody().getMyQuotes())));
                    if (danjia == 0) {
                        bmUnitPriceRight.setText(R.string.no);
                    } else {
                        bmUnitPriceRight.setText(danjia + " 元");
                    }
                    //保证金
                    if (showInfoBean.getBody().getList().getTenderstatus() == 4 && showInfoBean.getBody().getList().getGoodsStatus() == 7) {
                        // For a won tender the deposit row shows the same rounded unit price as
                        // the unit price row.
                        bmMarginRight.setText(danjia + "元");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bmJoinPeopleCount.setText(refreshbaojia.getBody().getMemberCount() + "");        //参与人
                //倒计时用的
                getCountDown(showInfoBean, bmCountdownView, showInfoBean.getBody().getList().getTenderstatus(), refreshbaojia.getBody().getFiveMinCount());
                if (refreshbaojia.getBody().getRank() == 1) {
                    // Rank 1 is shown as an image with empty text. Rank 0 shows the no-value text
                    // and other ranks show the number.
                    bmRankingRight.setBackgroundResource(R.drawable.one);
                    bmRankingRight.setText("");
                } else {
                    if (refreshbaojia.getBody().getRank() == 0) {
                        bmRankingRight.setText(R.string.no);
                    } else {
                        bmRankingRight.setText(refreshbaojia.getBody().getRank() + "");
                    }
                    // Clears the rank-1 image that an earlier refresh may have set, so a lower
                    // rank shows on a plain background.
                    bmRankingRight.setBackgroundResource(R.color.white_color);
                }
                //竞拍结束且中标，去交保证金
                if (autoStart && showInfoBean.getBody().getList().getTenderstatus() == 4 && showInfoBean.getBody().getList().getGoodsStatus() == 7) {
                    Intent intent = new Intent(NewBaoMingActivity.this, Baozhengjin.class);
                    intent.putExtra("goodsId", goodsId);

                    // The raw myQuotes value is passed, not the rounded number shown on this page.
                    intent.putExtra("danjia", refreshbaojia.getBody().getMyQuotes());
                    List<String> images = showInfoBean.getBody().getList().getImageUrl();
                    if (images != null && images.size() > 0) {
                        intent.putExtra("srcc", images.get(0));
                    }
                    intent.putExtra("title", showInfoBean.getBody().getList().getName());//商品名称
                    startActivity(intent);
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the user has to tick the protocol again unless isChecks restores
        // it in onResume.
        bmProtocolLeft.setChecked(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and flags the refresh task so that neither keeps updating views of a
        // destroyed activity.
        if (bmCountdownView.isRuning()) {
            bmCountdownView.stop();
        }
        if (myTimerTask != null) {
            myTimerTask.setStop(true);
        }
        // Clears the shared static so a new instance starts with the protocol unticked.
        isChecks = false;
        bmProtocolLeft.setChecked(false);

    }

    //判断保证金投标
    private void getBaomingTouBiao(String model, String version, String token, String uuid, String member, final String goodsId, final boolean autoStart, final boolean firstClick) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member", member);
        hashMap.put("goods", goodsId);
        Net.getBaomingTouBiao(hashMap, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                SwitchBean view = gson.fromJson(body, SwitchBean.class);
                if (view.getHeader().getRespcode().equals("0")) {
                    getShowInfoData(model, version, token, uuid, member, NewBaoMingActivity.this.goodsId, autoStart, firstClick);
                } else if (view.getHeader().getRespcode().equals("101")) {
                    // Clears every stored session value and sets islogin to 0, so the next
                    // bottom-button tap goes to Login even if this popup is dismissed.
                    PrefUtils.putInt(MyApplication.context, "relogin", 1);
                    PrefUtils.putString(MyApplication.context, "token2", "");
                    PrefUtils.putString(MyApplication.context, "uuid2", "");
                    PrefUtils.putString(MyApplication.context, "member2", "");
                    PrefUtils.putString(MyApplication.context, "company_name", "");
                    PrefUtils.putString(MyApplication.context, "mobile", "");
                    PrefUtils.putString(MyApplication.context, "personInfo", "");
                    PrefUtils.putInt(MyApplication.context, "islogin", 0);
                    SubmitmPopup relogin = new SubmitmPopup(NewBaoMingActivity.this, getString(R.string.kindly_reminder), getString(R.string.login_error), "", getString(R.string.re_login));
                    relogin.showPopupWindow();
                    relogin.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
                        @Override
                        public void onPopConfirmClick(View view) {
                            Intent intent = new Intent(NewBaoMingActivity.this, Login.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onPopCancelClick(View view) {

                        }

                    });
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the live quote with the field member and opens UpPrice with both parsed beans. isAdd
     * "0" marks a first bid and "1" a raise. Both beans must be Serializable or Parcelable for
     * these putExtra calls to compile.
     */
    private void getBaojiaAndJiaJia(final ShowInfoBean showInfoBean, final String isAdd, final String goodsId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member", member);
        hashMap.put("goods", goodsId);
        hashMap.put("tender", showInfoBean.getBody().getList().getTenderId() + "");
        Net.autoBaojia(hashMap, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                RefreshBaoJiaBean refreshBaoJiaBean = gson.fromJson(body, RefreshBaoJiaBean.class);
                // A null or empty remaining time stops the periodic refresh before the bid screen
                // opens.
                if ((refreshBaoJiaBean.getBody().getRemainTime() == null || refreshBaoJiaBean.getBody().getRemainTime().equals("")) && myTimerTask != null) {
                    myTimerTask.setStop(true);
                }
                Intent intent = new Intent(NewBaoMingActivity.this, UpPrice.class);
                intent.putExtra("goodsId", goodsId);//商品id
                intent.putExtra("isAdd", isAdd);//0：出价，1：加价
                intent.putExtra("showInfoBean", showInfoBean);//各种id
                intent.putExtra("refreshBaoJiaBean", refreshBaoJiaBean);//实时数据
                startActivity(intent);
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Shows a confirm popup and, on confirm, chooses the endpoint by comparing the title with
     * string resources: the receipt text calls confirmReceive and the complaint text calls
     * complain. A title matching neither sends nothing, and type is passed through to
     * successReturn.
     */
    private void confirmReceiptAndComplaint(final String title, final int type, final String goodsId) {
        SubmitmPopup baomingpopup = new SubmitmPopup(this, getString(R.string.tips), title);
        baomingpopup.showPopupWindow();
        baomingpopup.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {
            @Override
            public void onPopConfirmClick(View view) {
                if (getResources().getString(R.string.confirmReceivetips).equals(title)) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("goods", goodsId);
                    hashMap.put("member", member);
                    Net.confirmReceive(hashMap, new StringCallback() {
                        @Override
                        public void onSuccess(String body, Call call, Response response) {
                            successReturn(body, type);
                        }
                    });
                } else if (getResources().getString(R.string.complaint).equals(title)) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("goods", goodsId);
                    hashMap.put("member", member);
                    Net.complain(hashMap, new StringCallback() {
                        @Override
                        public void onSuccess(String body, Call call, Response response) {
                            successReturn(body, type);
                        }
                    });
                }
            }

            @Override
            public void onPopCancelClick(View view) {

            }
        });

    }

    /**
     * Handles the reply for receipt and complaint. On respcode "0", type 1 greys and locks the
     * bottom button and type 2 the complaint button. Any other type changes nothing. The server's
     * message is shown in every case, including failure; comparing as "0".equals(...) also copes
     * with a null code.
     */
    private void successReturn(String body, int type) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        BaseBean baseBean = gson.fromJson(body, BaseBean.class);
        if ("0".equals(baseBean.getHeader().getRespcode())) {
            if (type == 1) {
                bmCommit.setBackgroundResource(R.drawable.bt_bm_raduis_gray);
                bmCommit.setClickable(false);
                Toast.makeText(NewBaoMingActivity.this, baseBean.getHeader().getRespMsg(), Toast.LENGTH_SHORT).show();
            } else if (type == 2) {
                bmTousu.setBackgroundResource(R.drawable.bt_bm_raduis_gray);
                bmTousu.setClickable(false);
                Toast.makeText(NewBaoMingActivity.this, baseBean.getHeader().getRespMsg(), Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(NewBaoMingActivity.this, baseBean.getHeader().getRespMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
