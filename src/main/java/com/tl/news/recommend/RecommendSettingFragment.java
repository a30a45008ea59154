/*
 * Fragment that loads the member's recommendation menus, shows them through RecommendMenuAdapter
 * and sends the chosen ids back. onCreateView reads memberId and an optional hint from its
 * arguments and starts loadMenus. loadMenus keeps the settings layout hidden behind a loading
 * indicator until the menus arrive. Submitting collects product ids and other ids from the
 * adapter, wraps each non-empty string in a CategoryIdsBean and posts them as JSON. On success it
 * notifies the news module and may close the activity.
 */
package com.tl.news.recommend;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.NewsMenu;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.news.R;
import com.tl.news.api.NewsApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 新闻推荐设置
 */
public class RecommendSettingFragment extends BaseFragment {

    /**
     * Values are kept in the arguments Bundle so they survive fragment re-creation. finishActivity
     * decides whether a successful submit leaves the activity.
     */
    public static RecommendSettingFragment newInstance(long memberId, String hint, boolean finishActivity) {
        Bundle args = new Bundle();
        RecommendSettingFragment fragment = new RecommendSettingFragment();
        args.putLong("memberId", memberId);
        args.putString("hint", hint);
        args.putBoolean("finishActivity", finishActivity);
        fragment.setArguments(args);
        return fragment;
    }

    private ListView listView;
    private TextView hintView;

    private long memberId;

    private RecommendMenuAdapter menuAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.frag_recommend_setting, null, false);
        listView = (ListView) root.findViewById(R.id.gradeFirstLView);
        hintView = (TextView) root.findViewById(R.id.hintTView);
        root.findViewById(R.id.submitBtn).setOnClickListener(this);
        String hint = getArguments().getString("hint");
        // A null or empty hint hides the hint view instead of showing blank text.
        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
        }
        memberId = getArguments().getLong("memberId");
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        listView.setDividerHeight(DeviceUtils.dpToPx(10, context));
        loadMenus();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadMenus() {
        // Hidden until menus are bound to the list.
        findViewById(R.id.layout_recommend_setting).setVisibility(View.GONE);
        showLoading();
        NewsApi.getRecommendMenus(memberId, new RequestListener<BaseBean<List<NewsMenu>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<NewsMenu>>> call, BaseBean<List<NewsMenu>> response) {
                // A response with null data leaves the loading indicator shown and the layout
                // hidden.
                if (response.data != null) {
                    List<NewsMenu> categorys = response.data;
                    if (null != categorys && !categorys.isEmpty()) {
                        for (NewsMenu category : categorys) {
                            // init() runs on every menu before the adapter sees the list.
                            category.init();
                            if ("产品".equals(category.getName())) {
                                //产品菜单在子项全选时设为选中
                                category.setSelectIfAllSubSelected();
                            }
                        }
                    }
                    menuAdapter = new RecommendMenuAdapter(context, response.data);
                    // The adapter gets the list view as its parent; toggleGradeFirst uses it to
                    // find rows on screen.
                    menuAdapter.setParent(listView);
                    listView.setAdapter(menuAdapter);
                    dismissLoading();
                    findViewById(R.id.layout_recommend_setting).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(Call<BaseBean<List<NewsMenu>>> call, ErrorResponse error) {
                // On failure only the loading indicator is removed; the settings layout stays
                // hidden.
                dismissLoading();
            }
        });
    }

    private void submitSelection() {
        // Nothing can be submitted before the menus have loaded.
        if (null == menuAdapter) return;
        String selectedProductIds = menuAdapter.getSelectedProductIds();
        String selectedOtherIds = menuAdapter.getSelectedOtherIds();
        // Returns silently when neither string has any ids.
        if (TextUtils.isEmpty(selectedProductIds) && TextUtils.isEmpty(selectedOtherIds)) {
            return;
        }
        // If the other-ids string contains this marker text, a toast is shown and no request is
        // sent.
        if (selectedOtherIds.contains("failed_by_nei_can")) {
            CommonUtils.showToast("内参除厂家报价外只能再勾选一个");
            return;
        }
        showProgressDialog();
        // Product ids go out with type "0" and all other ids with type "5", each only when
        // non-empty. For example, product ids with no other ids give a one-element array.
        List<CategoryIdsBean> categoryIdsBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(selectedProductIds)) {
            CategoryIdsBean categoryIdsBean = new CategoryIdsBean();
            categoryIdsBean.setType("0");
            categoryIdsBean.setCategoryIds(selectedProductIds);
            categoryIdsBeans.add(categoryIdsBean);
        }
        if (!TextUtils.isEmpty(selectedOtherIds)) {
            CategoryIdsBean categoryIdsBean = new CategoryIdsBean();
            categoryIdsBean.setType("5");
            categoryIdsBean.setCategoryIds(selectedOtherIds);
            categoryIdsBeans.add(categoryIdsBean);
        }
        // Gson serialises each bean by its field names, categoryIds and type.
        NewsApi.setRecommend(new Gson().toJson(categoryIdsBeans), memberId, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                dismissProgressDialog();
                // The news module's entrance is told that the recommendation status changed, if
                // that module is present.
                NewsEntrance newsEntrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
                if (newsEntrance != null) {
                    newsEntrance.postNewsRecommendStatusChangedToListEvent();
                }
                // Runs only when built with finishActivity true and still attached. A
                // BaseFragmentActivity leaves through back() so its own exit logic runs; any other
                // activity is finished directly.
                if (getArguments().getBoolean("finishActivity") && getActivity() != null) {
                    Activity activity = getActivity();
                    if (activity instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) activity).back();
                    } else {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse error) {
                // On failure the dialog closes and the selection stays on screen for another try.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitBtn) {
            submitSelection();
        }
    }

    /**
     * One element of the submitted JSON array: an ids string and the type code it is sent under.
     */
    public static class CategoryIdsBean implements Serializable {
        private String categoryIds;
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCategoryIds() {
            return categoryIds;
        }

        public void setCategoryIds(String categoryIds) {
            this.categoryIds = categoryIds;
        }
    }


}
