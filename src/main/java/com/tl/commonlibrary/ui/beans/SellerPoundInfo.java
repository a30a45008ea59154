/*
 * Holds one seller weighbridge record with getters only: goods name, weight, a URL, and the
 * repository and market person it belongs to.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 卖家磅单
 */
public class SellerPoundInfo implements Serializable {
    private long id;
    private String goodsName;
    /**
     * Weight is a String and is returned without parsing.
     */
    private String weight;
    private String url;
    /**
     * The repository and the market person each come as an id plus a display name; the pairs are
     * independent fields.
     */
    private long repertoryId;
    private String repertoryName;
    private long marketPersonnelId;
    private String marketPersonnelName;

    public long getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getWeight() {
        return weight;
    }

    public String getUrl() {
        return url;
    }

    public long getRepertoryId() {
        return repertoryId;
    }

    public String getRepertoryName() {
        return repertoryName;
    }

    public long getMarketPersonnelId() {
        return marketPersonnelId;
    }

    public String getMarketPersonnelName() {
        return marketPersonnelName;
    }
}
