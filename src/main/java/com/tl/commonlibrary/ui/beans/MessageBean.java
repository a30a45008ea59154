/*
 * System notice with an id, theme, content and publish date text, all read-only.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 系统消息
 */
public class MessageBean implements Serializable {
    private int noticeId;
    private String theme;
    private String content;
    private String pubDateStr;
    /**
     * Raw integer read flag returned as-is; no boolean helper interprets it here.
     */
    private int hasReaded;

    public int getNoticeId() {
        return noticeId;
    }

    public String getTheme() {
        return theme;
    }

    public String getContent() {
        return content;
    }

    public String getPubDateStr() {
        return pubDateStr;
    }

    public int getHasReaded() {
        return hasReaded;
    }
}
