/*
 * Holds one item of a user's collection list, keeping quantities, prices and dates as the strings
 * received. getUnit falls back to the ton unit string from resources when no unit is set. infoType
 * chooses between full and text-only display through isCompleteType and isTextType.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.R;

import java.io.Serializable;

/**
 *
 * 收藏列表的Bean
 */
public class CollectionListBean implements Serializable {

	private long productId;
	private String productName;
	private String supplyAmount;//可供数量
	private String quantity;//需求数量
	private String price;//价格
	private String address;//地址
	private String unit;//单位
	private String canUseCount;//可兑单量
	private String resourcePath;
	
	private String contractPrice;//合约价格
	
	private String collectDateStr;
	
	/**
	 * The initial -1 makes isCompleteType and isTextType both false until infoType is set to 0 or
	 * 1.
	 */
	private int infoType = -1; //0表示是完整显示；1表示文字显示

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getSupplyAmount() {
		return supplyAmount;
	}

	public void setSupplyAmount(String supplyAmount) {
		this.supplyAmount = supplyAmount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getCollectDateStr() {
		return collectDateStr;
	}

	public void setCollectDateStr(String collectDateStr) {
		this.collectDateStr = collectDateStr;
	}

	/**
	 * An empty string falls back just like null. The fallback is read through AppEnv on each call
	 * and is never stored into unit.
	 */
	public String getUnit() {
		if(TextUtils.isEmpty(unit)){
			return AppEnv.getString(R.string.unit_ton);
		}
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getCanUseCount() {
		return canUseCount;
	}

	public void setCanUseCount(String canUseCount) {
		this.canUseCount = canUseCount;
	}

	public String getContractPrice() {
		return contractPrice;
	}

	public void setContractPrice(String contractPrice) {
		this.contractPrice = contractPrice;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}
	
	/**
	 * Only 0 and 1 are recognised; any other value answers false to both checks.
	 */
	public boolean isCompleteType(){
		return infoType == 0;
	}
	
	public boolean isTextType(){
		return infoType == 1;
	}
	
}
