/*
 * Collects pictures and a video for the AuctionRequestBean carried over from the first release
 * step, then releases it. PictureUploadAdapter uploads the pictures and VideoAttachmentHelper
 * handles the video, both fed from this screen's activity results. The release button waits until
 * both are idle, then copies the uploaded pictures into the bean. It then checks the user's right
 * to release and sends the request. Pressing back returns the bean with its pictures instead of
 * releasing.
 */
package com.tl.auction.auctioneer;

import retrofit2.Call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.auction.R;
import com.tl.auction.common.event.AuctionEvent;
import com.tl.auction.common.network.Net;
import com.tl.auction.common.picture.PictureUploadAdapter;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.AuctionRequestBean;
import com.tl.commonlibrary.ui.beans.FreePubGoodsEndDateBean;
import com.tl.commonlibrary.ui.picture.bean.Picture;
import com.tl.commonlibrary.ui.session.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布拍卖第二步：料图和视频。
 * Pictures upload on bind page 20 and the video through VideoAttachmentHelper (request code 21).
 * Going back returns the uploads to ReleaseAuctionBaseInfoActivity (request code 0); a finished
 * release answers 100, which closes the first step too.
 */
public class ReleaseAuctionAttachmentActivity extends BaseFragmentActivity {

    /**
     * onActivityResult sends this request code to the picture adapter; every other code goes to
     * the video helper.
     */
    private static final int PICTURE_PAGE = 20;

    public static void start(Activity activity, AuctionRequestBean requestBean) {
        Intent intent = new Intent(activity, ReleaseAuctionAttachmentActivity.class);
        intent.putExtra("AuctionRequestBean", requestBean);
        activity.startActivityForResult(intent, 0);
    }

    private AuctionRequestBean requestBean;
    private PictureUploadAdapter pictureAdapter;
    private VideoAttachmentHelper videoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_release_auction_attachment);
        setTitle(R.string.auction_release_auction_attachment_title);
        requestBean = (AuctionRequestBean) getIntent().getSerializableExtra("AuctionRequestBean");
        // Without the extra, a fresh auction-type bean is used, so the screen still works starting
        // with no pictures.
        if (requestBean == null) {
            requestBean = new AuctionRequestBean(AuctionRequestBean.TYPE_AUCTION);
        }
        List<Picture> pictures = requestBean.getPictures();
        // A null picture list is replaced by an empty one, so the adapter always has a list to
        // show.
        pictureAdapter = new PictureUploadAdapter(this, pictures == null ? new ArrayList<Picture>() : pictures);
        pictureAdapter.setBindPage(PICTURE_PAGE);
        ((GridView) findViewById(R.id.pictureGView)).setAdapter(pictureAdapter);
        videoHelper = new VideoAttachmentHelper(this, requestBean);
        videoHelper.refreshVideo();
        findViewById(R.id.releaseBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.releaseBtn) {
            // Clicks are dropped while a picture upload, video upload or video delete is running;
            // the user must press again once it ends.
            if (pictureAdapter.isLoading() || videoHelper.checkUploading() || videoHelper.checkDeleting()) {
                return;
            }
            // Must come before hasPicture, which checks the bean rather than the adapter.
            collectPictures();
            if (!requestBean.hasPicture()) {
                CommonUtils.showToast(getString(R.string.auction_release_picture_empty));
                return;
            }
            checkFreeRelease();
        }
    }

    /**
     * Only uploaded pictures count: ids joined by ',' and paths by ';', as AuctionRequestBean
     * splits them.
     */
    private void collectPictures() {
        // Example: pictures with resource ids 11, none and 12 give ids "11,12" and their two paths
        // joined by ';'. Separators are added only between entries, so neither string starts or
        // ends with one.
        StringBuilder ids = new StringBuilder();
        StringBuilder paths = new StringBuilder();
        List<Picture> pictures = pictureAdapter.getDatas();
        if (pictures != null) {
            for (Picture picture : pictures) {
                if (picture == null || android.text.TextUtils.isEmpty(picture.getResourceId())) {
                    continue;
                }
                if (ids.length() > 0) {
                    ids.append(",");
                    paths.append(";");
                }
                ids.append(picture.getResourceId());
                paths.append(picture.getHttpPath());
            }
        }
        // Runs on every release attempt and on back, so the bean's pictures are always replaced by
        // the adapter's current uploaded set.
        requestBean.setPicture(ids.toString(), paths.toString());
    }

    /**
     * VIPs and members release at once; others only while the platform's free release is on.
     */
    private void checkFreeRelease() {
        if (UserSession.isVip() || UserSession.isMember()) {
            release();
            return;
        }
        showProgressDialog(false);
        Net.queryFreePubGoodsEndDate(new RequestListener<BaseBean<FreePubGoodsEndDateBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<FreePubGoodsEndDateBean>> call, BaseBean<FreePubGoodsEndDateBean> response) {
                dismissAll();
                // Releases only when the server reports free release as on, after showing its
                // message. Missing data counts as not free. A failed query just closes the
                // progress dialog and releases nothing.
                if (response.data != null && response.data.isFree()) {
                    CommonUtils.showToast(response.data.getMarkedWords());
                    release();
                } else {
                    CommonUtils.showToast(getString(R.string.auction_release_vip_only));
                }
            }

            @Override
            public void onFailed(Call<BaseBean<FreePubGoodsEndDateBean>> call, ErrorResponse error) {
                dismissAll();
            }
        });
    }

    private void release() {
        showProgressDialog(R.string.progress_auction_releasing, false);
        Net.releaseAuction(requestBean, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                dismissAll();
                // An unsuccessful response only closes the progress dialog; the screen stays open
                // so the user can press release again.
                if (response.isSuccessful()) {
                    EventBusHelper.post(new AuctionEvent(AuctionEvent.Type.RELEASE_SUCCESS));
                    ReleaseAuctionSuccessActivity.start(ReleaseAuctionAttachmentActivity.this);
                    // The result is set before finish so the caller receives 100 along with the
                    // close.
                    setResult(100);
                    finish();
                }
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse error) {
                dismissAll();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pictures are collected here too, so the returned bean carries the uploads made on this
        // screen.
        collectPictures();
        setResult(RESULT_OK, new Intent().putExtra("AuctionRequestBean", requestBean));
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICTURE_PAGE && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // A selection that arrives while an upload is still running is dropped.
            if (selectList == null || selectList.isEmpty() || pictureAdapter.isLoading()) {
                return;
            }
            // The whole selection must fit in the free slots. For example, 2 picked with 1 slot
            // left shows the limit toast. Otherwise only the first picked item is added and
            // uploaded.
            if (pictureAdapter.getRemainingCount() < selectList.size()) {
                CommonUtils.showToast(String.format(getString(R.string.upload_upper_limited_max), pictureAdapter.getMaxCount()));
                return;
            }
            Picture picture = new Picture();
            picture.setLocalMedia(selectList.get(0));
            pictureAdapter.addPicture(picture);
            // The row is shown before the upload starts, so the grid shows the picture while it
            // uploads.
            pictureAdapter.notifyDataSetChanged();
            pictureAdapter.uploadPicture(new File(picture.getLocalMediaPath()), PICTURE_PAGE, picture);
        } else {
            // Every other result goes to the video helper, including a picture result that was not
            // RESULT_OK.
            videoHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onFragmentTrigger(int event, Bundle data) {

    }
}
