/*
 * Holds one auction news list entry as a serializable bean of plain fields with getters and
 * setters. The integer listStyle and articleTag fields are read back through boolean predicates
 * that compare them against the constants declared at the top, so a list adapter can choose a
 * layout and a tag badge without the raw numbers. getImages packs the three separate image URL
 * fields into a list of DiscoverPicBean, and the paid state is an int in which only 1 counts as
 * paid.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsAuctionBean implements Serializable
{
    /**
     * 标签:最新
     */
    public static final int TAG_NEWEST = 3;

    /**
     * 标签:空标签
     */
    public static final int TAG_EMPTY = 0;

    /**
     * 标签:热门
     */
    public static final int TAG_HOT = 1;

    /**
     * 标签:置顶
     */
    public static final int TAG_TOP = 2;

    /**
     * 标签:广告
     */
    public static final int TAG_AD = 4;

    /**
     * Declared alongside the other tag values, but no predicate below compares articleTag with it,
     * so code that needs this tag has to compare getArticleTag against it directly.
     */
    public static final int TAG_ACTIVITY = 5;

    /**
     * 列表样式：-单张大图模式
     */
    public static final int LIST_STYLE_SINGLE_BIG_PIC = 0;

    /**
     * 列表样式：-多张图模式
     */
    public static final int LIST_STYLE_MULTIPLE_PIC = 1;

    /**
     * 列表样式：-单张小图模式
     */
    public static final int LIST_STYLE_SINGLE_SMALL_PIC = 2;

    /*
     * 列表样式: 无图模式
     */
    public static final int LIST_STYLE_NO_PIC = 4;

    /**
     * 文章标题
     */
    private String title;

    /**
     * 展示样式
     */
    private int listStyle;

    /**
     * 文章标签
     */
    private int articleTag;

    /**
     * 文章标签名称
     */
    private String articleTagName;

    /**
     * 标签名
     */
    private String tagName;
    /**
     * Stored as a long here, whereas NewsBean keeps its articleId as an int.
     */
    private long articleId;
    private int articleCategoryId;
    /**
     * 推送日期
     */
    private String pushDate;

    /**
     * 推送日期
     */
    private String pushDateStr;

    /**
     * 竞拍信息来源
     */
    private String comeFrom;

    /**
     * 图片1
     */
    private String image1;

    /**
     * 图片2
     */
    private String image2;

    /**
     * 图片3
     */
    private String image3;

    /**
     * 主键
     */
    private int id;
    /**
     * Paid flag kept as an int: isPaid treats only 1 as paid, so 0, 2 or any other value reads as
     * unpaid, and hasPaid writes 1.
     */
    private int isPaid;
    /**
     * 竞拍信息费
     */
    private double auctionInfoLookCost;
    /**
     * 竞拍信息截止时间
     */
    private String auctionEndDate;

    /**
     * listStyle defaults to 0, so a bean whose style was never set reports the single-big-picture
     * layout; a value such as 3, which has no constant, makes all four style predicates return
     * false.
     */
    public boolean isSingleBigPic()
    {
        return listStyle == LIST_STYLE_SINGLE_BIG_PIC;
    }

    public boolean isSingleSmallPic()
    {
        return listStyle == LIST_STYLE_SINGLE_SMALL_PIC;
    }

    public boolean isMultiplePic()
    {
        return listStyle == LIST_STYLE_MULTIPLE_PIC;
    }

    public boolean isNoPic()
    {
        return listStyle == LIST_STYLE_NO_PIC;
    }

    /**
     * Each tag predicate is an exact equality test on articleTag; an unset tag is 0, so tagEmpty
     * is true and every other tag predicate false until a tag is assigned.
     */
    public boolean tagHot()
    {
        return articleTag == TAG_HOT;
    }

    public boolean tagAD()
    {
        return articleTag == TAG_AD;
    }

    public boolean tagNewst()
    {
        return articleTag == TAG_NEWEST;
    }

    public boolean tagTop()
    {
        return articleTag == TAG_TOP;
    }

    public boolean tagEmpty()
    {
        return articleTag == TAG_EMPTY;
    }

    public String getPushDate()
    {
        return pushDate;
    }

    public void setPushDate(String pushDate)
    {
        this.pushDate = pushDate;
    }

    public String getPushDateStr()
    {
        return pushDateStr;
    }

    public void setPushDateStr(String pushDateStr)
    {
        this.pushDateStr = pushDateStr;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }


    public String getComeFrom()
    {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom)
    {
        this.comeFrom = comeFrom;
    }

    public int getListStyle()
    {
        return listStyle;
    }

    public void setListStyle(int listStyle)
    {
        this.listStyle = listStyle;
    }

    public int getArticleTag()
    {
        return articleTag;
    }

    public void setArticleTag(int articleTag)
    {
        this.articleTag = articleTag;
    }

    public String getArticleTagName()
    {
        return articleTagName;
    }

    public void setArticleTagName(String articleTagName)
    {
        this.articleTagName = articleTagName;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public long getArticleId()
    {
        return articleId;
    }

    public void setArticleId(long articleId)
    {
        this.articleId = articleId;
    }

    public String getImage1()
    {
        return image1;
    }

    /**
     * Builds a new list on every call with exactly three entries, in the order image1, image2,
     * image3, even when some of those URLs are null or empty, so a multi-picture layout that shows
     * fewer pictures must skip blank entries itself; changing the returned list does not change
     * the bean's fields.
     */
    public List<DiscoverPicBean> getImages()
    {
        List<DiscoverPicBean> data = new ArrayList<DiscoverPicBean>();

        DiscoverPicBean bean1 = new DiscoverPicBean();
        bean1.url = image1;
        data.add(bean1);

        DiscoverPicBean bean2 = new DiscoverPicBean();
        bean2.url = image2;
        data.add(bean2);

        DiscoverPicBean bean3 = new DiscoverPicBean();
        bean3.url = image3;
        data.add(bean3);

        return data;

    }

    public void setImage1(String image1)
    {
        this.image1 = image1;
    }

    public String getImage2()
    {
        return image2;
    }

    public void setImage2(String image2)
    {
        this.image2 = image2;
    }

    public String getImage3()
    {
        return image3;
    }

    public void setImage3(String image3)
    {
        this.image3 = image3;
    }

    public int getIsPaid()
    {
        return isPaid;
    }

    public void setIsPaid(int isPaid)
    {
        this.isPaid = isPaid;
    }

    /**
     * Sets the local flag to 1, so afterwards isPaid returns true and getIsPaid returns 1 without
     * the bean being reloaded.
     */
    public void hasPaid()
    {
        this.isPaid = 1;
    }

    public boolean isPaid()
    {
        return isPaid == 1;
    }

    public int getArticleCategoryId()
    {
        return articleCategoryId;
    }

    public void setArticleCategoryId(int articleCategoryId)
    {
        this.articleCategoryId = articleCategoryId;
    }

    public double getAuctionInfoLookCost()
    {
        return auctionInfoLookCost;
    }

    public void setAuctionInfoLookCost(double auctionInfoLookCost)
    {
        this.auctionInfoLookCost = auctionInfoLookCost;
    }

    public String getAuctionEndDate()
    {
        return auctionEndDate;
    }

    public void setAuctionEndDate(String auctionEndDate)
    {
        this.auctionEndDate = auctionEndDate;
    }

    public String getTagName()
    {
        return tagName;
    }

    public void setTagName(String tagName)
    {
        this.tagName = tagName;
    }
}
