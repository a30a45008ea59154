package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 企业动态
 */
public class EnterpriseBean implements Serializable {
    public static final int PIC_TYPE_SINGLE_SMALL = 0;
    public static final int PIC_TYPE_SINGLE_BIG = 1;
    public static final int PIC_TYPE_MULTIPLE = 2;

    private long id;
    private String name;
    private int picType;
    private List<DiscoverPicBean> images;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DiscoverPicBean> getImages() {
        return images;
    }

    /**
     * 第一张图片
     */
    public String getImage1() {
        return images != null && !images.isEmpty() ? images.get(0).url : null;
    }

    public boolean isSingleSmallPic() {
        return picType == PIC_TYPE_SINGLE_SMALL;
    }

    public boolean isSingleBigPic() {
        return picType == PIC_TYPE_SINGLE_BIG;
    }

    public boolean isMultiplePic() {
        return picType == PIC_TYPE_MULTIPLE;
    }
}
