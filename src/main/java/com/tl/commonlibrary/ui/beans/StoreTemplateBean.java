/*
 * Describes one store template choice (title, number, preview image and page address) and builds
 * that address with the owning store id appended.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

public class StoreTemplateBean implements Serializable {
    /**
     * Sentinel value meaning no known template.
     */
    public static final int TEMPLATE_UNKNOWN = Integer.MIN_VALUE;

    private int id;
    private String title;
    private int modelNo;
    private String modelImg;
    private String modelUrl;
    /**
     * Stored as an int flag. isDefault treats only 1 as default, so 0, 2 or any other value reads
     * as false.
     */
    private int isDefault;
    private String storeId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getModelNo() {
        return modelNo;
    }

    public void setModelNo(int modelNo) {
        this.modelNo = modelNo;
    }

    public String getModelImg() {
        return modelImg;
    }

    public void setModelImg(String modelImg) {
        this.modelImg = modelImg;
    }

    /**
     * Not a plain getter. It appends storeId after & when modelUrl already has a query and after ?
     * otherwise, so "tpl?x=1" with storeId "9" gives "tpl?x=1&storeId=9". A null storeId is
     * concatenated as the text null.
     */
    public String getModelUrl() {
        if (modelUrl == null) {
            return null;
        } else {
            if (modelUrl.contains("?")) {
                return (modelUrl + "&storeId=" + storeId);
            } else {
                return (modelUrl + "?storeId=" + storeId);
            }
        }
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    public int getId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault == 1;
    }

    public void setId(int id) {
        this.id = id;
    }
}
