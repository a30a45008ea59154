/*
 * ListView adapter over a mutable list that can use one or several item layouts. getView takes the
 * view type from getItemViewType, uses it as an index into mLayoutIds, reuses or inflates the row
 * through ViewHolder, and leaves the binding to the subclass's abstract getView. The add, remove
 * and clear helpers change the list and call notifyDataSetChanged so the list view redraws.
 */
package com.tl.commonlibrary.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的 BaseAdapter，利用泛型和 ViewHolder 写法，对返回的 View 做了缓存
 */
public abstract class CommonAdapter<T> extends BaseAdapter implements View.OnClickListener {

    protected Context context;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    /**
     * Integer.MIN_VALUE marks that no page has been bound yet.
     */
    protected int bindPage = Integer.MIN_VALUE; //绑定的页
    /**
     * The index into this array is the view type.
     */
    protected int[] mLayoutIds;

    public CommonAdapter(Context context, List<T> mDatas, @LayoutRes int mLayoutId) {
        this.context = context;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(context);
        // A single layout is wrapped in a one-element array so getView can index it the same way.
        mLayoutIds = new int[1];
        this.mLayoutIds[0] = mLayoutId;
    }

    public CommonAdapter(Context context, List<T> mDatas, int[] mLayoutIds) {
        this.context = context;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(context);
        this.mLayoutIds = mLayoutIds;
    }

    /**
     * 给 adapter 添加数据
     */
    public void addData(List<T> datas){
        // Appends into the existing list, the same object passed to the constructor, so the
        // caller's list grows too; with no list yet the given one is adopted.
        if(this.mDatas != null){
            this.mDatas.addAll(datas);
        } else {
            this.mDatas = datas;
        }
        this.notifyDataSetChanged();
    }

    /**
     * 给 adapter 添加一条数据
     */
    public void addData(T data){
        // A null item is ignored; the list is created lazily on the first add.
        if(data != null){
            if(mDatas == null){
                mDatas = new ArrayList<T>();
            }
            this.mDatas.add(data);
            this.notifyDataSetChanged();
        }
    }

    public List<T> getDatas(){
        return mDatas;
    }

    /**
     * 移出一条数据
     */
    public void removeData(T data){
        if(mDatas != null){
            mDatas.remove(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 移出一条数据
     */
    public void removeData(int position){
        // Out-of-range positions are silently ignored.
        if(mDatas != null && position < mDatas.size() && position >= 0){
            mDatas.remove(position);
            this.notifyDataSetChanged();
        }
    }


    /**
     * 清除所有数据
     */
    public void clear(){
        if(mDatas != null){
            mDatas.clear();
            this.notifyDataSetChanged();
        }
    }

    public int getBindPage() {
        return bindPage;
    }

    /**
     * 设置绑定到 adapter 上面的页
     */
    public CommonAdapter<T> setBindPage(int bindPage){
        // Returns this so it can be chained after construction.
        this.bindPage = bindPage;
        return this;
    }

    /**
     * 获取数据源的长度
     */
    public int getDataSize(){
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * adapter 是否为空
     */
    public boolean isDataEmpty(){
        return getDataSize() <= 0;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's default getItemViewType returns 0, so with several layouts a subclass must
        // override it to return an index below mLayoutIds.length.
        return mLayoutIds.length > 1 ? mLayoutIds.length : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int layoutId = this.getItemViewType(position);
        final ViewHolder viewHolder = ViewHolder.get(context, mLayoutIds[layoutId], position, convertView, parent);
        // isInflater is true when a recycled convertView was passed in, and false when the row was
        // newly inflated.
        getView(viewHolder, getItem(position), position, viewHolder.getConvertView(), convertView != null, layoutId, parent);
        return viewHolder.getConvertView();
    }

    protected abstract void getView(ViewHolder viewHolder, T item, int position, View convertView, boolean isInflater, int viewType, ViewGroup parent);
}
