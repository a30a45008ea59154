/*
 * Holds one order as a serializable bean of mostly public fields: statuses, amounts, order items
 * and information-fee entries. The fee getters sum OrderInformationFeeBean amounts through
 * MoneyCalculator, split by each entry's default-show flag, and
 * getProductPriceAndNotDefaultShowFee adds the not-default-shown part to productPrice. toDetail
 * copies the order into a new OrderDetail, sharing rather than duplicating its lists and
 * attachment.
 */
package com.tl.commonlibrary.ui.beans;

import com.tl.commonlibrary.tool.MoneyCalculator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 * 
 */
public class Order implements Serializable
{
    /**
     * 竞拍类
     */
    public static final int TYPE_AUCTION_ORDER = 3;


    public AttachmentBean attachment;
    /*
     * 订单ID 
     */
    public long id;
    /*
     * 会员ID
     */
    public long member;
    /*
     * 交易价格
     */
    public double tradePrice;
    /*
     * 订单编号
     */
    public String sn;
    /*
     * 商品重量
     */
    public double goodsWeight;
    /*
     * 卖家ID
     */
    public int ember;
    public int stores;
    public String storeName;
    /*
     * 订单状态
     */
    public int orderStatus;

    /*
     * 付款状态
     */
    public int paymentStatus;

    /*
     * 物流状态
     */
    public int shippingStatus;

    /*
     * 收货状态
     */
    public int receiveStatus;

    /*
     * 已付金额
     */
    public double amountPaid;

    /*
     * 付款方式
     */
    public int tradeMethod;
    public String tradeMethodName;

    /*
     * 验帮状态
     */
    public int yanbangStatus;

    /*
     * 订单总金额
     */
    public double totalAmount;

    /*
     * 支付类型
     */
    public int payType;
    public String payTypeName;

    /*
     * 配货费
     */
    public double prepareFee;
    /*
     * 信息费
     */
    public double informationCost;
    /**
     * Information-fee entries; every fee getter treats a null or empty list as a total of 0.
     */
    public List<OrderInformationFeeBean> oifItemList;

    /*
     * 物流费
     */
    public double logisticsCost;

    /*
     * 卖家订单项，一个订单项相当于订单中一种商品
     */
    public List<OrderGoods> orderItem;

    /*
     * 商品总额
     * productPriceAndNotDefaultShowFee 也用这个字段
     */
    public double productPrice;

    /**
     * 日期字符串
     */
    public String createDateStr;

    /**
     * 差额
     */
    public double backAmt;

    /**
     * 抵充金额
     */
    public double offsetAmount;

    /**
     * 订单冻结金额
     */
    public double orderFreezingAmount;

    /**
     * 订单总计
     */
    public double orderTotalFee;

    /**
     * 发布到期（过期）时间
     */
    public String expire;

    /**
     * 首付款
     */
    public double firstPaymentPrice;
    /*
     * 状态名称
     */
    private String statusName;

    /**
     * 订单来源
     */
    public int tradeChannel;
    
    /**
     * 扣款审核状态
     */
    public String reviewStatus;
    
    /**
     * 扣款状态
     */
    public int buckleStatus;
    
    /**
     * 建单人
     */
    public String buyerName;
    
    /**
     * 操作人电话
     */
    private String operatorUserMobile;

    /**
     * 件吨单位切换 - 选中
     */
    private boolean unitPayChoosed = false;

    /**
     * 附言和图片
     */
    public ArrayList<FileBean> attachImage;

	public String status;

    /*
     *  付款状态名称
     */
    public String paymentStatusName;

    /*
     *   物流状态名称
     */
    public String shippingStatusName;

    /**
     * 收货状态名称
     */
    public String receiveStatusName;

    /**
     * Null comes back as "", so callers can display or concatenate the name without a null check.
     */
    public String getStatusName()
    {
        return statusName == null ? "" : statusName;
    }

    public void setStatusName(String statusName)
    {
        this.statusName = statusName;
    }

    public String getOperatorUserMobile()
    {
        return operatorUserMobile == null ? "" : operatorUserMobile;
    }

    public void setOperatorUserMobile(String operatorUserMobile)
    {
        this.operatorUserMobile = operatorUserMobile;
    }

    /**
     * True as soon as one order item reports isNegotiableYes; a null or empty item list gives
     * false.
     */
    public boolean isNegotiableYes()
    {
        if (orderItem == null || orderItem.isEmpty())
        {
            return false;
        }
        for (int i = 0; i < orderItem.size(); i++)
        {
            if (orderItem.get(i).isNegotiableYes())
            {
                return true;
            }
        }
        return false;
    }

    public double getTotalInformationFee()
    {
        double totalInformationFee = 0;
        if (oifItemList != null && !oifItemList.isEmpty())
        {
            for (OrderInformationFeeBean oif : oifItemList)
            {
                // MoneyCalculator.add returns a BigDecimal, which is turned back into a double
                // after each addition so the running total stays a double.
                totalInformationFee = MoneyCalculator.add(totalInformationFee, oif.getAmount()).doubleValue();
            }
        }
        return totalInformationFee;
    }

    public double getTotalInformationFeeDefaultShow()
    {
        double totalInformationFee = 0;
        if (oifItemList != null && !oifItemList.isEmpty())
        {
            for (OrderInformationFeeBean oif : oifItemList)
            {
                // Only entries flagged default-show are added; the rest are summed by
                // getTotalInformationFeeNotDefaultShow.
                if (oif.isDefaultShow())
                {
                    totalInformationFee = MoneyCalculator.add(totalInformationFee, oif.getAmount()).doubleValue();
                }
            }
        }
        return totalInformationFee;
    }

    /**
     * Cached sum of the not-default-shown fees, starting at 0; it is recomputed whenever it is 0
     * or negative.
     */
    private double nativeNotDefaultShowFee;

    public double getTotalInformationFeeNotDefaultShow()
    {
        // The sum is recomputed only while the cached value is at most 0; once positive it is
        // returned as is, so later changes to oifItemList are not reflected. Example: entries of
        // 10 flagged default-show and 5 not flagged give 5, which is then kept.
        if (nativeNotDefaultShowFee <= 0)
        {
            nativeNotDefaultShowFee = 0;
            if (oifItemList != null && !oifItemList.isEmpty())
            {
                for (OrderInformationFeeBean oif : oifItemList)
                {
                    if (!oif.isDefaultShow())
                    {
                        nativeNotDefaultShowFee = MoneyCalculator.add(nativeNotDefaultShowFee, oif.getAmount())
                                .doubleValue();
                    }
                }
            }
        }
        return nativeNotDefaultShowFee;
    }

    public BigDecimal getProductPriceAndNotDefaultShowFee()
    {
        // Example: productPrice 100 with not-default-shown fees of 5 gives a BigDecimal of 105;
        // this call may also fill the cache above.
        return MoneyCalculator.add(productPrice, getTotalInformationFeeNotDefaultShow());
    }

    public boolean isUnitPayChoosed()
    {
        return unitPayChoosed;
    }

    public void setUnitPayChoosed(boolean unitPayChoosed)
    {
        this.unitPayChoosed = unitPayChoosed;
    }

    /**
     * 是否平台供货(1为是)
     */
    public int isPlatformSupply;

    /**
     * Only 1 means platform supply; 0 and any other value give false.
     */
    public boolean isPlatformSupply()
    {
        return isPlatformSupply == 1;
    }

    public void setIsPlatformSupply(int isPlatformSupply)
    {
        this.isPlatformSupply = isPlatformSupply;
    }

    public OrderDetail toDetail()
    {
        // Each assignment copies a value or a reference, so detail.orderItem, detail.oifItemList
        // and detail.attachment are the same objects as in this order, and changes made through
        // either one show in both.
        OrderDetail detail = new OrderDetail();
        detail.id = this.id;
        detail.createDateStr = this.createDateStr;

        detail.stores = this.stores;
        detail.goodsWeight = this.goodsWeight;
        detail.storeName = this.storeName;
        detail.member = this.member;
        detail.sn = this.sn;
        detail.orderStatus = this.orderStatus;
        detail.paymentStatus = this.paymentStatus;
        detail.shippingStatus = this.shippingStatus;
        detail.receiveStatus = this.receiveStatus;
        detail.amountPaid = this.amountPaid;
        detail.tradeMethod = this.tradeMethod;
        detail.tradeMethodName = this.tradeMethodName;

        detail.yanbangStatus = this.yanbangStatus;
        detail.totalAmount = this.totalAmount;
        detail.payType = this.payType;
        detail.informationCost = this.informationCost;
        detail.logisticsCost = this.logisticsCost;
        detail.orderItem = this.orderItem;
        detail.status = this.status;
        detail.statusName = this.statusName;
        detail.receiveStatus = this.receiveStatus;
        detail.attachment = this.attachment;
        detail.offsetAmount = this.offsetAmount;
        detail.orderTotalFee = this.orderTotalFee;
        detail.backAmt = this.backAmt;
        detail.expire= this.expire;
			
		detail.setPaymentMethodName(this.paymentStatusName);
		detail.setShippingStatusName(this.shippingStatusName);

		detail.firstPaymentPrice = this.firstPaymentPrice;
		detail.tradeChannel = this.tradeChannel;

        detail.buckleStatus = this.buckleStatus;

        // Passes the raw field rather than getOperatorUserMobile, so a null mobile stays null here
        // instead of becoming "".
        detail.setOperatorUserMobile(this.operatorUserMobile);

        detail.productPrice = this.productPrice;

        detail.prepareFee = this.prepareFee;
        detail.payPrepareFee = this.payPrepareFee;
        detail.isPlatformSupply = this.isPlatformSupply;

        detail.type = this.type;
        detail.oifItemList = this.oifItemList;

        // Fields not assigned above, such as tradePrice, ember, payTypeName, receiveStatusName,
        // buyerName, reviewStatus, attachImage, unitPayChoosed and the cached fee sum, are not
        // carried over to the detail.
        return detail;
    }

    public double payPrepareFee;

    /**
     * 订单类型，3 为竞拍
     */
    public int type;

}
