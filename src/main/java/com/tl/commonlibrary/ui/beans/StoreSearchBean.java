/*
 * Holds a store search result and builds its page address by appending the store id as a query
 * parameter.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

public class StoreSearchBean implements Serializable {
    private long id ;
    private String storeModelUrl;
    private String name;

    /**
     * Returns null when no URL is stored. Otherwise it picks the separator by whether a query is
     * already present: "shop?tab=2" with id 5 becomes "shop?tab=2&storeId=5", and "shop" becomes
     * "shop?storeId=5".
     */
    public String getModelUrlFormat() {
        if (storeModelUrl == null) {
            return null;
        } else {
            if (storeModelUrl.contains("?")) {
                return (storeModelUrl + "&storeId=" + id);
            } else {
                return (storeModelUrl + "?storeId=" + id);
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoreModelUrl() {
        return storeModelUrl;
    }

    public void setStoreModelUrl(String storeModelUrl) {
        this.storeModelUrl = storeModelUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
