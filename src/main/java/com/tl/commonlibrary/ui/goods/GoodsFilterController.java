/*
 * Drives the goods panel's side filter drawer. It writes each category, area and keyword choice
 * straight into the GoodsRequestBean, without sending requests while the user edits. The query and
 * search buttons, and the keyboard send action, close the drawer and call
 * GoodsPanelCallback.onQueryConfirmed so the owner fetches with the current values. Views are
 * looked up only when the layout contains the filter and the option enables it. Methods that touch
 * views either check for null or run only from listeners registered in that case. The city list
 * loads asynchronously at construction, and again on demand if it is still empty.
 */
package com.tl.commonlibrary.ui.goods;

import android.content.res.Resources;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.CategoryEntity;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.widget.CityPickerPopup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 商品面板的筛选栏控制器
 * 负责控制筛选栏，以及筛选逻辑处理
 */
public class GoodsFilterController implements DrawerLayout.DrawerListener, TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener {
    private BaseFragment page;
    private GoodsPanelCallback callback;

    /**
     * The controller only writes into this object. The owner reads it after onQueryConfirmed.
     */
    private GoodsRequestBean requestBean;//定义公共的请求参数bean，便于传递参数

    /**
     * Read once in the constructor. When it is false, none of the filter views are looked up, and
     * drawerLayout, filterCheckBoxes, searchEditText and areaTextView all stay null.
     */
    private boolean filterEnabled;//是否显示筛选栏

    private View filterLayout;//筛选栏布局
    /**
     * Every open, close and isDrawerOpen call uses this gravity, so the drawer must be attached on
     * the right side of the layout.
     */
    private int drawerGravity = Gravity.RIGHT;//筛选栏展示位置
    /**
     * Index 0 is "all goods". Indexes 1 to 7 map to category ids in updateCategory, and each box's
     * tag holds its index.
     */
    private CheckBox[] filterCheckBoxes;//商品分类
    private DrawerLayout drawerLayout;
    private EditText searchEditText;//关键词搜索框
    private TextView areaTextView;//地区选择展示框

    /**
     * This is null until the first successful load. After that, index 0 is always the inserted
     * "all areas" entry.
     */
    private List<CityBean> cityList;//筛选栏中的地址列表

    public GoodsFilterController(BaseFragment page, GoodsRequestBean requestBean, GoodsPanelCallback callback) {
        this.page = page;
        this.requestBean = requestBean;
        this.callback = callback;
        // Must be read before the view setup below, which depends on it.
        this.filterEnabled = requestBean.getOption().isShowFilter();

        View rootView = page.getRoot();
        filterLayout = rootView.findViewById(R.id.goodsFilterLLayout);
        if (filterLayout != null && filterEnabled) {
            drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawerLayout);
            drawerLayout.addDrawerListener(this);

            areaTextView = (TextView) filterLayout.findViewById(R.id.areaTView);//筛选栏布局中的：“当前地区”

            //初始化筛选栏分类checkbox，通过id来获取
            filterCheckBoxes = new CheckBox[8];//商品种类固定为8个控件
            Resources res = page.getResources();
            for (int i = 0; i < filterCheckBoxes.length; i++) {
                // Each id is resolved by name, so the layout must define goodsFilter0CBox to
                // goodsFilter7CBox. For example, i = 3 looks up "goodsFilter3CBox".
                filterCheckBoxes[i] = (CheckBox) filterLayout.findViewById(res.getIdentifier("goodsFilter" + i + "CBox", "id", page.getActivity().getPackageName()));//获取指定id
                // The tag is set before the listener is attached, so onCheckedChanged always finds
                // an Integer index.
                filterCheckBoxes[i].setTag(i);
                filterCheckBoxes[i].setOnCheckedChangeListener(this);
            }
            // This runs after the listeners are attached, so it goes through onCheckedChanged with
            // tag 0. That call clears the other boxes and sets the request's category ids to "".
            filterCheckBoxes[0].setChecked(true);//商品分类，默认选择了“所有商品”

            filterLayout.findViewById(R.id.cancelBtn).setOnClickListener(this);
            filterLayout.findViewById(R.id.queryBtn).setOnClickListener(this);
            filterLayout.findViewById(R.id.searchBtn).setOnClickListener(this);

            View areaView = filterLayout.findViewById(R.id.areaLLayout);//筛选栏布局中的：整个地区坞
            // The click listener is attached only when area filtering is allowed, so a hidden area
            // row can never open the picker.
            if (requestBean.getOption().isShowFilterArea()) {//允许
                areaView.setOnClickListener(this);
                areaView.setVisibility(View.VISIBLE);
            } else {
                areaView.setVisibility(View.GONE);
            }
            searchEditText = (EditText) filterLayout.findViewById(R.id.searchEText);//筛选栏布局中的：关键词搜索输入框
            // Every edit goes through afterTextChanged, so the request always holds the current
            // trimmed keyword.
            searchEditText.addTextChangedListener(this);
            searchEditText.setOnEditorActionListener(this);

        }

        // This runs even when the filter is disabled. In that case areaTextView is null, so only
        // cityList is filled.
        loadAddressList();//初始化数据：地址列表
    }

    /**
     * 加载地址列表，并填写第一项商品地区（默认的总城市，即所有）
     */
    private void loadAddressList() {
        Net.getAddressList("1", null, new RequestListener<BaseBean<List<CityBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<CityBean>>> request, BaseBean<List<CityBean>> response) {
                // A null data field is replaced by an empty list, so the insert below always
                // succeeds.
                cityList = response.data;
                if (cityList == null) {
                    cityList = new ArrayList<>();//避免空指针
                }
                // The synthetic first entry has an empty area id. Picking it sets the request's
                // area to "", which means all areas.
                CityBean firstCity = new CityBean();
                firstCity.setAreaId("");//默认总城市
                firstCity.setName(page.getString(R.string.goods_filter_area_all));
                GoodsFilterController.this.cityList.add(0, firstCity);//add方法，在指定位置插入指定元素

                if (areaTextView != null) {//未显示筛选栏时没有地区展示框
                    areaTextView.setText(GoodsFilterController.this.cityList.get(0).getName());//记住，默认会有第一项
                }
            }
            @Override
            public void onFailed(Call request, ErrorResponse errorResponse) {
            }
        });
    }

    /**
     * 展示地区选择框
     */
    private void showAreaPicker() {
        // A missing or empty list starts a reload and shows nothing. The user has to tap again
        // once the load has finished.
        if (cityList == null || cityList.isEmpty()) {
            loadAddressList();
            return;
        }

        CityPickerPopup cityPicker = new CityPickerPopup(page.getActivity());
        cityPicker.setCities(cityList);//设置选择器地址列表
        cityPicker.setLevel(1);//显示到省级
        cityPicker.showPopupWindow();
        cityPicker.setCityPickerListener(new CityPickerPopup.CityPickerListener() {
            @Override
            public void onCityPicked(CityBean province, CityBean city, CityBean area) {//给省，市，县赋值，并获取对应的id
                // Only the province is used: the picker is limited to level 1, so city and area
                // are not applied.
                updateArea(province);
            }
            @Override
            public void onCancel(View view) {
                // Nothing to do here.
            }
        });
    }

    private void updateArea(CityBean province) {
        // A null pick is ignored, and the label and the request keep their previous area.
        if (province != null) {
            areaTextView.setText(province.getName());//给当前商品地区赋值
            requestBean.setAreaId(province.getAreaId());
        }
    }

    /**
     * 切换筛选栏的开关状态，供主控制器调用
     */
    public void toggleDrawer() {
        // Nothing happens when the filter was never built. The keyboard is hidden before the
        // drawer moves.
        if (drawerLayout != null) {
            page.hiddenKeyboard();
            if (drawerLayout.isDrawerOpen(drawerGravity)) {
                drawerLayout.closeDrawer(drawerGravity);
            } else {
                drawerLayout.openDrawer(drawerGravity);
            }

        }
    }

    /**
     * 关闭筛选栏
     * 供主控制器调用
     *
     * @return 本次调用是否成功关闭。
     */
    public boolean closeDrawerIfOpen() {
        // Returns true only when a drawer was actually open and is now closing. The caller can use
        // this to tell whether the event was handled.
        if (drawerLayout == null || !drawerLayout.isDrawerOpen(drawerGravity)) {
            return false;//表示没有关闭任何东西啊
        } else {
            drawerLayout.closeDrawer(drawerGravity);
            return true;
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The offset is 0 when the drawer sits fully closed. Any other offset means it is moving
        // or open, and the page's no-data view is dismissed.
        if (slideOffset == 0) {//抽屉没有滑动
            if (callback != null) {
                callback.onDrawerSlideReset();
            }
        } else {
            page.dismissNoData();
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        page.hiddenKeyboard();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        page.hiddenKeyboard();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The setChecked calls below re-enter this method for the boxes they change, and those
        // nested calls update the request too. For example, with "all" checked, checking box 2
        // first unchecks box 0: the nested call clears the category ids to "". Then ID_NONFERROUS
        // is added here. Unchecking the last other box re-checks "all", which clears the ids
        // again.
        Object tag = buttonView.getTag();
        if (tag instanceof Integer) {
            if ((int) tag == 0) {
                if (isChecked) {
                    clearOtherChecks();//清除其他所有选项
                } else if (!hasOtherChecked()) {//如果第一项被取消了，而其他项也没有被选中
                    // This keeps at least one box checked. The nested call with true finds no
                    // other boxes to clear.
                    buttonView.setChecked(true);
                }
            } else {//点了其它项目,其他项目是多选
                if (hasOtherChecked()) {
                    filterCheckBoxes[0].setChecked(false);
                } else {
                    filterCheckBoxes[0].setChecked(true);
                }
            }
            updateCategory((int) tag, isChecked);
        }
    }

    /**
     * 更新商品分类搜索条件
     *
     * @param position  所属分类按钮对应位置，效果：可以添加或删除指定的商品分类
     * @param isChecked 是否选中
     */
    private void updateCategory(int position, boolean isChecked) {//这里之所以要传进position，是为了确定商品分类的具体值
        // Positions map as 1 plastic, 2 nonferrous, 3 steel, 4 machinery, 5 rubber, 6 paper and 7
        // electronic. This order differs from the order of the constants in CategoryEntity.
        // Position 0 resets the ids to "" whether it was checked or unchecked.
        int productCategoryId;
        switch (position) {
            case 0://所有
                requestBean.setProductCategoryIds("");
                break;
            case 1://塑料
                productCategoryId = CategoryEntity.ID_PLASTIC;
                if (isChecked) {
                    requestBean.addProductCategoryId(productCategoryId);
                } else {
                    requestBean.removeProductCategoryId(productCategoryId);
                }
                break;
            case 2://有色
                productCategoryId = CategoryEntity.ID_NONFERROUS;
                if (isChecked) {
                    requestBean.addProductCategoryId(productCategoryId);
                } else {
                    requestBean.removeProductCategoryId(productCategoryId);
                }
                break;
            case 3://钢材
                productCategoryId = CategoryEntity.ID_STEEL;
                if (isChecked) {
                    requestBean.addProductCategoryId(productCategoryId);
                } else {
                    requestBean.removeProductCategoryId(productCategoryId);
                }
                break;
            case 4://机械类
                productCategoryId = CategoryEntity.ID_MACHINERY;
                if (isChecked) {
                    requestBean.addProductCategoryId(productCategoryId);
                } else {
                    requestBean.removeProductCategoryId(productCategoryId);
                }
                break;
            case 5://橡胶
                productCategoryId = CategoryEntity.ID_RUBBER;
                if (isChecked) {
                    requestBean.addProductCategoryId(productCategoryId);
                } else {
                    requestBean.removeProductCategoryId(productCategoryId);
                }
                break;
            case 6://纸业
                productCategoryId = CategoryEntity.ID_PAPER;
                if (isChecked) {
                    requestBean.addProductCategoryId(productCategoryId);
                } else {
                    requestBean.removeProductCategoryId(productCategoryId);
                }
                break;
            case 7://电子电料
                productCategoryId = CategoryEntity.ID_ELECTRONIC;
                if (isChecked) {
                    requestBean.addProductCategoryId(productCategoryId);
                } else {
                    requestBean.removeProductCategoryId(productCategoryId);
                }
                break;
        }
    }

    /**
     * 取消除“所有商品”之外的其他所有选项
     */
    private void clearOtherChecks() {
        // The guard is needed because the check box array is null when the filter is disabled.
        if (filterEnabled) {
            for (int i = 1; i < filterCheckBoxes.length; i++) {
                filterCheckBoxes[i].setChecked(false);
            }
        }
    }

    /**
     * 判断除“所有”之外的选项是否有已选择的。
     */
    private boolean hasOtherChecked() {
        // Index 0 is skipped because it is "all". No null guard is needed, since this runs only
        // from check box listeners, which exist only when the array was built.
        for (int i = 1; i < filterCheckBoxes.length; i++) {
            if (filterCheckBoxes[i].isChecked()) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        // These listeners are registered only when the filter was built, so drawerLayout is not
        // null here. Cancel closes the drawer without asking for data.
        int id = v.getId();
        if (id == R.id.cancelBtn) {
            page.hiddenKeyboard();
            drawerLayout.closeDrawer(drawerGravity);
        } else if (id == R.id.queryBtn || id == R.id.searchBtn) {
            page.hiddenKeyboard();
            drawerLayout.closeDrawer(drawerGravity);
            if (callback != null) {
                callback.onQueryConfirmed();//请求数据
            }
        } else if (id == R.id.areaLLayout) {
            showAreaPicker();
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * For example, "  steel " is stored as "steel". No request is sent from here.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //监控搜索关键字，并适当处理所有接收到的无用字符
        //此处并不校验关键字是合法请求，而是交给每个请求获取到关键字时，自行判断
        //这里只需要做公共处理，比如去前后空格等
        requestBean.setContent(s.toString().trim());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard send action reuses the query button's click path. Returning false in both
        // branches leaves the default editor handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            filterLayout.findViewById(R.id.queryBtn).performClick();
            return false;//返回false，不消费该事件
        }
        return false;
    }
}
