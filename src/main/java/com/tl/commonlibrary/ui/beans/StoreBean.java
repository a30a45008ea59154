/*
 * Holds a store's id, name and remarks with getters only; ShopBean and ShopCarBean declare
 * separate nested classes with the same name.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 店铺
 */
public class StoreBean implements Serializable {
    private long id;
    private String name;
    private String remarks;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }
}
