/*
 * Shows a drop-down popup with up to three list columns for picking a province, then a city, then
 * a county, and reports the choice to an OnAreaSelectedListener. The constructor starts the
 * province request. Each successful response fills its column, and when a deeper column is in use
 * it pre-selects the first entry and requests that entry's children, so one load can cascade down
 * the columns. Item clicks either reload the next column or, at the deepest level in use, dismiss
 * and report. The selected* fields are shared between clicks and responses, and city and county
 * responses are dropped unless their parent code still matches the current selection.
 */
package com.tl.commonlibrary.ui.widget.area;

import retrofit2.Call;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.network.Net;

import java.util.ArrayList;
import java.util.List;

public class AreaPopupWindow extends PopupWindow implements View.OnClickListener{
    private View contentView;
    private Context context;
    private ListView provinceListView;
    private ListView cityListView;
    private ListView areaListView;
    private List<CityBean> provinceList;
    private List<CityBean> cityList;
    private List<CityBean> areaList;
    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CityAdapter areaAdapter;
    private OnAreaSelectedListener listener;
    //0:仅省份 1:到城市 2:到县城
    private int level = 2;
    /**
     * Current choice in each column, written by both the click handlers and the response callbacks
     * and passed to the listener as they stand.
     */
    private CityBean selectedProvince;
    private CityBean selectedCity;
    private CityBean selectedArea;
    public AreaPopupWindow(Context context){
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_area,null,false);
        setContentView(contentView);
        //初始化选项列表
        provinceListView = contentView.findViewById(R.id.provinceLView);
        cityListView = contentView.findViewById(R.id.cityLView);
        areaListView = contentView.findViewById(R.id.areaLView);

        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter stays null until the first province response arrives, so clicks
                // before then are ignored.
                if(provinceAdapter != null){
                    CityBean province = provinceAdapter.getItem(position);
                    if(province != null) {
                        provinceAdapter.setSelected(province);
                        if (level != 0) {
                            // An empty cityList also covers a failed or still-pending load,
                            // because loadCities resets it to an empty list before requesting.
                            // Clicking the same province again therefore retries, while a loaded
                            // province only gets re-highlighted.
                            if (selectedProvince == null || !province.getAreaId().equals(selectedProvince.getAreaId()) || cityList == null || cityList.isEmpty()) {
                                //重新加载城市列表
                                selectedProvince = province;
                                loadCities(province.getAreaId());
                            }
                        }else{
                            selectedProvince = province;
                            selectedCity = null;
                            selectedArea = null;
                            finishWithResult();
                        }
                    }

                }
            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(cityAdapter != null){
                    CityBean city = cityAdapter.getItem(position);
                    if(city != null) {
                        cityAdapter.setSelected(city);
                        // Only level 2 has a county column; at other levels a city click is final
                        // and reports no area.
                        if(level == 2) {
                            // Same rule as for provinces: a different city, or a null or empty
                            // county list, triggers loadAreas.
                            if (selectedCity == null || !city.getAreaId().equals(selectedCity.getAreaId()) || areaList == null || areaList.isEmpty()) {
                                //重新加载县城
                                selectedCity = city;
                                loadAreas(city.getAreaId());
                            }
                        }else{
                            selectedCity = city;
                            selectedArea = null;
                            finishWithResult();
                        }
                    }

                }
            }
        });

        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(areaAdapter != null){
                    CityBean area = areaAdapter.getItem(position);
                    // Assigned before the null check, so a null item still finishes with a null
                    // area.
                    selectedArea = area;
                    if(area != null) {
                        areaAdapter.setSelected(area);

                    }
                    finishWithResult();
                }
            }
        });

        // Transparent background so only the inflated layout draws; focusable so the popup
        // receives key events.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setFocusable(true);

        //初始化请求省份列表
        loadProvinces();
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener){
        this.listener = listener;
    }

    public void setListener(OnAreaSelectedListener listener){
        setOnAreaSelectedListener(listener);
    }

    /**
     * Dismisses first, then passes the current selection and level; with no listener set, the
     * selection is simply discarded.
     */
    private void finishWithResult(){
        dismiss();
        if(listener != null){
            listener.onAreaSelected(selectedProvince, selectedCity, selectedArea,level);
        }
    }

    /**
     * Only 0, 1 and 2 change column visibility; any other value is stored but leaves the columns
     * as they were.
     */
    public void setLevel(int level){
        this.level = level;
        switch (level){
            case 0:
                provinceListView.setVisibility(View.VISIBLE);
                cityListView.setVisibility(View.GONE);
                areaListView.setVisibility(View.GONE);
                break;
            case 1:
                provinceListView.setVisibility(View.VISIBLE);
                cityListView.setVisibility(View.VISIBLE);
                areaListView.setVisibility(View.GONE);
                break;
            case 2:
                provinceListView.setVisibility(View.VISIBLE);
                cityListView.setVisibility(View.VISIBLE);
                areaListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reapplies the current level so column visibility matches it, then shows the popup directly
     * below the anchor with no offset.
     */
    public void showAt(View anchor){
        setLevel(level);
        showAsDropDown(anchor,0,0);
    }

    /**
     * Dismisses the popup when this window is used as a click listener.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Requests the top-level list with level argument "1" and no parent. On a non-empty result it
     * installs or refreshes the adapter, always stores the first province as selected, highlights
     * it only when a city column is in use, and cascades into loadCities. An empty result clears
     * the column. A failure does nothing, leaving provinceList as the empty list set here.
     */
    private void loadProvinces(){
        provinceList = new ArrayList<>();
        //请求地址列表
        Net.getAddressList("1", null, new RequestListener<BaseBean<List<CityBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<CityBean>>> call, BaseBean<List<CityBean>> result) {
                int rst = result.data.size();
                if (rst > 0) {
                    provinceList = result.data;
                    if (provinceAdapter == null) {
                        provinceAdapter = new CityAdapter(context, provinceList);
                        provinceListView.setAdapter(provinceAdapter);
                    } else {
                        provinceAdapter.setData(provinceList);
                    }
                    //初始化省份 如果不是仅省份 默认选中第0个省份
                    selectedProvince = provinceList.get(0);
                    provinceAdapter.setSelected(level != 0 ?selectedProvince:null);
                    //请求下级地址
                    if(level != 0){
                        loadCities(provinceList.get(0).getAreaId());
                    }
                } else {
                    provinceList = null;
                    //这里应该显示列表为空
                    if (provinceAdapter != null) {
                        provinceAdapter.clear();
                    }
                }
            }

            @Override
            public void onFailed(Call<BaseBean<List<CityBean>>> call, ErrorResponse result) {

            }
        });
    }

    /**
     * Requests the children of parentCode with level argument "2". cityList is reset to an empty
     * list first, which marks the column as not loaded until a non-empty response arrives.
     */
    private void loadCities(final String parentCode){
        cityList = new ArrayList<>();
        //请求下级地址列表
        Net.getAddressList("2", parentCode, new RequestListener<BaseBean<List<CityBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<CityBean>>> call, BaseBean<List<CityBean>> result) {
                // Drops a stale response: if the user clicked province B before province A's
                // cities came back, A's result is ignored here.
                if (selectedProvince == null || !selectedProvince.getAreaId().equals(parentCode)) {
                    return;
                }
                int rst = result.data.size();
                if (rst > 0) {
                    cityList = result.data;
                    //在对应的省份内部添加下级城市列表
                    if(selectedProvince != null && selectedProvince.getAreaId().equals(parentCode)){
                        // Attaches the cities to the province bean so CityAdapter can append " >"
                        // to it once it has children.
                        selectedProvince.setSub(cityList);
                        if(provinceAdapter != null) {
                            provinceAdapter.notifyDataSetChanged();
                        }
                    }
                    if (cityAdapter == null) {
                        cityAdapter = new CityAdapter(context, cityList);
                        cityListView.setAdapter(cityAdapter);
                    } else {
                        cityAdapter.setData(cityList);
                    }
                    //初始化城市 如果到县城 默认选中第0个城市并请求其下级 如果只到城市 不选中
                    if(level != 1){
                        selectedCity = cityList.get(0);
                        cityAdapter.setSelected(selectedCity);
                        //请求下级地址
                        loadAreas(cityList.get(0).getAreaId());
                    }else {
                        selectedCity = null;
                        cityAdapter.setSelected(null);
                    }

                } else {
                    cityList = null;
                    //这里应该显示列表为空
                    if (cityAdapter != null) {
                        cityAdapter.clear();
                    }
                }
            }

            @Override
            public void onFailed(Call<BaseBean<List<CityBean>>> call, ErrorResponse errorResponse) {

            }
        });
    }

    /**
     * Same pattern one column down, with level argument "3". The county column never gets a
     * default selection, so at level 2 the user must click a county to finish.
     */
    private void loadAreas(final String parentCode){
        areaList = new ArrayList<>();
        //请求下级地址列表
        Net.getAddressList("3", parentCode, new RequestListener<BaseBean<List<CityBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<CityBean>>> call, BaseBean<List<CityBean>> result) {
                // Drops a response for a city that is no longer the selected one.
                if (selectedCity == null || !selectedCity.getAreaId().equals(parentCode)) {
                    return;
                }
                int rst = result.data.size();
                if (rst > 0) {
                    areaList = result.data;
                    //在对应的城市内部添加下级县城列表
                    if(selectedCity != null && selectedCity.getAreaId().equals(parentCode)){
                        selectedCity.setSub(areaList);
                        if(cityAdapter != null) {
                            cityAdapter.notifyDataSetChanged();
                        }
                    }
                    if (areaAdapter == null) {
                        areaAdapter = new CityAdapter(context, areaList);
                        areaListView.setAdapter(areaAdapter);
                    } else {
                        areaAdapter.setData(areaList);
                    }
                    //默认无选中县城
                    selectedArea = null;
                    areaAdapter.setSelected(null);
                } else {
                    areaList = null;
                    //这里应该显示列表为空
                    if (areaAdapter != null) {
                        areaAdapter.clear();
                    }
                }
            }

            @Override
            public void onFailed(Call<BaseBean<List<CityBean>>> call, ErrorResponse errorResponse) {

            }
        });
    }
}
