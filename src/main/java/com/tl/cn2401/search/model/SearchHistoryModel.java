package com.tl.cn2401.search.model;

/**
 * One stored search: the time key it is saved under and the searched text.
 */
public class SearchHistoryModel {
    private String time;
    private String content;

    public SearchHistoryModel(String time, String content) {
        this.time = time;
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
