/*
 * Holds a switch and its prompt text, markedWords, for the free goods end-date setting; isFree
 * reads the switch as a boolean.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

public class FreePubGoodsEndDateBean implements Serializable {

    //0:关闭 1:打开
    private int switchFreePubGoodsEndDate;

    private String markedWords;

    public int getSwitchFreePubGoodsEndDate() {
        return switchFreePubGoodsEndDate;
    }

    public void setSwitchFreePubGoodsEndDate(int switchFreePubGoodsEndDate) {
        this.switchFreePubGoodsEndDate = switchFreePubGoodsEndDate;
    }

    public String getMarkedWords() {
        return markedWords;
    }

    public void setMarkedWords(String markedWords) {
        this.markedWords = markedWords;
    }

    /**
     * True only when the switch equals 1; the default 0 and every other value read as off.
     */
    public boolean isFree() {
        return switchFreePubGoodsEndDate == 1;
    }
}
