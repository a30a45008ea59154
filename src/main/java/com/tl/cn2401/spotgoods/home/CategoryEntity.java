/*
 * Holds one category tile: a string resource for its name, a drawable resource for its icon and a
 * category id, with constants for the ids the grid uses.
 */
package com.tl.cn2401.spotgoods.home;

import java.io.Serializable;

public class CategoryEntity implements Serializable {

    /**
     * Integer.MIN_VALUE keeps this id apart from every positive id below.
     */
    public static final int ID_ALL              = Integer.MIN_VALUE;
    public static final int ID_ELECTRONIC       = 1081;
    public static final int ID_STEEL            = 1428;
    public static final int ID_MACHINERY        = 1426;
    public static final int ID_PAPER            = 1658;
    public static final int ID_PLASTIC          = 1444;
    public static final int ID_RUBBER           = 1693;
    public static final int ID_NONFERROUS       = 1516;

    public CategoryEntity(int nameResId,int imageResId,int id){
        this.nameResId  = nameResId;
        this.imageResId = imageResId;
        this.id         = id;
    }

    public int nameResId;
    public int imageResId;
    public int id;

}
