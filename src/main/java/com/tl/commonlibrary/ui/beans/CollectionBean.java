/*
 * Groups favourited products by store: the outer list holds stores, each store holds its products,
 * and both levels carry a mutable choosed flag for selection.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 商品收藏（按店铺）
 */
public class CollectionBean implements Serializable {
    /**
     * No setter exists for the list, so getList returns null if the list was never assigned.
     */
    private List<StoreBean> list;

    public List<StoreBean> getList() {
        return list;
    }

    public static class StoreBean implements Serializable {
        private String storeId;
        private String storeName;
        /**
         * Store-level selection flag; nothing in this class copies it to the products' own flags
         * or derives it from them, so the two levels can disagree.
         */
        private boolean choosed;
        private List<ProductBean> productList;

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }

        public List<ProductBean> getProductList() {
            return productList;
        }

        /**
         * Product entry inside a store; only its choosed flag can be changed through this class.
         */
        public static class ProductBean implements Serializable {
            private long productId;
            private String productName;
            private String sn;
            private double price;
            private String unit;
            private String resourcePath;
            /**
             * Per-product selection flag, changed only through setChoosed.
             */
            private boolean choosed;

            public long getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getSn() {
                return sn;
            }

            public double getPrice() {
                return price;
            }

            public String getUnit() {
                return unit;
            }

            public String getResourcePath() {
                return resourcePath;
            }

            public boolean isChoosed() {
                return choosed;
            }

            public void setChoosed(boolean choosed) {
                this.choosed = choosed;
            }
        }
    }
}
