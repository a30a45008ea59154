/*
 * Holds the server endpoints and builds JSON request payloads. A static block sets the release
 * endpoints when the class loads. init(debuggable) may then switch to debug, develop or a custom
 * base URL, chosen by a string saved in PrefStore under KEY_DUS. The getDataParam methods wrap a
 * body in a Data built from a user, by default UserSession's current user, and return the result
 * as Gson JSON.
 */
package com.tl.commonlibrary.network;

import com.google.gson.Gson;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.network.bean.base.BaseBody;
import com.tl.commonlibrary.network.bean.base.Data;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;

import java.util.HashMap;

/**
 * 网络配置
 */
public class NetConfig {
    /**
     * Host of the chat server, set together with API_URL by each of the URL methods below.
     */
    public static String IM_HOST;
    public static final int PAGE_SIZE = 10;

    static {
        // This block runs before the later field declarations in textual order. API_URL and
        // API_URL_H5 are declared without initializers, so the values set here survive; giving
        // them an initializer would overwrite these values after this block.
        releaseURL();
    }

    /**
     * Called from AppContext.init. A non-debuggable build, or a null AppEnv.context, gets release.
     * A debuggable build with nothing saved gets debug, because the default string is "debug".
     * NetManager reads API_URL once, when it is first built, so a change made after that needs
     * NetManager.setBaseUrl.
     */
    public static final void init(boolean debuggable) {
        if (debuggable) {
            if (AppEnv.context != null) {
                PrefStore store = new PrefStore(AppEnv.context);
                String dus = store.getStringOrDefault(KEY_DUS, "debug");
                if ("release".equals(dus)) {
                    releaseURL();
                } else if("debug".equals(dus)) {
                    debugURL();
                } else if("develop".equals(dus)) {
                    developURL();
                } else {
                    // Any other saved value is used as the base URL itself; the chat server
                    // (IM_HOST) is taken to run on that URL's host.
                    customURL(dus);
                }
            } else {
                releaseURL();
            }
        } else {
            releaseURL();
        }
    }

    private static void releaseURL() {
        API_URL = "https://app.tradeapp.example/tradeapp/";
        API_URL_H5 = API_URL + "h5/";
        IM_HOST = "im.tradeapp.example";
    }

    private static void debugURL() {
        API_URL = "https://nc.tradeapp.example:18443/tradeapp/";
        API_URL_H5 = API_URL + "h5/";
        IM_HOST = "203.0.113.64";
    }

    private static void developURL() {
        API_URL = "http://192.168.2.105:8080/tradeapp/";
        API_URL_H5 = API_URL + "h5/";
        IM_HOST = "192.168.2.105";
    }

    private static void customURL(String url) {
        API_URL = url;
        API_URL_H5 = API_URL + "h5/";
        IM_HOST = java.net.URI.create(url).getHost();
    }


    //统一返回的键值
    public static final String DATA = "data";

    /**
     * Preference key whose saved string selects the endpoint set in init.
     */
    public static final String KEY_DUS = "key_dus";

    public static String API_URL;
    public static String API_URL_H5;
    /**
     * Prefix for relative picture paths; HtmlLoadThread prepends it to img sources that lack
     * "http".
     */
    public static final String API_PICTURE = "http://www.tradeapp.example/";
    //分页使用的key
    public static final String KEY_PAGE_NUM = "pageNum";
    public static final String KEY_PAGE_SIZE = "pageSize";
    public static final String KEY_USER_ID = "memberId";
    public static final String KEY_ORDER_ID = "orderId";

    //QQ客服跳转相关
    public static final String URL_QQ_SERVICE = "http://q.url.cn/s/example?_type=wpa";
    /**
     * Takes one argument through %1$s, to be filled in with String.format.
     */
    public static final String URL_QQ = "mqqwpa://im/chat?chat_type=wpa&uin=%1$s";

    /**
     * 获取请求参数
     */
    public static String getDataParam() {
        return getDataParam(null);
    }

    /**
     * 获取请求参数
     */
    public static String getDataParam(HashMap<String, String> value) {
        // The overloads without a user use UserSession's current user, which may be null.
        return getDataParam(UserSession.getCurrentUser(), value);
    }

    /**
     * 获取请求参数
     */
    public static String getDataParam(User user, HashMap<String, String> value) {
        Gson gson = new Gson();
        Data data = new Data(user);
        // A null map becomes an empty one, so a call with no map still produces a payload.
        if (value == null) {
            value = new HashMap<>();
        }
        // The caller's map is changed in place: memberId is added when it is absent and a user is
        // known, and a caller-supplied memberId always wins. For example, {pageNum=1} with user id
        // 42 gives the body {"pageNum":"1","memberId":"42"}.
        if (!value.containsKey(KEY_USER_ID) && user != null) {
            value.put(KEY_USER_ID, String.valueOf(user.getUserId()));
        }
        data.body = gson.toJsonTree(value);
        return gson.toJson(data);
    }

    /**
     * 获取请求参数
     */
    public static String getDataParamObject(HashMap<String, Object> value) {
        return getDataParamObject(UserSession.getCurrentUser(), value);
    }

    /**
     * 获取请求参数
     */
    public static String getDataParamObject(User user, HashMap<String, Object> value) {
        Gson gson = new Gson();
        Data data = new Data(user);
        if (value == null) {
            value = new HashMap<>();
        }
        // Same rule as in getDataParam: the id is stored as a string, while the other values may
        // be any type Gson can serialize.
        if (!value.containsKey(KEY_USER_ID) && user != null) {
            value.put(KEY_USER_ID, String.valueOf(user.getUserId()));
        }
        data.body = gson.toJsonTree(value);
        return gson.toJson(data);
    }

    /**
     * 获取请求参数
     */
    public static String getDataParamBody(BaseBody value) {
        return getDataParamBody(UserSession.getCurrentUser(), value);
    }

    /**
     * 获取请求参数
     */
    public static String getDataParamBody(User user, BaseBody value) {
        Gson gson = new Gson();
        Data data = new Data(user);
        // Unlike the map variants, this adds no memberId and does not null-check value; the body
        // is exactly Gson's tree of the BaseBody.
        data.body = gson.toJsonTree(value);
        return gson.toJson(data);
    }
}
