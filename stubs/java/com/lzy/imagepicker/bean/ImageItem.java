// Stand-in for lzy ImagePicker's com.lzy.imagepicker.bean.ImageItem: one picked picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
    public int width;
    public int height;
    public String mimeType;

    @Override
    public boolean equals(Object o) {
        // Exact path only, unlike the library's case-blind path-plus-addTime match.
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
