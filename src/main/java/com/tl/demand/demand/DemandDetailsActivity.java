/*
 * Shows one purchase request given by a "purchaseId" extra and lets the user edit or delete it.
 * onCreate registers with EventBusHelper, then calls initViews and then loadDetail, in that order,
 * because the detail callback writes to the views that initViews looks up. loadDetail adds an edit
 * action to the title bar and requests the record. Its callback fills the text fields, the expiry
 * label and the picture grid, and stores the bean in releaseBean for the edit action. Deleting
 * goes through a confirm popup and Net.buyDelete, then returns RESULT_OK to the caller. Any
 * DemandChangeEvent received closes the screen.
 */
package com.tl.demand.demand;

import retrofit2.Call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.BigDecimalUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.ReleaseBean;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.picture.adapter.ThumbnailAdapter;
import com.tl.commonlibrary.ui.widget.ConfirmPopupWindow;
import com.tl.commonlibrary.ui.widget.CustomGridView;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.commonlibrary.ui.widget.loopview.LoopBean;
import com.tl.demand.R;
import com.tl.demand.common.event.DemandChangeEvent;
import com.tl.demand.common.network.Net;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DemandDetailsActivity extends BaseFragmentActivity {
    TextView completeView;


    CustomGridView picGridView;

    TextView askTitleView;

    TextView countView;

    TextView moneyView;

    TextView contentView;


    TextView contactTypeView;


    TextView categoryView;


    TextView districtView;

    TextView askNumberView;

    /**
     * 当前是否可交付
     */
    TextView inUseView;

    /**
     * 有效期
     */
    TextView expireView;

    Button deleteButton;

    /**
     * Null until the detail request returns; the edit action ignores taps until then.
     */
    private ReleaseBean releaseBean;

    /**
     * Set only when the extra is non-empty; otherwise delete does nothing.
     */
    private String purchaseId;

    /**
     * DemandListActivity calls this with request code 100 and refreshes when RESULT_OK comes back.
     */
    public static void startForResult(Activity acitivity, String purchaseId, int requestCode) {
        acitivity.startActivityForResult(new Intent(acitivity, DemandDetailsActivity.class).putExtra("purchaseId", purchaseId), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_demand_details);
        // Registration lets onEvent receive DemandChangeEvent on the main thread.
        EventBusHelper.register(this);
        initViews();
        loadDetail();
    }

    private void initViews() {
        askNumberView = (TextView) findViewById(R.id.ask_to_buy_number_tv);
        completeView = (TextView) findViewById(R.id.iscomplete_tv);
        contactTypeView = (TextView) findViewById(R.id.the_contact_type_tv);
        categoryView = (TextView) findViewById(R.id.category_tv);
        districtView = (TextView) findViewById(R.id.district_tv);
        askTitleView = (TextView) findViewById(R.id.ask_to_buy_title_tv);
        countView = (TextView) findViewById(R.id.ask_to_buy_count_tv);
        moneyView = (TextView) findViewById(R.id.ask_to_buy_money_tv);
        contentView = (TextView) findViewById(R.id.demand_content);
        picGridView = (CustomGridView) findViewById(R.id.poundGView);
        deleteButton = (Button) findViewById(R.id.delete_demand);
        inUseView = (TextView) findViewById(R.id.isInUseTView);
        expireView = (TextView) findViewById(R.id.expireDateTView);
        // The activity itself is the listener, so the button's clicks reach onClick below.
        deleteButton.setOnClickListener(this);
    }

    private void loadDetail() {
        getTitleBar().setTitle(R.string.detail);
        // The action opens ReleaseDemandActivity with the loaded bean and false; the list screen
        // opens it with null and true.
        getTitleBar().addAction(new TitleBar.TitleBarAction(getResources().getString(R.string.change)) {
            @Override
            public void performAction(View v) {
                if (releaseBean != null) {
                    ReleaseDemandActivity.start(DemandDetailsActivity.this, releaseBean, false);
                }
            }
        });
        // With no id no request is made, and every field stays as the layout left it.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("purchaseId"))) {
            purchaseId = getIntent().getStringExtra("purchaseId");
            Net.searchBuyDetail(purchaseId, new RequestListener() {
                @Override
                public void onSuccess(Call req, Object result) {
                    onDetailLoaded(req, (BaseBean<ReleaseBean>) result);
                }

                public void onDetailLoaded(Call<BaseBean<ReleaseBean>> req, BaseBean<ReleaseBean> result) {
                    // The callback reads result.data directly, without checking isSuccessful or
                    // null.
                    askNumberView.setText(result.data.getSn());
                    contactTypeView.setText(result.data.getPhone());
                    categoryView.setText(result.data.getProductCategoryName());
                    districtView.setText(result.data.getAreaName());
                    askTitleView.setText(result.data.getTitle());
                    String qtyDescript = result.data.getQtyDescript();
                    // Quantity text is used only when BigDecimalUtils.isDecimal accepts it and its
                    // value is above zero. For example "12.5" with unit "kg" shows "12.5kg", while
                    // "0", "-3" or "abc" all show the unknown-count string.
                    if (BigDecimalUtils.isDecimal(qtyDescript)) {
                        if (BigDecimalUtils.toDouble(qtyDescript) <= 0) {
                            countView.setText(R.string.demand_name_goods_count_unknown);
                        } else {
                            countView.setText(result.data.getQtyDescript() + result.data.getUnit());
                        }

                    } else {
                        countView.setText(R.string.demand_name_goods_count_unknown);
                    }
                    // An empty price description shows the literal "面议". Otherwise the
                    // pricedescript format string receives the price and the unit as its two
                    // arguments.
                    moneyView.setText(TextUtils.isEmpty(result.data.getPriceDescript()) ? "面议" : String.format(getResources().getString(R.string.pricedescript), result.data.getPriceDescript(), result.data.getUnit()));
                    contentView.setText(result.data.getContent());
                    completeView.setText(result.data.isCompleted() ? "是" : "否");
                    inUseView.setText(result.data.isInUse() ? R.string.supply_filter_opened : R.string.supply_filter_un_open);
                    // The expiry choices come from a JSON string resource parsed into LoopBean
                    // items. The first item whose id equals getValidPeriod supplies the label. If
                    // none matches, expireView keeps its layout text.
                    String json = DemandDetailsActivity.this.context.getString(R.string.json_expiry_date);
                    ArrayList<LoopBean> dates = new Gson().fromJson(json, new TypeToken<ArrayList<LoopBean>>() {
                    }.getType());
                    for (LoopBean v : dates) {
                        if (v.id == result.data.getValidPeriod()) {
                            expireView.setText(v.content);
                            break;
                        }
                    }
                    // Stored only after the fields are filled; from here on the edit action works.
                    releaseBean = result.data;
                    ArrayList<Picture> pictures = null;
                    // The resource path is a comma-separated list, so "a.jpg,b.jpg" becomes two
                    // Picture entries. With an empty path, pictures stays null and the adapter
                    // receives null.
                    if (!TextUtils.isEmpty(result.data.getResourcePath())) {
                        pictures = new ArrayList<>(result.data.getResourcePath().split(",").length);
                        for (int i = 0; i < result.data.getResourcePath().split(",").length; i++) {
                            Picture p = new Picture();
                            p.setHttpPath(result.data.getResourcePath().split(",")[i]);
                            pictures.add(p);
                        }
                    }
                    ThumbnailAdapter adapter = new ThumbnailAdapter(DemandDetailsActivity.this, pictures);
                    picGridView.setAdapter(adapter);
                }

                @Override
                public void onFailed(Call req, ErrorResponse error) {

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DemandChangeEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_demand) {
            if (!TextUtils.isEmpty(purchaseId)) {
                // The popup is shown before the confirm listener is attached; the listener is in
                // place before any tap can reach it.
                ConfirmPopupWindow mPopupWindow = new ConfirmPopupWindow(this, true);
                mPopupWindow.setMessage("确定删除该条求购信息吗?");
                mPopupWindow.showPopupWindow();
                mPopupWindow.setOnConfirmListener(new ConfirmPopupWindow.OnConfirmListener() {
                    @Override
                    public void onConfirm(View v) {
                        showLoading();
                        Net.buyDelete(purchaseId, new RequestListener() {
                            @Override
                            public void onSuccess(Call req, Object result) {
                                onDeleteLoaded(req, (BaseBean) result);
                            }

                            // Any response that reaches onSuccess counts as a deletion. setResult
                            // comes before finish so the caller's onActivityResult sees RESULT_OK.
                            public void onDeleteLoaded(Call<BaseBean> req, BaseBean result) {
                                UiUtils.showToast(R.string.delete_the_success);
                                setResult(RESULT_OK);
                                finish();
                                dismissAll();
                            }

                            @Override
                            public void onFailed(Call req, ErrorResponse error) {
                                // On failure only the loading state is cleared and the screen
                                // stays open.
                                dismissAll();
                            }
                        });

                    }

                    @Override
                    public void onCancel(View v) {

                    }
                });

            }
        }
    }

    @Override
    public void onFragmentTrigger(int triggerId, Bundle bundle) {

    }
}
