/*
 * Serializable holder of a single public int, httpType, with no logic.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

public class HttpType implements Serializable {
    public int httpType;
}
