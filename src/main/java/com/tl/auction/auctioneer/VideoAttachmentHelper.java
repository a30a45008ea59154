/*
 * Manages the single video attachment of the release form: picking or recording a clip through
 * PictureSelector, uploading it, showing its first frame as a thumbnail, previewing it and
 * deleting it on the server. The owning activity must forward results to handleActivityResult.
 * Request code 21 leads to a duration check and uploadFile; on success, the server path and ids go
 * into the shared AuctionRequestBean and loadVideoThumbnail's background thread posts the frame
 * back to messageHandler. The uploading and deleting flags block a second upload or delete while
 * one is running, and resetVideo clears the bean's video fields and restores the add icon.
 */
package com.tl.auction.auctioneer;

import retrofit2.Call;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.auction.R;
import com.tl.auction.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.AuctionRequestBean;
import com.tl.commonlibrary.ui.beans.FileUploadBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 上传视频助手
 */
public class VideoAttachmentHelper implements View.OnClickListener {

    private AppCompatImageView videoView;               // 视频
    private View loadingLayout;                         // loading 布局
    private AppCompatImageView deleteButton;            //删除按钮
    /**
     * Supplies views, dialogs and strings; its result callbacks must be passed on to
     * handleActivityResult.
     */
    private ReleaseAuctionAttachmentActivity activity;      // 发布拍卖Activity
    /**
     * Shared with the activity; this helper writes the video path, resource id and business id
     * into it and clears them in resetVideo.
     */
    private AuctionRequestBean requestBean;             // 发布拍卖Bean
    /**
     * Set when an upload starts; cleared in onSuccess, or through resetVideo on failure.
     */
    private boolean uploading = false;                  // 上传中
    private boolean deleting = false;                   // 删除中

    /**
     * Created without a Looper, so it runs on the thread that built this helper, which lets
     * results from the background frame thread update views. Only messages with what 1 are
     * handled.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null && msg.what == 1) {
                // If the video was cleared while its frame was being extracted, the add icon is
                // restored instead of showing a stale thumbnail.
                if (requestBean.isVideoCleared()) { // 已删除
                    CommonUtils.showToast("视频已删除");
                    resetVideo();
                } else { // 显示视频图片
                    // The bitmap is null when extraction failed, which leaves the image empty.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    showThumbnail(bitmap);
                }
            }
            return false;
        }
    });

    public VideoAttachmentHelper(ReleaseAuctionAttachmentActivity activity, AuctionRequestBean requestBean) {
        this.activity = activity;
        this.requestBean = requestBean;
        deleteButton = activity.findViewById(R.id.videoDeleteIBtn);
        videoView = activity.findViewById(R.id.videoIView);
        loadingLayout = activity.findViewById(R.id.videoLoadingLayout);
        activity.findViewById(R.id.videoIView).setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }


    /**
     * Shows a thumbnail only when both the resource id and the path are present; otherwise the
     * bean's video fields are cleared and the add icon is shown.
     */
    public void refreshVideo() {
        if (TextUtils.isEmpty(requestBean.videoResourceId) || TextUtils.isEmpty(requestBean.videoPath)) {
            resetVideo();
        } else {
            loadVideoThumbnail(requestBean.videoPath);
        }
    }

    /**
     * 设置缩略图
     */
    private void showThumbnail(Bitmap thumbBitmap) {
        deleteButton.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setImageBitmap(thumbBitmap);
    }

    /**
     * 加载视频缩略图
     */
    private void loadVideoThumbnail(String videoPath) {
        // While the frame is extracted, the delete button and image are hidden and the loading
        // layout is shown; showThumbnail or resetVideo undoes this.
        deleteButton.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        extractThumbnail(videoPath);
    }

    /**
     * 重置视频
     */
    private void resetVideo() {
        // 清空视频
        requestBean.clearVideo();
        // 隐藏删除按钮
        deleteButton.setVisibility(View.INVISIBLE);
        // 显示+号icon
        videoView.setImageResource(R.drawable.ic_upload_add);
        // 显示视频图
        videoView.setVisibility(View.VISIBLE);
        // 隐藏loading 布局
        loadingLayout.setVisibility(View.GONE);
        // Also ends the uploading state, so the failure paths in uploadFile need no separate
        // reset.
        uploading = false;
    }

    /**
     * 提取视频第一帧
     */
    public void extractThumbnail(final String videoUrl) {
        // Runs on a new thread because reading a frame can block. The retriever is released in
        // finally whether or not a frame was read, and a message is posted even when the bitmap is
        // null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap bitmap = null;
                try {
                    retriever.setDataSource(videoUrl, new HashMap<String, String>());
                    bitmap = retriever.getFrameAtTime(); // 获得视频第一帧的Bitmap对象
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) { // release() declares IOException since API 29
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.obj = bitmap;
                message.what = 1;
                messageHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 上传视频
     */
    private void uploadMedia(LocalMedia media) {
        activity.showProgressDialog(activity.getString(R.string.progress_auction_upload_video), false);
        String videoPath;
        if (media != null) {
            // Uses the last file the picker produced: the cropped path if the clip was only
            // cropped, the compressed path whenever compression happened, and the original path
            // otherwise. A null media yields an empty path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                videoPath = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                videoPath = media.getCompressPath();
            } else {
                // 原图
                videoPath = media.getPath();
            }
        } else {
            videoPath = "";
        }
        File file = new File(videoPath);
        uploadFile(file, 1);
    }

    public void uploadFile(File file, int uploadType) {
        // A null file is ignored; a call made while an upload is running is refused with a toast
        // by checkUploading.
        if (file == null) {
            return;
        }
        if (checkUploading()) {
            return;
        }
        uploading = true;
        // The current time in milliseconds is sent as a string with each upload.
        Net.upload(file, uploadType, System.currentTimeMillis() + "", new RequestListener<BaseBean<FileUploadBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<FileUploadBean>> call, BaseBean<FileUploadBean> response) {
                // A valid response with a resource id stores the returned path and id, then starts
                // thumbnail extraction from that path. The business id is stored separately when
                // present, so either can be updated alone.
                if (response.data != null && response.data.isValid()) {
                    activity.dismissAll();
                    CommonUtils.showToast(R.string.upload_success);
                    if (!TextUtils.isEmpty(response.data.getResourceId())) {
                        requestBean.videoPath = response.data.getPath();
                        requestBean.videoResourceId = response.data.resourceId;
                        loadVideoThumbnail(requestBean.videoPath);
                    }
                    if (!TextUtils.isEmpty(response.data.getBusinessId())) {
                        requestBean.videoBusinessId = response.data.getBusinessId();
                    }
                } else {
                    // An invalid response clears the video fields and the uploading flag through
                    // resetVideo.
                    resetVideo();
                    CommonUtils.showToast(R.string.upload_failed);
                }
                uploading = false;
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean<FileUploadBean>> call, ErrorResponse error) {
                activity.dismissAll();
                resetVideo();
                CommonUtils.showToast(R.string.upload_failed);
            }
        });
    }

    /**
     * 删除视频
     */
    private void deleteVideo(String resourceId, String businessId) {
        // Blocks repeated delete taps until the server answers. The bean is cleared only after a
        // successful delete, so a failed request leaves the video in place.
        deleting = true;
        Net.deleteImg(resourceId, businessId, 6,
                new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> call, BaseBean response) {
                        CommonUtils.showToast(activity.getString(R.string.auction_release_video_delete_success));
                        resetVideo();
                        deleting = false;
                    }

                    @Override
                    public void onFailed(Call<BaseBean> call, ErrorResponse error) {
                        deleting = false;
                    }
                });
    }

    /**
     * 检查视频是否上传中
     */
    public boolean checkUploading() {
        if (uploading) {
            CommonUtils.showToast(activity.getString(R.string.auction_release_video_uploading));
            return true;
        }
        return false;
    }

    /**
     * 检查是否正在删除视频
     */
    public boolean checkDeleting() {
        if (deleting) {
            CommonUtils.showToast(activity.getString(R.string.auction_release_video_deleting));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.videoIView) { // 添加视频
            // When a video is already stored, tapping the image previews it instead of opening the
            // picker.
            if (!TextUtils.isEmpty(requestBean.videoPath)) {
                PictureSelector.create(activity).externalPictureVideo(requestBean.videoPath);
            } else {
                if (activity instanceof BaseFragmentActivity) {
                    activity.startKeepLiveService();
                }
                // Allows at most one video, with the camera enabled and recordings capped at 30
                // seconds; the result comes back with request code 21 through
                // handleActivityResult.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofVideo())
                        .compress(true)
                        .isCamera(true)
                        .maxSelectNum(1)
                        .previewImage(true)
                        .recordVideoSecond(30)
                        .forResult(21);
            }
        } else if (id == R.id.videoDeleteIBtn) { // 删除视频
            // Ignored with a toast while a delete is still pending.
            if (!checkDeleting()) {
                deleteVideo(requestBean.videoResourceId, requestBean.videoBusinessId);
            }
        }
    }

    /**
     * Must be called from the owning activity's onActivityResult; only a successful result with
     * request code 21 is handled.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 21:
                    List<LocalMedia> videoList = PictureSelector.obtainMultipleResult(data);
                    if (videoList != null && !videoList.isEmpty()) {
                        LocalMedia localMedia = videoList.get(0);// 视频
                        if (localMedia != null && localMedia.getMimeType() == PictureMimeType.ofVideo()) {
                            try {
                                if (!TextUtils.isEmpty(localMedia.getPath())) {
                                    // getDuration is in milliseconds, so a clip under 31000 ms is
                                    // uploaded and a longer one is refused with a toast, leaving
                                    // one second of slack over the 30-second recording cap. Any
                                    // exception while reading the duration is printed and nothing
                                    // is uploaded.
                                    MediaPlayer mediaPlayer = MediaPlayer.create(activity.getBaseContext(), Uri.parse(localMedia.getPath()));
                                    int duration = mediaPlayer.getDuration();
                                    mediaPlayer.release();
                                    if (duration < 31000) {
                                        uploadMedia(localMedia);
                                    } else {
                                        CommonUtils.showToast(activity.getString(R.string.auction_release_video_limited));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    }
}
