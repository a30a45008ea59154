/*
 * Binds a list of other-license entries, each an editable name plus a picture button, and writes
 * name edits back into the bound StoreOtherLicenseBean. bindItem tags each row's views with its
 * bean and its position. A tap on either picture button passes that position to the
 * PictureUploader. A per-row NameWatcher copies typed text into whichever bean the row currently
 * shows. enableEditMode and disableEditMode toggle the editMode flag, which changes how incomplete
 * entries are shown, and then redraw every row.
 */
package com.tl.cn2401.user.store.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.StoreOtherLicenseBean;
import com.tl.commonlibrary.ui.picture.PictureUploader;

import java.util.List;

public class StoreOtherLicenseAdapter extends BaseListAdapter {

    private boolean editMode = false;

    @Override
    protected void getView(ViewHolder viewHolder, Object o, int i, View view, boolean b, int i1, ViewGroup viewGroup) {
        // Every item in the data list must be a StoreOtherLicenseBean or this cast fails.
        bindItem(viewHolder, (StoreOtherLicenseBean) o, i, view, b, i1, viewGroup);
    }

    public StoreOtherLicenseAdapter(Context context, List data) {
        super(context, data, R.layout.item_store_ohter_license);
    }

    public void enableEditMode() {
        editMode = true;
        notifyDataSetChanged();
    }

    public void disableEditMode() {
        editMode = false;
        notifyDataSetChanged();
    }

    /**
     * Must be set before any picture button is tapped, because onClick calls it without a null
     * check.
     */
    private PictureUploader pictureListener;

    public void setPictureListener(PictureUploader pictureListener) {
        this.pictureListener = pictureListener;
    }

    protected void bindItem(ViewHolder viewHolder, StoreOtherLicenseBean storeLicenseBean, int i, View view, boolean b, int i1, ViewGroup viewGroup) {
        EditText nameEText = (EditText) viewHolder.findViewById(R.id.nameEText);
        TextView picTBtn = (TextView) viewHolder.findViewById(R.id.picTBtn);
        ImageView picIBtn = (ImageView) viewHolder.findViewById(R.id.picIBtn);


        // The plain tag holds the row position, which onClick hands to openGallery as its
        // argument.
        picTBtn.setTag(i);
        picIBtn.setTag(i);

        picTBtn.setTag(R.id.tag_id, storeLicenseBean);
        picTBtn.setOnClickListener(this);
        picIBtn.setTag(R.id.tag_id, storeLicenseBean);
        picIBtn.setOnClickListener(this);
        picIBtn.setVisibility(View.GONE);

        // The watcher finds its bean through this tag, so after a row is recycled its edits go to
        // the newly bound bean.
        nameEText.setTag(R.id.tag_id, storeLicenseBean);
        nameEText.clearFocus();
        // The plain tag holds the watcher from the previous bind. Removing it before setText keeps
        // the programmatic text from being written into the bean, and the fresh watcher is
        // attached only afterwards.
        nameEText.removeTextChangedListener((TextWatcher) nameEText.getTag());
        nameEText.setTag(new NameWatcher(viewHolder));

        //name is empty || path is empty
        if (editMode && (TextUtils.isEmpty(storeLicenseBean.getName()) || TextUtils.isEmpty(storeLicenseBean.getImgPath()))) {
            nameEText.setText("");
            if (TextUtils.isEmpty(storeLicenseBean.getName()) && !TextUtils.isEmpty(storeLicenseBean.getImgPath())) {
                nameEText.setHint("\u8bf7\u8f93\u5165\u8bc1\u7167\u540d\u79f0");
            } else if (!TextUtils.isEmpty(storeLicenseBean.getName()) && TextUtils.isEmpty(storeLicenseBean.getImgPath())) {
                nameEText.setHint("\u8bf7\u4e0a\u4f20\u8bc1\u7167");
            } else {
                nameEText.setHint("\u8bf7\u8f93\u5165\u8bc1\u7167\u540d\u79f0\u5e76\u4e0a\u4f20\u8bc1\u7167");
            }
        } else {
            // Outside edit mode, or when both fields are set, the stored name is shown and any
            // hint is cleared.
            nameEText.setText(storeLicenseBean.getName());
            nameEText.setHint("");
        }

        nameEText.addTextChangedListener((TextWatcher) nameEText.getTag());

        // Exactly one picture control ends up visible: the image button while no picture path is
        // set, and the text button once one exists.
        if (TextUtils.isEmpty(storeLicenseBean.getImgPath())) {
            picIBtn.setVisibility(View.VISIBLE);
            picTBtn.setVisibility(View.GONE);
        } else {
            picIBtn.setVisibility(View.GONE);
            picTBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Object object = view.getTag(R.id.tag_id);
        switch (view.getId()) {
            case R.id.picTBtn:
            case R.id.picIBtn:
                Object data = view.getTag();
                pictureListener.openGallery(data);
                break;
        }
    }

    /**
     * Reads the bean from the EditText tag on each change instead of holding it, so it stays
     * correct after the row is rebound.
     */
    private static class NameWatcher implements TextWatcher {

        private ViewHolder viewHolder;

        public NameWatcher(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            StoreOtherLicenseBean storeSubCategory = (StoreOtherLicenseBean) viewHolder.findViewById(R.id.nameEText).getTag(R.id.tag_id);
            storeSubCategory.setName(s.toString());
        }
    }

}
