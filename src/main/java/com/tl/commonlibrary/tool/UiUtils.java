/*
 * Collects UI helpers for colors, colored spans, Picasso image loading with placeholder and error
 * drawables, input checks and filters, and intents. Toasts run through one chain: every variant
 * that builds a toast does so in makeToast(String, int). That method needs the context in
 * AppEnv.context and inflates R.layout.toast. It returns null when the text is empty or the
 * context is missing, and showToast then shows nothing. The value -9 is the shared marker for
 * choosing the duration from the text length.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {

    public static int getColor(Context context, int colorId) {
        // Context.getColor exists from API 23 on; older versions use the Resources call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorId);
        }

        return context.getResources().getColor(colorId);
    }

    /**
     * 获取颜色文本
     */
    public static SpannableString colorText(String text, int start, int textColor) {

        return colorText(text, start, text.length(), textColor);
    }

    /**
     * 获取颜色文本
     */
    public static SpannableString colorText(String text, int start, int end, int textColor) {

        SpannableString string = new SpannableString(text);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
        // With INCLUSIVE_EXCLUSIVE, text later inserted at start takes the color and text inserted
        // at end does not; start and end must lie within the text.
        string.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return string;
    }

    public static void loadImage(Context context, ImageView imageView, String fullUrl, int defaultImageId) {

        // An empty or null URL skips Picasso and shows the default drawable at once; otherwise the
        // same drawable serves as both placeholder and error image.
        if (!TextUtils.isEmpty(fullUrl)) {

            Picasso.with(context).load(fullUrl).error(defaultImageId).placeholder(defaultImageId).into(imageView);
        } else {

            imageView.setImageResource(defaultImageId);
        }
    }

    public static void loadImage(Context context, ImageView imageView, Uri imageUri, int defaultImageId, int width, int height) {

        if (imageUri != null) {

            // The bitmap is resized to width by height before it is shown.
            Picasso.with(context)
                    .load(imageUri)
                    .resize(width, height)
                    .error(defaultImageId)
                    .placeholder(defaultImageId)
                    .into(imageView);
        } else {

            imageView.setImageResource(defaultImageId);
        }
    }

    public static void loadImageWithDefault(Context context, ImageView imageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {

            Picasso.with(context).load(imageUrl).error(R.drawable.ic_default).placeholder(R.drawable.ic_default).into(imageView);
        } else {

            imageView.setImageResource(R.drawable.ic_default);
        }
    }

    public static void loadDeepDefaultImage(Context context, ImageView imageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {

            Picasso.with(context).load(imageUrl).error(R.drawable.ic_default_deep).placeholder(R.drawable.ic_default_deep).into(imageView);
        } else {

            imageView.setImageResource(R.drawable.ic_default_deep);
        }
    }

    public static boolean isValidPassword(String password) {
        // Only the length is checked: 6 to 16 characters inclusive, so 5 characters fail and 16
        // pass.
        return !TextUtils.isEmpty(password)
                && (password.length() >= 6 && password.length() <= 16);
    }

    /**
     * 显示toast
     *
     * @param textResId
     *            文本id
     */
    public static void showToast(int textResId) {

        // -9 asks for the duration based on text length.
        showToast(textResId, -9);
    }

    public static void showToast(int textResId, int duration) {

        Toast toast = makeToast(textResId, duration);

        if (toast != null) {
            toast.show();
        }
    }

    public static void showToast(String text) {

        showToast(text, -9);
    }

    public static void showToast(String text, int duration) {

        Toast toast = makeToast(text, duration);

        if (toast != null) {
            toast.show();
        }
    }

    public static Toast makeToast(String text) {

        return makeToast(text, -9);
    }

    public static Toast makeToast(int textResId) {

        return makeToast(textResId, -9);
    }

    /**
     * 创建toast
     *
     * @param textResId
     *            文本id
     * @param duration
     *            作为格式化参数传给文本
     */
    @Nullable
    public static Toast makeToast(int textResId, int duration) {
        if (AppEnv.context == null) {
            return null;
        }
        // The toast length is then chosen from the text through the -9 path, whatever int was
        // passed.
        return makeToast(AppEnv.context.getString(textResId, duration));
    }

    /**
     * 创建toast，duration为-9时按文本长度选择显示时间
     */
    @Nullable
    public static Toast makeToast(String text, int duration) {
        if (TextUtils.isEmpty(text) || AppEnv.context == null) {
            return null;
        }

        // The view from R.layout.toast must contain a TextView with id message, which receives the
        // text.
        Toast toast =  new Toast(AppEnv.context);
        LayoutInflater inflate = (LayoutInflater)AppEnv.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflate.inflate(R.layout.toast, null);

        if (duration == -9) {
            // More than 15 characters gives LENGTH_LONG, so a 16-character text shows long and a
            // 15-character one shows short.
            duration = (text.length() > 15 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
        TextView tv = (TextView) v.findViewById(R.id.message);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(duration);

        return toast;
    }

    /**
     * 联系客服
     */
    public static void contactService(Context context) {
        // Hands a fixed service number to DeviceUtils.dialPhone.
        DeviceUtils.dialPhone(context, "4000000000");
    }

    /**
     * 联系客服
     */
    public static void openQq(Context context, String qqNumber) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Any failure to build or start the chat intent, for example no app handling the URI,
            // is caught and shown as a toast.
            Uri url = Uri.parse(String.format("mqqwpa://im/chat?chat_type=wpa&uin=%1$s", qqNumber));
            intent.setData(url);
            context.startActivity(intent);
        } catch (Exception e) {
            showToast(R.string.start_qq_service_error, Toast.LENGTH_LONG);
        }
    }

    public static final int getNegotiablePriceRes() {
        return R.string.comm_price_negotiable;
    }


    public static void disableEmoji(EditText editText) {
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);

                // One match anywhere rejects the whole inserted chunk, so pasting text with a
                // single such symbol drops the entire paste; returning null keeps the input as
                // typed.
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };

        // Copies the existing filters and appends this one, so length limits or other filters
        // already set stay in place.
        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = emojiFilter;
        editText.setFilters(newFilters);
    }
}
