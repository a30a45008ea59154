/*
 * Read-only news detail holding only a title, the same shape as NewsDetailBean.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 资讯详情
 */
public class NewsDetail implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }
}
