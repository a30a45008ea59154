/*
 * Product detail image reduced to one read-only thumbnail path.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 商品详情图片
 */
public class ProductDetailImgBean implements Serializable {
    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }
}
