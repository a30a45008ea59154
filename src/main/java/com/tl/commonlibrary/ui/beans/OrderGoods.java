/*
 * Describes one goods line of an order as a Serializable bean. It has public fields for id, name,
 * quantity and price, plus private int flags exposed through getters. getUnit falls back to a
 * string resource when no unit is stored.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.R;

import java.io.Serializable;

public class OrderGoods implements Serializable
{
    //商品 ID
    public long productId;
    // 自增主键
    public int          id;
    // 商品名称
    public String       name;
    //商品code
    public String sn;
    // 购买量
    public double       quantity;
    // 价格
    public double       price;
    public double       assessPrice;
    //商品缩略图
    public String       thumbnail;
    //商品规格
    public String goodsWeight;
    private String unit;
    //商品是否议价(1 为是)
    private int negotiable;
    //是否平台供给
    private int isPlatformSupply;
    //是否平台竞拍
    private int auctionStatus;

    /**
     * If unit is null or empty, returns the R.string.unit_ton text from AppEnv; the field itself
     * stays unchanged.
     */
    public String getUnit() {
        return TextUtils.isEmpty(unit) ? AppEnv.getString(R.string.unit_ton) : unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 是否议价
     */
    public boolean isNegotiableYes() {
        // Only 1 counts; OrderDetail.isNegotiableYes relies on this check for each goods line.
        return negotiable == 1;
    }

    public int getNegotiable() {
        return negotiable;
    }

    public void setNegotiable(int negotiable) {
        this.negotiable = negotiable;
    }

    public int getIsPlatformSupply() {
        return isPlatformSupply;
    }

    public void setIsPlatformSupply(int isPlatformSupply) {
        this.isPlatformSupply = isPlatformSupply;
    }

    public int getAuctionStatus() {
        return auctionStatus;
    }

    public void setAuctionStatus(int auctionStatus) {
        this.auctionStatus = auctionStatus;
    }
}
