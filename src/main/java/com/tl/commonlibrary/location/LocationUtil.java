/*
 * Static helpers around the "map" preference store that LocationHelper writes to.
 */
package com.tl.commonlibrary.location;

import android.content.Context;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.storage.preference.PrefStore;

public class LocationUtil {

    public static PrefStore getMapStorage(Context context) {
        return new PrefStore(context, "map");
    }

    public static void startLocation(Context context) {
        // Starts a location request with no callback; the result only lands in the store.
        new LocationHelper(context).start();
    }

    public static String[] getSavedLocation() {
       PrefStore storage = getMapStorage(AppEnv.context);
        String latitude = storage.getStringOrDefault("Latitude", "");
        String longitude = storage.getStringOrDefault("Longitude", "");
        // Returns {latitude, longitude}, each "" if nothing was saved; reads through
        // AppEnv.context, so AppEnv.init must have run.
        return new String[]{latitude, longitude};
    }
}
