/*
 * Request data holding a header built from a given user, or from the session's current user, and a
 * Gson JSON body left null until set.
 */
package com.tl.commonlibrary.network.bean.base;

import com.google.gson.JsonElement;
import com.tl.commonlibrary.ui.beans.User;

import java.io.Serializable;

public class Data implements Serializable {
    public Header header;
    public JsonElement body;

    public Data() {
        header = new Header();
    }

    public Data(User user) {
        header = new Header(user);
    }
}
