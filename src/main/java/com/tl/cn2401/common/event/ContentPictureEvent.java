/*
 * Bundles an id, a text content and a list of pictures into one event object, set only in the
 * constructor and exposed only through getters.
 */
package com.tl.cn2401.common.event;

import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.util.ArrayList;

public class ContentPictureEvent {
    private ArrayList<Picture> pictures;
    private long id;
    private String content;
    /**
     * Stores the given list reference without copying it, so later changes to that list show
     * through getPictures.
     */
    public ContentPictureEvent(long id, String content, ArrayList<Picture> pictures){
        this.id=id;
        this.content=content;
        this.pictures=pictures;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<Picture> getPictures() {
        return pictures;
    }

    public long getId() {
        return id;
    }
}
