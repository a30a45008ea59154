/*
 * Industry level option: a string type code and a display name, both read-only.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 行业级别
 */
public class IndustryBean implements Serializable {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
