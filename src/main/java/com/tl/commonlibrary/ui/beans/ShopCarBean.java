/*
 * Models a shopping cart as a list of stores, each holding a list of cart items. Stores and items
 * carry their own choosed flags, which have setters, and items also allow the quantity to be
 * changed. The store total and the other fields are read-only. The int flags negotiableYes and
 * platformSupply read as true only when they equal 1.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车
 */
public class ShopCarBean implements Serializable {
    private List<StoreBean> list;

    public List<StoreBean> getList() {
        return list;
    }

    /**
     * Distinct from the top-level StoreBean and from ShopBean.StoreBean, despite the shared name.
     */
    public static class StoreBean implements Serializable {
        private String storeId;
        private String storeName;
        private String storeModelUrl;
        /**
         * Read-only total; setQuantity on an item does not recompute it here.
         */
        private float toalPrice;
        private boolean choosed;
        private int negotiableYes;
        private int platformSupply;
        private List<CartItemListBean> cartItemList;

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreModelUrl() {
            return storeModelUrl;
        }

        public float getToalPrice() {
            return toalPrice;
        }

        public boolean isChoosed() {
            return choosed;
        }

        /**
         * Sets only this store's flag; the items' choosed flags are left unchanged.
         */
        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }

        public List<CartItemListBean> getCartItemList() {
            return cartItemList;
        }

        /**
         * 店铺里有面议商品
         */
        public boolean isNegotiableYes() {
            // Only 1 means true; any other value reads as false.
            return negotiableYes == 1;
        }

        public boolean isPlatformSupply() {
            return platformSupply == 1;
        }

        /**
         * One product line in a store's cart, with its own choice flag and an editable quantity.
         */
        public static class CartItemListBean implements Serializable {
            private long cartItemId;
            private long cartId;
            private long productId;
            private String productName;
            private double price;
            /**
             * Quantity is a double, so fractional amounts fit.
             */
            private double quantity;
            private String resourcePath;
            private boolean choosed;
            private int negotiableYes;

            public long getCartItemId() {
                return cartItemId;
            }

            public long getCartId() {
                return cartId;
            }

            public long getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public double getPrice() {
                return price;
            }

            public double getQuantity() {
                return quantity;
            }

            /**
             * Updates the local value only; the price and the store total stay as they were.
             */
            public void setQuantity(double quantity) {
                this.quantity = quantity;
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

            /**
             * 面议商品
             */
            public boolean isNegotiableYes() {
                // Only 1 means true, as with the store-level flag.
                return negotiableYes == 1;
            }
        }
    }
}
