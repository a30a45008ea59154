/*
 * Record of one viewer of the user's product: product name, viewer mobile and store, view count, a
 * read flag and the browse date.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 谁看过我的商品
 */
public class BrowsedRecordBean implements Serializable {
    private String id;
    private String productName;
    private String browseMobile;
    private String browseStoreName;
    private long browseTimes;
    /**
     * The only field with a setter, so a record can be marked read locally; it holds a plain int.
     */
    private int isRead;
    private String browseDate;

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getBrowseMobile() {
        return browseMobile;
    }

    public String getBrowseStoreName() {
        return browseStoreName;
    }

    public long getBrowseTimes() {
        return browseTimes;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getFormatDate() {
        // Returns browseDate unchanged, or "" when it is null.
        return browseDate == null ? "" : browseDate;
    }
}
