package com.tl.commonlibrary.ui.search;

/**
 * What a goods list searches (the searchType sent to home/search.do).
 */
public enum SearchType {
    SPOT(1), SUPPLY(2), DEMAND(3);

    private final int type;

    SearchType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
