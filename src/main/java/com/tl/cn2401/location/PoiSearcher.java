/*
 * Turns a location fix into a search for nearby points of interest. As a LocationHelper callback,
 * a successful fix stores its coordinates and calls search, which asks AMap for up to 50 POIs on
 * page 1 within 2000 metres. A location error, zero coordinates, a null result and an empty result
 * all reach PoiSearchListener as onLocationFailed. Only a non-empty list reaches onPoiSearched.
 */
package com.tl.cn2401.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tl.commonlibrary.tool.LogUtils;

import java.util.ArrayList;

public class PoiSearcher implements PoiSearch.OnPoiSearchListener, LocationHelper.LocationCallback {
    private PoiSearchListener listener;
    private PoiSearch.Query query;
    private Context context;
    private double longitude;
    private double latitude;

    public PoiSearcher(Context context) {
        this.context = context;
    }

    public void setListener(PoiSearchListener listener) {
        this.listener = listener;
    }

    public void search() {
        query = new PoiSearch.Query("", "");
        query.setPageSize(50);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(context, query);
        // Zero means no fix yet, so a coordinate of exactly 0 also counts as a failure and no
        // request is sent.
        if (latitude == 0 || longitude == 0) {
            if (listener != null) listener.onLocationFailed();
            return;
        }
        // Limits results to a 2000-metre circle around the stored fix; results come back through
        // onPoiSearched.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 2000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A null result is reported as a failure.
        if (poiResult != null) {
            LogUtils.logError("Search", poiResult.toString());
            ArrayList<PoiItem> items = poiResult.getPois();
            // An empty list counts as a failure, so onPoiSearched always gets at least one item.
            if (items == null || items.isEmpty()) {
                if (listener != null) listener.onLocationFailed();
                return;
            }
            if (listener != null) listener.onPoiSearched(items);
        } else {
            if (listener != null) listener.onLocationFailed();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onLocationSuccess(AMapLocation aMapLocation) {
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        search();
    }

    @Override
    public void onLocationError() {
        if (listener != null) {
            listener.onLocationFailed();
        }
    }

    public interface PoiSearchListener {
        void onLocationFailed();

        void onPoiSearched(ArrayList<PoiItem> items);
    }
}
