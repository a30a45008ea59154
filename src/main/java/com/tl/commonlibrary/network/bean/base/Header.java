/*
 * Request header carrying a version string, a device string, and the user's token and uuid, all
 * captured once when the header is constructed.
 */
package com.tl.commonlibrary.network.bean.base;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;

import java.io.Serializable;

public class Header implements Serializable {
    private String app_version;//版本号
    private String app_model;//设备型号
    private String token;
    private long uuid;

    public Header() {
        // Reads the session's current user at construction; a later login or logout does not
        // change this header.
        this(UserSession.getCurrentUser());
    }
    public Header(User user) {
        // app_version is filled from AppEnv.channel and app_model from AppEnv.deviceInfo,
        // whatever their field comments say.
        app_version = AppEnv.channel;
        app_model = AppEnv.deviceInfo;
        // With a null user, token stays null and uuid stays 0.
        if (user != null) {
            token = user.getToken();
            uuid = user.getUuid();
        }
    }

    /**
     * Token and uuid have no getters or setters in this class; only the two app fields have
     * accessors.
     */
    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_model() {
        return app_model;
    }

    public void setApp_model(String app_model) {
        this.app_model = app_model;
    }
}
