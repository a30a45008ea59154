/*
 * Lets the image picker show local pictures through Glide, loading each path as a file straight
 * into the given view.
 */
package com.cn2401.tendere.toolutils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn2401.tendere.R;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Loads the picker's images with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The width and height hints go unused, since Glide sizes the image to the view; one
        // drawable serves both while loading and on failure.
        Glide.with(activity)
                .load(new File(path))
                .apply(new RequestOptions().placeholder(R.drawable.cn2401).error(R.drawable.cn2401))
                .into(imageView);
    }
}
