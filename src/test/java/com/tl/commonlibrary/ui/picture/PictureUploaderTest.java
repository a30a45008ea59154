/*
 * Follows a gallery pick started by PictureUploader until it comes back as LocalMedia and is
 * attached to a Picture. A PictureBrowsingActivity showing one picture hosts the uploader, and
 * selectPicture starts a picker for a result with the chosen request code. The gallery's answer is
 * a content Uri whose stream Robolectric serves from a PNG written to the files directory.
 * PictureSelector turns that Intent into LocalMedia with a compressed copy.
 */
package com.tl.commonlibrary.ui.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tl.commonlibrary.ui.picture.bean.Picture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture chosen in the device's gallery after PictureUploader opened it comes back as LocalMedia.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureUploaderTest {

    @Test
    public void aPicturePickedInTheGalleryArrivesAsLocalMedia() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<Picture> shown = new ArrayList<>();
        shown.add(new Picture());
        shown.get(0).setHttpPath("http://127.0.0.1:9/a.jpg");
        Intent host = new Intent(app, PictureBrowsingActivity.class).putParcelableArrayListExtra("pictures", shown);
        PictureBrowsingActivity activity = Robolectric.buildActivity(PictureBrowsingActivity.class, host).setup().get();

        PictureUploader uploader = new PictureUploader(activity);
        // The request code set here is the one the picker is started with, checked below as 700.
        uploader.setRequestCode(700);
        uploader.selectPicture();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(700, picker.requestCode);

        // The gallery answers with a content Uri of a 2000x1000 photo.
        File photo = new File(app.getFilesDir(), "gallery.png");
        FileOutputStream out = new FileOutputStream(photo);
        // The 2000 by 1000 bitmap is wider than it is tall, so the resizing of the compressed copy
        // shows in its width.
        Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // Robolectric's content resolver answers reads of this Uri with the PNG's bytes.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(photo));
        // obtainMultipleResult reads the picked media from a result Intent whose data is the Uri.
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(new Intent().setData(uri));

        assertEquals(1, picked.size());
        LocalMedia media = picked.get(0);
        // The original path must point at a non-empty file.
        assertTrue(new File(media.getPath()).length() > 0);
        // compress(true) in PictureUploader gives a smaller JPEG copy, which the Picture then uses.
        assertTrue(media.isCompressed());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(media.getCompressPath(), bounds);
        // The compressed copy is 1280 wide, down from 2000, and its height is not checked.
        assertEquals(1280, bounds.outWidth);
        Picture picture = new Picture();
        picture.setLocalMedia(media);
        // A Picture given compressed media reports the compressed path as its local path.
        assertEquals(media.getCompressPath(), picture.getLocalMediaPath());
    }
}
