/*
 * Carries a located province and city, each as an id and a name string, behind getters only; a
 * field that was never filled reads as null.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 定位到的省市
 */
public class ProvinceAndCityBean implements Serializable {
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
