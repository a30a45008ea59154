/*
 * Plain holder pairing a label string with an int count and an int limit.
 */
package com.tl.commonlibrary.ui.beans;

public class ItemCount {
    public String label;
    public int count;
    public int limit;
}
