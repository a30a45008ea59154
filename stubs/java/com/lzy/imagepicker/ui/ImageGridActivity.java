// Stand-in for lzy ImagePicker's com.lzy.imagepicker.ui.ImageGridActivity: hands on to the
// device's picker (and camera), then returns the picked pictures as ImageItems with result code
// 1004 in "extra_result_items".
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAPTURE = "capture";

    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAPTURE);
            captureFile = path == null ? null : new File(path);
            return;
        }
        ImagePicker picker = ImagePicker.getInstance();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // The device picker is not told the limit; extra picks are dropped in onActivityResult,
        // whereas the library's grid stops the user at selectLimit.
        if (picker.isMultiMode() && picker.getSelectLimit() > 1) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Intent intent = pick;
        if (picker.isShowCamera()) {
            captureFile = new File(dir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri output;
            try {
                output = FileProvider.getUriForFile(this, getPackageName() + ".picture.fileprovider", captureFile);
            } catch (RuntimeException e) {
                output = Uri.fromFile(captureFile);
            }
            capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (capture.resolveActivity(getPackageManager()) != null) {
                intent = Intent.createChooser(pick, null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
            } else {
                captureFile = null;
            }
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) outState.putString(STATE_CAPTURE, captureFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        ArrayList<ImageItem> items = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            ArrayList<Uri> uris = new ArrayList<>();
            if (data != null && data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            int limit = ImagePicker.getInstance().getSelectLimit();
            for (Uri uri : uris) {
                if (items.size() >= limit) break;
                String path = localPath(uri);
                if (path != null) items.add(item(path));
            }
            if (uris.isEmpty() && captureFile != null && captureFile.length() > 0) {
                items.add(item(captureFile.getAbsolutePath()));
            }
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
            setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        }
        finish();
    }

    private File dir() {
        File dir = new File(getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    private String localPath(Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        // Content Uris are copied into the cache under a .jpg name whatever their real type, where
        // the library returns the file path MediaStore holds for the picture.
        File copy = new File(dir(), "PICK_" + System.nanoTime() + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) return null;
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
        return copy.getAbsolutePath();
    }

    private static ImageItem item(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        item.width = Math.max(bounds.outWidth, 0);
        item.height = Math.max(bounds.outHeight, 0);
        item.mimeType = bounds.outMimeType;
        return item;
    }
}
