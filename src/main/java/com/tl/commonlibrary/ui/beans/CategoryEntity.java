package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * Package com.tl.commonlibrary.ui.beans.
 * <p>
 * 商品分类实体
 */
public class CategoryEntity implements Serializable {
    /**
     * 0x80000000 is Integer.MIN_VALUE (-2147483648), so it cannot equal any of the positive ids
     * below.
     */
    public static final int ID_ALL = 0x80000000;//所有分类对应的id
    /**
     * GoodsFilterController.updateCategory maps checkbox positions 1 to 7 onto these ids.
     */
    public static final int ID_PLASTIC = 1444;//塑料
    public static final int ID_STEEL = 1428;//钢材
    public static final int ID_MACHINERY = 1426;//机械
    public static final int ID_RUBBER = 1693;//橡胶
    public static final int ID_PAPER = 1658;//纸业
    public static final int ID_NONFERROUS = 1516;//有色金属
    public static final int ID_ELECTRONIC = 1081;//电子电料

    /**
     * 构造一个商品分类对象
     *
     * @param nameResId  名称资源id
     * @param imageResId 图片资源id
     * @param id         对应分类id
     */
    public CategoryEntity(int nameResId, int imageResId, int id) {
        this.nameResId = nameResId;
        this.imageResId = imageResId;
        this.id = id;
    }

    /**
     * @param bgColorResId 背景颜色资源id
     */
    public CategoryEntity(int nameResId, int imageResId, int id, int bgColorResId) {
        this(nameResId, imageResId, id);
        this.bgColorResId = bgColorResId;
    }

    public int nameResId;
    public int imageResId;
    public int id;
    public int bgColorResId;

}
