/*
 * Static helpers shared across the app for colors, highlighted text, image loading, password
 * length checks, toasts, chat launching and emoji input filtering. Image loaders pass a URL or Uri
 * to Picasso with a fallback drawable, which is set directly or loaded through Picasso when the
 * source is empty. Every toast helper ends in makeToast(String, int), which depends on the static
 * AppEnv.context and returns null when that context or the text is missing, so callers check for
 * null before showing.
 */
package com.tl.commonlibrary.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.widget.transform.CropCircleTransform;
import com.tl.commonlibrary.ui.widget.transform.RoundedTransform;

import java.util.regex.Pattern;

/**
 * 项目的通用util方法，请不要在其中添加通用成分较少的代码
 */
public class CommonUtils {

    public static int getColor(Context ctx, int resId) {
        // Context.getColor exists only from API 23 (M); older devices fall back to the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ctx.getColor(resId);
        } else {
            return ctx.getResources().getColor(resId);
        }
    }

    public static SpannableString highlightText(String text, int start, int color) {
        // Colors from start to the end of the text, e.g. highlightText("Price: 100", 7, c) colors
        // "100".
        return highlightRange(text, start, text.length(), color);
    }

    public static SpannableString highlightRange(String text, int start, int end, int color) {
        SpannableString ss = new SpannableString(text);
        // start and end must satisfy 0 <= start <= end <= text.length(), or setSpan throws.
        // INCLUSIVE_EXCLUSIVE means text inserted at start takes the color, while text inserted at
        // end does not.
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 图片加载
     */
    public static void loadImage(Context context, ImageView imageView, String url, int errorResId) {
        // A null or empty URL skips Picasso and shows errorResId at once. Otherwise errorResId
        // serves both as the placeholder while loading and as the image on failure.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).error(errorResId)
                    .placeholder(errorResId).into(imageView);
        } else {
            imageView.setImageResource(errorResId);
        }
    }

    public static void loadCircleImage(Context context, ImageView imageView, int resId, int errorResId) {
        RoundedTransform transform = new RoundedTransform(60);
        Picasso.with(context).load(resId).transform(transform).into(imageView);
    }

    public static void loadCircleImage(Context context, ImageView imageView, String url, int errorResId) {
        RoundedTransform transform = new RoundedTransform(60);

        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).error(errorResId)
                    .placeholder(errorResId).transform(transform).into(imageView);
        } else {
            // With no URL, the fallback drawable still goes through Picasso so that it gets the
            // same rounding as a loaded image.
            Picasso.with(context).load(errorResId).transform(transform).into(imageView);
        }
    }

    public static void loadImageWithSize(Context context, ImageView imageView, String url, int errorResId, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url)
                    .resize(width, height)
                    .error(errorResId)
                    .placeholder(errorResId)
                    .into(imageView);
        } else {
            // The fallback is loaded at its own size, without resize().
            Picasso.with(context).load(errorResId).into(imageView);
        }
    }

    public static void loadRoundedImage(Context context, ImageView imageView, String url, int errorResId, int width, int height, int radius) {
        RoundedTransform transform = new RoundedTransform(radius);

        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url)
                    .resize(width, height)
                    .error(errorResId)
                    .placeholder(errorResId)
                    .transform(transform)
                    .into(imageView);
        } else {
            // The fallback drawable gets the same radius transform as a loaded image.
            Picasso.with(context).load(errorResId).transform(transform).into(imageView);
        }
    }

    public static void loadCropCircleImage(Context context, ImageView imageView, String url, int errorResId, int width, int height) {
        CropCircleTransform transform = new CropCircleTransform();

        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url)
                    .resize(width, height)
                    .error(errorResId)
                    .placeholder(errorResId)
                    .transform(transform)
                    .into(imageView);
        } else {
            Picasso.with(context).load(errorResId).transform(transform).into(imageView);
        }
    }


    public static void loadUriImage(Context context, ImageView imageView, Uri uri, int errorResId, int width, int height) {
        // A null Uri shows errorResId directly, without Picasso.
        if (uri != null) {
            Picasso.with(context).load(uri)
                    .resize(width, height)
                    .error(errorResId)
                    .placeholder(errorResId)
                    .into(imageView);
        } else {
            imageView.setImageResource(errorResId);
        }
    }

    /**
     * default loader for space holder
     */
    public static void loadDefaultImage(Context context, ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url)
                    .error(R.drawable.ic_default)
                    .placeholder(R.drawable.ic_default)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_default);
        }
    }

    /**
     * default loader for space holder
     */
    public static void loadDeepDefaultImage(Context context, ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url)
                    .error(R.drawable.ic_default_deep)
                    .placeholder(R.drawable.ic_default_deep)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_default_deep);
        }
    }

    public static boolean isValidPasswordLength(String password) {
        // Null or empty gives false. Both bounds are inclusive: "12345" (5 chars) fails, and 6 to
        // 16 chars pass.
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 16;
    }

    /**
     * showToast with string resource;
     */
    public static void showToast(int resId) {
        // -9 lets makeToast choose the duration from the text length.
        showToast(resId, -9);
    }

    /**
     * showToast with string resource;
     */
    public static void showToast(int resId, int duration) {
        Toast toast = makeToast(resId, duration);
        if (toast == null) {
            // makeToast returns null when there is no app context or the text is empty, so nothing
            // is shown.
            return;
        }
        toast.show();
    }

    public static void showToast(String text) {
        showToast(text, -9);
    }

    public static void showToast(String text, int duration) {
        Toast toast = makeToast(text, duration);
        if (toast == null) {
            return;
        }
        toast.show();
    }

    /**
     * @see {@link #makeToast(String, int)}
     */
    public static Toast makeToast(String text) {
        return makeToast(text, -9);
    }

    /**
     * @see {@link #makeToast(int, int)}
     */
    public static Toast makeToast(int resId) {
        return makeToast(resId, -9);
    }

    /**
     * @return {@link Toast} object or null if failed
     */
    @Nullable
    public static Toast makeToast(int resId, int duration) {
        // Without the app-wide context the resource cannot be resolved. getString throws
        // Resources.NotFoundException for an unknown id.
        if (AppEnv.context == null) {
            return null;
        } else {
            return makeToast(AppEnv.context.getString(resId), duration);
        }
    }

    /**
     * @return {@link Toast} object or null if failed
     */
    @Nullable
    public static Toast makeToast(String text, int duration) {
        // Null or empty text gives no toast, even when a context exists.
        if (TextUtils.isEmpty(text) || AppEnv.context == null) {
            return null;
        }
        Toast toast = new Toast(AppEnv.context);
        // The toast uses the custom R.layout.toast view instead of the default one, so that layout
        // must contain a TextView with id message.
        View layout = ((LayoutInflater) AppEnv.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.toast, null);

        // -9 picks a long duration for texts over 15 chars, else a short one
        if (duration == -9) {
            // The boundary is strict: 16 characters give LENGTH_LONG, and exactly 15 give
            // LENGTH_SHORT.
            if (text.length() > 15) {
                duration = Toast.LENGTH_LONG;
            } else {
                duration = Toast.LENGTH_SHORT;
            }
        }

        TextView tv = (TextView) layout.findViewById(R.id.message);
        tv.setText(text);
        toast.setView(layout);
        // Any value other than -9 is passed to setDuration unchanged.
        toast.setDuration(duration);
        return toast;
    }

    public static void openServiceChat(Context ctx) {
        // Hands a fixed number to DeviceUtils.dialPhone.
        DeviceUtils.dialPhone(ctx, "4000000000");
    }

    public static void openQqChat(Context ctx, String qq) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The QQ number is inserted as the uin parameter of the mqqwpa scheme URI.
            intent.setData(Uri.parse(String.format("mqqwpa://im/chat?chat_type=wpa&uin=%1$s", qq)));
            ctx.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as ActivityNotFoundException when no installed app handles the
            // scheme, ends in a long toast instead of a crash.
            showToast(R.string.start_qq_service_error, Toast.LENGTH_LONG);
        }
    }

    public static final int getNegotiablePriceRes() {
        // Returns the string resource id, not the text, so callers resolve it themselves.
        return R.string.comm_price_negotiable;
    }

    public static void addEmojiFilter(EditText editText) {
        InputFilter emojiFilter = new InputFilter() {
            // Compiled once per filter instance and reused for every edit of this EditText.
            Pattern emojiPattern =
                    Pattern.compile(
                            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(
                    CharSequence source,
                    int start,
                    int end,
                    Spanned dest,
                    int dstart,
                    int dend) {
                // Searches the whole inserted source, not just start..end. If any character falls
                // in the pattern's ranges, the entire insertion is rejected, including a pasted
                // chunk that is only partly emoji.
                if (emojiPattern.matcher(source).find()) {
                    return "";
                }
                // Returning null keeps the input unchanged.
                return null;
            }
        };

        InputFilter[] oldFilters = editText.getFilters();
        InputFilter[] newFilters;
        if (oldFilters == null) {
            newFilters = new InputFilter[]{emojiFilter};
        } else {
            // Copies the existing filters and appends the emoji filter, so earlier filters such as
            // length limits keep working. Calling this twice on one EditText appends a second
            // emoji filter.
            newFilters = new InputFilter[oldFilters.length + 1];
            for (int i = 0; i < oldFilters.length; i++) {
                newFilters[i] = oldFilters[i];
            }
            newFilters[oldFilters.length] = emojiFilter;
        }
        // setFilters replaces the whole array, which is why the old filters were copied first.
        editText.setFilters(newFilters);

    }
}
