/*
 * Holds no data, so an instance carries meaning only through its type.
 */
package com.tl.cn2401.common.event;

public class EmptyEvent {

    public EmptyEvent() {

    }
}
