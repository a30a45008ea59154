/*
 * Serializable banner entry filled from server JSON: title, image source, link, id and sort value.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * Package com.tl.commonlibrary.ui.beans.
 * <p>
 * 通告栏的实体，
 * 对应着后台返回的json数据。
 *
 */
public class BannerBean implements Serializable {
    public String title;
    public String imageSrc;
    public String netUrl;
    public int bannerId;
    public int sort;
}
