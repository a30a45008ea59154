/*
 * Sends every server call through OkGo to UrlUtils.serverurl plus a relative endpoint path. The
 * post and get overloads each narrow to one full form, which fills in null for absent files and
 * tags and then hands off to request. request wraps the parameter map as the body of a RequestBean
 * and serializes it to JSON. It sends that JSON as the data parameter with its md5 in h, sets a
 * 20-second connect timeout, and executes with the callback. The remaining static methods each
 * bind one endpoint path to post or get and pass the caller's map and callback through unchanged.
 */
package com.cn2401.tendere.ui.network;

import android.text.TextUtils;

import com.cn2401.tendere.ui.base.RequestBean;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Net {
    /**
     * Twenty seconds in milliseconds. request applies it as the connect timeout of each call, in
     * place of the 60-second global value set in MyApplication.
     */
    public static final long TIME_OUT = 20 * 1000;

    /**
     * Posts with no parameter map, so neither data nor h is attached.
     */
    public static void post(String url, AbsCallback callback) {
        post(url, null, null, null, callback);
    }

    public static void post(String url, HashMap<String, ?> jsonRequestBean, AbsCallback callback) {
        post(url, jsonRequestBean, null, null, callback);
    }

    public static void post(String url, HashMap<String, ?> jsonRequestBean, HashMap<String, File> files, AbsCallback callback) {
        post(url, jsonRequestBean, files, null, callback);
    }

    /**
     * Files are added as request parameters under their map keys before request adds data and h. A
     * null file map adds nothing.
     */
    public static void post(String url, HashMap<String, ?> jsonRequestBean, HashMap<String, File> files, Object tag, AbsCallback callback) {
        // The path is appended directly, and the endpoint paths below carry no leading slash
        // because both base URLs set in MyApplication end with one.
        PostRequest request = com.lzy.okgo.OkGo.post(UrlUtils.serverurl + url);
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                request.params(entry.getKey(), entry.getValue());
            }
        }
        request(jsonRequestBean, request, tag, callback);
    }

    public static void get(String url, AbsCallback callback) {
        get(url, null, null, callback);
    }

    public static void get(String url, HashMap<String, ?> jsonRequestBean, AbsCallback callback) {
        get(url, jsonRequestBean, null, callback);
    }

    public static void get(String url, HashMap<String, ?> jsonRequestBean, Object tag, AbsCallback callback) {
        // Handles parameters the same way as post; only the OkGo request type differs.
        request(jsonRequestBean, com.lzy.okgo.OkGo.get(UrlUtils.serverurl + url), tag, callback);
    }

    /**
     * 请求参数序列化为json放入data,并附带其md5签名h
     */
    private static void request(HashMap<String, ?> jsonRequestBean, BaseRequest request, Object tag, AbsCallback callback) {
        String json = null;
        // A null or empty map sends no data or h parameter, and request still executes. For
        // example, {"member":"M1"} becomes the serialized RequestBean with that object as its
        // body.
        if (jsonRequestBean != null && jsonRequestBean.size() > 0) {
            Gson gson = new Gson();
            RequestBean requestBean = new RequestBean();

            // toJsonTree keeps the map as a nested JSON object inside the envelope, not as an
            // escaped string.
            requestBean.body = gson.toJsonTree(jsonRequestBean);

            json = gson.toJson(requestBean);
        }
        // Both post and get pass a freshly built request, so this check only matters for other
        // callers.
        if (request != null) {
            request.connTimeOut(TIME_OUT);
            if (tag != null) request.tag(tag);
            if (!TextUtils.isEmpty(json)) {
                // The empty boolean array fills OkGo's optional varargs flag with no value.
                request.params("data", json, new boolean[0]);
                // h is computed over the exact string sent in data. Any change to json between
                // these two lines would make them disagree.
                request.params("h", UrlUtils.md5(json), new boolean[0]);
            }
            // Server replies and failures reach the caller only through this callback.
            request.execute(callback);
        }
    }

    /**
     * Works like request but always posts and always sends data and h, even for an empty map. It
     * also adds the file at path img under the key img. A null map serializes as a JSON null body.
     */
    private static void requestImg(String url, HashMap<String, String> jsonRequestBean, String img, AbsCallback callback) {
        url = UrlUtils.serverurl + url;
        Gson gson = new Gson();
        RequestBean requestBean = new RequestBean();
        requestBean.body = gson.toJsonTree(jsonRequestBean);
        String json = gson.toJson(requestBean);
         com.lzy.okgo.OkGo.post(url)
                .connTimeOut(TIME_OUT)
                .params("data", json, new boolean[0])
                .params("h", UrlUtils.md5(json), new boolean[0])
                .params("img", new File(img))
                .execute(callback);
    }

    /**
     * Posts the credentials map to the login endpoint. Parsing the reply is left to the callback.
     */
    public static void login(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/member/login.do";// 登录
        post(url, hashMap, callback);
    }

    public static void checkIsFreeze(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        // Sent with get, unlike most endpoints here. The map still travels as the data and h
        // parameters.
        String url = "app/createWithTender/checkIsFreeze.do";
        get(url, hashMap, callback);
    }
    /**
     * 添加收藏
     */
    public static void addCollect(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/collection/addCollect.do";
        post(url, hashMap, callback);
    }
    /**
     * 删除收藏
     */
    public static void deleteColleg(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/collection/delCollect.do";
        post(url, hashMap, callback);
    }
    /**
     * 查询报价详情
     */
    public static void autoBaojia(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        // Also sent with get rather than post.
        String url = "app/quotes/searchQuotesDetail.do";

        get(url, hashMap, callback);
    }
    /**
     * 报名投标
     */
    public static void getBaomingTouBiao(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        // Also sent with get, with the map encoded in data and h.
        String url = "app/apply/add.do";

        get(url, hashMap, callback);
    }
    /**
     * 确认收货
     */
    public static void confirmReceive(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/partInWithTender/confirmReceive.do";
        post(url, hashMap, callback);
    }
    /**
     * 投诉
     */
    public static void complain(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/partInWithTender/complain.do";
        post(url, hashMap, callback);
    }


    /**
     * 上传图片
     */
    public static void uploadFile(HashMap<String,String> par, HashMap<String, File> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        // Images from the file map go as file parameters next to the JSON-encoded par map.
        String url = "app/upload/image.do";
        post(url, par, hashMap,callback);
    }
    /**
     * 上传视频
     */
    public static void uploadVideo(HashMap<String,String> par, HashMap<String, File> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/upload/video.do";
        // Same pattern as uploadFile, but posts to the video endpoint.
        post(url, par, hashMap,callback);
    }

    /**
     * 获取省
     */
    public static void searchprovince(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/area/searchProvince.do";
        post(url, hashMap,callback);
    }

    public static void showInfo(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {

        String url = "app/goods/showInfo.do";
        post(url, hashMap, callback);
    }
    public static void updataGoods(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {

        // Posts to the goods find-by-id endpoint; singleUpdateGoods is the method that posts to
        // the update path.
        String url = "app/goods/findById.do";
        post(url, hashMap, callback);
    }
    public static void cityData(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        // Posts to the province endpoint. searchprovince uses the separate searchProvince path,
        // and city and distict fetch the lower levels.
        String url = "app/area/province.do";
        post(url, hashMap, callback);
    }
    public static void singleUpdateGoods(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/goods/update.do";
        post(url, hashMap, callback);
    }
    public static void singleSaveGoods(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/goods/save.do";
        post(url, hashMap, callback);
    }
    public static void addSecurityDepositSaveGoods(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/securityDeposit/addSecurityDeposit.do";
        post(url, hashMap, callback);
    }
    public static void changeUserinfo(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/member/changeInfo.do";
        post(url, hashMap, callback);
    }
    public static void getBDW(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/tender/find.do";
        post(url, hashMap, callback);
    }
    public static void singGoodsDelete(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/goods/delete.do";
        post(url, hashMap, callback);
    }

    /**
     * 招标单订立
     */
    public static void tenderSave(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/tender/save.do";
        post(url, hashMap, callback);
    }

    /**
     * 忘记密码
     */
    public static void forgetPwd(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/member/forgetPwd.do";
        post(url, hashMap, callback);
    }

    /**
     *注册验证码,验证手机号
     */
    public static void msgNocheck(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/member/msg-nocheck.do";
        post(url, hashMap, callback);
    }

    /**
     *注册短信
     */
    public static void sendMessage(HashMap<String, String> hashMap, com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/member/msg.do";
        post(url, hashMap, callback);
    }

    /**
     *提交报价
     */
    public static void commitBaoJia(HashMap<String, String> hashMap,  com.lzy.okgo.callback.StringCallback callback) {
        // Sent with get, like the quote-detail lookup above.
        String url = "app/quotes/addQuotes.do";
        get(url, hashMap, callback);
    }

    /**
     *支付
     */
    public static void wechat(HashMap<String, String> hashMap,  com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/bank/abcPay.do";
        post(url, hashMap, callback);
    }

    /**
     *轮播图
     */
    public static void banner(HashMap<String, String> hashMap,  com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/banner/all.do";
        post(url, hashMap, callback);
    }

    /**
     *获取可用保证金
     */
    public static void showAccount(HashMap<String, String> hashMap,  com.lzy.okgo.callback.StringCallback callback) {
        // Called by MyselfFragment with a single member entry. The reply carries header.respcode
        // plus the balance, company name and mobile shown there.
        String url = "app/member/showAccount.do";
        post(url, hashMap, callback);
    }

    /**
     * 获取版本更新号
     */
    public static void findVersion(HashMap<String, String> hashMap,  com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/version/findVersion.do";
        post(url, hashMap, callback);
    }

    /**
     * 获取城市
     */
    public static void city(HashMap<String, String> hashMap,  com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/area/city.do";
        post(url, hashMap, callback);
    }

    /**
     * 获取地区
     */
    public static void distict(HashMap<String, String> hashMap,  com.lzy.okgo.callback.StringCallback callback) {
        String url = "app/area/distict.do";
        post(url, hashMap, callback);
    }
}
