/*
 * Holds one entry of a user's browsing history. productType is compared with the TYPE_ constants
 * through the four is-checks, and the stored creation date string is reformatted for display as
 * month-day hour:minute.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * @description 用户浏览记录的Bean
 */
public class BrowseRecordBean implements Serializable{

	public static final int TYPE_SUPPLY = 0;

	public static final int TYPE_DEMAND = 1;

	public static final int TYPE_SPOT = 2;

	public static final int TYPE_AUCTION = 3;

	private String productName;
	private String id;
	private String productId;
	private int productType;
	private String createDate;
	private String resourcePath;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Never returns null: a null or empty date becomes "".
	 */
	public String getCreateDate() {
		if(TextUtils.isEmpty(createDate)){
			return "";
		}
		return createDate;
	}
	
	/**
	 * Parses the stored string with the Date(String) constructor, so createDate must be in a form
	 * that constructor accepts. It formats with the default locale and time zone, and builds a new
	 * formatter on each call.
	 */
	public String getFormatDate(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		return dateFormat.format(new Date(getCreateDate()));
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	public boolean isSupply(){
		return productType == TYPE_SUPPLY;
	}

	public boolean isDemand(){
		return productType == TYPE_DEMAND;
	}

	public boolean isSpot(){
		return productType == TYPE_SPOT;
	}

	public boolean isAuction(){
		return productType == TYPE_AUCTION;
	}
	
	
}
