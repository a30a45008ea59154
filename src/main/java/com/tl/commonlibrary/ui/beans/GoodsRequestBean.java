/*
 * Holds the query state for a goods search list: category ids, sort orders, auction status, area,
 * member, keyword and paging, plus which page and kind of entry the search came from. The
 * constructor fills the defaults, and the paging methods move pageNum. Category ids are kept as a
 * list but handed out as one comma-separated string. The inner Option class holds the switches for
 * the sort menu and the filter panel. Its two-argument setSortType writes the sort direction back
 * into the enclosing request, so an Option acts on the request that created it.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import com.tl.commonlibrary.tool.MoneyCalculator;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsRequestBean implements Serializable {

    //从现货商品、供应、采购进来
    public static final int FROM_SPOT = 1;
    public static final int FROM_SUPPLY = 2;
    public static final int FROM_DEMAND = 3;
    public static final int FROM_AUCTION = 6;
    //是否显示排序筛选 0没显示，1显示
    public static final int VISIBILITY_GONE = 0;
    public static final int VISIBILITY_VISIBLE = 1;
    //从模块
    public static final int FROM_TYPE_MODULE = 3;
    //从品种分类
    public static final int FROM_TYPE_CATEGORY = 2;
    /**
     * Values for fromType, checked by isFromSearch, isFromCategory and isFromModule;
     * FROM_TYPE_SEARCH_AUCTION_MODULE (4) has no such check.
     */
    public static final int FROM_TYPE_SEARCH = 1;
    //从品种拍卖模块
    public static final int FROM_TYPE_SEARCH_AUCTION_MODULE = 4;
    //1一个升序，2一个降序
    public static final int PRICE_SORT_ASC = 1;
    public static final int PRICE_SORT_DES = 2;
    //1一个升序，2一个降序
    public static final int TIME_SORT_ASC = 1;
    public static final int TIME_SORT_DES = 2;

    //1：全部；2:供应；3:采购
    private int searchType;

    //品种id
    private ArrayList<Integer> productCategoryIds;

    //时间升序/降序(1:asc; 2:des)
    private int updateTimeSort;

    //是否升序(1:asc; 2:des)
    private int priceSort;

    //1，一口价、2集合竞价、3、减价拍卖、4所有
    private int status;

    //地区code
    private String areaId;

    //memberId 会员id
    private long memberId;

    //商品内容
    private String content;

    /**
     * pageNum counts from 1: the constructor and resetPageNum set it to 1, and isFirstPage treats
     * anything up to 1 as the first page.
     */
    private int pageNum;
    private int pageSize;

    //从哪种页面来（供应\采购\现货）
    private int from;

    //来自哪种类型，搜索\模块\品种分类
    private int fromType;

    /**
     * Option is a non-static inner class, so it holds a hidden reference to this request;
     * serializing an Option on its own also serializes its enclosing GoodsRequestBean.
     */
    private Option option;

    /**
     * Defaults are page 1 of 10 items, member 0, an empty keyword, searchType 0 and no categories.
     * Time sorts ascending (1), price sorts descending (2), status is 1, and Option starts with
     * the menu shown and the filter hidden. areaId stays null and from and fromType stay 0 until
     * set.
     */
    public GoodsRequestBean() {
        this.pageNum = 1;
        this.pageSize = 10;
        this.memberId = 0;
        this.content = "";
        this.searchType = 0;
        productCategoryIds = new ArrayList<>();
        updateTimeSort = 1;
        status = 1;
        priceSort = 2;
        option = new Option();
    }

    public Option getOption() {
        return option;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void resetPageNum() {
        this.pageNum = 1;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Joins the ids with commas and no spaces, e.g. [3, 7] gives "3,7". An empty list gives "",
     * never null, and order and duplicates are kept as added.
     */
    public String getProductCategoryIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < productCategoryIds.size(); i++) {
            if (i != 0) {
                ids.append(",");
            }
            ids.append(productCategoryIds.get(i));
        }
        return ids.toString();
    }

    public void addProductCategoryId(Integer productCategoryId) {
        this.productCategoryIds.add(productCategoryId);
    }

    /**
     * The Integer parameter makes ArrayList.remove(Object) remove the first equal id, not the
     * element at that index; removing 5 from [5, 2, 5] leaves [2, 5].
     */
    public void removeProductCategoryId(Integer productCategoryId) {
        this.productCategoryIds.remove(productCategoryId);
    }

    //逗号分隔的品种id
    public void setProductCategoryIds(String productIds) {
        // Null or empty input clears the list. Any other input is split and appended to the ids
        // already held rather than replacing them.
        if (TextUtils.isEmpty(productIds)) {
            this.productCategoryIds.clear();
        } else {
            String[] productIdsArray = productIds.split(",");
            for (int i = 0; i < productIdsArray.length; i++) {
                // Tokens that isNumeric rejects are skipped without error, so "4,x,9" adds 4 and
                // 9.
                if (MoneyCalculator.isNumeric(productIdsArray[i])) {
                    productCategoryIds.add(MoneyCalculator.toInt(productIdsArray[i]));
                }
            }
        }
    }

    /**
     * Replaces whatever ids are held with exactly this one.
     */
    public void setProductCategory(Integer productCategoryId) {
        this.productCategoryIds.clear();
        this.productCategoryIds.add(productCategoryId);
    }

    public int getUpdateTimeSort() {
        return updateTimeSort;
    }

    public void setUpdateTimeSort(int updateTimeSort) {
        this.updateTimeSort = updateTimeSort;
    }

    //在升序(1)与降序(2)之间切换
    public void reverseTimeSort() {
        // Any value other than 1, not only 2, flips to 1.
        if (updateTimeSort == 1) {
            updateTimeSort = 2;
        } else {
            updateTimeSort = 1;
        }
    }

    /**
     * Same toggle for priceSort: 1 becomes 2 and every other value becomes 1, so from the default
     * 2 the first call gives ascending.
     */
    public void reversePriceSort() {
        if (priceSort == 1) {
            priceSort = 2;
        } else {
            priceSort = 1;
        }
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getPriceSort() {
        return priceSort;
    }

    public void setPriceSort(int priceSort) {
        this.priceSort = priceSort;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isFromSearch() {
        return fromType == FROM_TYPE_SEARCH;
    }

    public boolean isFromCategory() {
        return fromType == FROM_TYPE_CATEGORY;
    }

    public boolean isFromModule() {
        return fromType == FROM_TYPE_MODULE;
    }

    /**
     * 是否是第一页
     */
    public boolean isFirstPage() {
        // Uses <= so a page number of 0 or below, e.g. after setPageNum(0), also counts as the
        // first page.
        return pageNum <= 1;
    }

    public void nextPage() {
        // Only advances the counter; resetPageNum puts it back to 1.
        pageNum++;
    }

    //搜索高级筛选（排序，筛选）
    public class Option implements Serializable {

        //时间/价格
        public static final int SORT_TYPE_TIME = 2;
        public static final int SORT_TYPE_PRICE = 3;
        //默认排序
        public static final int SORT_TYPE_DISORDER = 1;

        //是否显示菜单
        private boolean showMenu;
        //是否显示筛选界面
        private boolean showFilter;
        //是否显示地区筛选框
        private boolean showFilterArea;

        //排序类型，默认为 DISORDER
        private int sortType = SORT_TYPE_DISORDER;

        /**
         * Both filter flags start false, and the two setter calls set up the chain: the menu is
         * shown, and the filter and area filter are hidden.
         */
        public Option() {
            this.showFilter = false;
            this.showFilterArea = false;
            setShowMenu(true);//菜单是否显示
            setShowFilter(false);//筛选是否显示
        }

        public boolean isShowMenu() {
            return showMenu;
        }

        /**
         * Hiding the menu cascades: showFilter goes false, and through setShowFilter so does
         * showFilterArea. Showing the menu does not reopen either of them.
         */
        public void setShowMenu(boolean showMenu) {
            this.showMenu = showMenu;
            if (!this.showMenu) {//如果菜单隐藏了 那么筛选直接关闭
                setShowFilter(false);
            }
        }

        public boolean isShowFilter() {
            return showFilter;
        }

        /**
         * Closing the filter also closes the area filter; opening it leaves showFilterArea as it
         * was.
         */
        public void setShowFilter(boolean showFilter) {
            this.showFilter = showFilter;

            if (!this.showFilter) {
                setShowFilterArea(false);
            }
        }

        public int getSortType() {
            return sortType;
        }

        /**
         * Changes only the sort type; the two-argument overload also sets the direction.
         */
        public void setSortType(int sortType) {
            this.sortType = sortType;
        }

        /**
         * 设置排序类型 同时设置正序倒序
         *
         * @param sortType 排序的类型
         * @param sort     正序:1 逆序:2
         */
        public void setSortType(int sortType, int sort) {
            this.sortType = sortType;
            // Since Option is an inner class, these assignments go to the enclosing
            // GoodsRequestBean. For example, setSortType(SORT_TYPE_PRICE, 1) sets sortType 3 and
            // priceSort 1 and leaves updateTimeSort alone. SORT_TYPE_DISORDER or any other type
            // changes only sortType.
            if (sortType == SORT_TYPE_TIME) {
                updateTimeSort = sort;
            } else if (sortType == SORT_TYPE_PRICE) {
                priceSort = sort;
            }
        }

        public boolean isShowFilterArea() {
            return showFilterArea;
        }

        /**
         * Sets the area flag alone, without looking at showFilter or showMenu.
         */
        public void setShowFilterArea(boolean showFilterArea) {
            this.showFilterArea = showFilterArea;
        }
    }
}
