package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Package com.tl.commonlibrary.ui.beans.
 * <p>
 * 下面是 CreditRecordChild 评论列表集合实体
 */
public class CreditRecordGroup implements Serializable {
    public String months;//month之后，加s表示复数
    /**
     * Starts null, so check before iterating.
     */
    public ArrayList<CreditRecordChild> recordList;
}
