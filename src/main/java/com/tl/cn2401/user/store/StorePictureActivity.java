/*
 * Lets the user edit up to six store photos. They arrive as a single string of URLs joined by ";",
 * and the same format goes back to the caller. Each URL becomes a Picture in a
 * PictureUploadAdapter. New picks from request 702 are added and uploaded with type 4. On back,
 * every picture that has an http path is joined again and returned under "storeImgs".
 */
package com.tl.cn2401.user.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.cn2401.R;
import com.tl.cn2401.common.picture.PictureUploadAdapter;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺照片多选
 */
public class StorePictureActivity extends BaseFragmentActivity {

    private GridView gridView;
    private PictureUploadAdapter adapter;

    public static void start(BaseFragmentActivity act, String storeImgs) {
        Intent intent = new Intent(act, StorePictureActivity.class);
        intent.putExtra("storeImgs", storeImgs);
        act.startActivityForResult(intent, 11114);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_store_picutre);
        setTitle(getString(R.string.store_picture_title));

        gridView = (GridView) findViewById(R.id.pictureGView);

        initGridView();
    }

    private void initGridView() {

        String storeImgs = getIntent().getStringExtra("storeImgs");

        ArrayList<Picture> pictures = null;
        if (!TextUtils.isEmpty(storeImgs)) {
            // Example: "a;b;" splits into "a" and "b", because split drops trailing empty strings.
            // So the trailing ";" written by joinImgPaths reads back without an extra blank
            // picture.
            String[] imgs = storeImgs.split(";");
            if (imgs != null && imgs != null) {
                pictures = new ArrayList<>();
                for (int i = 0; i < imgs.length; i++) {
                    Picture pic = new Picture();
                    pic.setHttpPath(imgs[i]);
                    pictures.add(pic);
                }
            }
        }
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        adapter = new PictureUploadAdapter(context, pictures);
        // 702 is the request code that onActivityResult checks before handling picked images.
        adapter.setBindPage(702);
        adapter.setMaxCount(6);
        gridView.setAdapter(adapter);
    }

    private String joinImgPaths() {
        StringBuilder sb = new StringBuilder();
        if (adapter != null) {
            List<Picture> pictures = adapter.getDatas();
            if (pictures != null) {
                for (Picture pic : pictures) {
                    // Pictures with no http path are left out of the returned string.
                    if (TextUtils.isEmpty(pic.getHttpPath())) {
                        continue;
                    }
                    // Each path gets a trailing separator: pictures "a" and "b" produce "a;b;".
                    sb.append(pic.getHttpPath());
                    sb.append(";");
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void back() {
        if (adapter != null) {
            // RESULT_OK is set on every back once the adapter exists, even if nothing changed.
            setResult(RESULT_OK, new Intent().putExtra("storeImgs", joinImgPaths()));
        }
        super.back();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int type, Bundle bundle) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 702) {
                List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                if (resultList == null || resultList.isEmpty()) {
                    return;
                }
                if (adapter.isLoading()) {
                    return;//正在上传
                }
                // If fewer slots remain than items picked, the whole pick is rejected and the
                // toast shows the maximum count.
                if (adapter.getRemainingCount() < resultList.size()) {
                    CommonUtils.showToast(String.format(context.getString(R.string.upload_upper_limited_max), adapter.getMaxCount()));
                    return;
                }
                Picture picture = new Picture();
                picture.setLocalMedia(resultList.get(0));
                // The picture is added and drawn before its upload starts, and that same Picture
                // object is passed to the upload call.
                adapter.addPicture(picture);
                adapter.notifyDataSetChanged();
                adapter.uploadFileWithType(new File(picture.getLocalMediaPath()), 4, picture);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
