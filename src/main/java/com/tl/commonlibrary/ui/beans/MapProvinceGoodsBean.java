/*
 * Province point for the map: an int id, a full name and latitude and longitude as doubles, all
 * read-only; same shape as MapCityGoodsBean.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 商圈地图：省
 */
public class MapProvinceGoodsBean implements Serializable {
    private int id;
    private String fullName;
    private double lat;
    private double lon;

    public int getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
