/*
 * Wraps each CommonInterfaceService endpoint in a static helper that turns typed arguments into
 * the request. Every helper fills a HashMap of string values and converts it with the inherited
 * getDataParam into the data field. It then enqueues the Call asynchronously with a
 * RequestCallBack around the caller's listener and returns the Call at once. Values marked
 * optional are left out of the map rather than sent empty, and upload alone can return null.
 */
package com.tl.commonlibrary.ui.network;

import retrofit2.Call;

import android.text.TextUtils;

import com.tl.commonlibrary.network.BaseNet;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.network.RequestCallBack;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.ReplyBean;
import com.tl.commonlibrary.ui.beans.CommentBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.beans.CategoryBean;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.CustomerServiceBean;
import com.tl.commonlibrary.ui.beans.FileUploadBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Net extends BaseNet {

    /**
     * Created once when the class loads, from NetManager, and shared by every helper here.
     */
    public static final CommonInterfaceService service = NetManager.get().create(CommonInterfaceService.class);


    /**
     * //获取地址列表
     * @param level  级别
     * @param parent 为null或""时不传
     */
    public static Call getAddressList(String level,
                                              String parent,
                                              RequestListener<BaseBean<List<CityBean>>> listener) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("level", level);
        // TextUtils.isEmpty covers both null and the empty string, so either leaves parent out of
        // the map.
        if(!TextUtils.isEmpty(parent)){
            paramMap.put("parent", parent);
        }
        Call<BaseBean<List<CityBean>>> request = service.getAddressList(getDataParam(paramMap));
        // enqueue returns immediately; the listener is called later through RequestCallBack, and
        // the returned Call can be cancelled before then.
        request.enqueue(new RequestCallBack<BaseBean<List<CityBean>>>(listener));
        return request;
    }


    public static Call categoryParentList(RequestListener<BaseBean<ArrayList<CategoryBean>>> listener){
        // Grade 0 with parent -1: since -1 fails the parent check in categoryList, the map holds
        // only grade with the value "0".
        return categoryList(0, -1, listener);
    }

    public static Call categoryList(int grade,
                                    long parent,
                                    RequestListener<BaseBean<ArrayList<CategoryBean>>> listener) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("grade", String.valueOf(grade));
        // A negative parent means no parent key; 0 and above are sent, so 0 goes out like any
        // other id.
        if(parent>=0){
            paramMap.put("parent", String.valueOf(parent));
        }
        Call<BaseBean<ArrayList<CategoryBean>>> request = service.categoryList(getDataParam(paramMap));
        request.enqueue(new RequestCallBack<BaseBean<ArrayList<CategoryBean>>>(listener));
        return request;
    }

    public static Call getCustomerServiceInfo(String ofname,
                                          RequestListener<BaseBean<CustomerServiceBean>> listener) {
        // When ofname is null or empty the map stays null, and getDataParam receives null instead
        // of an empty map.
        HashMap<String, String> paramMap =null;
        if(!TextUtils.isEmpty(ofname)){

            paramMap = new HashMap<>();
            paramMap.put("ofname", ofname);
        }
        Call<BaseBean<CustomerServiceBean>> request = service.getCustomerServiceInfo(getDataParam(paramMap));
        request.enqueue(new RequestCallBack<BaseBean<CustomerServiceBean>>(listener));
        return request;
    }

    /** 评论列表；replyToId 为所评对象的 id（新闻详情页为文章 id） */
    public static Call commentList(int type, String replyToId, int page,
                                   RequestListener<BaseBean<PageBean<ArrayList<CommentBean>>>> listener) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", String.valueOf(type));
        paramMap.put("replyToId", replyToId);
        // The page argument goes out under the key pageNum.
        paramMap.put("pageNum", String.valueOf(page));
        Call<BaseBean<PageBean<ArrayList<CommentBean>>>> request = service.commentList(getDataParam(paramMap));
        request.enqueue(new RequestCallBack<BaseBean<PageBean<ArrayList<CommentBean>>>>(listener));
        return request;
    }

    /** 发表评论 */
    public static Call comment(int type, String replyToId, String content, RequestListener<BaseBean> listener) {
        // type, replyToId and content are put into the map without any checks.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", String.valueOf(type));
        paramMap.put("replyToId", replyToId);
        paramMap.put("content", content);
        Call<BaseBean> request = service.comment(getDataParam(paramMap));
        request.enqueue(new RequestCallBack<BaseBean>(listener));
        return request;
    }

    /** 回复评论 */
    public static Call reply(int type, String commentId, String content, long userId, RequestListener<BaseBean> listener) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", String.valueOf(type));
        paramMap.put("commentId", commentId);
        paramMap.put("content", content);
        // userId is sent under the key memberId.
        paramMap.put("memberId", String.valueOf(userId));
        Call<BaseBean> request = service.reply(getDataParam(paramMap));
        request.enqueue(new RequestCallBack<BaseBean>(listener));
        return request;
    }

    /** 一条评论的回复列表 */
    public static Call replyList(int type, long commentId, int page,
                                 RequestListener<BaseBean<PageBean<ArrayList<ReplyBean>>>> listener) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", String.valueOf(type));
        // commentId is a long here but a String in reply; both end up as strings in the map.
        paramMap.put("commentId", String.valueOf(commentId));
        paramMap.put("pageNum", String.valueOf(page));
        Call<BaseBean<PageBean<ArrayList<ReplyBean>>>> request = service.replyList(getDataParam(paramMap));
        request.enqueue(new RequestCallBack<BaseBean<PageBean<ArrayList<ReplyBean>>>>(listener));
        return request;
    }

    /** 删除自己的评论 */
    public static Call commentDelete(long userId, long commentId, RequestListener<BaseBean> listener) {
        HashMap<String, String> paramMap = new HashMap<>();
        // The comment id goes under the key id, not commentId as in the reply helpers.
        paramMap.put("memberId", String.valueOf(userId));
        paramMap.put("id", String.valueOf(commentId));
        Call<BaseBean> request = service.commentDelete(getDataParam(paramMap));
        request.enqueue(new RequestCallBack<BaseBean>(listener));
        return request;
    }

    /** 投诉建议 */
    public static Call advise(String content, RequestListener<BaseBean> listener) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("content", content);
        Call<BaseBean> request = service.advise(getDataParam(paramMap));
        request.enqueue(new RequestCallBack<BaseBean>(listener));
        return request;
    }

    /**
     * 文件上传（multipart：data、description、aFile）
     * @param type 文件类型
     * @param businessId 关联的业务编号
     */
    public static Call upload(File file, int type, String businessId,
                              RequestListener<BaseBean<FileUploadBean>> listener) {
        // Without a file, or with an empty file name, nothing is sent and null is returned, so
        // callers must check the result before using it.
        if (file != null && !TextUtils.isEmpty(file.getName())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", String.valueOf(type));
            map.put("businessId", businessId);
            // OkHttp reads the file only when the request body is written, not here.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The multipart field is named aFile and carries the file's own name as its filename.
            MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestFile);

            // The description part is the fixed text fileUpload.
            RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "fileUpload");
            Call<BaseBean<FileUploadBean>> call = service.upload(getDataParam(map), description, body);
            call.enqueue(new RequestCallBack<BaseBean<FileUploadBean>>(listener));
            return call;
        }
        return null;
    }

}
