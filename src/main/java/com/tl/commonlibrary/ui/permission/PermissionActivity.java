/*
 * Base activity that asks for runtime permissions and reports the outcome through
 * PermissionCallback. requestPermission stores the request code. It calls permissionSuccess at
 * once when everything is already granted or the platform is older than Android M. Otherwise it
 * asks the system only for the permissions that need it. onRequestPermissionsResult then calls
 * permissionSuccess or permissionFailed for that stored code.
 */
package com.tl.commonlibrary.ui.permission;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.tl.commonlibrary.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionActivity extends BaseFragmentActivity implements PermissionCallback {

    public static final int READ_PHONE_STATE_PERMISSION_REQUEST_CODE = 1;

    public static final int READ_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 2;

    public static final int LOCATION_PERMISSION_REQUEST_CODE = 3;

    /**
     * Only the most recent request code is kept, so starting a second request before the first
     * returns makes the first one's results be ignored.
     */
    protected int requestCode;

    public void requestPermission(String permission, int requestCode) {
        requestPermission(new String[]{permission}, requestCode);
    }

    public void requestPermission(String[] permissions, int requestCode) {
        this.requestCode = requestCode;

        if (hasAllPermissions(permissions)) {
            permissionSuccess(this.requestCode);
        } else {
            // Only permissions not yet granted, or flagged for a rationale, are passed to the
            // system dialog.
            List<String> deniedPermissions = getDeniedPermissions(permissions);
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), this.requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasAllPermissions(String[] permissions) {
        // Below Android M permissions are granted at install, so the loop is skipped and true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedPermissions = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                deniedPermissions.add(perm);
            }
        }
        return deniedPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results carrying any other request code get only the super call.
        if (requestCode == this.requestCode) {
            if (verifyGrantResults(grantResults)) {
                // Permission Granted
                permissionSuccess(this.requestCode);
            } else {
                // Permission Denied
                permissionFailed(this.requestCode);
            }
        }
    }

    private boolean verifyGrantResults(int[] grantResults) {
        // An empty result array counts as failure; otherwise one non-granted entry is enough, so
        // {GRANTED, DENIED} gives false.
        boolean pass = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                pass = false;
                break;
            }
        }

        return pass;
    }
}
