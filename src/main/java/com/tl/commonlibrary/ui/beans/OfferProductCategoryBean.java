/*
 * Quote product type option: a string type code and a display name, both read-only.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 报价产品类型
 */
public class OfferProductCategoryBean implements Serializable {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
