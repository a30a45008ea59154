package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 磅码图片
 */

public class PoundBean implements Serializable {
    // 磅码图片
    public ArrayList<FileBean> attachImage;
    // 自增主键
    public long                id;
}
