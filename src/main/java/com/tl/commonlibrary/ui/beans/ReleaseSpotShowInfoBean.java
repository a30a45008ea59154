/*
 * Holds the read-only product details shown when releasing a spot contract: basic attributes, a
 * price and stock, and four groups that each pair a description string with a list of ResBean
 * resources. Every field is exposed through a getter only.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 发布现货合约时显示的商品信息
 */
public class ReleaseSpotShowInfoBean implements Serializable {
    private String name;
    private String storeName;
    private long categoryId;
    private String productCategory;
    /**
     * Price is kept as a String, while monthStock is a double.
     */
    private String price;
    private boolean negotiable;
    private double monthStock;
    /**
     * supplyArea is a numeric id and supplyAreaName is its text; they are separate fields, and no
     * link between them is enforced here.
     */
    private long supplyArea;
    private String supplyAreaName;
    private String standard;
    private String color;
    private String origin;
    private String use;
    private String content;
    /**
     * Raw int status with no predicate or constants in this class; its values are interpreted by
     * callers.
     */
    private int status;
    /**
     * The single, large, machine and source groups each pair a description with a resource list; a
     * list that was never filled is null, not empty.
     */
    private String singleDesc;
    private List<ResBean> singleResList;
    private String largeDesc;
    private List<ResBean> largeResList;
    private String machineDesc;
    private List<ResBean> machineResList;
    private String sourceDesc;
    private List<ResBean> sourceResList;

    public String getName() {
        return name;
    }

    public String getStoreName() {
        return storeName;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getPrice() {
        return price;
    }

    public boolean isNegotiable() {
        return negotiable;
    }

    public double getMonthStock() {
        return monthStock;
    }

    public long getSupplyArea() {
        return supplyArea;
    }

    public String getSupplyAreaName() {
        return supplyAreaName;
    }

    public String getStandard() {
        return standard;
    }

    public String getColor() {
        return color;
    }

    public String getOrigin() {
        return origin;
    }

    public String getUse() {
        return use;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getSingleDesc() {
        return singleDesc;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<ResBean> getSingleResList() {
        return singleResList;
    }

    public String getLargeDesc() {
        return largeDesc;
    }

    public List<ResBean> getLargeResList() {
        return largeResList;
    }

    public String getMachineDesc() {
        return machineDesc;
    }

    public List<ResBean> getMachineResList() {
        return machineResList;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public List<ResBean> getSourceResList() {
        return sourceResList;
    }

    /**
     * One stored resource of the product (a picture or the video): its id and its URL.
     */
    public static class ResBean implements Serializable {
        /**
         * A long id beside the path string; both are read-only.
         */
        private long resourceId;
        private String path;

        public long getResourceId() {
            return resourceId;
        }

        public String getPath() {
            return path;
        }
    }
}
