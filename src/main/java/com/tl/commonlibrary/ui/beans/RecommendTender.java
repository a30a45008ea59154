package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/***
 * 推荐标段bean
 */
public class RecommendTender implements Serializable{
    public static final int TYPE_SPECIAL    = 0;//特殊标段
    public static final int TYPE_SINGLE     = 1;//普通标段

    public String remainDate;//剩余时间
    public long goodsId;//商品id
    public String goodsName;//商品名称
    public String unit;//商品单位
    public double amount;//总计划量
    /**
     * Expected to hold TYPE_SPECIAL (0) or TYPE_SINGLE (1). Nothing here rejects other values.
     */
    public int tenderType;//0: 特殊标段, 1: 普通标段
    public double startPrice;//起始价
    public String resourceId;//资源id
    public String resourcePath;//资源文件地址
    public String storeName;//输出仓库名称
}
