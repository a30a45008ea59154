// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector): picking hands on to the
// device's own picker / camera, and obtainMultipleResult reads the returned Intent into LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static final int COMPRESS_MAX_SIDE = 1280;

    private static Context appContext;
    private static int pendingMimeType = PictureMimeType.ofImage();
    private static boolean pendingCompress;
    private static File pendingCapture;

    private final WeakReference<Activity> activity;

    private PictureSelector(Activity activity) {
        this.activity = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The style of the preview screen; the project's PictureBrowsingActivity keeps its own. */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this, PictureMimeType.ofImage()).theme(themeStyleId);
    }

    /** Plays a video (local path or URL) in the device's player. */
    public void externalPictureVideo(String path) {
        Activity a = getActivity();
        // Returns silently on a null activity, an empty path or when no installed app can play the
        // video, whereas the library opens its own video player screen.
        if (a == null || path == null || path.isEmpty()) return;
        Uri uri = path.contains("://") ? Uri.parse(path) : uriForFile(a, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(a.getPackageManager()) != null) a.startActivity(intent);
    }

    /** The media picked in the Intent the picker returned (empty list when none). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    Uri uri = data.getClipData().getItemAt(i).getUri();
                    if (uri != null) uris.add(uri);
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        if (uris.isEmpty()) {
            // A camera shot lands in the file handed to the camera, with no data in the Intent.
            if (pendingCapture != null && pendingCapture.length() > 0) {
                result.add(toMedia(pendingCapture.getAbsolutePath(), "image/jpeg", pendingMimeType));
            }
        } else {
            for (Uri uri : uris) {
                LocalMedia media = fromUri(uri);
                if (media != null) result.add(media);
            }
        }
        // Clears the camera file, so a second call with the same Intent no longer finds the shot,
        // whereas the library's reading of extras can be repeated.
        pendingCapture = null;
        return result;
    }

    Activity getActivity() {
        return activity.get();
    }

    static void setPending(int mimeType, boolean compress, File capture) {
        pendingMimeType = mimeType;
        pendingCompress = compress;
        pendingCapture = capture;
    }

    static File mediaDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    /** A content Uri through the app's FileProvider, or a file Uri where there is none. */
    static Uri uriForFile(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".picture.fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }

    private static LocalMedia fromUri(Uri uri) {
        String type = null;
        String path;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            path = uri.getPath();
        } else if (appContext != null) {
            ContentResolver resolver = appContext.getContentResolver();
            type = resolver.getType(uri);
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            File copy = new File(mediaDir(appContext), "PICK_" + System.nanoTime() + (ext == null ? "" : "." + ext));
            try {
                InputStream in = resolver.openInputStream(uri);
                if (in == null) return null;
                copy(in, copy);
            } catch (IOException | SecurityException e) {
                return null;
            }
            path = copy.getAbsolutePath();
        } else {
            path = uri.toString();
        }
        if (type == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(path);
            type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        }
        int kind = type != null ? (type.startsWith("video") ? PictureMimeType.ofVideo() : PictureMimeType.ofImage()) : pendingMimeType;
        return toMedia(path, type, kind);
    }

    private static LocalMedia toMedia(String path, String type, int kind) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setMimeType(kind);
        media.setPictureType(type != null ? type : "");
        if (pendingCompress && kind == PictureMimeType.ofImage()) {
            String compressed = compress(path);
            if (compressed != null) {
                media.setCompressPath(compressed);
                media.setCompressed(true);
            }
        }
        return media;
    }

    /** A JPEG copy at most COMPRESS_MAX_SIDE px on its long side, or null if it can't be decoded. */
    private static String compress(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= COMPRESS_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > COMPRESS_MAX_SIDE) {
            float scale = COMPRESS_MAX_SIDE / (float) longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        File dir = appContext != null ? mediaDir(appContext) : new File(path).getParentFile();
        File out = new File(dir, "CMP_" + System.nanoTime() + ".jpg");
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            } finally {
                os.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    private static void copy(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        } finally {
            out.close();
            in.close();
        }
    }
}
