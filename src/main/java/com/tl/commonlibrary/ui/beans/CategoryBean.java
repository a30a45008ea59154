/*
 * Read-only category record: a numeric id and a name, exposed through getters only.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 商品分类
 */
public class CategoryBean implements Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
