/*
 * Callback for the outcome of a permission request, identified by its request code.
 */
package com.tl.commonlibrary.ui.permission;

public interface PermissionResultListener {

    void onPermissionGranted(int requestCode);
    
    void onPermissionDenied(int requestCode);
}
