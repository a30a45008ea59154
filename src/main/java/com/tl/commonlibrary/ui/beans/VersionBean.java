/*
 * Serializable holder for an update check: title, download URL, update content, a back version
 * string, two int flags and an HTTP/HTTPS type selector. needUpdate and needForceUpdate turn the
 * int flags into booleans.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

public class VersionBean implements Serializable{
    /**
     * Values for httpType; httpType stays HTTP_TYPE_HTTP (0) if setHttpType is never called.
     */
    public static final int HTTP_TYPE_HTTP = 0;
    public static final int HTTP_TYPE_HTTPS  = 1;
    /**
     * id and channle are typed as Object, so callers must check the runtime type before using
     * them.
     */
    private Object id;
    private String title ;
    private Object channle;
    private int needUpdate;
    private int needForcedUpdate;
    private String downloadUrl;
    private String updateContent ;
    private String backVersion;
    private int httpType = HTTP_TYPE_HTTP;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getChannle() {
        return channle;
    }

    public void setChannle(Object channle) {
        this.channle = channle;
    }

    public int getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    public int getNeedForcedUpdate() {
        return needForcedUpdate;
    }

    public void setNeedForcedUpdate(int needForcedUpdate) {
        this.needForcedUpdate = needForcedUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getBackVersion() {
        return backVersion;
    }

    public void setBackVersion(String backVersion) {
        this.backVersion = backVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public int getHttpType() {
        return httpType;
    }

    public void setHttpType(int httpType) {
        this.httpType = httpType;
    }

    /**
     * Only the exact value 1 counts as true; 0, 2 or any other value gives false.
     */
    public boolean needUpdate(){
        return needUpdate == 1? true:false;
    }

    /**
     * Same rule for the forced flag: true only when needForcedUpdate is 1, independent of
     * needUpdate.
     */
    public boolean needForceUpdate(){
        return needForcedUpdate == 1 ? true:false;
    }
}
