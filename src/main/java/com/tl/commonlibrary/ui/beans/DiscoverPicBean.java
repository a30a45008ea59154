/*
 * Serializable holder of one image url; DiscoverBean.getImages builds three of these per article.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 发现资讯图片
 */
public class DiscoverPicBean implements Serializable {
    public String url;
}
