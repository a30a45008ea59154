/*
 * Requests AMap locations and reports the first result. start builds a high-accuracy client with
 * address lookup and registers listener. On success, listener saves latitude and longitude as text
 * in the "map" preference store, calls the callback, then stops the client. On an error code it
 * logs, calls onLocationFailed and stops. Set the callback before start, since a result that
 * arrives first reaches no one.
 */
package com.tl.commonlibrary.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tl.commonlibrary.storage.preference.PrefStore;

public class LocationHelper {
    private Context context;
    private LocationCallback callback;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;

    public LocationHelper(Context context) {
        this.context = context;
    }

    public void start() {
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setNeedAddress(true);
        // Continuous updates every 2000 ms are requested, but the listener stops the client after
        // the first success or error, so one callback fires per start.
        clientOption.setOnceLocation(false);
        clientOption.setMockEnable(false);
        clientOption.setInterval(2000);
        //初始化定位
        locationClient = new AMapLocationClient(context);
        //设置定位回调监听
        locationClient.setLocationListener(listener);
        //设置定位参数
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }

    /**
     * Created with the object, so it exists before start registers it. A null location is ignored
     * and leaves the client running.
     */
    public AMapLocationListener listener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {//定位成功回调信息，设置相关消息
                    if (aMapLocation != null) {
                        PrefStore storage = LocationUtil.getMapStorage(context);
                        // Stored as String.valueOf of the double, e.g. "39.9";
                        // LocationUtil.getSavedLocation reads these keys back.
                        storage.putString("Latitude", String.valueOf(aMapLocation.getLatitude()));
                        storage.putString("Longitude", String.valueOf(aMapLocation.getLongitude()));
                    }
                    if (callback != null) {
                        callback.onLocationReceived(aMapLocation);
                    }
                    stop();
                } else {
                    Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    if (callback != null) {
                        callback.onLocationFailed();
                    }
                    stop();
                }
            }
        }
    };

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing before start; after stop, calling start again builds a fresh client.
     */
    public void stop() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    public interface LocationCallback {

        void onLocationReceived(AMapLocation aMapLocation);

        void onLocationFailed();
    }

}
