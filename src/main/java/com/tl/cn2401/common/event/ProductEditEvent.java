package com.tl.cn2401.common.event;

import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.util.ArrayList;

/**
 * Sent by ProcessVideoActivity when its screen is left: the business id the video was uploaded
 * under, the description and the video (at most one Picture).
 */
public class ProductEditEvent {

    private long id;
    private String desc;
    private ArrayList<Picture> pictures;

    public ProductEditEvent(long id, String desc, ArrayList<Picture> pictures) {
        this.id = id;
        this.desc = desc;
        this.pictures = pictures;
    }

    public long getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<Picture> getPictures() {
        return pictures;
    }
}
