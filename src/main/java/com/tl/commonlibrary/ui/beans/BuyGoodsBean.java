/*
 * Order confirmation data: store name, store count, prices and total, raw int flags, the receiver
 * address, invoice company details and cart items. The last two are nested types. Only a cart
 * item's quantity can be changed, through setQuantity; every other value has a getter only.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单信息
 */
public class BuyGoodsBean implements Serializable {
    private String storeName;
    private int stores;
    private int negotiable;
    private float productPrice;
    private float totalAmount;
    /**
     * Held as a double, while productPrice and totalAmount are floats.
     */
    private double informationCostUnit;
    /**
     * invoiceFlag, receviceFlag and negotiable are returned as raw ints; this class gives them no
     * meaning.
     */
    private int invoiceFlag;
    private int receviceFlag;
    /**
     * These references have no default, so their getters return null when nothing filled them.
     */
    private AddressBean receiver;
    private InvoiceMapperBean invoiceMapper;
    private List<CartItemListBean> cartItemList;

    public String getStoreName() {
        return storeName;
    }

    public int getStores() {
        return stores;
    }

    public int getNegotiable() {
        return negotiable;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public double getInformationCostUnit() {
        return informationCostUnit;
    }

    public int getInvoiceFlag() {
        return invoiceFlag;
    }

    public int getReceviceFlag() {
        return receviceFlag;
    }

    public AddressBean getReceiver() {
        return receiver;
    }

    public InvoiceMapperBean getInvoiceMapper() {
        return invoiceMapper;
    }

    public List<CartItemListBean> getCartItemList() {
        return cartItemList;
    }

    /**
     * One cart line: name, image URL, price and quantity as doubles, unit, and a negotiable flag
     * as a raw int.
     */
    public static class CartItemListBean implements Serializable {
        private String productName;
        private String imageUrl;
        private double price;
        private double quantity;
        private String unit;
        private int negotiable;

        public String getProductName() {
            return productName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public double getPrice() {
            return price;
        }

        public double getQuantity() {
            return quantity;
        }

        /**
         * The only setter among these types.
         */
        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public String getUnit() {
            return unit;
        }

        public int getNegotiable() {
            return negotiable;
        }
    }

    /**
     * Invoice company details: id, name, type, taxpayer number, address, phone, main business,
     * bank name and account. All fields are read-only.
     */
    public static class InvoiceMapperBean implements Serializable {
        private int id;
        private String companyname;
        private String companytype;
        private String taxpayerno;
        private String companyaddress;
        private String companyphone;
        private String companymajorbusiness;
        private String companybankname;
        private String companybankaccount;

        public int getId() {
            return id;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getCompanytype() {
            return companytype;
        }

        public String getTaxpayerno() {
            return taxpayerno;
        }

        public String getCompanyaddress() {
            return companyaddress;
        }

        public String getCompanyphone() {
            return companyphone;
        }

        public String getCompanymajorbusiness() {
            return companymajorbusiness;
        }

        public String getCompanybankname() {
            return companybankname;
        }

        public String getCompanybankaccount() {
            return companybankaccount;
        }
    }
}
