// Stand-in for the codbking date picker's com.codbking.widget.bean.DateType: which wheels show.
package com.codbking.widget.bean;

public enum DateType {
    /** year, month, day, hour */
    TYPE_YMDH,
    /** year, month, day */
    TYPE_YMD
}
