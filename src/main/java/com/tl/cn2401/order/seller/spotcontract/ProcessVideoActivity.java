/*
 * Lets the user attach at most one video to a product, upload it, delete it and edit a text
 * description, then reports the result through an EventBus ProductEditEvent. initData reads the
 * intent extras "productId", "machineDescs" and "videoList". When exactly one existing video is
 * passed, a background thread pulls a frame from it and hands the Bitmap to the UI-thread handler,
 * which swaps the loading layout for the thumbnail. Tapping the add view previews the current
 * video or opens a video picker with request code 188. onActivityResult checks the picked video's
 * length and calls uploadVideo, which calls fileUpload; a successful Net.upload records
 * resourceId, productId and uploadedPath. submitResult reads those fields, and every exit path
 * calls it: the title bar's left text, the confirm action, the back key and back().
 */
package com.tl.cn2401.order.seller.spotcontract;

import retrofit2.Call;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cn2401.tendere.ui.view.SlideFromBottomPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.cn2401.R;
import com.tl.cn2401.common.event.ProductEditEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.widget.FJEditTextCount;
import com.tl.commonlibrary.ui.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProcessVideoActivity extends BaseFragmentActivity {
    private TitleBar titleBar;
    private ImageView addVideoView;
    private FJEditTextCount descriptionEdit;
    /**
     * Remote path of the video passed in through the intent. It is used for preview, as the
     * fallback in submitResult, and is set to null after a successful delete.
     */
    private String videoPath;
    /**
     * The video picked in this session. When set, it takes priority over videoPath for preview. It
     * is reset to null when the clip is too long, the upload fails or the video is deleted.
     */
    private LocalMedia localMedia;
    /**
     * True only while a Net.upload request is in flight. checkIsFileOperating reads it so that a
     * second upload is refused. It is cleared in every upload callback branch.
     */
    private boolean uploading = false;
    private ArrayList<Picture> pictureList;
    private Picture picture;
    private String productId;
    /**
     * Server path returned by a successful upload. When it is non-empty, submitResult prefers it
     * over videoPath.
     */
    private String uploadedPath;
    private View loadingLayout;
    private ImageView deleteVideoView;
    /**
     * Server resource id, taken from the intent or from an upload response. deleteVideo sends it,
     * and a successful delete sets it to "" so that the isEmpty checks in submitResult see no
     * video.
     */
    private String resourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_process_video);
        initViews();
        initData();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.process_video_titlebar);
        addVideoView = (ImageView) findViewById(R.id.act_process_addvideo);
        deleteVideoView = (ImageView) findViewById(R.id.act_process_deletevideo);
        descriptionEdit = (FJEditTextCount) findViewById(R.id.process_video_fjeditext);
        loadingLayout = findViewById(R.id.videoLoadingLayout);

        loadingLayout.setVisibility(View.GONE);
        addVideoView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        String descs = intent.getStringExtra("machineDescs");
        ArrayList<Picture> videoList = intent.getParcelableArrayListExtra("videoList");
        // Only a list of exactly one video is restored. A null list, an empty list or a list of
        // two or more leaves the screen in its empty "add video" state.
        if (videoList != null && videoList.size() == 1) {
            videoPath = videoList.get(0).getHttpPath();
            resourceId = videoList.get(0).getResourceId();
            if (!TextUtils.isEmpty(videoPath)) {
                getVideoThumbnail(videoPath);
            }
        }

        titleBar.setTitle(R.string.video);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);

        // Leaving and confirming both submit the current state before finishing, so this screen
        // has no path that discards edits.
        titleBar.setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitResult();
                finish();
            }
        });

        titleBar.addAction(new TitleBar.TextAction(getResources().getString(R.string.certain)) {
            @Override
            public void performAction(View view) {
                submitResult();
                finish();
            }
        });
        // Both image views route their clicks to onClick below, which switches on the view id.
        addVideoView.setOnClickListener(this);
        deleteVideoView.setOnClickListener(this);
        // The description editor takes a hint, a height of 150, a 500-character limit and a
        // percentage-style counter, then apply() commits the settings. The text passed in is set
        // afterwards.
        descriptionEdit
                .setHintText(getResources().getString(R.string.hint))
                .setEditHeight(150).setMaxCount(500)
                .setCountType("Percentage")
                .apply();
        descriptionEdit.setFJEditText(descs);
    }

    /**
     * The Handler is built while the activity is constructed on the main thread, so handleMessage
     * runs on the UI thread. The delete button appears only when a Bitmap arrived. The loading
     * layout is hidden in every case, so a failed frame grab still restores the add view.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                if (msg.obj != null && msg.obj instanceof Bitmap) {
                    addVideoView.setImageBitmap((Bitmap) msg.obj);
                    deleteVideoView.setVisibility(View.VISIBLE);
                }
                loadingLayout.setVisibility(View.GONE);
                addVideoView.setVisibility(View.VISIBLE);
            }
            return false;
        }
    });

    /**
     * Hides the add view behind the loading layout, then fetches a frame from the given path on a
     * new thread so the UI thread is not blocked. Exactly one Message is always sent, carrying the
     * Bitmap or null, and the handler uses it to undo the loading state.
     */
    public void getVideoThumbnail(final String path) {
        loadingLayout.setVisibility(View.VISIBLE);
        addVideoView.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap b = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // The (String, Map) overload of setDataSource is the one that accepts network
                    // URLs. The empty map means no extra request headers are sent.
                    retriever.setDataSource(path, new HashMap());
                    // getFrameAtTime() with no argument returns a representative frame of the
                    // video rather than one at a chosen time.
                    b = retriever.getFrameAtTime();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Release sits in finally so the retriever's native resources are freed
                        // even when setDataSource or the frame grab throws.
                        retriever.release();
                    } catch (Exception e) { // release() declares IOException since API 29
                        e.printStackTrace();
                    }
                }

                // Message.obtain takes a message from the pool instead of allocating a new one.
                Message msg = Message.obtain();
                msg.obj = b;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_process_addvideo:
                // Priority order: a video picked in this session is previewed first, then the
                // video passed in through the intent. Only when neither exists does the popup
                // offer to pick a new one.
                if (localMedia != null) {
                    PictureSelector.create(this).externalPictureVideo(localMedia.getPath());
                } else {
                    if (videoPath != null) {
                        PictureSelector.create(this).externalPictureVideo(videoPath);
                    } else {
                        SlideFromBottomPopup popup = new SlideFromBottomPopup(this);
                        popup.showPopupWindow();
                        popup.setOnPopClickListener(new SlideFromBottomPopup.OnPopClickListener() {
                            @Override
                            public void onPopCancelClick(View view) {
                            }

                            @Override
                            public void onPopConfirmClick(View view) {
                                // If the host context is a BaseFragmentActivity, its keep-alive
                                // service is started before the gallery is opened.
                                if ((context) instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity) context).startKeepLiveService();
                                }
                                // The picker shows videos only, allows camera recording capped at
                                // 30 seconds, allows a single selection and returns under request
                                // code 188.
                                PictureSelector.create(ProcessVideoActivity.this)
                                        .openGallery(PictureMimeType.ofVideo())
                                        .compress(true)
                                        .isCamera(true)
                                        .maxSelectNum(1)
                                        .previewImage(true)
                                        .recordVideoSecond(30)
                                        .forResult(188);
                            }
                        });
                    }
                }
                break;
            case R.id.act_process_deletevideo:
                // Sends the current resourceId and productId. The screen resets only in onSuccess;
                // a failed delete changes nothing.
                deleteVideo(resourceId, productId);
                break;
        }
    }

    private void deleteVideo(String resourceId, String submitId) {
        Net.fileDele(resourceId, submitId, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> request, BaseBean bean) {
                UiUtils.showToast("删除成功了");
                deleteVideoView.setVisibility(View.GONE);
                // Clearing resourceId is enough for submitResult to report an empty list, because
                // both of its branches require a non-empty resourceId.
                ProcessVideoActivity.this.resourceId = "";
                videoPath = null;
                localMedia = null;
                addVideoView.setImageDrawable(ContextCompat.getDrawable(ProcessVideoActivity.this, R.drawable.add_video));
            }

            @Override
            public void onFailed(Call<BaseBean> request, ErrorResponse error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is used, matching maxSelectNum(1) on the picker.
                    if (localMediaList != null && !localMediaList.isEmpty()) {
                        LocalMedia localM = localMediaList.get(0);
                        if (localM != null && localM.getMimeType() == PictureMimeType.ofVideo()) {
                            try {
                                localMedia = localM;
                                if (!TextUtils.isEmpty(localMedia.getPath())) {
                                    // If MediaPlayer.create cannot open the file it returns null.
                                    // The exception that follows is caught below, which clears
                                    // localMedia and shows the upload-failed toast.
                                    MediaPlayer player = MediaPlayer.create(getBaseContext(), Uri.parse(localMedia.getPath()));
                                    int duration = player.getDuration();
                                    player.release();
                                    // getDuration is in milliseconds, so the limit is 30000. For
                                    // example, a 30500 ms clip is rejected and localMedia cleared,
                                    // while a clip of exactly 30000 ms goes on to upload.
                                    if (duration > 1000 * 30) {
                                        Toast.makeText(this, "视频长度大于30秒,请重新选择", Toast.LENGTH_SHORT).show();
                                        localMedia = null;
                                    } else {
                                        uploadVideo(localMedia);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                localMedia = null;
                                UiUtils.showToast(R.string.upload_failed);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shows the picked video's thumbnail and the delete button before the upload starts, then
     * opens a non-cancelable progress dialog. It then chooses which file to send: a cut but
     * uncompressed clip sends its cut path; any compressed clip, cut or not, sends its compressed
     * path; otherwise the original path is sent. For example, isCut true with isCompressed true
     * sends getCompressPath().
     */
    private void uploadVideo(LocalMedia local) {
        localMedia = local;
        if (localMedia != null) {
            deleteVideoView.setVisibility(View.VISIBLE);
            Glide.with(ProcessVideoActivity.this).load(localMedia.getPath()).thumbnail(0.5f).into(addVideoView);
        }
        ((BaseFragmentActivity) context).showProgressDialog("正在上传视频", false);
        String path = "";

        if (local != null) {
            if (local.isCut() && !local.isCompressed()) {
                path = local.getCutPath();
            } else {
                if (local.isCompressed() || (local.isCut() && local.isCompressed())) {
                    path = local.getCompressPath();
                } else {
                    path = local.getPath();
                }
            }
        }
        // Passes the current productId, which a successful upload may replace with the server's
        // business id.
        fileUpload(new File(path), 1, productId);
    }

    public void fileUpload(File file, int type, String productId) {
        // Returns early while a previous upload is still in flight; checkIsFileOperating shows a
        // toast in that case.
        if (file == null || checkIsFileOperating()) {
            return;
        }
        uploading = true;

        Net.upload(file, type, productId, new RequestListener<BaseBean<FileUploadBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<FileUploadBean>> request, BaseBean<FileUploadBean> bean) {
                // A response counts as success only when data is present and isValid() passes.
                // Anything else resets the picker UI exactly as onFailed does.
                if (bean.data != null && bean.data.isValid()) {
                    ((BaseFragmentActivity) context).dismissAll();
                    UiUtils.showToast(R.string.upload_success);
                    // The resource id and business id overwrite the stored values only when
                    // non-empty, so an earlier resourceId or productId survives a response that
                    // omits them.
                    if (!TextUtils.isEmpty(bean.data.getResourceId())) {
                        resourceId = bean.data.getResourceId();
                    }
                    if (!TextUtils.isEmpty(bean.data.getBusinessId())) {
                        ProcessVideoActivity.this.productId = bean.data.getBusinessId();
                    }
                    // Stored as returned. submitResult checks it for emptiness before using it.
                    uploadedPath = bean.data.getPath();
                } else {
                    localMedia = null;
                    deleteVideoView.setVisibility(View.GONE);
                    addVideoView.setImageDrawable(ContextCompat.getDrawable(ProcessVideoActivity.this, R.drawable.add_video));
                    UiUtils.showToast(R.string.upload_failed);
                }

                // The flag is cleared on both branches here and in onFailed, so another upload can
                // start after any outcome.
                uploading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean<FileUploadBean>> request, ErrorResponse error) {
                localMedia = null;
                deleteVideoView.setVisibility(View.GONE);
                addVideoView.setImageDrawable(ContextCompat.getDrawable(ProcessVideoActivity.this, R.drawable.add_video));
                UiUtils.showToast(R.string.upload_failed);
                uploading = false;
                ((BaseFragmentActivity) context).dismissAll();
            }
        });
    }

    @Override
    public void onFragmentTrigger(int action, Bundle args) {

    }

    @Override
    public void back() {
        super.back();
        submitResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat count of 0 limits this to the first key-down of a press, so holding back does
        // not post repeated events.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            submitResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a list of at most one Picture. A fresh upload's path is preferred. Otherwise the
     * video passed in through the intent is reported while its resourceId is still set. Both
     * branches also require a non-empty productId.
     */
    private void submitResult() {
        pictureList = new ArrayList<>();
        if (!TextUtils.isEmpty(uploadedPath) && !TextUtils.isEmpty(resourceId) && !TextUtils.isEmpty(productId)) {
            picture = new Picture();
            picture.setHttpPath(uploadedPath);
            picture.setResourceId(resourceId);
            pictureList.add(picture);
        } else if (TextUtils.isEmpty(uploadedPath)&&!TextUtils.isEmpty(resourceId) && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(videoPath)) {
            picture = new Picture();
            picture.setHttpPath(videoPath);
            picture.setResourceId(resourceId);
            pictureList.add(picture);
        }

        // The description is trimmed before it is posted.
        String machineDescs = descriptionEdit.getText().trim();
        if(!TextUtils.isEmpty(productId)) {
            // productId must be numeric text, since Long.parseLong throws otherwise. An empty
            // productId is reported as 0.
            EventBus.getDefault().post(new ProductEditEvent(Long.parseLong(productId), machineDescs, pictureList));
        }else if(TextUtils.isEmpty(productId)){
            EventBus.getDefault().post(new ProductEditEvent(0, machineDescs, pictureList));
        }
    }

    /**
     * Returns true, and shows a "file operating" toast, while an upload is running; otherwise
     * returns false.
     */
    public boolean checkIsFileOperating() {
        if (uploading) {
            UiUtils.showToast(R.string.progress_file_operating);
            return true;
        }
        return false;
    }
}
