/*
 * Backs an upload grid where every Picture gets a thumbnail with a delete button and one extra
 * cell at the end offers to add more. getCount and getItemViewType add that trailing cell,
 * bindItem fills either kind of cell, and the adapter itself is the click listener for all of
 * them. Both add methods cap the list at maxCount. The class is abstract, and its operating,
 * loading, uploadId and timestamp fields are kept for subclasses to set and read.
 */
package com.tl.commonlibrary.ui.picture.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.util.ArrayList;
import java.util.List;

public abstract class UploadAdapter extends CommonAdapter {
    /**
     * Upper bound on pictures, 9 unless setMaxCount changes it; both add methods check it.
     */
    public int maxCount = 9;

    @Override
    protected void getView(ViewHolder holder, Object data, int position, View itemView, boolean hideBtn, int viewType, ViewGroup parent) {
        bindItem(holder,(Picture) data,position,itemView,hideBtn,viewType,parent);
    }

    public UploadAdapter(Context context, List<Picture> pictures) {
        super(context, pictures, new int[]{R.layout.item_picture_upload, R.layout.item_picture_upload_add});
        this.pictures = pictures;
    }

    /**
     * 设置最大值
     *
     * @param maxCount 最大数量
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }


    /**
     * 获取最大数量
     */
    public int getMaxCount() {
        return maxCount;
    }

    protected void bindItem(ViewHolder holder, Picture data, int position, View itemView, boolean hideBtn, int viewType, ViewGroup parent) {
        switch (viewType) {
            case 0:
                // View type 0 is a picture cell; without a Uri it shows the default drawable
                // directly instead of asking Picasso to load nothing.
                AppCompatImageView deleteIBtn = (AppCompatImageView) holder.getView(R.id.deleteIBtn);
                AppCompatImageView imageIBtn = (AppCompatImageView) holder.getView(R.id.imageIBtn);
                Uri uri = data.getUri();
                if (null != uri) {
                    // resize(100,100) decodes the image at 100 by 100 pixels for the thumbnail
                    // rather than at full size.
                    Picasso.with(itemView.getContext()).load(uri).resize(100,100).placeholder(R.drawable.ic_default)
                            .error(R.drawable.ic_default).into(imageIBtn);
                } else {
                    imageIBtn.setImageResource(R.drawable.ic_default);
                }
                //设置sign标记
                itemView.setOnClickListener(this);
                deleteIBtn.setOnClickListener(this);
                // The Picture is put on both the delete button and the cell, so a click handler
                // can tell which picture a click is for.
                deleteIBtn.setTag(R.id.tag_id, data);
                itemView.setTag(R.id.tag_id, data);
                break;
            case 1:
                View addPictureBtn = holder.getView(R.id.addPictureBtn);
                // The add cell is tagged with the Integer 1 instead of a Picture, which lets a
                // click on it be told apart from a picture cell.
                addPictureBtn.setTag(R.id.tag_id, 1);
                addPictureBtn.setOnClickListener(this);
                break;

        }
    }

    /**
     * 添加图片到集合中
     *
     * @param picture 图片
     */
    public void addPicture(Picture picture) {
        // Once the count reaches maxCount, further pictures are dropped without notice.
        if (getDataSize() < maxCount) {
            super.addData(picture);
        }
    }

    @Override
    public Object getItem(int position) {
        // Yields null for the trailing add position, since that position has no data.
        return getPicture(position);
    }

    @Override
    public void addData(Object o) {
        addPicture((Picture)o);
    }

    /**
     * 存储图片
     */
    protected List<Picture> pictures;

    @Override
    public void addData(List datas) {
        int remaining = getRemainingCount();
        if (remaining > 0) {
            // Only as many items as remain are taken: with maxCount 9, seven pictures held and
            // five offered, the first two are added.
            super.addData(datas != null && datas.size() > remaining ? new ArrayList(datas.subList(0, remaining)) : datas);
        }
    }


    /**
     * 转成LocalMedias集合
     *
     * @return 返回集合
     */
    public ArrayList<LocalMedia> getLocalMedias() {
        ArrayList<LocalMedia> localMedias = null;
        int size = getDataSize();
        if (size > 0) {
            localMedias = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                localMedias.add(getPicture(i).getLocalMedia());
            }
        }
        return localMedias;
    }


    protected boolean operating = false;

    /**
     * 判断是否正在进行操作
     *
     * @return true 正在进行操作
     */
    public boolean isOperating() {
        // Shows the progress_file_operating toast as a side effect, so call it only when the user
        // should be told.
        if (operating) {
            UiUtils.showToast(R.string.progress_file_operating);
            return true;
        }
        return false;
    }

    /**
     * Set while a picture of this grid is being uploaded or deleted.
     */
    protected boolean loading = false;

    /**
     * The business (order, contract...) the pictures are uploaded for.
     */
    protected long uploadId;

    /**
     * 判断是否正在上传或删除, like isOperating it tells the user with a toast
     */
    public boolean isLoading() {
        if (loading) {
            UiUtils.showToast(R.string.progress_file_operating);
            return true;
        }
        return false;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * 取得剩余数量
     *
     * @return int
     */
    public int getRemainingCount() {
        // Goes negative if setMaxCount lowers the limit below the current size, and isFull treats
        // that as full.
        return maxCount - getDataSize();
    }

    /**
     * 是否已满
     *
     * @return boolean
     */
    public boolean isFull() {
        return getRemainingCount() <= 0;
    }

    /**
     * 数量比数据多1（最后一项为添加按钮）
     */
    @Override
    public int getCount() {
        // Returns one more than the data size for the add cell, which is counted even when the
        // list is full; with no data the count is 1.
        return mDatas != null ? mDatas.size() + 1 : 1;
    }

    protected long timestamp;

    /**
     * 数据项为0，最后的添加按钮为1
     */
    @Override
    public int getItemViewType(int position) {
        return position < mDatas.size() ? 0 : 1;
    }

    public Picture getPicture(int position) {
        return position < mDatas.size() ? (Picture) mDatas.get(position) : null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
