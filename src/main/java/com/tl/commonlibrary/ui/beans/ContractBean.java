/*
 * Contract record with editable fields; its semicolon-separated imgPath string can be read either
 * as its first entry or as a list of Picture objects.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;
import com.tl.commonlibrary.network.bean.base.BaseBody;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 合同
 */
public class ContractBean extends BaseBody implements Serializable {
    private long id;
    private String title;
    private String depict;
    private String mobile;
    private String imgPath;
    /**
     * Integer flag read through isVip, which treats only the value 1 as VIP.
     */
    private int vip;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepict() {
        return depict;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * imgPath 中分号分隔的第一张图片
     */
    public String getFirstPicture() {
        // Same rule as the detail bean: the first semicolon-separated entry is trimmed and
        // returned, and a null or empty path gives null.
        if (TextUtils.isEmpty(imgPath)) {
            return null;
        }
        return imgPath.split(";")[0].trim();
    }

    /**
     * imgPath 中的图片
     */
    public ArrayList<Picture> getPictures() {
        // A fresh list is built on every call, so the result is never null and edits to it do not
        // change imgPath.
        ArrayList<Picture> pictures = new ArrayList<>();
        if (!TextUtils.isEmpty(imgPath)) {
            for (String path : imgPath.split(";")) {
                // Blank entries are skipped and kept entries are trimmed: "a.jpg; ;b.jpg" yields
                // two Pictures, for "a.jpg" and "b.jpg".
                if (!TextUtils.isEmpty(path.trim())) {
                    Picture picture = new Picture();
                    picture.setHttpPath(path.trim());
                    pictures.add(picture);
                }
            }
        }
        return pictures;
    }

    public boolean isVip() {
        return vip == 1;
    }
}
