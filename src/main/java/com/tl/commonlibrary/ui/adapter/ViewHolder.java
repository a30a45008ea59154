package com.tl.commonlibrary.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewHolder 的封装，为 ListView 设计
 */
public class ViewHolder {

    private Context context;
    private SparseArray<View> views;
    private View convertView;
    private int position;

    public ViewHolder(Context context, int layoutId, int position, ViewGroup parent) {
        this.context = context;
        views = new SparseArray<>();
        this.position = position;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The holder lives in the row's tag; get casts it back, so other code must not replace
        // this tag.
        convertView.setTag(this);
    }

    /**
     * 从缓存 view 中获取 ViewHolder，没有缓存时新建
     * @param context       上下文对象
     * @param layoutId      布局 ID
     * @param convertView   缓存 view
     */
    public static ViewHolder get(Context context, int layoutId, int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            return new ViewHolder(context, layoutId, position, parent);
        }

        // Reused holders keep the position from their creation; it is not updated here.
        return (ViewHolder) convertView.getTag();
    }

    /**
     * 获取 item view 中的子 view
     * @param viewId    子 view ID
     */
    public <T extends View> T getView(int viewId) {
        // Only positive ids are accepted; 0 and negatives throw.
        if (viewId <= 0){
            throw new IllegalArgumentException("wrong viewId");
        }

        View view = views.get(viewId);
        // Lookups are cached per id. An id not found caches null and is searched again on every
        // call. A wrong T throws ClassCastException at the caller.
        if (null == view) {
            view = convertView.findViewById(viewId);
            views.append(viewId, view);
        }
        return (T) view;
    }

    /**
     * 同 getView：获取 item view 中的子 view
     */
    public <T extends View> T findViewById(int viewId) {
        return getView(viewId);
    }

    /**
     * 返回最终要给 ListView 添加的 view
     */
    public View getConvertView() {
        return convertView;
    }

}
