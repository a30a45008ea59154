package com.tl.commonlibrary.location;

import android.content.Context;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.storage.preferences.PreferenceStore;

public class LocationUtil {

    public static PreferenceStore getMapStorage(Context context) {
        return new PreferenceStore(context, "map");
    }

    public static void startLocation(Context context) {
        // No callback is set, so the fix is only written to preferences.
        new LocationHelper(context).start();
    }

    /**
     * Returns {latitude, longitude}, each "" if nothing was saved. It reads through
     * AppEnv.context, so AppEnv.init must have run.
     */
    public static String[] getSavedLocation() {
       PreferenceStore storage = getMapStorage(AppEnv.context);
        String latitude = storage.getStringOrDefault("Latitude", "");
        String longitude = storage.getStringOrDefault("Longitude", "");
        return new String[]{latitude, longitude};
    }
}
