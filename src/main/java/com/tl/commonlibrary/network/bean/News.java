/*
 * Serializable article entry holding only an article ID and a title.
 */
package com.tl.commonlibrary.network.bean;

import java.io.Serializable;

public class News implements Serializable {
    //文章编号ID
    public int articleId;

    //标题
    public String title;
}
