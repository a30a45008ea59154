/*
 * Finds points of interest near a location using AMap search. Used as a LocationHelper callback, a
 * received location stores its coordinates and starts an async nearby search. The search result,
 * or a location failure, reaches PoiCallback as either the found items or onNoResult, so each path
 * ends in one callback when one is set.
 */
package com.tl.commonlibrary.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tl.commonlibrary.tool.LogUtils;

import java.util.ArrayList;

public class PoiSearchHelper implements PoiSearch.OnPoiSearchListener, LocationHelper.LocationCallback {
    private Context context;
    private PoiCallback callback;
    private PoiSearch.Query query;
    /**
     * Both stay 0 until onLocationReceived sets them; 0 doubles as "no location".
     */
    private double latitude, longitude;

    public PoiSearchHelper(Context context) {
        this.context = context;
    }

    public void setCallback(PoiCallback callback) {
        this.callback = callback;
    }

    /***********************************检索周边***************************************************/

    /**
     * 附近检索，没有经纬度时直接回调无结果
     */
    public void searchNearby() {
        // Empty keyword and type, so only the bound set below limits the search.
        query = new PoiSearch.Query("", "");
        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查询页码

        PoiSearch poiSearch = new PoiSearch(context, query);
        // A point with latitude or longitude exactly 0 counts as missing, and calling searchNearby
        // before any location arrives reports no result.
        if (latitude != 0 && longitude != 0) {
            // Searches a circle of radius 2000 around the point, first page only, up to 50 items.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 2000));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();// 异步搜索
        } else {
            if (callback != null) {
                callback.onNoResult();
            }
        }
    }

    @Override
    public void onLocationReceived(AMapLocation aMapLocation) {
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        searchNearby();
    }

    @Override
    public void onLocationFailed() {
        if (callback != null) {
            callback.onNoResult();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        LogUtils.logError("Search", String.valueOf(poiResult));
        // The result code is not checked. A null result is reported as no result.
        if (poiResult != null) {
            // An empty or null list is reported the same way as a null result.
            ArrayList<PoiItem> items = poiResult.getPois();
            if (items != null && !items.isEmpty()) {
                if (callback != null) {
                    callback.onPoiFound(items);
                }
            } else {
                if (callback != null) {
                    callback.onNoResult();
                }
            }
        } else if (callback != null) {
            callback.onNoResult();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    public interface PoiCallback {
        void onPoiFound(ArrayList<PoiItem> items);

        void onNoResult();
    }
}
