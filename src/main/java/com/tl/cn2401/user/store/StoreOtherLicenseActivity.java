/*
 * Lets the user edit a list of other-license entries passed in by the caller and hands back only
 * the complete ones. Each row can get a picture through one shared PictureUploader, which is
 * registered for request code 701 and listens for uploads. The picker result comes back through
 * onActivityResult and the upload outcome through onUploadSuccess. On submit, entries without a
 * name or image path are filtered out, a confirmation dialog appears if any were dropped, and the
 * survivors are returned under "otherLicenseBeans".
 */
package com.tl.cn2401.user.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.cn2401.R;
import com.tl.cn2401.user.store.adapter.StoreOtherLicenseAdapter;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.StoreOtherLicenseBean;
import com.tl.commonlibrary.ui.picture.PictureUploader;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 其他证照
 */
public class StoreOtherLicenseActivity extends BaseFragmentActivity implements PictureUploader.PictureUploadListener {

    private ListView listView;
    private StoreOtherLicenseAdapter adapter;
    private ArrayList<StoreOtherLicenseBean> beans;

    private PictureUploader pictureHelper;
    private ConfirmDialog confirmDialog;

    public static void start(BaseFragmentActivity act, ArrayList<StoreOtherLicenseBean> otherLicenseBeans) {
        Intent intent = new Intent(act, StoreOtherLicenseActivity.class);
        intent.putExtra("otherLicenseBeans", otherLicenseBeans);
        act.startActivityForResult(intent, 11113);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_store_other_license);
        setTitle(getString(R.string.store_other_license_title));

        listView = (ListView) findViewById(R.id.listView);

        findViewById(R.id.addBtn).setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);

        // Unchecked cast of the caller's list. A missing extra yields null, which the check below
        // handles.
        beans = (ArrayList<StoreOtherLicenseBean>) getIntent().getSerializableExtra("otherLicenseBeans");
        pictureHelper = new PictureUploader(context);
        // 701 is the same request code that onActivityResult checks before reading a picked image.
        pictureHelper.setRequestCode(701);
        pictureHelper.setUploadType(4);
        pictureHelper.setListener(this);

        // An empty screen is never shown: with no incoming entries, one blank entry is created,
        // and that call also builds the adapter.
        if (beans == null || beans.isEmpty()) {//为null 或者空都添加一个默认的
            addEmptyBean();
        } else {
            adapter = new StoreOtherLicenseAdapter(context, beans);
            adapter.setPictureListener(pictureHelper);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 添加一个空白的证照
     */
    private void addEmptyBean() {
        StoreOtherLicenseBean entity = new StoreOtherLicenseBean();
        if (beans == null) {
            beans = new ArrayList<>();
        }
        // Default names count from the list size: the first entry is "未命名", and adding to a list
        // of 2 gives "未命名3".
        if (beans.size() > 0) {
            entity.setName("未命名" + (beans.size() + 1));
        } else {
            entity.setName("未命名");
        }
        beans.add(entity);

        // The adapter is built only on the first call that finds it null. Later calls add to beans
        // and just notify the adapter.
        if (adapter == null) {
            adapter = new StoreOtherLicenseAdapter(context, beans);
            adapter.setPictureListener(pictureHelper);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void back() {
        super.back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a repeat count of 0, holding the back key calls back() once, not on every repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBtn:
                addEmptyBean();
                break;
            case R.id.submitBtn:
                if (adapter != null) {
                    boolean isChanged = false;
                    // Unchecked cast of the adapter's data to ArrayList. The loop below reads it
                    // without changing it.
                    ArrayList<StoreOtherLicenseBean> otherLicenseBeans = (ArrayList<StoreOtherLicenseBean>) adapter.getDatas();
                    if (otherLicenseBeans != null && !otherLicenseBeans.isEmpty()) {
                        final ArrayList<StoreOtherLicenseBean> newBeans = new ArrayList<>();
                        // Example: with three entries where the second has no imgPath, newBeans
                        // keeps the first and third, and isChanged turns true.
                        for (StoreOtherLicenseBean data : otherLicenseBeans) {
                            if (data == null
                                    || TextUtils.isEmpty(data.getName())//图片名称
                                    || TextUtils.isEmpty(data.getImgPath())) {//图片路经为空
                                isChanged = true;//有未提交
                            } else {
                                newBeans.add(data);
                            }
                        }
                        if (isChanged) {//没有填完整的
                            // Edit mode is switched on while the dialog is open, and onCancel
                            // switches it off again. Confirming returns newBeans, which leaves out
                            // the incomplete entries.
                            adapter.enableEditMode();
                            confirmDialog = new ConfirmDialog(context);
                            confirmDialog.setContent("未上传照片或者未命名的证照将会丢失,是否确认提交");
                            confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel(View v) {
                                    adapter.disableEditMode();
                                }

                                @Override
                                public void onConfirm(View v) {
                                    setResult(RESULT_OK, new Intent().putExtra("otherLicenseBeans", newBeans));
                                    finish();
                                }
                            });
                            confirmDialog.show();
                            // Returning here skips finish() below, so the screen stays open until
                            // the dialog is answered.
                            return;//拦截
                        }
                        setResult(RESULT_OK, new Intent().putExtra("otherLicenseBeans", newBeans));
                    }
                }
                // If the adapter is null or its list is empty, the activity finishes without
                // setResult, so the caller sees Android's default canceled result.
                finish();
                break;
        }
    }

    @Override
    public void onFragmentTrigger(int type, Bundle bundle) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 701) {
            if (resultCode == RESULT_OK) {
                List<LocalMedia> select = PictureSelector.obtainMultipleResult(data);
                if (select == null || select.isEmpty()) {
                    return;
                }
                // When checkNotUploading() returns true, the new pick is dropped and nothing is
                // queued.
                if (pictureHelper.checkNotUploading()) {//正在上传  稍后再试
                    return;
                }
                Picture picture = new Picture();
                // Only the first selected item is uploaded, even if the picker returned more.
                picture.setLocalMedia(select.get(0));
                pictureHelper.uploadPicture(new File(picture.getLocalMediaPath()), picture);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch-down first hides the keyboard. The event is still passed on, so taps keep
        // working.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hiddenKeyboard();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and released so it does not outlive the activity.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    public void onUploadFailed(int bindPage, int uploadType, String msg, Picture picture, Object obj) {

    }

    @Override
    public void onUploadSuccess(int bindPage, int uploadType, String httpPath, Picture picture, Object obj) {
        if (adapter != null && obj != null) {
            // The upload tag carries the row index as an Integer. Any other type would throw
            // ClassCastException.
            int index = (Integer) obj;
            StoreOtherLicenseBean entity = (StoreOtherLicenseBean) adapter.getItem(index);
            entity.setImgPath(picture.getHttpPath());
            // Only the changed row is redrawn, using picture's http path rather than the httpPath
            // argument.
            adapter.refreshItemView(index, listView);
        }
    }
}
