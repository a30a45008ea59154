/*
 * Wraps the AMap location client to get one successful fix and then shut the client down.
 * startLocation configures continuous high-accuracy updates every 2000 ms, destroys any previous
 * client and starts a new one. On success the listener stores the coordinates, notifies the
 * callback and stops the client. Errors are logged and reported but the client keeps running, so
 * the callback can get several onLocationError calls before a success.
 */
package com.tl.cn2401.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper {
    private double longitude;
    private double latitude;

    private Context context;
    private AMapLocationClient client;
    private AMapLocationClientOption clientOption;

    private LocationCallback callback;

    public LocationHelper(Context context) {
        this.context = context;
    }

    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null location is ignored and no callback is made.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                    if (callback != null) callback.onLocationSuccess(aMapLocation);
                    // Stopping after the first success turns the periodic mode into a single fix;
                    // the callback runs first, while the client still exists.
                    stopLocation();
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    if (callback != null) {
                        callback.onLocationError();
                    }
                }
            }
        }
    };

    public void startLocation() {
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setNeedAddress(true);
        // Periodic updates mean a failed attempt is retried every 2000 ms until a success or
        // stopLocation.
        clientOption.setOnceLocation(false);
        clientOption.setMockEnable(false);
        clientOption.setInterval(2000);
        // Any earlier client is destroyed first so repeated calls never leave two clients
        // reporting to the same listener.
        stopLocation();
        client = new AMapLocationClient(context);
        client.setLocationListener(locationListener);
        client.setLocationOption(clientOption);
        client.startLocation();
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * onDestroy makes the client unusable, so the reference is cleared afterwards.
     */
    public void stopLocation() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }

    public interface LocationCallback {
        void onLocationError();

        void onLocationSuccess(AMapLocation aMapLocation);
    }
}
