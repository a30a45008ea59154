/*
 * Shows province and city goods entries as flag markers on an AMap 2D map, choosing which set is
 * visible from the zoom level, with a keyword search bar toggled by tapping the map. Camera-finish
 * callbacks route zoom in (4.5, 5.5) to province markers, 5.5 and above to city markers, and
 * anything lower to hiding both. Each set is fetched through Net at most once per search, tracked
 * by the NotFetched flags, and the Pending flags make the next show rebuild markers from the
 * fetched list instead of only unhiding them. A search resets all four flags, and a one-shot
 * location fix sets the starting zoom.
 */
package com.tl.cn2401.map.business;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.LogUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.MapCityGoodsBean;
import com.tl.commonlibrary.ui.beans.MapProvinceGoodsBean;

import java.util.ArrayList;

/**
 * Registers itself as the editor-action, camera, map-click and marker-click listener, so every map
 * and search event lands in this one instance and shares its flags and marker lists.
 */
public class BusinessMapActivity extends BaseFragmentActivity
        implements
        TextView.OnEditorActionListener,
        AMap.OnCameraChangeListener,
        AMap.OnMapClickListener,
        AMap.OnMarkerClickListener {

    // region 成员变量定义
    private MapView mapView;
    private AMap aMap;

    // 省/市级集合
    private ArrayList<MapProvinceGoodsBean> provinceGoods;
    /**
     * Replaced by the response list on each successful city request and cleared at the start of
     * the next one.
     */
    private ArrayList<MapCityGoodsBean> cityGoods;
    // 省/市图标集合
    private ArrayList<Marker> provinceMarkers = new ArrayList<>(1);
    /**
     * Markers added by this activity, each carrying its bean through setObject so onMarkerClick
     * can tell a province from a city.
     */
    private ArrayList<Marker> cityMarkers = new ArrayList<>(1);

    private View actionBar;
    private View searchLayout;
    /**
     * The keyword for both requests is read from this box when a province request starts.
     */
    private EditText searchEditText;

    // 关键词
    private String keyword = null;

    // 正在执行网络请求
    private boolean requesting = false;
    // 禁用省界请求
    private boolean provinceRequestDisabled = false;
    // 省界标签等待
    private boolean provinceMarkersPending = true;
    // 市标签等待
    private boolean cityMarkersPending = true;
    // 省界等待请求网络
    private boolean provinceNotFetched = true;
    // 市界等待请求网络
    private boolean cityNotFetched = true;

    // 最后缩放比例
    private float lastZoom = 0;
    // endregion

    // 地图页的屏幕方向标记（onCreate 中置位）
    private boolean screenOrientation = false;

    /**
     * 弹出键盘
     */
    private void showKeyboard(EditText editText) {
        // Focus is requested first because the soft keyboard is shown for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Starts with no extras, so each launch begins with an empty keyword and unfetched data.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, BusinessMapActivity.class);
        context.startActivity(i);
    }

    // region Ignore
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screenOrientation = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_business_map);
        actionBar = findViewById(R.id.actionBar);
        searchLayout = findViewById(R.id.searchLayout);
        setTitle(getString(R.string.title_business_map));

        searchEditText = findViewById(R.id.searchEText);

        findViewById(R.id.searchTView).setOnClickListener(this);
        searchEditText.setOnEditorActionListener(this);

        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.mapView);
        // 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        // Taken after mapView.onCreate; every camera, marker and listener call below goes through
        // this map object.
        aMap = mapView.getMap();

        CommonUtils.addEmojiFilter(searchEditText);
        initMapListeners();
    }
    // endregion

    // region 地图缩放与监听相关

    private void initMapListeners() {
        // 初始化定位
        setupLocation(aMap);

        // 给Marker添加点击监听器
        aMap.setOnMarkerClickListener(this);
        // 给地图添加点击监听器
        aMap.setOnMapClickListener(this);
        // 地图移动结束监听事件
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * Moves the camera without animation; the camera change it causes is what reaches
     * onCameraChangeFinish and picks the marker set.
     */
    private void setZoom(int zoom) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    /**
     * Exact float comparison with 5; with no camera position it returns false, so callers set the
     * zoom anyway.
     */
    private boolean isZoomFive() {
        if (aMap.getCameraPosition() != null)
            return aMap.getCameraPosition().zoom == 5;
        return false;
    }

    /**
     * Also false with no camera position, which makes requestCityGoods move the camera to 7.
     */
    private boolean isZoomAboveFive() {
        if (aMap.getCameraPosition() != null)
            return aMap.getCameraPosition().zoom > 5;
        return false;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Only logs; marker work waits for the finish callback so intermediate positions during a
        // gesture build nothing.
        LogUtils.logError(tag,"onCameraChange=" + cameraPosition.zoom);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition == null) return;
        LogUtils.logError(tag,"onCameraChangeFinish=" + cameraPosition.zoom);

        float zoom = cameraPosition.zoom;

        // Examples: zoom 5.0 shows provinces, 5.5 or 7.0 shows cities, 4.0 hides both.
        if (zoom > 4.5 && zoom < 5.5) {
            showProvinceMarkers();
        } else if (zoom >= 5.5) {
            showCityMarkers();
        } else {
            hideAllMarkers();
        }

        // Read by onClick to decide whether a new search resets the zoom or requests provinces
        // directly.
        lastZoom = zoom;
    }

    private void setProvinceMarkersVisible(boolean visible) {
        for (Marker pMarker : provinceMarkers) {
            if (pMarker != null)
                pMarker.setVisible(visible);
        }
    }

    private void setCityMarkersVisible(boolean visible) {
        for (Marker cityM : cityMarkers) {
            if (cityM != null)
                cityM.setVisible(visible);
        }
    }

    /**
     * The bean reference is dropped before destroy, and the list is emptied so later show and hide
     * loops skip removed markers; a null list is ignored.
     */
    private void clearMarkers(ArrayList<Marker> markers) {
        if (markers == null) return;
        for (Marker m : markers) {
            if (m != null) {
                m.setObject(null);
                m.destroy();
            }
        }
        markers.clear();
    }

    private void clearAllMarkers() {
        clearMarkers(provinceMarkers);
        clearMarkers(cityMarkers);
    }

    /**
     * Three cases: not yet fetched starts a request and returns, letting its success call back in;
     * fetched and pending rebuilds markers from provinceGoods; fetched and built only unhides
     * them.
     */
    private void showProvinceMarkers() {
        if (provinceNotFetched) {
            requestProvinceGoods();
            return;
        }
        // City markers are hidden first so only one set is visible at a time.
        setCityMarkersVisible(false);

        if (!provinceMarkersPending) {
            setProvinceMarkersVisible(true);
        } else {
            // 清除旧Marker
            clearMarkers(provinceMarkers);
            // 添加省份标签
            if (provinceGoods == null) return;
            // One marker per non-null entry; null entries are skipped without affecting the rest.
            for (MapProvinceGoodsBean pg : provinceGoods) {
                if (pg == null) continue;
                // 设置标签位置
                LatLng markLatLng = new LatLng(pg.getLat(), pg.getLon());
                Marker marker = aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_flag_map_goods))
                        .position(markLatLng)
                        .title(pg.getFullName()));
                marker.setObject(pg);
                provinceMarkers.add(marker);
            }
            // Cleared only after a rebuild, so a null provinceGoods leaves it pending and the next
            // call tries again.
            provinceMarkersPending = false;
        }
    }

    /**
     * Mirrors showProvinceMarkers with the roles of the two marker sets swapped.
     */
    private void showCityMarkers() {
        if (cityNotFetched) {
            requestCityGoods();
            return;
        }
        setProvinceMarkersVisible(false);

        if (!cityMarkersPending) {
            setCityMarkersVisible(true);
        } else {
            // 清除旧Marker
            clearMarkers(cityMarkers);
            // 添加城市标签
            if (cityGoods == null) return;
            for (MapCityGoodsBean cg : cityGoods) {
                if (cg == null) continue;
                // 设置标签位置
                LatLng markLatLng = new LatLng(cg.getLat(), cg.getLon());
                Marker m = aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_flag_map_goods))
                        .position(markLatLng)
                        .title(cg.getFullName()));
                m.setObject(cg);
                cityMarkers.add(m);
            }
            // From here, zooming back into city range only toggles visibility.
            cityMarkersPending = false;
        }
    }

    private void hideAllMarkers() {
        for (Marker pm : provinceMarkers) {
            if (pm != null)
                pm.setVisible(false);
        }
        for (Marker cm : cityMarkers) {
            if (cm != null)
                cm.setVisible(false);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A map tap flips the search bar: shown if it was hidden, hidden otherwise.
        setSearchBarVisible(searchLayout.getVisibility() != View.VISIBLE);
    }

    /**
     * The action bar and search layout always change together.
     */
    private void setSearchBarVisible(boolean visibility) {
        actionBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
        searchLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // 设置输入框焦点
        if (visibility) {
            showKeyboard(searchEditText);
        } else {
            // Focus stays on the search box while the keyboard is hidden.
            searchEditText.requestFocus();
            hiddenKeyboard();
        }
    }
    // endregion

    // region 标记相关
    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without an object, such as the location marker, fall through and the click is
        // still consumed.
        Object obj = marker.getObject();
        if (obj != null) {
            if (obj instanceof MapProvinceGoodsBean) {
                // 点击省份标签
                MapProvinceGoodsBean pg = (MapProvinceGoodsBean) obj;
                LatLng changeLatLng = new LatLng(pg.getLat(), pg.getLon());
                // Province tap: centre on the province, clear every overlay, restore the location
                // marker, mark both sets pending and zoom to 7, which lands in city range so
                // onCameraChangeFinish rebuilds or fetches city markers.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(changeLatLng));
                // 清除所有标签
                aMap.clear();
                // 重新添加定位标签
                addLocationMarker();

                cityMarkersPending = true;
                provinceMarkersPending = true;
                setZoom(7);
            } else if (obj instanceof MapCityGoodsBean) {
                // 点击城市标签
                MapCityGoodsBean cg = (MapCityGoodsBean) obj;
                // Passes the keyword captured by the last province request together with the
                // city's id and name.
                BusinessGoodsListActivity.start(context, keyword, cg.getId(), cg.getFullName());
            }
        }
        // 消费点击事件
        return true;
    }

    /**
     * Uses the map's current my-location fix; with no fix yet, no marker is added.
     */
    private void addLocationMarker(){
        // 重新添加定位标签
        if (aMap.getMyLocation() != null) {
            LatLng latLng = new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
            aMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_flag_map_location))
                    .position(latLng));

        }
    }
    // endregion

    // region 定位相关
    private void setupLocation(AMap aMap) {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle
                .myLocationIcon(BitmapDescriptorFactory.fromResource(R
                        .drawable.ic_flag_map_location));

        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);// 定位一次，且将视角移动到地图中心点。

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 启动显示定位蓝点

        // A separate location client drives the starting zoom, independent of the blue-dot style
        // above.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(locationListener);

        //设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(1000);
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        // 设置网络请求超时时间
        locationOption.setHttpTimeOut(20000);

        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位,从onLocationChanged回调定位结果
        locationClient.startLocation();
    }


    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = null;
    //声明定位客户端
    public AMapLocationClient locationClient = null;

    //异步获取定位结果
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Error code 0 gives zoom 7 (city range); a null result or an error keeps 5 (province
            // range). The listener then removes itself, so only the first result moves the camera.
            int zoom = 5;
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    zoom = 7;
                } else {
                    LogUtils.logError("AmapError",
                            "location Error, ErrCode:" + amapLocation.getErrorCode()
                                    + ", errInfo:" + amapLocation.getErrorInfo());
                }
            }

            // 根据定位结果缩放地图
            setZoom(zoom);
            // 移除定位监听
            locationClient.unRegisterLocationListener(locationListener);
        }
    };
    // endregion

    // region 网络请求

    private void requestProvinceGoods() {
        // Only provinceRequestDisabled can stop this call. Old markers and data are dropped before
        // the request so nothing stale shows while it runs.
        if (provinceRequestDisabled) return;
        clearMarkers(provinceMarkers);
        if (provinceGoods != null) provinceGoods.clear();
        requesting = true;
        keyword = searchEditText.getText().toString().trim();
        Net.mapForProvince(keyword, new RequestListener<BaseBean<ArrayList<MapProvinceGoodsBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<ArrayList<MapProvinceGoodsBean>>> call, BaseBean<ArrayList<MapProvinceGoodsBean>> response) {
                // Marked fetched on any success reply, even an empty one, so the next
                // province-range stop does not refetch; on failure it stays unfetched and a later
                // stop retries.
                provinceNotFetched = false;
                if (response.isSuccessful() && response.data != null && !response.data.isEmpty()) {
                    provinceGoods = response.data;
                    // If the camera is already exactly 5 no camera event follows, so markers are
                    // built directly by the showProvinceMarkers call below.
                    if (!isZoomFive())
                        setZoom(5);
                    provinceMarkersPending = true;
                    showProvinceMarkers();
                } else {
                    CommonUtils.showToast("未找到该商品信息");
                    // An empty result leaves nothing pending, so later shows only toggle the
                    // emptied list.
                    provinceMarkersPending = false;
                }
                requesting = false;
            }

            @Override
            public void onFailed(Call<BaseBean<ArrayList<MapProvinceGoodsBean>>> call, ErrorResponse errorResponse) {
                provinceMarkersPending = false;
                requesting = false;
            }
        });
    }

    private void requestCityGoods() {
        // Returns while any request is running; cityNotFetched stays true, so a later camera stop
        // in city range retries.
        if (requesting) return;
        clearMarkers(cityMarkers);
        if (cityGoods != null) cityGoods.clear();
        requesting = true;
        Net.mapForCity(keyword, new RequestListener<BaseBean<ArrayList<MapCityGoodsBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<ArrayList<MapCityGoodsBean>>> call, BaseBean<ArrayList<MapCityGoodsBean>> response) {
                cityNotFetched = false;
                if (response.isSuccessful() && response.data != null && !response.data.isEmpty()) {
                    cityGoods = response.data;
                    // At zoom 5 or below the camera moves to 7, inside city range.
                    if (!isZoomAboveFive())
                        setZoom(7);
                    cityMarkersPending = true;
                    showCityMarkers();
                } else CommonUtils.showToast("未找到该商品信息");
                requesting = false;
            }

            @Override
            public void onFailed(Call<BaseBean<ArrayList<MapCityGoodsBean>>> call, ErrorResponse errorResponse) {
                // Pending is cleared so later shows only toggle visibility, while cityNotFetched
                // stays true for a retry.
                requesting = false;
                cityMarkersPending = false;
            }
        });
    }
    // endregion

    // region Ignore

    @Override
    public void onClick(View v) {
        // Search resets both sets and destroys their markers. If the last zoom was in province
        // range, the camera is set to 5, otherwise showProvinceMarkers starts the request; e.g.
        // from lastZoom 7 the request succeeds, moves the camera to 5 and draws provinces.
        switch (v.getId()) {
            case R.id.searchTView:
                setSearchBarVisible(false);

                // 重置省市界加载请求
                provinceNotFetched = true;
                cityNotFetched = true;

                cityMarkersPending = true;
                provinceMarkersPending = true;

                clearAllMarkers();
                if (lastZoom > 4.5 && lastZoom < 5.5)
                    setZoom(5);
                else showProvinceMarkers();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop when the activity stops.
        locationClient.stopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The map view and location client are released together with the activity.
        locationClient.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action id 3 from the keyboard runs the same path as tapping the search text; returning
        // false leaves the default editor handling in place.
        if (actionId == 3) {
            View view = findViewById(R.id.searchTView);
            view.performClick();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search bar and only otherwise leaves through back(); repeated
        // key events are passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (searchLayout.getVisibility() == View.VISIBLE) {
                setSearchBarVisible(false);
            } else {
                back();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down hides the keyboard before normal dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hiddenKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fragment triggers are ignored by this screen.
     */
    @Override
    public void onFragmentTrigger(int reason, Bundle arg) {

    }
    // endregion
}
