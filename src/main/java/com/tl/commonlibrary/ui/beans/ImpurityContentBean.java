/*
 * Holds an impurity entry's status, info text and two amounts; isHas turns its int flag into a
 * boolean.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

public class ImpurityContentBean implements Serializable {

    private int isHas;
    public String status;
    public String info;
    public double decAmount;
    public double totalAmount;

    /**
     * Only 1 means present; any other value, including the default 0, reads as false.
     */
    public boolean isHas() {
        return isHas == 1;
    }

}
