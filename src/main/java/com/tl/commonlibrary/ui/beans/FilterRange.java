/*
 * Plain data holder for a labelled range with integer min and max bounds.
 */
package com.tl.commonlibrary.ui.beans;

public class FilterRange {
    public String label;
    public int min;
    public int max;
}
