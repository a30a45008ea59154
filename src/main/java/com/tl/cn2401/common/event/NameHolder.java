/*
 * Wraps a single name string that is fixed at construction and exposed only through a getter.
 */
package com.tl.cn2401.common.event;

public class NameHolder {

    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
