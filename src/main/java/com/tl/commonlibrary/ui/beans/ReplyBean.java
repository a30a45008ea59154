/*
 * Holds one comment entry: its text, the author's mobile number and avatar, a reply count, and a
 * creation date kept as text. Two display strings are derived from these fields. Each is computed
 * on its first request and then kept in a private field, so it reflects mobile or createDate as
 * they were at that moment; the setters do not clear these stored strings.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>Description: 评论列表，商品评论<p>
 * */

public class ReplyBean implements Serializable {
    //消息ID
    private long                 id;
    //评论内容
    private String               content;
    //用户手机号码
    private String               mobile;
    //发布时间
    private String              createDate;
    //回复数
    private int                  replyCount;
    //头像地址
    private String               headPortrait;

    /**
     * Cached results of getMobileFormat and getTimeFormat. Each stays null until its getter first
     * computes it.
     */
    private String              mobileFormat;
    private String              timeFormat;


    public long getId()
    {
        return id;
    }
    public void setId(long id)
    {
        this.id = id;
    }
    public String getContent()
    {
        return content;
    }
    public void setContent(String content)
    {
        this.content = content;
    }
    public String getMobile()
    {
        return mobile;
    }
    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }
    public String getCreateDate()
    {
        return createDate;
    }
    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }
    public int getReplyCount()
    {
        return replyCount;
    }
    public void setReplyCount(int replyCount)
    {
        this.replyCount = replyCount;
    }
    public String getHeadPortrait()
    {
        return headPortrait;
    }
    public void setHeadPortrait(String headPortrait)
    {
        this.headPortrait = headPortrait;
    }

    /**
     * Keeps the last four characters of mobile; for example, "13800001234" gives "1234". A shorter
     * mobile is returned whole. A null mobile leaves the cache null, so the check repeats on every
     * call.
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
    public String getTimeFormat() {
        if(timeFormat == null) {
            // Parses createDate with the Date(String) constructor, which throws
            // IllegalArgumentException when the text cannot be parsed.
            Date date = new Date(createDate);
            long timeStamp = date.getTime();
            long currentTime = System.currentTimeMillis();
            // Creation times that are now or later return "刚刚" without caching, so the label is
            // recomputed on the next call.
            if(timeStamp >= currentTime)
                return "刚刚";

            long intervalTime =  currentTime - timeStamp;
            // Each branch divides second in place, turning seconds into minutes, then hours, then
            // days. For example, 5400000 ms becomes 5400 s, then 90 min, then 1 h, which gives
            // "1小时前". Seven or more days all give "7天前".
            long second = intervalTime / 1000;
            if (second < 60) {
                timeFormat = "刚刚";
            } else if ((second /= 60) < 60) {
                timeFormat = second + "分钟前";
            } else if ((second /= 60) < 24) {
                timeFormat = second + "小时前";
            } else if ((second /= 24) < 7) {
                timeFormat = second + "天前";
            } else {
                timeFormat = "7天前";
            }
        }
        return timeFormat;
    }
}
