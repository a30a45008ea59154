/*
 * Lets a subclass ask for runtime permissions with one call and get a single answer through
 * permissionSuccess or permissionFail, with the request code passed through to either.
 */
package com.cn2401.tendere.ui.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.cn2401.tendere.ui.activity.IActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that asks for runtime permissions and hears back in permissionSuccess when all of them
 * are granted.
 */
public class PermissionsActivity extends IActivity {

    public void requestPermission(String[] permissions, int requestCode) {
        List<String> needed = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // When everything is already granted no dialog appears and permissionSuccess runs at once,
        // inside this call.
        if (needed.isEmpty()) {
            permissionSuccess(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, needed.toArray(new String[needed.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result comes back when the request was interrupted, and it counts as a failure.
        if (grantResults.length == 0) {
            permissionFail(requestCode);
            return;
        }
        for (int result : grantResults) {
            // One denied permission fails the whole request, and permissionFail runs only once.
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionFail(requestCode);
                return;
            }
        }
        permissionSuccess(requestCode);
    }

    public void permissionSuccess(int requestCode) {
    }

    public void permissionFail(int requestCode) {
    }
}
