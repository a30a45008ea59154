/*
 * Shows a grid of LocalMedia pictures with an optional trailing add cell, and reports every tap to
 * one onAddPicClickListener as a type code with the adapter position. The caller owns the list:
 * setList keeps the given reference and does not notify, so the caller calls notifyDataSetChanged
 * after changing it.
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
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a lot. While enabled, a last "add" cell opens the picker (type 0) and each
 * picture has a delete button (type 1); a tap on a picture previews it (type 2).
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.Holder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    private final Context context;
    private final onAddPicClickListener listener;
    private final boolean enable;
    /**
     * Must not be null, since the item count and the add check both read its size.
     */
    private List<LocalMedia> list = new ArrayList<LocalMedia>();
    /**
     * With the default of 9, eight pictures give nine cells with the add cell last, and nine
     * pictures leave no add cell.
     */
    private int selectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener listener, boolean enable) {
        this.context = context;
        this.listener = listener;
        this.enable = enable;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * No add cell when the grid is read-only (enable false) or the maximum is reached.
     */
    private boolean showAdd() {
        return enable && list.size() < selectMax;
    }

    @Override
    public int getItemCount() {
        return list.size() + (showAdd() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size exists only while showAdd holds, because getItemCount
        // adds that cell only then.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_image_tender, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.addimg_tender);
            holder.delete.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it stays right after items
                    // move; for the add cell it equals the list size.
                    listener.onAddPicClick(0, holder.getAdapterPosition());
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // A compressed picture is shown from its compressed file, any other from its original
        // path.
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        Glide.with(context).load(path).into(holder.image);
        // A read-only grid hides the delete button but still lets a tap preview the picture.
        holder.delete.setVisibility(enable ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddPicClick(1, holder.getAdapterPosition());
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddPicClick(2, holder.getAdapterPosition());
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

    public interface onAddPicClickListener {
        void onAddPicClick(int type, int position);
    }
}
