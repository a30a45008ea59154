/*
 * Holds its own copy of the picked images and shows them in a grid with a trailing add cell while
 * there are fewer than maxImgCount. setImages replaces the copy, works out again whether the add
 * cell shows and refreshes the grid; getImages hands back another copy, so a caller's edits reach
 * the grid only through setImages.
 */
package com.cn2401.tendere.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn2401.tendere.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picked images and, while fewer than the maximum, an "add" cell whose click reports
 * position -1.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.Holder> {
    public static final int IMAGE_ITEM_ADD = -1;
    private final Context context;
    private final int maxImgCount;
    private List<ImageItem> mData;
    private boolean isAdded;
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.context = context;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<ImageItem>(data);
        // For a maximum of 9, three images give four cells with the add cell at position 3, and
        // nine images give nine cells and no add cell.
        isAdded = getItemCountOfImages() < maxImgCount;
        notifyDataSetChanged();
    }

    private int getItemCountOfImages() {
        return mData.size();
    }

    public List<ImageItem> getImages() {
        return new ArrayList<ImageItem>(mData);
    }

    @Override
    public int getItemCount() {
        return isAdded ? mData.size() + 1 : mData.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_image_tender, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The layout shared with GridImageAdapter carries a delete button, which this grid always
        // hides.
        holder.delete.setVisibility(View.GONE);
        // Whether this cell is the add cell is fixed at bind time and captured by the click
        // listener below.
        final boolean add = isAdded && position == mData.size();
        if (add) {
            holder.image.setImageResource(R.drawable.addimg_tender);
        } else {
            Glide.with(context).load(new File(mData.get(position).path)).into(holder.image);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Image cells report their position at click time; the add cell always reports
                    // -1.
                    listener.onItemClick(v, add ? IMAGE_ITEM_ADD : holder.getAdapterPosition());
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image_iv);
            delete = itemView.findViewById(R.id.item_image_delete);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
