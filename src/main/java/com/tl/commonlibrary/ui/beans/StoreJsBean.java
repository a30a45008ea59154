/*
 * Holds a store name, an int verification flag and a list of PhoneBean name and phone pairs, all
 * read-only.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.List;

/**
 * H5传来的店铺信息
 */
public class StoreJsBean implements Serializable {
    private String name;
    /**
     * Only 1 counts as verified; 0 or any other value reads as false.
     */
    private int identify;
    /**
     * Null if never filled, not an empty list.
     */
    private List<PhoneBean> phoneList;

    public String getName() {
        return name;
    }

    public List<PhoneBean> getPhoneList() {
        return phoneList;
    }

    /**
     * 已认证
     */
    public boolean isIdentify() {
        return identify == 1;
    }

    public static class PhoneBean implements Serializable {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
