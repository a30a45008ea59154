/*
 * Pairs a resource id with a path; isValid is true only when path is non-null and non-empty, and
 * resourceId is not checked.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import java.io.Serializable;

public class UploadBean implements Serializable {

    public String resourceId;
    public String path;

    public boolean isValid() {
        return !TextUtils.isEmpty(path);
    }
}
