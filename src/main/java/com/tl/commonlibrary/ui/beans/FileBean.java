/*
 * Uploaded attachment with an id and a url; it counts as valid only when url is non-empty,
 * whatever id holds.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * 附件（图片）
 */
public class FileBean implements Serializable {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 上传成功返回了资源
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }
}
