// Stand-in for PictureSelector 2.x's com.luck.picture.lib.config.PictureConfig: the default request
// code of a selection.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
