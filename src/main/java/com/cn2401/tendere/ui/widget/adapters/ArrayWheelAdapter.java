/*
 * WheelViewAdapter over an array. Each call builds a new centred TextView at the set sp size, from
 * String.valueOf of the item, or with empty text for padding rows. Registered observers are held
 * in a list.
 */
package com.cn2401.tendere.ui.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel rows made of the items' texts.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final T[] items;
    /**
     * The size is in sp and is read each time a row is built, so a change applies only to rows
     * made after it.
     */
    private int textSize = 18;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    private TextView row(CharSequence text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setText(text);
        return view;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // String.valueOf gives the text "null" for a null element rather than throwing.
        return row(String.valueOf(items[index]));
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // The empty row uses the same text size, so blank slots take the same height as real ones.
        return row("");
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
