/*
 * Shows a full-screen popup with two linked wheels, one for a province and one for its cities, and
 * reports the chosen pair to a listener. The caller builds the popup, calls loadProvinces with the
 * province list and then shows it. Picking a province fetches that province's cities over the
 * network and refills the city wheel. Two shared CityBean objects, selectedProvince and
 * selectedCity, are updated in place as the wheels move, and they are what the submit button
 * passes to OnCitySelectListener.
 */
package com.tl.cn2401.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.widget.loopview.LoopView;
import com.tl.commonlibrary.ui.widget.loopview.OnItemSelectedListener2;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 城市选择弹窗
 */
public class CityReleaseSelectPopup extends BasePopupWindow {
    Context context;
    private List<String> provinceNames;
    private List<String> cityNames;
    /**
     * 省
     */
    private LoopView provinceWheel;
    /**
     * 市
     */
    private LoopView cityWheel;
    public CityBean selectedProvince;
    public CityBean selectedCity;
    Button cancelButton;
    Button submitButton;

    /**
     * The views are looked up in the layout that onCreatePopupView supplies. The two selection
     * beans are created once here, so every onSubmit call hands over these same two objects, and a
     * caller that keeps them will see later wheel changes.
     */
    public CityReleaseSelectPopup(android.app.Activity context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        cancelButton = (Button) findViewById(R.id.btn_Release_Cancel);
        submitButton = (Button) findViewById(R.id.btn_Release_Submit);
        provinceWheel = (LoopView) findViewById(R.id.province_release_wheelview);

        cityWheel = (LoopView) findViewById(R.id.city_release_wheelview);

        selectedProvince = new CityBean();
        selectedCity = new CityBean();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, both buttons still close the popup.
                if (listener != null) {
                    listener.onCancel(view);
                }
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSubmit(selectedProvince, selectedCity);
                }
                dismiss();
            }
        });
    }

    public void setListener(OnCitySelectListener listener){
        this.listener = listener;
    }
    OnCitySelectListener listener;
    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.city_release_select);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(((BaseFragmentActivity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }
    @Override
    public View initAnimaView() {
        return findViewById(R.id.city_release_select_popup);
    }
    /**初始化级联选择省市*/
    public void loadProvinces(final List<CityBean> provinces) {
        provinceNames = new ArrayList<>();
        // 添加省份数据
        for(CityBean cityBean : provinces) {
            provinceNames.add(cityBean.getName());
        }
        provinceWheel.setItems(provinceNames);
        provinceWheel.setInitPosition(0);

        if(provinces.size() > 0) {
            loadCities(provinces.get(0).getAreaId());
            selectedProvince.setAreaId(provinces.get(0).getAreaId());
            selectedProvince.setName(provinces.get(0).getName());
            // 添加change事件
            provinceWheel.setListener(new OnItemSelectedListener2() {
                @Override
                public void onItemSelected(int index) {
                    // The index the wheel reports maps straight into the provinces list captured
                    // here, so the wheel items and this list must stay in the same order.
                    loadCities(provinces.get(index).getAreaId());
                    selectedProvince.setAreaId(provinces.get(index).getAreaId());
                    selectedProvince.setName(provinces.get(index).getName());
                }
            });
        }

    }

    /**
     * Each call replaces the city wheel's items only when its request answers. Until then the
     * wheel still shows the previous province's cities.
     */
    private void loadCities(String areaId) {
        // Each response builds its own name list, so responses never fill a shared list.
        cityNames = new ArrayList<>();
        //市 id+1级
        Net.getAddressList( "2", areaId,
                new RequestListener<BaseBean<List<CityBean>>>(){
                    @Override
                    public void onSuccess(Call<BaseBean<List<CityBean>>> request, final BaseBean<List<CityBean>> response) {
                        // A non-empty result resets the wheel to the first city and selects it.
                        // Names that are null or empty are shown as blank items so the positions
                        // stay aligned with response.data.
                        if(response.data.size() > 0) {
                            cityNames = new ArrayList<>();
                            for(CityBean bean : response.data) {
                                cityNames.add(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
                            }
                            cityWheel.setItems(cityNames);
                            cityWheel.setInitPosition(0);

                            selectedCity.setAreaId(response.data.get(0).getAreaId());
                            selectedCity.setName(response.data.get(0).getName());
                            cityWheel.setListener(new OnItemSelectedListener2() {
                                @Override
                                public void onItemSelected(int index) {
                                    // The listener reads from the response captured with it, so an
                                    // index always refers to the list that filled the wheel.
                                    selectedCity.setAreaId(response.data.get(index).getAreaId());
                                    selectedCity.setName(response.data.get(index).getName());
                                }
                            });
                        } else {
                            // An empty result passes null to the wheel, while a failure passes an
                            // empty list. Both clear selectedCity's id and name to "".
                            cityNames = null;
                            cityWheel.setItems(cityNames);
                            selectedCity.setAreaId("");
                            selectedCity.setName("");
                        }
                    }

                    @Override
                    public void onFailed(Call<BaseBean<List<CityBean>>> request, ErrorResponse response) {
                        cityNames = new ArrayList<>();
                        cityWheel.setItems(cityNames);
                        selectedCity.setAreaId("");
                        selectedCity.setName("");
                    }
                });
    }

    /**
     * 取消与确认选择的回调
     */
    public interface OnCitySelectListener{
        void onCancel(View view);
        void onSubmit(CityBean province, CityBean city);
    }
}
