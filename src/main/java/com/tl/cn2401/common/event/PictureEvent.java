/*
 * Bundles an id, name, time, remark and two separate picture lists, main pictures and attachments,
 * into one event object set only through the constructor and read only through getters.
 */
package com.tl.cn2401.common.event;

import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.util.ArrayList;

public class PictureEvent {
    private ArrayList<Picture> pictures;
    private long id;
    private String name;
    private long time;
    private String remark;
    private ArrayList<Picture> attachments;
    /**
     * Both lists are stored by reference, not copied, and null arguments are kept as passed since
     * nothing checks them.
     */
    public PictureEvent(long id, String name, ArrayList<Picture> pictures,long time,String remark,ArrayList<Picture> attachments){
        this.id=id;
        this.name=name;
        this.pictures=pictures;
        this.time=time;
        this.remark=remark;
        this.attachments=attachments;
    }

    public long getTime(){
        return time;
    }

    public String getRemark() {
        return remark;
    }

    public ArrayList<Picture> getAttachments() {
        return attachments;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Picture> getPictures() {
        return pictures;
    }
}
