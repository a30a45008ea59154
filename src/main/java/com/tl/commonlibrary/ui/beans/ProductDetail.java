/*
 * Holds one product's name, id and image list. getName never returns null, whereas getImgList may
 * return null.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 现货云仓商品详情
 */
public class ProductDetail implements Serializable {
    private String              name;                              //商品名称
    private List<ProductDetailImgBean> imgList;
    private long productId;                       //id

    public String getName() {
        return name == null ? "" : name;
    }

    public List<ProductDetailImgBean> getImgList() {
        return imgList;
    }
}
