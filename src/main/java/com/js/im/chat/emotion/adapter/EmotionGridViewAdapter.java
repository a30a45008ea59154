/*
 * Supplies one page of the emotion grid: a square ImageView for each emotion, followed by one
 * extra delete cell, so a page of n emotions shows n + 1 cells.
 */
package com.js.im.chat.emotion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.js.im.R;
import com.js.im.chat.emotion.model.EmotionBean;

import java.util.List;

/**
 * 表情的适配器
 */
public class EmotionGridViewAdapter extends BaseAdapter {
    private List<EmotionBean> emotions;
    private Context context;
    private int itemWidth;
    private int emotion_map_type;

    public EmotionGridViewAdapter(Context context, List<EmotionBean> emotions, int itemWidth, int emotion_map_type) {
        this.context = context;
        this.emotions = emotions;
        this.itemWidth = itemWidth;
        this.emotion_map_type = emotion_map_type;
    }

    @Override
    public int getCount() {
        // The extra count is the delete cell. getItem must not be called for that last position,
        // which lies past the end of the list.
        return emotions.size() + 1;
    }

    @Override
    public EmotionBean getItem(int position) {
        return emotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call, with padding of an eighth of itemWidth on each
        // side; for example, 113 px cells get 14 px padding.
        ImageView imageView = new ImageView(context);
        if (position == getCount() - 1) {
            imageView.setPadding(itemWidth / 8, itemWidth / 8, itemWidth / 8, itemWidth / 8);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            imageView.setImageResource(R.drawable.compose_emotion_delete);
        } else {
            imageView.setPadding(itemWidth / 8, itemWidth / 8, itemWidth / 8, itemWidth / 8);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            imageView.setImageResource(emotions.get(position).getPngResId());
        }
        return imageView;
    }
}
