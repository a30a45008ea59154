/*
 * Backs an AdapterView from a mutable list, with one or more item layouts chosen by view type.
 * getView looks up the row's type and uses it as an index into the layout array. It then gets a
 * ViewHolder from ViewHolder.get for that layout and the recycled view, and hands holder, item,
 * position and type to the abstract getView that a subclass implements. The list mutators call
 * notifyDataSetChanged after changing the list. refreshItemView rebinds a single on-screen row
 * through the same getView path.
 */
package com.tl.commonlibrary.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 万能Adapter
 *
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements View.OnClickListener{

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 数据源
     */
    protected List<T> mDatas;

    /**
     * mInflater
     */
    protected LayoutInflater mInflater;

    /**
     * Item的布局，可多种
     */
    protected int[] mLayoutIds;

    /**
     * item被父view
     */
    protected AdapterView parent;

    /**
     * 绑定的页码，可用于判断是否是一个页面的
     */
    protected int bindPage = Integer.MIN_VALUE;

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param list 数据源
     * @param layoutId Item的布局
     */
    public BaseListAdapter(Context context, List<T> list, @LayoutRes int layoutId) {
        // Wraps the single layout in a one-element array, so view type 0 from BaseAdapter's
        // default getItemViewType maps to it.
        this.context = context;
        mDatas = list;
        mInflater = LayoutInflater.from(context);
        mLayoutIds = new int[1];
        mLayoutIds[0] = layoutId;
    }

    /**
     * 构造方法
     *
     * @param context   上下文
     * @param datas     数据源
     * @param layoutIds Item的布局，多种item布局必须layout跟type是一一对应的。
     *                  例如Type0的item布局用layout的index为0
     */
    public BaseListAdapter(Context context, List<T> datas, int[] layoutIds) {
        // Keeps the given array itself; index i is the layout for view type i, so a subclass's
        // view types must stay within 0 to length minus 1.
        this.context = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
        mLayoutIds = layoutIds;
    }

    /**
     * add 一个list的元素
     *
     * @param datas 数据集合
     */
    public void addData(List<T> datas) {
        // When no list exists yet, the caller's list is adopted by reference, so later adds,
        // removes and clear also change that caller's list.
        if (mDatas != null) {
            mDatas.addAll(datas);
        } else {
            mDatas = datas;
        }
        notifyDataSetChanged();
    }

    public void addData(T item){
        // Null items are ignored and send no notify; the backing list is created on the first add.
        if (item == null) {
            return;
        }
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.add(item);
        notifyDataSetChanged();
    }

    /**
     * 设置一个list的元素，与add不同，add是向后添加数据，set是设置整个list里的数据
     *
     * @param datas 数据集合
     */
    public void setData(List<T> datas) {
        if(datas==null)
            return;
        // With no list yet, a copy is made. If the same list object is passed back, clear is
        // skipped, because clearing it would also empty the source before addAll and leave the
        // adapter empty.
        if (mDatas == null) {
            mDatas = new ArrayList<>(datas);
        } else if (datas != mDatas) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 移除数据
     *
     * @param data data
     */
    public void removeData(T data) {
        // Removes the first element equal to data and notifies even if nothing matched. With T as
        // Integer, removeData(5) binds to the int overload and removes by index instead.
        if (mDatas != null) {
            mDatas.remove(data);
            notifyDataSetChanged();
        }
    }


    /**
     * 删除指定位置的数据
     *
     * @param position 下标
     */
    public void removeData(int position) {
        if (mDatas != null) {
            // An out-of-range index is ignored silently and sends no notify.
            if (position < mDatas.size() && position >= 0) {
                mDatas.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Empties the existing list in place rather than replacing it.
        if (mDatas != null) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    public AdapterView getParent() {
        return parent;
    }

    public void setParent(AdapterView parent) {
        this.parent = parent;
    }

    public int getBindPage() {
        return bindPage;
    }

    /**
     * Returns this so the call can be chained after construction; bindPage stays at
     * Integer.MIN_VALUE until it is set here.
     */
    public BaseListAdapter<T> setBindPage(int bindPage) {
        this.bindPage = bindPage;
        return this;
    }

    public int getDataSize() {
        return mDatas != null ? mDatas.size() : 0;
    }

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
        // The id is just the position, so a row's id shifts when rows before it are added or
        // removed.
        return position;
    }


    /**
     * Returns the layout count when there are several, else 1. BaseAdapter's default
     * getItemViewType returns 0, so with three layouts a subclass must override it to return 0, 1
     * or 2.
     */
    @Override
    public int getViewTypeCount() {
        //type个数，注意type从0开始，例如0、1、2
        return mLayoutIds.length > 1 ? mLayoutIds.length : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type doubles as the index into mLayoutIds.
        int layoutId = getItemViewType(position);

        ViewHolder holder = ViewHolder.get(context,
                mLayoutIds[layoutId],
                position,
                convertView,
                parent);

        // hasDispatch is true only when a recycled convertView was passed in.
        getView(holder,
                getItem(position),
                position,
                holder.getConvertView(),
                convertView != null,
                layoutId,
                parent);

        return holder.getConvertView();
    }

    public void refreshItemView(int position) {
        // Requires setParent to have been called with the list view first.
        refreshItemView(position, getParent());
    }

    public void refreshItemView(int position, AdapterView view) {
        int start = view.getFirstVisiblePosition();
        int end = view.getLastVisiblePosition();

        /* 如果该项目显示在屏幕上 */
        if (position >= start && position <= end) {
            // Child indices count only visible rows. With first visible position 10 and position
            // 12, child 2 is passed as convertView and rebound in place; rows off screen are
            // skipped.
            getView(position, view.getChildAt(position - start), view);
        }
    }

    /**
     * 核心方法（抽象）
     * @param holder   holder
     * @param item     item
     * @param position 下表
     * @param convertView    View
     * @param type     item类型
     * @param hasDispatch  是否复用了convertView
     * @param parent       ViewGroup
     */
    protected abstract void getView(ViewHolder holder,
                                    T item,
                                    int position,
                                    View convertView,
                                    boolean hasDispatch,
                                    int type,
                                    ViewGroup parent);
}
