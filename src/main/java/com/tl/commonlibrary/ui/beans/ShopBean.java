/*
 * Wraps one nested StoreBean that holds a shop's name and image string, both read through getters
 * only.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 店铺
 */
public class ShopBean implements Serializable {
    private StoreBean store;

    public StoreBean getStore() {
        return store;
    }

    /**
     * This nested StoreBean is a different class from the top-level StoreBean in the same package.
     */
    public static class StoreBean implements Serializable {
        private String name;
        private String storeImage;

        public String getName() {
            return name;
        }

        public String getStoreImage() {
            return storeImage;
        }
    }
}
