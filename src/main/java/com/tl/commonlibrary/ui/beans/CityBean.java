/*
 * Tree node for areas: each node carries an id, a name and an optional list of child nodes of the
 * same type, which can be set but is only queried through hasSub.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区
 */
public class CityBean implements Serializable {
    private String areaId;
    private String name;
    private List<CityBean> sub;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSub(List<CityBean> sub) {
        this.sub = sub;
    }

    /**
     * True only when children exist: a null list and an empty list both count as none.
     */
    public boolean hasSub() {
        return sub != null && !sub.isEmpty();
    }
}
