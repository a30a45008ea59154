/*
 * Holds the full detail of one order as a Serializable bean. Its public and private fields are
 * filled from outside this class and read back through getters, many of which turn a null String
 * into "". Derived values come from the order's two lists: information-fee totals add up
 * OrderInformationFeeBean amounts through MoneyCalculator, negotiability asks each OrderGoods
 * line, and the goods total adds the not-default-shown fee to productPrice. The not-default-shown
 * fee is cached in a private field once its sum is positive. toOrder copies a subset of these
 * fields into a new Order, and that Order shares the same list and attachment references.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.tool.MoneyCalculator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderDetail implements Serializable
{
    public static final int IS_NEED_COMPANY_INVOICE_NO  = 0;
    public static final int IS_NEED_COMPANY_INVOICE_YES = 1;

    /**
     * Goods lines of the order. isNegotiableYes scans them and toOrder hands the same list
     * reference to the Order, so changes to it through either object show in both.
     */
    public List<OrderGoods>           orderItem;
    public AttachmentBean             attachment;
    public ArrayList<FileBean>        attachFile;
    /**
     * Information-fee items that the three fee-sum methods read. A null or empty list makes each
     * of those sums 0.
     */
    public List<OrderInformationFeeBean> oifItemList;
    // 自增主键
    public long                       id;
    // 经销商仓库
    public String                     storeName;
    // 会员
    public long                       member;
    // 订单编号
    public String                     sn;
    // 订单状态
    public int                        orderStatus;
    // 付款状态
    public int                        paymentStatus;
    // 发货状态
    public int                        shippingStatus;
    // 收货状态
    public int                        receiveStatus;
    // 总金额
    public double                     amountPaid;
    //交易方式
    public int                        tradeMethod;
    // 创建日期
    public String                     createDate;
    // 修改日期
    public String                     modifyDate;
    // 收件人姓名
    public String                     consignee;
    // 收货所在省
    public String                     province;
    // 收货所在城市
    public String                     city;
    //收货所在区
    public String                     district;
    // 收货所在区域名称
    public String                     areaName;
    // 收件人地址
    public String                     address;
    // 收件人邮编
    public String                     zipCode;
    // 电话号码
    public String                     phone;
    // 订单备注
    public String                     memo;
    // 过期时间
    public String                     expire;
    // 锁定时间
    public String                     lockExpire;
    // 是否分配库存
    public boolean                    isAllocatedStock;
    // 销售员
    public String                     sales;
    // 是否打印已发送
    public String                     isSended;
    // 预付比例
    public int                        advancePayment;
    // 首付款金额
    public double                     firstPaymentPrice;
    // 是否已经提交首付款
    public String                     isPayAdvance;
    // 是否已提交尾款凭证
    public String                     isPayEnd;
    // 订单类型
    public int                        type;
    // 总重量，采购需求总重量
    public double                     goodsWeight;
    // 是否需要企业发票
    public boolean                    isNeedCompanyInvoice;
    //审核状态
    public String                     reviewStatus;
    // 付款方式
    public String                     paymentMethodName;
    // 配送方式
    public String                     shippingMethodName;
    // 支付方式
    public int                        paymentMethod;
    // 配送方式
    public int                        shippingMethod;
    //抵扣金额
    public double                     offsetAmount;
    //订单总费用
    public double                     orderTotalFee;
    // 收货人名称
    public String                     userName;
    // 发货状态
    private String                     shippingStatusName;
    // 付款状态
    private String                     paymentStatusName;
    // 物流名称
    public String                     logisticName;
    // 是否是发票订单
    public boolean                   isInvoice;
    // 公司名称
    public String                    companyName;
    // 纳税人识别号
    public String                    taxpayerNo;
    //公司地址
    public String                    companyAddress;
    // 公司电话
    public String                    companyPhone;
    // 公司类型
    public String                    companyType;
    //公司主营业务
    public String                    companyMajorBusiness;
    // 开户银行
    public String                    companyBankName;
    // 银行账户
    public String                    companyBankAccount;
    // 付款通知单
    public String                    isPayNotice;
    // 收件人手机号码
    public String                    mobile;
    // 收件人Linkman
    public String                    linkman;
    // 备料期费用
    public double                    prepareFee;
    // 实际支付备料期费用
    public double                    payPrepareFee;
    //实际交易价格
    public double            tradePrice;
    /**
     * Creation date already formatted as text. getCreateDateStr returns it unchanged, and toOrder
     * copies it as is.
     */
    public String                    createDateStr;
    public double totalAmount;
    //信息费
    public double                    informationCost;
    //物流费
    public double                    logisticsCost;
    public double                    productWeight;
    public int                       productSize;
    //订单状态
    public String                    status;
    //订单状态中文
    public String                    statusName;
    public int yanbangStatus;
    //抵扣余额
    public double		deductibleAmount;
    //付款尾款方式
    public int		payType;
    /**
     * Read by getBackAmt and copied into Order by toOrder; nothing in this class computes it.
     */
    public double                    backAmt;
    //商品总费用
    public double            productPrice;
    //是否已上传付款凭证(1 为是)
    private int isUploadPayVoucher;
    /**
     * Cache for getTotalInformationFeeNotDefaultShow. Any value <= 0 is taken to mean "not yet
     * summed", so a true sum of 0 is summed again on every call.
     */
    private double nativeNotDefaultShowFee;
    public int tradeChannel;
    public int stores;
    public int buckleStatus;
    public double buckleFee;

    /**
     * These private Strings are reached only through accessors. Each getter returns "" for null,
     * except getUnit, which falls back to a string resource.
     */
    private String storeAddress;
    private String tip;
    private String buyerAddress;
    private String buyerMobile;
    private String operatorUserMobile;
    private String unit;
    //是否平台供给(1 为是)
    public int isPlatformSupply;

    public String getCreateDateStr()
    {
        return createDateStr;
    }
    public double getGoodsWeight() {
        return goodsWeight;
    }
    public long getMember() {
        return member;
    }

    public int getStores() {
        return stores;
    }

    public String getSn() {
        return sn;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public int getShippingStatus() {
        return shippingStatus;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public int getShippingMethod() {
        return shippingMethod;
    }

    public double getOffsetAmount() {
        return offsetAmount;
    }

    public double getAmountPaid() {
        return amountPaid;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns "" instead of null. Other getters such as getProvince, getCity and getStoreName
     * return the raw field, so callers must still handle null from those.
     */
    public String getConsignee() {
        return consignee == null ? "" : consignee;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getZipCode() {
        return zipCode == null ? "" : zipCode;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getMemo() {
        return memo == null ? "" : memo;
    }

    public String getExpire() {
        return expire == null ? "" : expire;
    }

    public String getLockExpire() {
        return lockExpire == null ? "" : lockExpire;
    }

    public boolean isAllocatedStock() {
        return isAllocatedStock;
    }

    public String getSales() {
        return sales == null ? "" : sales;
    }

    public String getIsSended() {
        return isSended;
    }

    public int getAdvancePayment() {
        return advancePayment;
    }

    public double getFirstPaymentPrice() {
        return firstPaymentPrice;
    }

    public String getIsPayAdvance() {
        return isPayAdvance;
    }

    public String getIsPayEnd() {
        return isPayEnd;
    }

    /**
     * The ramark field is declared further down; Java resolves fields regardless of where they
     * appear in the class body.
     */
    public String getRamark()
    {
        return ramark;
    }
    public boolean isInvoice() {
        return isInvoice;
    }

    public String getCompanyName() {
        return companyName == null ? "" : companyName;
    }

    public String getTaxpayerNo() {
        return taxpayerNo == null ? "" : taxpayerNo;
    }

    public String getCompanyAddress() {
        return companyAddress == null ? "" : companyAddress;
    }

    public String getCompanyPhone() {
        return companyPhone == null ? "" : companyPhone;
    }

    public String getCompanyType() {
        return companyType == null ? "" : companyType;
    }

    public String getCompanyMajorBusiness() {
        return companyMajorBusiness == null ? "" : companyMajorBusiness;
    }

    public String getCompanyBankName() {
        return companyBankName == null ? "" : companyBankName;
    }

    public String getCompanyBankAccount() {
        return companyBankAccount == null ? "" : companyBankAccount;
    }

    public String getIsPayNotice() {
        return isPayNotice;
    }

    public int getTradeMethod() {
        return tradeMethod;
    }

    public String getTradeMethodName() {
        return tradeMethodName == null ? "" : tradeMethodName;
    }

    public double getBackAmt()
    {
        return backAmt;
    }
    public double getDeductibleAmount() {
        return deductibleAmount;
    }

    public int getYanbangStatus() {
        return yanbangStatus;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
    public int getPayType() {
        return payType;
    }
    /**
     * True only when payType is 0. Because an unset int field is 0, an order whose payType was
     * never assigned also yields true.
     */
    public boolean isCBCBank()
    {
       return payType == 0;
    }
    public double getInformationCost() {
        return informationCost;
    }
    public double getLogisticsCost() {
        return logisticsCost;
    }
    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }
    public int getReceiveStatus() {
        return receiveStatus;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLinkman() {
        return linkman;
    }
    public AttachmentBean getAttachment() {
        return attachment;
    }

    /**
     * Amount payable is kept as a String and returned without any formatting or parsing.
     */
    public String getAmountPayable() {
        return amountPayable;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public long getId() {
        return id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public List<OrderGoods> getOrderItem() {
        return orderItem;
    }

    public String getPaymentStatusName() {
        return paymentStatusName == null ? "" : paymentStatusName;
    }

    // 应付金额
    public String                     amountPayable;
    /**
     * Read by getRamark and written by setRamark; toOrder does not copy it.
     */
    public String            ramark;
    //交易方式名称
    public String tradeMethodName;

    /**
     * Explicit no-arg constructor. Every field keeps its Java default (0, false or null) until
     * assigned, except that getters mapping null to "" hide some of those nulls.
     */
    public OrderDetail()
    {

    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public String getShippingStatusName() {
        return shippingStatusName == null ? "" : shippingStatusName;
    }

    public String getShippingMethodName() {
        return shippingMethodName == null ? "" : shippingMethodName;
    }

    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public void setShippingMethodName(String shippingMethodName) {
        this.shippingMethodName = shippingMethodName;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setLockExpire(String lockExpire) {
        this.lockExpire = lockExpire;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void setIsSended(String isSended) {
        this.isSended = isSended;
    }

    public void setIsPayAdvance(String isPayAdvance) {
        this.isPayAdvance = isPayAdvance;
    }

    public void setIsPayEnd(String isPayEnd) {
        this.isPayEnd = isPayEnd;
    }

    public void setRamark(String ramark) {
        this.ramark = ramark;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setTaxpayerNo(String taxpayerNo) {
        this.taxpayerNo = taxpayerNo;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setCompanyMajorBusiness(String companyMajorBusiness) {
        this.companyMajorBusiness = companyMajorBusiness;
    }

    public void setCompanyBankName(String companyBankName) {
        this.companyBankName = companyBankName;
    }

    public void setCompanyBankAccount(String companyBankAccount) {
        this.companyBankAccount = companyBankAccount;
    }

    public void setIsPayNotice(String isPayNotice) {
        this.isPayNotice = isPayNotice;
    }

    public void setTradeMethodName(String tradeMethodName) {
        this.tradeMethodName = tradeMethodName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setAmountPayable(String amountPayable) {
        this.amountPayable = amountPayable;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setShippingStatusName(String shippingStatusName) {
        this.shippingStatusName = shippingStatusName;
    }

    public void setPaymentStatusName(String paymentStatusName) {
        this.paymentStatusName = paymentStatusName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getStoreAddress() {
        return storeAddress == null ? "" : storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getBuyerAddress() {
        return buyerAddress == null ? "" : buyerAddress;
    }

    public void setBuyerAddress(String buyerAddress) {
        this.buyerAddress = buyerAddress;
    }

    public String getBuyerMobile() {
        return buyerMobile == null ? "" : buyerMobile;
    }

    public void setBuyerMobile(String buyerMobile) {
        this.buyerMobile = buyerMobile;
    }

    public String getOperatorUserMobile() {
        return operatorUserMobile == null ? "" : operatorUserMobile;
    }

    public void setOperatorUserMobile(String operatorUserMobile) {
        this.operatorUserMobile = operatorUserMobile;
    }

    public List<OrderInformationFeeBean> getOifItemList() {
        return oifItemList;
    }

    public void setOifItemList(List<OrderInformationFeeBean> oifItemList) {
        this.oifItemList = oifItemList;
    }

    public String getTip() {
        return tip == null ? "" : tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * If unit is null or empty, returns the text of R.string.unit_ton looked up through AppEnv.
     * The stored field itself stays unchanged.
     */
    public String getUnit() {
        return TextUtils.isEmpty(unit) ? AppEnv.getString(R.string.unit_ton) : unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getIsUploadPayVoucher() {
        return isUploadPayVoucher;
    }

    public void setIsUploadPayVoucher(int isUploadPayVoucher) {
        this.isUploadPayVoucher = isUploadPayVoucher;
    }

    /**
     * Only the value 1 counts as uploaded; 0 or any other number gives false.
     */
    public boolean hasUploadPayVoucher() {
        return isUploadPayVoucher == 1;
    }

    /**
     * Holds one or more voucher paths joined by ';', which getPayVoucherPathes splits apart.
     */
    private String payVoucherPath;

    public String getPayVoucherPath() {
        return payVoucherPath;
    }

    /**
     * Returns null rather than an empty array when no path is stored. For example, "a.jpg;b.jpg"
     * gives ["a.jpg", "b.jpg"]. String.split drops trailing empty pieces, so "a.jpg;" gives
     * ["a.jpg"], but a leading ';' produces an empty first element.
     */
    public String[] getPayVoucherPathes() {
        if(TextUtils.isEmpty(payVoucherPath)) {
            return null;
        }
        return payVoucherPath.split(";");
    }

    public void setPayVoucherPath(String payVoucherPath) {
        this.payVoucherPath = payVoucherPath;
    }

    /**
     * 获取商品货款总价，包含非默认显示的信息费
     */
    public BigDecimal getProductPriceAndNotDefaultShowFee() {
        // Adds productPrice to the not-default-shown fee sum and returns a BigDecimal. For
        // example, productPrice 100 with hidden fee items of 3 and 2 gives 105. As a side effect,
        // the call fills the fee cache.
        return MoneyCalculator.add(productPrice,getTotalInformationFeeNotDefaultShow());
    }

    /**
     * Returns true as soon as any goods line reports isNegotiableYes, meaning its negotiable flag
     * is 1. A null or empty list gives false.
     */
    public boolean isNegotiableYes() {
        if (orderItem == null || orderItem.isEmpty())
            return false;
        for(int i = 0;i < orderItem.size();i++) {
            if(orderItem.get(i).isNegotiableYes())
                return true;
        }
        return false;
    }

    /**
     * Only the value 1 counts; a default or unset 0 gives false.
     */
    public boolean isPlatformSupply() {
        return isPlatformSupply == 1;
    }

    /**
     * 获取订单信息费总额
     */
    public double getTotalInformationFee () {
        // Adds every item's amount, whatever its display flag, through MoneyCalculator.add and
        // turns each partial sum back into a double. For example, amounts 10 and 5 give 15.
        // Nothing is cached, so each call rereads oifItemList.
        double totalInformationFee = 0;
        if (oifItemList == null || oifItemList.isEmpty())
            return totalInformationFee;
        for (OrderInformationFeeBean itemBean : oifItemList) {
            totalInformationFee = MoneyCalculator.add(totalInformationFee,itemBean.getAmount()).doubleValue();
        }
        return totalInformationFee;
    }
    /**
     * 获取订单信息费总额（默认显示）
     */
    public double getTotalInformationFeeDefaultShow () {
        // Same loop as getTotalInformationFee, but skips any item whose isDefaultShow() is false.
        // For example, items of 10 (shown) and 5 (hidden) give 10.
        double totalInformationFee = 0;
        if (oifItemList == null || oifItemList.isEmpty())
            return totalInformationFee;
        for (OrderInformationFeeBean itemBean : oifItemList) {
            if(itemBean.isDefaultShow()){
                totalInformationFee = MoneyCalculator.add(totalInformationFee,itemBean.getAmount()).doubleValue();
            }
        }
        return totalInformationFee;
    }

    /**
     * 获取订单信息费总额（非默认显示）
     */
    public double getTotalInformationFeeNotDefaultShow () {
        // Once the result is positive it is stored and returned on later calls without rereading
        // oifItemList. A list changed afterwards through setOifItemList therefore does not alter
        // the value this method returns.
        if(nativeNotDefaultShowFee <= 0){
            //统计
            nativeNotDefaultShowFee = 0;
            // A null or empty list returns 0 and leaves the cache in its "not yet summed" state.
            if (oifItemList == null || oifItemList.isEmpty())
                return nativeNotDefaultShowFee;
            for (OrderInformationFeeBean itemBean : oifItemList) {
                if(!itemBean.isDefaultShow()){
                    nativeNotDefaultShowFee = MoneyCalculator.add(nativeNotDefaultShowFee,itemBean.getAmount()).doubleValue();
                }
            }
        }
        return nativeNotDefaultShowFee;
    }

    /**
     * 将当前对象转换为 Order 对象
     */
    public Order toOrder() {
        // Builds a new Order from this detail. Order-level fields such as ids, statuses, amounts,
        // fees and status names are copied. Address, company and invoice fields are not copied.
        // orderItem, attachment and oifItemList are assigned by reference, so the Order and this
        // object point to the same instances.
        Order order = new Order();
        order.id = this.id;
        order.createDateStr = this.createDateStr;
        order.stores = this.stores;
        order.goodsWeight = this.goodsWeight;
        order.storeName = this.storeName;
        order.member = this.member;
        order.sn = this.sn;
        order.orderStatus = this.orderStatus;
        order.paymentStatus = this.paymentStatus;
        order.shippingStatus = this.shippingStatus;
        order.receiveStatus = this.receiveStatus;
        order.amountPaid = this.amountPaid;
        order.tradeMethod = this.tradeMethod;
        order.tradeMethodName = this.tradeMethodName;
        order.yanbangStatus = this.yanbangStatus;
        order.totalAmount = this.totalAmount;
        order.payType = this.payType;
        order.informationCost = this.informationCost;
        order.logisticsCost = this.logisticsCost;
        order.orderItem = this.orderItem;
        order.status = this.status;
        // statusName and operatorUserMobile are passed through Order's setters, while every other
        // field is assigned directly.
        order.setStatusName(this.statusName);
        order.receiveStatus = this.receiveStatus;
        order.attachment = this.attachment;
        order.offsetAmount = this.offsetAmount;
        order.orderTotalFee = this.orderTotalFee;
        order.backAmt = this.backAmt;
        order.expire = this.expire;
        // The raw private fields are read here instead of their getters, so a null name stays null
        // in the Order instead of becoming "".
        order.paymentStatusName = this.paymentStatusName;
        order.shippingStatusName = this.shippingStatusName;
        order.firstPaymentPrice = this.firstPaymentPrice;
        order.tradeChannel = this.tradeChannel;
        order.buckleStatus = this.buckleStatus;
        order.setOperatorUserMobile(this.operatorUserMobile);
        order.productPrice = this.productPrice;
        order.prepareFee = this.prepareFee;
        order.payPrepareFee = this.payPrepareFee;
        order.type = this.type;
        order.goodsWeight = this.goodsWeight;
        order.isPlatformSupply = this.isPlatformSupply;
        order.oifItemList = this.oifItemList;

        return order;
    }

}
