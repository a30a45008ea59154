// Stand-in for lzy ImagePicker's com.lzy.imagepicker.loader.ImageLoader: how the picker's screens
// draw a picture (the app gives its own, e.g. over Glide).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
