/*
 * Describes one article in the discover feed: title, source, publish time, up to three image urls,
 * a list style code and a tag code. Paired predicates compare listStyle with the LIST_STYLE
 * constants to pick the layout, and compare articleTag with the TAG constants to pick the label.
 * getImages wraps the three url fields into DiscoverPicBean objects for a picture list. Getters
 * and setters pass every stored value through unchanged.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoverBean implements Serializable {
    //单图大
    public static final int LIST_STYLE_SINGLE_BIG_PIC = 0;

    //多图
    public static final int LIST_STYLE_MULTIPLE_PIC = 1;

    //单图小
    public static final int LIST_STYLE_SINGLE_SMALL_PIC = 2;

    //无图
    public static final int LIST_STYLE_NO_PIC = 4;

    //无标签(不显示)
    public static final int TAG_EMPTY = 0;
    //热门
    public static final int TAG_HOT = 1;
    //置顶
    public static final int TAG_TOP = 2;
    //最新
    public static final int TAG_NEWEST = 3;
    //AD
    public static final int TAG_AD = 4;
    //活动
    public static final int TAG_ACTIVITY = 5;

    //发布时间(时间戳)
    private String pushDate;

    //发布时间(字符串)
    private String pushDateStr;

    //标题
    private String title;

    //出处
    private String source;

    //列表样式 0单图大样式 1多图样式 2单图小样式 4无图
    private int listStyle;

    //文章可显示的标签
    private int articleTag;

    //文章可显示的标签名称
    private String articleTagName;

    //文章id
    private int id;

    //发现页图1
    private String image1;

    //发现页图2
    private String image2;

    //发现页图3
    private String image3;

    //单图大数据
    public boolean isSingleBigPic() {
        // The listStyle codes are 0, 1, 2 and 4. Any other value, such as 3, makes all four layout
        // predicates return false, so a renderer needs a fallback layout for it.
        return listStyle == LIST_STYLE_SINGLE_BIG_PIC;
    }

    //单图小数据
    public boolean isSingleSmallPic() {
        return listStyle == LIST_STYLE_SINGLE_SMALL_PIC;
    }

    //多图数据
    public boolean isMultiplePic() {
        return listStyle == LIST_STYLE_MULTIPLE_PIC;
    }

    //无图的
    public boolean isNoPic() {
        return listStyle == LIST_STYLE_NO_PIC;
    }

    /**
     * The tag predicates compare articleTag with the TAG constants. TAG_ACTIVITY (5) has no
     * predicate of its own and is only seen by comparing getArticleTag() directly.
     */
    public boolean tagHot() {
        return articleTag == TAG_HOT;
    }

    public boolean tagAD() {
        return articleTag == TAG_AD;
    }

    public boolean tagNewst() {
        return articleTag == TAG_NEWEST;
    }

    public boolean tagTop() {
        return articleTag == TAG_TOP;
    }

    /**
     * True for the default 0, so an article whose tag was never set shows no label.
     */
    public boolean tagEmpty() {
        return articleTag == TAG_EMPTY;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    /**
     * pushDate (timestamp) and pushDateStr (text) are stored as given; nothing here converts one
     * into the other.
     */
    public String getPushDateStr() {
        return pushDateStr;
    }

    public void setPushDateStr(String pushDateStr) {
        this.pushDateStr = pushDateStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getListStyle() {
        return listStyle;
    }

    public void setListStyle(int listStyle) {
        this.listStyle = listStyle;
    }

    public int getArticleTag() {
        return articleTag;
    }

    public void setArticleTag(int articleTag) {
        this.articleTag = articleTag;
    }

    public String getArticleTagName() {
        return articleTagName;
    }

    public void setArticleTagName(String articleTagName) {
        this.articleTagName = articleTagName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage1() {
        return image1;
    }

    /**
     * Returns a new list of exactly three DiscoverPicBean objects each call, in the order image1,
     * image2, image3, whether or not each url is set. With only image1 set, the list still holds
     * three items, the last two with null urls, so callers that show only real pictures must skip
     * empty urls themselves.
     */
    public List<DiscoverPicBean> getImages() {
        List<DiscoverPicBean> list = new ArrayList<>();
        DiscoverPicBean bean;
        bean = new DiscoverPicBean();
        bean.url = image1;
        list.add(bean);

        bean = new DiscoverPicBean();
        bean.url = image2;
        list.add(bean);

        bean = new DiscoverPicBean();
        bean.url = image3;
        list.add(bean);

        return list;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }
}
