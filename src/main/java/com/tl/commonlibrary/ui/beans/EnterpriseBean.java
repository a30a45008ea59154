/*
 * Enterprise news item whose listStyle code selects one of three list layouts; image1 and images
 * hold the pictures.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 企业动态（列表样式同 DiscoverBean）
 */
public class EnterpriseBean implements Serializable {
    /**
     * Known listStyle codes; a value outside 0 to 2 makes all three style checks return false.
     */
    public static final int LIST_STYLE_SINGLE_BIG_PIC = 0;
    public static final int LIST_STYLE_MULTIPLE_PIC = 1;
    public static final int LIST_STYLE_SINGLE_SMALL_PIC = 2;

    private long id;
    private String name;
    private int listStyle;
    private String image1;
    private List<DiscoverPicBean> images;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage1() {
        return image1;
    }

    public List<DiscoverPicBean> getImages() {
        return images;
    }

    /**
     * Each style check compares listStyle with one constant, so at most one of them is true for
     * any item.
     */
    public boolean isSingleBigPic() {
        return listStyle == LIST_STYLE_SINGLE_BIG_PIC;
    }

    public boolean isSingleSmallPic() {
        return listStyle == LIST_STYLE_SINGLE_SMALL_PIC;
    }

    public boolean isMultiplePic() {
        return listStyle == LIST_STYLE_MULTIPLE_PIC;
    }
}
