/*
 * Read-only title and image string, with a helper that picks the first image out of the
 * semicolon-separated imgPath.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * 合同详情
 */
public class ContactDetailBean implements Serializable {
    private String title;
    private String imgPath;

    public String getTitle() {
        return title;
    }

    public String getImgPath() {
        return imgPath;
    }

    /**
     * imgPath 中分号分隔的第一张图片
     */
    public String getFirstPicture() {
        // Null or empty imgPath gives null; otherwise the text before the first semicolon is
        // trimmed, so " a.jpg;b.jpg" gives "a.jpg".
        if (TextUtils.isEmpty(imgPath)) {
            return null;
        }
        return imgPath.split(";")[0].trim();
    }
}
