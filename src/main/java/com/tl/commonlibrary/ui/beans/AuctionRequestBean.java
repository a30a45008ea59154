/*
 * Holds the fields of an auction request, with its pictures kept as two paired strings and its
 * video as three fields. getPictures splits the semicolon-separated paths and comma-separated ids
 * and pairs them by index into Picture objects, and setPicture writes both strings together so
 * they stay paired. The video counts as cleared once any of its three fields is null, and
 * clearVideo nulls all three.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 拍卖请求的Bean
 */
public class AuctionRequestBean implements Serializable{
	public static final int TYPE_NORMAL = 0;

	public static final int TYPE_SPOT = 1;

	public static final int TYPE_OFFICIAL_SPOT = 2;

	public static final int TYPE_AUCTION = 3;

	/**
	 * Meant to hold one of the TYPE_ constants, though setType accepts any int.
	 */
	private int type;

	public long id;

	/* 竞拍物料*/
	public String productName;

	/* 竞拍地址省份ID*/
	public long provinceId;

	/* 竞拍地址城市ID*/
	public long cityId;

	/* 竞拍数量*/
	public double quantity;

	/* 保证金*/
	public int cautionMoney;

	/* 料图的资源id*/
	public String resourceId;

	/* 料图的文件路径*/
	public String imgPath;


	/* 拍摄视频的资源id*/
	public String videoResourceId;

	/* 拍摄视频的文件路径*/
	public String videoPath;

	/* 拍摄视频的业务id*/
	public String videoBusinessId;


	/* 物料分类*/
	public int categoryId = Integer.MAX_VALUE;

	public AuctionRequestBean(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Paths are split on ';' while ids are split on ','; a null or empty imgPath gives null, not
	 * an empty array.
	 */
	public String[] getResourcePaths(){
		if(!TextUtils.isEmpty(imgPath)){
			return imgPath.split(";");
		}
		return null;
	}

	public String[] getResourceIds(){
		if(!TextUtils.isEmpty(resourceId)){
			return resourceId.split(",");
		}
		return null;
	}

	public void setPicture(String resourceId,String path){
		this.resourceId = resourceId;
		this.imgPath = path;
	}

	/**
	 * Returns null unless both lists exist and have equal counts: "a;b" with "1" gives null, while
	 * "a;b" with "1,2" gives two pictures, a with 1 and b with 2.
	 */
	public ArrayList<Picture> getPictures(){
		String[] paths = getResourcePaths();
		String[] resourceIds = getResourceIds();
		if(paths == null || resourceIds == null || paths.length != resourceIds.length){
			return null;
		}
		ArrayList<Picture> picList = new ArrayList<Picture>();
		for(int i = 0;i<paths.length;i++){
			Picture  pic = new Picture();
			pic.setHttpPath(paths[i]);
			pic.setResourceId(resourceIds[i]);
			picList.add(pic);
		}
		return picList;
	}

	/**
	 * True as soon as any one of the three fields is null, so a partly set video also counts as
	 * cleared.
	 */
	public boolean isVideoCleared() {
		return videoPath == null || videoBusinessId == null || videoResourceId == null;
	}

	/**
	 * hasPicture can be true while getPictures still returns null, when the path and id counts
	 * differ.
	 */
	public boolean hasPicture(){
		return !TextUtils.isEmpty(resourceId) && !TextUtils.isEmpty(imgPath);
	}

	public void clearVideo() {
		videoPath = null;
		videoBusinessId = null;
		videoResourceId = null;
	}

}
