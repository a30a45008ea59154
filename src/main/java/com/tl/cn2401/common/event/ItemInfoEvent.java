/*
 * Bundles two items, a first and a second, each with an id, a name and a list of pictures. The
 * constructor sets all six fields once, and there are no setters. The getters return the stored
 * list references without copying, so the event shares its lists with the caller.
 */
package com.tl.cn2401.common.event;

import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.util.ArrayList;

public class ItemInfoEvent {

    private String firstName;
    private String secondName;
    private long firstId;
    private long secondId;
    private ArrayList<Picture> firstPictures;
    private ArrayList<Picture> secondPictures;

    /**
     * Arguments come as the first item, then the second item, each as id, name and pictures;
     * swapping the two groups swaps what the first and second getters return.
     */
    public ItemInfoEvent(long firstId, String firstName, ArrayList<Picture> firstPictures, long secondId, String secondName, ArrayList<Picture>secondPictures) {
        this.firstId = firstId;
        this.firstName = firstName;
        this.firstPictures = firstPictures;
        this.secondId = secondId;
        this.secondName = secondName;
        this.secondPictures = secondPictures;
    }

    public long getSecondId() {
        return secondId;
    }

    public String getSecondName() {
        return secondName;
    }

    public ArrayList<Picture> getSecondPictures() {
        return secondPictures;
    }

    public long getFirstId() {
        return firstId;
    }

    public String getFirstName() {
        return firstName;
    }

    public ArrayList<Picture> getFirstPictures() {
        return firstPictures;
    }
}
