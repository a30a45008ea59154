// Stand-in for lzy ImagePicker's com.lzy.imagepicker.view.CropImageView: only the crop frame
// shapes are used by this project (the device picker does no cropping).
package com.lzy.imagepicker.view;

public final class CropImageView {
    private CropImageView() {
    }

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
