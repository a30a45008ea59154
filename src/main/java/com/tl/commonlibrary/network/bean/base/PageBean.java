/*
 * One page of a paged list result: page number and size, record and page counts, and the list
 * payload itself.
 */
package com.tl.commonlibrary.network.bean.base;

import java.io.Serializable;

public class PageBean<T> implements Serializable {
    //分页页码
    public int pageNum;
    //分页大小
    public int pageSize;
    //分页总页数
    public int pages;
    //分页总记录数
    public int size;
    //分页总数
    public int total;
    //列表
    public T list;

    public boolean isEmpty() {
        // Judged by size alone, so a page whose list or total is set but whose size is 0 still
        // counts as empty.
        return size <= 0;
    }
}
