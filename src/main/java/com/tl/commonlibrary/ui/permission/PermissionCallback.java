/*
 * Hooks a PermissionActivity subclass implements to learn each request's outcome.
 */
package com.tl.commonlibrary.ui.permission;

public interface PermissionCallback {

    void permissionSuccess(int requestCode);

    void permissionFailed(int requestCode);

}
