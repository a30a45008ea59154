/*
 * Renders an HTML string into a Spanned on a worker thread and hands the result to a Handler as
 * Message.obj. Each embedded image is downloaded with Picasso's blocking get() and scaled to the
 * screen width minus 40dp. Callers set the HTML and the Handler through the chained setters, then
 * call start(). The activity is held weakly, so if it has been collected, run() sends nothing.
 */
package com.tl.commonlibrary.html;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;

import com.squareup.picasso.Picasso;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.tool.DeviceUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

public class HtmlLoadThread extends Thread {

    /**
     * Held weakly so the thread does not keep a finished activity alive while images download.
     */
    private WeakReference<Activity> activityRef;

    private Handler handler;

    private String html;

    public HtmlLoadThread(Activity activity){
        activityRef = new WeakReference<Activity>(activity);
    }

    public HtmlLoadThread setHtml(String html){
        this.html = html;
        return this;
    }

    /**
     * Both setters must run before start(), because run() uses handler without a null check.
     * Fields written before start() are visible to the new thread.
     */
    public HtmlLoadThread setHandler(Handler handler){
        this.handler = handler;
        return this;
    }

    @Override
    public void run() {
        if(activityRef != null) {
            final Activity activity = activityRef.get();
            if(activity != null) {
                // Target width in pixels. For example, a 1080px-wide screen at density 3 gives
                // 1080 - 120 = 960.
                int screenWidth = DeviceUtils.getDisplayMetrics(activity).widthPixels - DeviceUtils.dpToPx(40, activity);
                // Html.fromHtml calls this getter for each img tag while it parses, so every
                // download happens on this worker thread. Picasso's get() blocks and is refused on
                // the main thread.
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(final String source) {//source 是html文本中的图片地址，可能为相对地址
                        Drawable drawable = null;
                        try {
                            String url = source;
                            //相对地址补全为网络资源地址
                            if (url != null && !url.contains("http")) {
                                url = NetConfig.API_PICTURE + source;
                            }

                            Bitmap bitmap = Picasso.with(activity).load(url).get();
                            drawable = new BitmapDrawable(bitmap);
                            if(drawable != null) {
                                //图片的真实宽高
                                int realWidth = drawable.getIntrinsicWidth();
                                int realHeight = drawable.getIntrinsicHeight();
                                //计算出缩放系数
                                double scalingFactor = screenWidth / (1.0*realWidth);
                                //计算缩放后的图片宽高
                                int destWidth = (int) (scalingFactor * realWidth);
                                int destHeight = (int) (scalingFactor * realHeight);
                                //提供的left top right bottom
                                int left = (screenWidth - destWidth) / 2;
                                int top = 0;
                                drawable.setBounds(left, top, left+destWidth, top + destHeight);

                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // After a MalformedURLException or an IOException, drawable is still null.
                        // Null is returned for that image and parsing goes on.
                        return drawable;
                    }
                };
                Spanned span = Html.fromHtml(html, imageGetter, null);
                // The Spanned travels as msg.obj with what left at 0, so the receiving Handler can
                // identify it only by the object.
                Message msg = Message.obtain();
                msg.obj = span;
                handler.sendMessage(msg);
            }
        }
        super.run();
    }
}
