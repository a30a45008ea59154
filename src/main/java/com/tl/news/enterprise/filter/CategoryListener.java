package com.tl.news.enterprise.filter;

/**
 * Implemented by EnterpriseFilterView to learn which category the popup picked.
 */
public interface CategoryListener {
    /**
     * 企业分类改变
     *
     * @param categoryIndex 当前选中分类，取值 1~4
     */
    void onCategorySelected(int categoryIndex);
}
