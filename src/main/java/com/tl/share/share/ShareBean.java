/*
 * Holds a shared page's title, link and picture URL; it is filled through setters and read by
 * ShareHelper when it builds a share.
 */
package com.tl.share.share;

/**
 * What a page shares: title, link and picture.
 */
public class ShareBean {
    private String title;
    private String url;
    private String imageurl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
