/*
 * Upload result with public fields and getters; validity depends only on resourceId being
 * non-empty, while path and businessId are not checked.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * 文件上传结果
 */
public class FileUploadBean implements Serializable {
    /**
     * Public fields, so they can be written directly despite the getters.
     */
    public String resourceId;
    public String path;
    public String businessId;

    public String getResourceId() {
        return resourceId;
    }

    public String getPath() {
        return path;
    }

    public String getBusinessId() {
        return businessId;
    }

    /**
     * 上传成功返回了资源
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(resourceId);
    }
}
