/*
 * Turns text containing bracketed emotion names into a SpannableString whose matches show as
 * images. The two public entry points pick a mode: a static PNG scaled to the view's text size, or
 * an animated GIF span. In GIF mode the spans are kept in a list stored as a tag on the TextView,
 * so the next call on the same view first stops and clears the old ones. Unknown names are left as
 * plain text.
 */
package com.js.im.chat.emotion.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.js.im.R;
import com.js.im.chat.emotion.model.EmotionBean;
import com.tl.commonlibrary.ui.widget.gif.GifDrawable;
import com.tl.commonlibrary.ui.widget.gif.GifSpan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanStringUtils {


    public static SpannableString getEmotionPicContent(int emotion_map_type,TextView tv, String content) {
        return getEmotionContent(0,emotion_map_type, tv, content);
    }

    public static SpannableString getEmotionGifContent(int emotion_map_type,TextView tv, String content) {
        return getEmotionContent(1,emotion_map_type, tv, content);
    }


    @SuppressWarnings("unchecked")
    private static SpannableString getEmotionContent(int type,int emotion_map_type,final TextView tv, String content) {

        // Runs in both modes, so rendering a view again in PNG mode still stops GIF spans left
        // from an earlier GIF render.
        ArrayList<GifSpan> spans = (ArrayList<GifSpan>) tv.getTag(R.id.tag_id);
        if (spans != null && !spans.isEmpty()) {
            for (GifSpan span : spans) {
                if (span != null)
                    span.stop();
            }
            spans.clear();
        }

        SpannableString spannableString = new SpannableString(content);



        // Matches "[" then one or more Chinese characters or word characters then "]", e.g.
        // "[暴怒]"; each match is looked up as a whole, brackets included.
        Pattern patten = Pattern.compile("\\[([\u4e00-\u9fa5\\w])+\\]");
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {


            String key = matcher.group();
            int start = matcher.start();
            EmotionBean emotionBean = EmotionUtils.getEmotionByName(emotion_map_type,key);

            if (emotionBean != null) {
                if (type == 0) {
                    // Images are 1.3 times the text size; with a 40 px text size, (40*13)/10 gives
                    // a 52 px square bitmap.
                    int textSize = (int)(tv.getTextSize()*13/10);
                    Bitmap bitmap = BitmapFactory.decodeResource(tv.getResources(), emotionBean.getPngResId());
                    Bitmap zoomBitmap = Bitmap.createScaledBitmap(bitmap, textSize, textSize, true);
                    ImageSpan imageSpan = new ImageSpan(tv.getContext(), zoomBitmap);
                    // Exclusive on both ends, so text typed next to the emotion does not join its
                    // image span.
                    spannableString.setSpan(imageSpan, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if(type == 1) {
                    if (spans == null) {
                        spans = new ArrayList<GifSpan>();
                    }
                    // The list is stored on the view before any GIF opens, so the next call can
                    // find and stop every span added here.
                    tv.setTag(R.id.tag_id,spans);
                    try {
                        // The frame callback asks the view to redraw from any thread whenever the
                        // GIF advances, which keeps the animation moving.
                        GifDrawable gifDrawable = new GifDrawable(tv.getContext().getAssets().open(emotionBean.getGifName()+".gif"), new GifDrawable.FrameCallback() {
                            @Override
                            public void update() {
                                tv.postInvalidate();
                            }
                        });
                        GifSpan span = new GifSpan(gifDrawable);
                        spans.add(span);
                        spannableString.setSpan(span, start, start + key.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return spannableString;
    }

}
