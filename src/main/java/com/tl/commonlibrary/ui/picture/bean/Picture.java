/*
 * Wraps one selected or remote picture: a LocalMedia entry from the PictureSelector library, an
 * optional resource id and a derived path. setLocalMedia and setHttpPath keep the path in step
 * with the LocalMedia, and getUri turns the path into a Uri for loading. The Parcelable members
 * let lists of pictures travel in Intents.
 */
package com.tl.commonlibrary.ui.picture.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

/**
 * 图片
 */
public class Picture implements Parcelable {
    private LocalMedia localMedia;
    private String resourceId;
    /**图片地址 / Picture path*/
    private String path;

    public Picture() {
    }

    protected Picture(Parcel in) {
        this.localMedia = in.readParcelable(LocalMedia.class.getClassLoader());
        this.resourceId = in.readString();
        this.path = in.readString();
    }

    /**
     * Clearing cut and compressed makes getLocalMediaPath fall through to the plain path;
     * setLocalMedia then recomputes the path and the picture type from it.
     */
    public void setHttpPath(String httpPath) {
        this.path = httpPath;
        if (localMedia == null) {
            localMedia = new LocalMedia();
        }
        localMedia.setPath(httpPath);
        localMedia.setCut(false);
        localMedia.setCompressed(false);
        setLocalMedia(localMedia);
    }

    /**
     * 设置图片
     *
     * @param localMedia 图片实体
     */
    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
        this.path = getLocalMediaPath();
        String pictureType = "";
        // The type is the text after the last dot, so "/sdcard/a/b.jpg" gives "jpg"; with no dot
        // or no path it stays "".
        if (!TextUtils.isEmpty(path)) {
            int lastIndexOf = path.lastIndexOf(".");
            if (lastIndexOf >= 0) {
                pictureType = path.substring(lastIndexOf + 1, path.length());
            }
        }
        this.localMedia.setPictureType(pictureType);
    }

    /**
     * 设置资源ID
     *
     * @param resourceId 资源ID
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }



    public Uri getUri() {
        if (path == null) {
            return null;
        } else {
            // Any path starting with "http", including https, is parsed as a URL; anything else is
            // treated as a local file.
            return path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
        }
    }

    /**
     * 取得LocalMedia实体
     *
     * @return LocalMedia
     */
    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    /**
     * 取得本地图片路径
     *
     * @return String
     */
    public String getLocalMediaPath() {
        // localMedia must be set first, since it is dereferenced directly. A cut-only picture uses
        // the cut path, a compressed picture uses the compressed path even if it was also cut, and
        // any other picture uses the original path.
        if (localMedia.isCut() && !localMedia.isCompressed()) {
            // 裁剪过
            return localMedia.getCutPath();
        } else if (localMedia.isCompressed()) {
            return localMedia.getCompressPath();
        } else {
            return localMedia.getPath();
        }
    }

    /**
     * 取得资源ID
     *
     * @return String
     */
    public String getResourceId() {
        return resourceId;
    }

    /**
     * 取得图片路径
     *
     * @return String
     */
    public String getHttpPath() {
        return path;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: localMedia, resourceId, then path.
        dest.writeParcelable(this.localMedia, flags);
        dest.writeString(this.resourceId);
        dest.writeString(this.path);
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
}
