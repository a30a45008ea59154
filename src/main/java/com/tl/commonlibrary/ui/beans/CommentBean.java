/*
 * Holds one comment with its author's mobile, avatar, creation date and replies. Two display
 * strings are derived lazily and cached in fields: getMobileFormat keeps the last four characters
 * of the mobile, and getTimeFormat turns createDate into a relative age label. Because of this
 * caching, later calls to setMobile or setCreateDate do not change a label that has already been
 * computed.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 *
 * 评论Bean
 */
public class CommentBean implements Serializable {
    private long id;
    private String content;
    private String mobile;
    private String createDate;
    private long memberId;
    private String headPortrait;
    private String timeFormat;
    private String mobileFormat;
    private ArrayList<ReplyBean> reply;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * A null reply list counts as zero replies.
     */
    public int getReplyCount() {
        return reply == null ? 0 : reply.size();
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    /**
     * Computed once and cached: "12345678" gives "5678", while a mobile shorter than four
     * characters is kept whole. A null mobile leaves the cache null, so the check runs again on
     * the next call.
     */
    public String getMobileFormat() {
        if (mobileFormat == null) {
            if (mobile != null && mobile.length() >= 4) {
                mobileFormat = mobile.substring(mobile.length() - 4, mobile.length());
            } else {
                mobileFormat = mobile;
            }
        }
        return mobileFormat;
    }

    /**
     * Returns null when the reply list is null or empty.
     */
    public ReplyBean getFirstReply(){
        if(reply != null && !reply.isEmpty()){
            return reply.get(0);
        }
        return null;
    }

    /**
     * createDate must be in a form the Date(String) constructor parses.
     */
    public String getTimeFormat() {
        if (timeFormat == null) {
            long createTime = new Date(createDate).getTime();
            long now = System.currentTimeMillis();
            // A creation time at or after now returns "刚刚" without caching it, so the label is
            // worked out again on the next call.
            if(createTime >= now){
                return "刚刚";
            }
            // Each unit is derived from the one before with integer division: a difference of
            // 5,400,000 ms is 5400 s, then 90 min, then 1 hour, so the label is "1小时前".
            long subSec = (now - createTime) / 1000;
            //秒
            if (subSec < 60) {
                timeFormat = "刚刚";
            } else {
                long subMin = subSec / 60;
                //分钟
                if (subMin < 60) {
                    timeFormat = subMin + "分钟前";
                } else {
                    long subHour = subMin / 60;
                    //小时
                    if (subHour < 24) {
                        timeFormat = subHour + "小时前";
                    } else {
                        long subDay = subHour / 24;
                        //天
                        if (subDay < 7) {
                            timeFormat = subDay + "天前";
                        } else {
                            // Seven days or more is always shown as "7天前", never a larger count.
                            timeFormat = "7天前";
                        }
                    }
                }
            }
        }
        return timeFormat;
    }

    public ArrayList<ReplyBean> getReply() {
        return reply;
    }

    public void setReply(ArrayList<ReplyBean> reply) {
        this.reply = reply;
    }
}
