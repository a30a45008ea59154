/*
 * Callback receiving both current filter values whenever either one changes.
 */
package com.tl.news.enterprise.filter;

public interface FilterChangeListener {
    void onFilterChanged(int categoryIndex, String areaId);
}
