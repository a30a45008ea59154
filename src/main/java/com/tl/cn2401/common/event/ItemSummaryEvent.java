/*
 * Carries one item's id, name and picture list, set once by the constructor and read through
 * getters.
 */
package com.tl.cn2401.common.event;

import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.util.ArrayList;

public class ItemSummaryEvent {

    private String name;
    private long id;
    private ArrayList<Picture> pictures;

    public ItemSummaryEvent(long id, String name, ArrayList<Picture> pictures) {
        this.id = id;
        this.name = name;
        this.pictures = pictures;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same list that was passed in, so any change to it is seen by every holder.
     */
    public ArrayList<Picture> getPictures() {
        return pictures;
    }

    public long getId() {
        return id;
    }
}
