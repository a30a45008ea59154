// Stand-in for PictureSelector 2.x's com.luck.picture.lib.PictureSelectionModel: the options of one
// selection. forResult hands on to the device's own picker (and camera), openExternalPreview to the
// project's PictureBrowsingActivity.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private static final String BROWSING_ACTIVITY = "com.tl.commonlibrary.ui.picture.PictureBrowsingActivity";
    private static final String PICTURE_CLASS = "com.tl.commonlibrary.ui.picture.bean.Picture";

    private final PictureSelector selector;
    private final int mimeType;
    private int themeId;
    private int maxSelectNum = 9;
    private boolean camera = true;
    private boolean previewImage = true;
    private boolean compress;
    private int recordVideoSecond;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    /**
     * themeId is stored but never applied in this stub, while PictureSelector styles its own
     * selection screens with this theme.
     */
    public PictureSelectionModel theme(int themeStyleId) {
        themeId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        camera = enable;
        return this;
    }

    /** Kept for the caller's sake; the device picker shows its own preview. */
    public PictureSelectionModel previewImage(boolean enable) {
        previewImage = enable;
        return this;
    }

    /** Pictures come back with a smaller JPEG copy in getCompressPath(). */
    public PictureSelectionModel compress(boolean enable) {
        compress = enable;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        recordVideoSecond = seconds;
        return this;
    }

    /** Opens the device's picker; the pick returns to the activity's onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) return;
        boolean video = mimeType == PictureMimeType.ofVideo();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(video ? "video/*" : "image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // This only switches the device picker to multiple selection. Unlike PictureSelector's own
        // gallery, which stops the user at maxSelectNum, the device picker does not cap the count.
        if (maxSelectNum > 1) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        File captureFile = null;
        Intent capture = null;
        if (camera) {
            capture = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            if (video) {
                if (recordVideoSecond > 0) capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
            } else {
                captureFile = new File(PictureSelector.mediaDir(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
                Uri output = PictureSelector.uriForFile(activity, captureFile);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
                capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (capture.resolveActivity(activity.getPackageManager()) == null) {
                capture = null;
                captureFile = null;
            }
        }
        Intent intent = pick;
        if (capture != null) {
            intent = Intent.createChooser(pick, null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        PictureSelector.setPending(mimeType, compress, captureFile);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Shows the pictures full screen from position in the project's PictureBrowsingActivity. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        Activity activity = selector.getActivity();
        if (activity == null || medias == null || medias.isEmpty()) return;
        ArrayList<Parcelable> pictures = new ArrayList<>();
        try {
            // By name: the picture classes belong to the project, not to this stand-in.
            Class<?> pictureClass = Class.forName(PICTURE_CLASS);
            Method setLocalMedia = pictureClass.getMethod("setLocalMedia", LocalMedia.class);
            for (LocalMedia media : medias) {
                Object picture = pictureClass.newInstance();
                setLocalMedia.invoke(picture, media);
                pictures.add((Parcelable) picture);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build pictures for preview", e);
        }
        Intent intent = new Intent();
        // PictureSelector previews in its own external preview activity; this stub instead starts
        // the project's browsing activity with the Picture objects built above.
        intent.setComponent(new ComponentName(activity, BROWSING_ACTIVITY));
        intent.putParcelableArrayListExtra("pictures", pictures);
        intent.putExtra("showPosition", position >= 0 && position < pictures.size() ? position : 0);
        activity.startActivity(intent);
    }
}
