/*
 * Converts an HTML string into a Spanned off the main thread, fetching each image synchronously
 * through Picasso and scaling it to the screen width less a margin. The result is sent as the obj
 * of a Message to the supplied handler. Callers chain setHtml and setHandler before start(). The
 * activity is held weakly, so a collected activity yields no message.
 */
package com.tl.commonlibrary.ui.picture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;

import com.squareup.picasso.Picasso;
import com.tl.commonlibrary.tool.DeviceUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

/**
 * Parses HTML into a Spanned on a background thread, loading its images, and posts the result to the handler.
 */
public class HtmlParseThread extends Thread {

    private String html;

    /**
     * Held weakly so this thread does not keep a destroyed activity alive; if it has been
     * collected, run() sends nothing.
     */
    private WeakReference<Activity> activityRef;

    private Handler handler;

    public HtmlParseThread(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public HtmlParseThread setHtml(String html) {

        this.html = html;
        return this;
    }

    public HtmlParseThread setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    @Override
    public void run() {

        if (activityRef != null) {
            final Activity activity = activityRef.get();
            if (activity != null) {

                DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(activity);
                // Target width for every image: the screen width less a 40 dp margin as converted
                // by DeviceUtils.
                final int maxWidth = displayMetrics.widthPixels - DeviceUtils.dpToPx(40, activity);

                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        try {
                            // Sources that do not contain "http" anywhere are treated as relative
                            // and prefixed with the fixed base address.
                            if (source != null && !source.contains("http")) {
                                source = "http://www.mall.example/" + source;
                            }

                            // get() loads the bitmap synchronously, which is why this runs on a
                            // worker thread; a failed load lands in the IOException branch and the
                            // drawable stays null.
                            Bitmap bitmap = Picasso.with(activity).load(source).get();
                            drawable = new BitmapDrawable(bitmap);

                            int imgWith = drawable.getIntrinsicWidth();
                            int imgHeight = drawable.getIntrinsicHeight();
                            int newWith, newHeight, left;

                            // scale the image to the available width and center it
                            double ratio = (maxWidth * 1.0) / imgWith;

                            // Both sides scale by the same ratio, so aspect is kept: with maxWidth
                            // 960 and a 480x300 image, ratio 2.0 gives 960x600.
                            newWith = (int) (imgWith * ratio);
                            newHeight = (int) (imgHeight * ratio);

                            // Because newWith equals maxWidth up to truncation, left is normally
                            // 0.
                            left = (maxWidth - newWith) / 2;

                            drawable.setBounds(left, 0, left + newWith, newHeight);

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return drawable;
                    }
                };

                Spanned textSpanned;

                textSpanned = Html.fromHtml(html, imgGetter, null);

                Message msg = Message.obtain();
                msg.obj = textSpanned;
                // handler must have been set through setHandler before start(), since it is
                // dereferenced here.
                handler.sendMessage(msg);
            }
        }

        super.run();
    }
}
