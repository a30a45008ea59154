/*
 * A searchable, paged list of customer promotion records. A pull-to-refresh (or the search button,
 * IME search, or a form result) resets pageIndex to 1 and captures the trimmed keyword. Load-more
 * reuses that keyword with the current pageIndex. loadPromotionUsers either replaces the list and
 * adapter on the first page or appends to it on later pages, advancing pageIndex only when a page
 * has data. Tapping a row opens the matching form in update mode, and the title-bar add action
 * opens a dialog to create one of three form types.
 */
package com.tl.cn2401.enterprise.promotion;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.enterprise.promotion.adapter.PromotionUserAdapter;
import com.tl.cn2401.enterprise.promotion.assessment.AssessmentFormActivity;
import com.tl.cn2401.enterprise.promotion.baseinfo.BaseInfoFormActivity;
import com.tl.cn2401.enterprise.promotion.chooser.ChooseFormDialog;
import com.tl.cn2401.enterprise.promotion.offer.OfferFormActivity;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.PromotionUserBean;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.ArrayList;

/**
 * 企业-客户信息拓展-列表页
 */
public class PromotionListActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener,
        PullToRefreshLayout.OnRefreshListener {

    private EditText searchEditText;
    private TextView searchButton;

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private TextView countView;
    private View headerView;
    private PromotionUserAdapter adapter;

    /**
     * Next page to request; reset to 1 on refresh and advanced only after a non-empty page.
     */
    private int pageIndex = 1;
    /**
     * Captured only in onRefresh, so load-more pages use the same search even if the text box has
     * since changed.
     */
    private String keyword;
    /**
     * Shared by the adapter and the item-click handler. The first page replaces this reference,
     * which is why the adapter is rebuilt at that point.
     */
    private ArrayList<PromotionUserBean> promotionList = new ArrayList<>();

    /**
     * Created lazily on the first add action and then reused for later shows.
     */
    private ChooseFormDialog typeDialog;

    /**
     * Request codes compared in onActivityResult; either one with RESULT_OK triggers a refresh.
     */
    public static final int TYPE_CREATE = 0;
    public static final int TYPE_UPDATE = 1;

    public static void start(Context context) {
        // Launches the list only when checkLogin returns true; otherwise nothing is started here.
        if (UserSession.checkLogin(context)) {
            Intent intent = new Intent(context, PromotionListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_promotion_list);
        setTitle(R.string.promotion_customer_info);

        // initViews must run first, because initList uses listView and refreshLayout, which are
        // looked up there.
        initViews();
        initList();
    }

    private void initList() {
        adapter = new PromotionUserAdapter(context, promotionList);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        // This runs after initViews, so the 20px divider height set here replaces the 40px one set
        // earlier.
        listView.setDivider(new ColorDrawable(UiUtils.getColor(this, R.color.transparent)));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.base_spacing_20px));

        // The first load happens 300 ms after creation, through autoRefresh, so it follows the
        // same onRefresh path as a user pull.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions include header views. With the count header added, position 1 maps
                // to index 0, and a tap on the header gives -1 and is ignored by the bounds check.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < promotionList.size()) {
                    PromotionUserBean promotionUser = promotionList.get(index);
                    if (promotionUser != null) {
                        // Types are tested in this order, and a record matching none of the three
                        // opens nothing.
                        if (promotionUser.isBaseInfoType()) {
                            BaseInfoFormActivity.startForUpdate(PromotionListActivity.this, promotionUser.getId());
                        } else if (promotionUser.isAssessmentType()) {
                            AssessmentFormActivity.startForUpdate(PromotionListActivity.this, promotionUser.getId());
                        } else if (promotionUser.isOfferType()) {
                            OfferFormActivity.startForUpdate(PromotionListActivity.this, promotionUser.getId());
                        }
                    }
                }
            }
        });
    }

    private void initViews() {
        // The header is inflated without a parent and is attached to the list only once a first
        // page with data arrives.
        headerView = LayoutInflater.from(context).inflate(R.layout.act_promotion_list_head, null);
        countView = (TextView) headerView.findViewById(R.id.countTView);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
        listView = (PullableListView) findViewById(R.id.listView);

        searchEditText = (EditText) findViewById(R.id.searchEText);
        searchEditText.setOnEditorActionListener(this);
        searchButton = (TextView) findViewById(R.id.searchBtn);
        searchButton.setOnClickListener(this);

        listView.setDivider(new ColorDrawable(UiUtils.getColor(context, R.color.transparent)));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.base_spacing_40px));

        searchEditText.setOnClickListener(this);
        // The cursor stays hidden until the field is tapped (see onClick) and is hidden again on
        // any touch-down in dispatchTouchEvent.
        searchEditText.setCursorVisible(false);

        getTitleBar().addAction(new TitleBar.ImageAction(R.drawable.ic_promotion_add) {
            @Override
            public void onActionClick(View v) {
                showTypeDialog();
            }
        });
    }

    private void loadPromotionUsers() {
        // Any earlier no-data view is cleared before every request, so only the latest result
        // decides whether it is shown.
        dismissNoData();
        Net.getPromotionUserList(keyword, pageIndex, new RequestListener<BaseBean<PageBean<ArrayList<PromotionUserBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<PromotionUserBean>>>> request,
                                  BaseBean<PageBean<ArrayList<PromotionUserBean>>> result) {
                handleResult(request, result);
            }

            @Override
            public void onFailed(Call request, ErrorResponse error) {
                // A failed request ends loading with code 1, the same code used for an empty page;
                // a successful page uses 0.
                refreshLayout.finishLoading(1);
            }

            public void handleResult(final Call<BaseBean<PageBean<ArrayList<PromotionUserBean>>>> request,
                                     BaseBean<PageBean<ArrayList<PromotionUserBean>>> result) {
                // A page counts as empty when data is null, its list is null, or the list has no
                // elements.
                if (result.data == null || result.data.list == null || result.data.list.isEmpty()) {
                    // 第一页时，显示无数据提示
                    if (pageIndex <= 1) {
                        // Removing the adapter on an empty first page drops the rows left from a
                        // previous search before the no-data view appears.
                        listView.setAdapter(null);
                        showNoDataView();
                    } else {
                        // 非第一页，由上拉时提示无更多
                        UiUtils.showToast(getString(R.string.all_loaded));
                    }
                    refreshLayout.finishLoading(1);
                } else {
                    // 第一页更新数据
                    if (pageIndex <= 1) {
                        // The response list becomes the backing list, so a new adapter must be
                        // created over it; the old adapter would still point at the previous list.
                        promotionList = result.data.list;
                        countView.setText(getString(R.string.total_promotion_list_size, result.data.total));
                        // The header is added only when the list has none and the view has no
                        // parent, so repeated refreshes never attach it twice.
                        if (listView.getHeaderViewsCount() <= 0 && headerView.getParent() == null) {
                            listView.addHeaderView(headerView);
                        }
                        adapter = new PromotionUserAdapter(context, promotionList);
                        listView.setAdapter(adapter);
                    } else {
                        // Later pages append into the same list that the current adapter holds, so
                        // notifying is enough to show them.
                        promotionList.addAll(result.data.list);
                        adapter.notifyDataSetChanged();
                    }
                    // For example, a refresh loads page 1 and leaves pageIndex at 2; load-more
                    // then fetches 2 and leaves 3. An empty page leaves it unchanged, so the next
                    // pull asks for the same page again.
                    pageIndex++;
                    refreshLayout.finishLoading(0);
                }
            }
        });
    }

    private void showTypeDialog() {
        if (typeDialog == null) {
            typeDialog = new ChooseFormDialog(context);
            typeDialog.setListener(new ChooseFormDialog.OnFormChosenListener() {
                @Override
                public void onInfoFormClick(View view) {
                    BaseInfoFormActivity.startForCreate(PromotionListActivity.this);
                }

                @Override
                public void onAssessmentFormClick(View view) {
                    AssessmentFormActivity.startForCreate(PromotionListActivity.this);
                }

                @Override
                public void onOfferFormClick(View view) {
                    OfferFormActivity.startForCreate(PromotionListActivity.this);
                }
            });
        }
        typeDialog.show();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean init) {
        // The keyword is trimmed, so a query of only spaces becomes an empty string.
        keyword = searchEditText.getText().toString().trim();
        pageIndex = 1;
        loadPromotionUsers();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean init) {
        // No reset here: the request uses the pageIndex left by the last successful page and the
        // keyword from the last refresh.
        loadPromotionUsers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both create and update results reload from page 1 only on RESULT_OK; a cancelled form
        // leaves the list untouched.
        if (requestCode == TYPE_CREATE) {
            if (resultCode == Activity.RESULT_OK) {
                refreshLayout.autoRefresh();
            }
        } else if (requestCode == TYPE_UPDATE) {
            if (resultCode == Activity.RESULT_OK) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBtn:
                // Search goes through autoRefresh rather than loading directly, so onRefresh reads
                // the current text and resets the page.
                refreshLayout.autoRefresh();
                break;
            case R.id.searchEText:
                searchEditText.setCursorVisible(true);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down anywhere in the screen hides the keyboard and the search cursor before
        // the event is dispatched normally; the return value is the default dispatch result.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hiddenKeyboard();
            if (searchEditText != null) {
                searchEditText.setCursorVisible(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFragmentTrigger(int requestCode, Bundle data) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME search key hides the keyboard and clicks the search button, so it shares the
        // button's refresh path. Returning false means the action is not reported as consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hiddenKeyboard();
            findViewById(R.id.searchBtn).performClick();
        }
        return false;
    }
}
