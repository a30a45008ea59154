/*
 * Holds one news article as a serializable bean, covering list card fields such as title, digest,
 * style, tag and images, and detail fields such as content, category, auction cost and end date.
 * Layout predicates compare listStyle against the four style constants, while getArticleCategory,
 * getImages and getFormatAuctionEndDate turn raw fields into display-ready values: a bracketed
 * category label, a three-slot picture list and a short month-day time string. Paid state is an
 * int in which only 1 means paid, and isAuction classifies the article purely by its category id.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsBean implements Serializable
{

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
     * 简介
     */
    private String digest;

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

    private String tagName;
    /**
     * An int here, while NewsAuctionBean stores articleId as a long, so ids copied from that bean
     * into this one must fit in an int.
     */
    private int articleId;
    private int articleCategoryId;
    /**
     * 点赞数
     */
    private int hitLike;

    /**
     * 推送日期
     */
    private String pubDate;

    /**
     * 推送日期
     */
    private String pubDateStr;

    /**
     * 竞拍信息来源
     */
    private String comeFrom;

    /**
     * 文章分类
     */
    private String articleCategory;

    /**
     * 图片
     */
    private String image;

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
     * 详情
     */
    private String content;

    /**
     * 文章栏目
     */
    private int type;

    /**
     * Only 1 counts as paid in isPaid; hasPaid sets it to 1 locally.
     */
    private int isPaid;
    
    /**
     * 竞拍信息费
     */
    private double auctionInfoLookCost;
    
    private String auctionEndDate;
    
    /**
     * listStyle defaults to 0, so an unset bean reports the single-big-picture layout; values
     * outside 0, 1, 2 and 4 make all four style predicates return false.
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

    public int getArticleId()
    {
        return articleId;
    }

    public void setArticleId(int articleId)
    {
        this.articleId = articleId;
    }

    public String getDigest()
    {
        return digest;
    }

    public void setDigest(String digest)
    {
        this.digest = digest;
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

    public String getPubDate()
    {
        return pubDate;
    }

    public void setPubDate(String pubDate)
    {
        this.pubDate = pubDate;
    }

    public String getPubDateStr()
    {
        return pubDateStr;
    }

    public void setPubDateStr(String pubDateStr)
    {
        this.pubDateStr = pubDateStr;
    }

    public int getHitLike()
    {
        return hitLike;
    }

    public void setHitLike(int hitLike)
    {
        this.hitLike = hitLike;
    }

    public String getArticleCategory()
    {
        // TextUtils.isEmpty treats both null and "" as empty and gives "" for either; any other
        // category is wrapped in full-width brackets, so a category "X" becomes "【X】".
        return (TextUtils.isEmpty(articleCategory)) ? "" : "【" + articleCategory + "】";
    }

    public void setArticleCategory(String articleCategory)
    {
        this.articleCategory = articleCategory;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getArticleCategoryId()
    {
        return articleCategoryId;
    }

    public void setArticleCategoryId(int articleCategoryId)
    {
        this.articleCategoryId = articleCategoryId;
    }

    public int getListStyle()
    {
        return listStyle;
    }

    public void setListStyle(int listStyle)
    {
        this.listStyle = listStyle;
    }

    public String getImage1()
    {
        return image1;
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

    public String getAuctionEndDate()
    {
        return auctionEndDate;
    }

    public void setAuctionEndDate(String auctionEndDate)
    {
        this.auctionEndDate = auctionEndDate;
    }

    public String getArticleTagName()
    {
        return articleTagName;
    }

    public void setArticleTagName(String articleTagName)
    {
        this.articleTagName = articleTagName;
    }

    /**
     * @return the tagName
     */
    public String getTagName()
    {
        return tagName;
    }

    /**
     * @param tagName
     *            the tagName to set
     */
    public void setTagName(String tagName)
    {
        this.tagName = tagName;
    }

    public int getArticleTag()
    {
        return articleTag;
    }

    public void setArticleTag(int articleTag)
    {
        this.articleTag = articleTag;
    }

    public double getAuctionInfoLookCost()
    {
        return auctionInfoLookCost;
    }

    public void hasPaid()
    {
        this.isPaid = 1;
    }

    public boolean isPaid()
    {
        return isPaid == 1;
    }

    public void setAuctionInfoLookCost(double auctionInfoLookCost)
    {
        this.auctionInfoLookCost = auctionInfoLookCost;
    }

    /**
     * Returns a fresh list holding exactly three DiscoverPicBean entries in the order image1,
     * image2, image3, blank URLs included; the separate image field is not part of this list.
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

    public String getFormatAuctionEndDate()
    {
        // A null or empty end date yields an empty string, so the parse below never sees blank
        // text.
        if(TextUtils.isEmpty(auctionEndDate))
        {
            return "";
        }
        // The pattern keeps only month, day, hours and minutes and drops the year; with no zone or
        // locale given, SimpleDateFormat uses the device defaults.
        SimpleDateFormat dft = new SimpleDateFormat("MM-dd HH:mm");
        // Date(String) parses with the rules of Date.parse and throws IllegalArgumentException for
        // text those rules reject, so auctionEndDate must arrive in a form Date.parse accepts.
        Date endDate = new Date(auctionEndDate);
        String stime = dft.format(endDate);
        return stime;
    }
    
    /**
     * True only when articleCategoryId equals 32; every other id, including an unset 0, gives
     * false.
     */
    public boolean isAuction()
    {
        return this.articleCategoryId == 32;
    }
}
