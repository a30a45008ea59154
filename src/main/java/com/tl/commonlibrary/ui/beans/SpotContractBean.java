/*
 * Holds one contract or product record as a Serializable value object. Every field is read and
 * written through a plain getter and setter, and only the last two methods derive anything.
 * isSpotContract and isPound each test a numeric id for being positive, so code holding a list of
 * these beans decides what kind a row is from productId and id alone. isSelect carries per-row
 * selection state next to the data.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

// 合同
public class SpotContractBean implements Serializable {

    /**
     * Many fields are typed Object, so each holds whatever value was assigned: a string, a number
     * or null. Callers must check the runtime type and cast before use, for example before doing
     * arithmetic on price or monthStock.
     */
    private Object area;
    private Object authentication;
    private Object conectPhone;
    private Object conectQq;
    private Object contractNo;
    private String createDateStr;
    private String goodsName;
    private Object hasCollected;
    private Object hasLogined;
    /**
     * Starts at 0 until set. isPound treats only values above 0 as present, so an unset or
     * non-positive id does not count as a pound record.
     */
    private long id;
    private Object imgList;
    private Object imgSrc;
    private Object introduction;
    private Object isGift;
    private Object isList;
    private Object isMarketable;
    private Object isTop;
    private Object leftMonthStock;
    private Object linkman;
    private String marketPersonnelName;
    private Object monthSales;
    private Object monthStock;
    private String name;
    private Object price;
    private Object proParms;
    private String productCategory;
    /**
     * Starts at 0 until set. isSpotContract reads only positive values as a product link, so a
     * record with productId 0 is not a spot contract.
     */
    private int productId;
    private String repertoryName;
    private String sn;
    private String status;
    private Object storeId;
    private Object storeName;
    private String unit;
    private double weight;
    /**
     * Selection flag kept on the bean rather than in a separate set. It is written along with the
     * data when the bean is serialized, and it keeps its value when the same object is shown
     * again.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The accessor pair is named isSelect/setSelect, so accessor-based bean conventions see a
     * boolean property called select rather than isSelect.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the raw Object, which may be a number, a string or null; turning it into display
     * text is left to the caller.
     */
    public Object getPrice() {
        return price;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Object getStoreName() {
        return storeName;
    }

    public void setStoreName(Object storeName) {
        this.storeName = storeName;
    }

    public Object getMonthStock() {
        return monthStock;
    }

    public void setMonthStock(Object monthStock) {
        this.monthStock = monthStock;
    }

    public Object getMonthSales() {
        return monthSales;
    }

    public void setMonthSales(Object monthSales) {
        this.monthSales = monthSales;
    }

    public Object getLeftMonthStock() {
        return leftMonthStock;
    }

    public void setLeftMonthStock(Object leftMonthStock) {
        this.leftMonthStock = leftMonthStock;
    }

    public Object getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Object authentication) {
        this.authentication = authentication;
    }

    public Object getStoreId() {
        return storeId;
    }

    public void setStoreId(Object storeId) {
        this.storeId = storeId;
    }

    public Object getConectPhone() {
        return conectPhone;
    }

    public void setConectPhone(Object conectPhone) {
        this.conectPhone = conectPhone;
    }

    public Object getConectQq() {
        return conectQq;
    }

    public void setConectQq(Object conectQq) {
        this.conectQq = conectQq;
    }

    public Object getLinkman() {
        return linkman;
    }

    public void setLinkman(Object linkman) {
        this.linkman = linkman;
    }

    public Object getArea() {
        return area;
    }

    public void setArea(Object area) {
        this.area = area;
    }

    public Object getIntroduction() {
        return introduction;
    }

    public void setIntroduction(Object introduction) {
        this.introduction = introduction;
    }

    public Object getProParms() {
        return proParms;
    }

    public void setProParms(Object proParms) {
        this.proParms = proParms;
    }

    public Object getHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(Object hasCollected) {
        this.hasCollected = hasCollected;
    }

    public Object getHasLogined() {
        return hasLogined;
    }

    public void setHasLogined(Object hasLogined) {
        this.hasLogined = hasLogined;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Object getIsMarketable() {
        return isMarketable;
    }

    public void setIsMarketable(Object isMarketable) {
        this.isMarketable = isMarketable;
    }

    public Object getIsList() {
        return isList;
    }

    public void setIsList(Object isList) {
        this.isList = isList;
    }

    public Object getIsTop() {
        return isTop;
    }

    public void setIsTop(Object isTop) {
        this.isTop = isTop;
    }

    public Object getIsGift() {
        return isGift;
    }

    public void setIsGift(Object isGift) {
        this.isGift = isGift;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public void setCreateDateStr(String createDateStr) {
        this.createDateStr = createDateStr;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getContractNo() {
        return contractNo;
    }

    public void setContractNo(Object contractNo) {
        this.contractNo = contractNo;
    }

    public Object getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(Object imgSrc) {
        this.imgSrc = imgSrc;
    }

    public Object getImgList() {
        return imgList;
    }

    public void setImgList(Object imgList) {
        this.imgList = imgList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }


    public String getRepertoryName() {
        return repertoryName;
    }

    public void setRepertoryName(String repertoryName) {
        this.repertoryName = repertoryName;
    }

    public String getMarketPersonnelName() {
        return marketPersonnelName;
    }

    public void setMarketPersonnelName(String marketPersonnelName) {
        this.marketPersonnelName = marketPersonnelName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * True only when productId is greater than 0: productId 15 gives true, while the default 0 or
     * a negative value gives false. It does not look at id, so it can be true at the same time as
     * isPound.
     */
    public boolean isSpotContract() {
        return productId > 0;
    }

    /**
     * True only when id is greater than 0: id 3 gives true and the unset default 0 gives false.
     * The two checks are independent, so a record with both ids positive passes both. Which kind
     * it is treated as then depends on the order in which callers test them.
     */
    public boolean isPound() {
        return id > 0;
    }
}
