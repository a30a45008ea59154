/*
 * Static helpers for the contract calls. Each builds the parameter payload, creates the call
 * through the shared ContractApi instance and enqueues it with a RequestCallBack that wraps the
 * caller's listener. Each method returns the enqueued Call; uploadFile returns null when there is
 * nothing to send. The detail and information fee calls set foreground(false) on their callback,
 * unlike the others.
 */
package com.tl.contract.net;

import retrofit2.Call;

import android.text.TextUtils;

import com.tl.commonlibrary.network.BaseNet;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.network.RequestCallBack;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.beans.ContactDetailBean;
import com.tl.commonlibrary.ui.beans.ContractBean;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.beans.InformationFeeBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ContractRequest extends BaseNet {
    /**
     * Created once when the class loads and shared by every request here.
     */
    public static ContractApi api = NetManager.get().create(ContractApi.class);

    /**
     * Detail page URL; %1d formats the contract id in decimal, so id 42 gives
     * "contractDeal.html?pid=42" after the H5 base.
     */
    public final static String DEAL_URL = NetConfig.API_URL_H5 + "contractDeal.html?pid=%1d";

    /**
     * 文件上传
     */
    public static Call uploadFile(File file, int type, String businessId,
                                         RequestListener<BaseBean<FileUploadBean>> listener) {
        // Returns null without sending when the file is null or its name is empty. Otherwise type
        // and businessId go into the data parameter, the file goes into the form part "aFile"
        // under its own name, and the description part carries the fixed text "fileUpload".
        if (file != null) {
            final String fileName = file.getName();
            if (!TextUtils.isEmpty(fileName)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", String.valueOf(type));
                map.put("businessId", businessId);

                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("aFile", file.getName(), fileBody);
                RequestBody bodyName = RequestBody.create(MediaType.parse("multipart/form-data"), "fileUpload");
                Call call = api.uploadFile(getDataParam(map), bodyName, filePart);
                call.enqueue(new RequestCallBack<>(listener));
                return call;
            }
        }
        return null;
    }

    /**
     * Page size is fixed at 10. searchStr is added only when non-empty, so an empty string sends
     * no search key at all.
     */
    public static Call getContracts(int type, String searchStr, int pageNum, RequestListener<BaseBean<PageBean<List<ContractBean>>>> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("pageNum", pageNum);
        map.put("pageSize", 10);
        if (!TextUtils.isEmpty(searchStr)) {
            map.put("searchStr", searchStr);
        }
        Call call = api.getContractList(getDataParamObject(map));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * The whole bean is turned into the data field; updateContract does the same against the
     * update endpoint.
     */
    public static Call addContract(ContractBean contractBean, RequestListener<BaseBean> listener) {
        Call call = api.insertContract(getDataParamBody(contractBean));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    public static Call updateContract(ContractBean contractBean, RequestListener<BaseBean> listener) {
        Call call = api.updateContract(getDataParamBody(contractBean));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    public static Call getInformationFees(RequestListener<BaseBean<List<InformationFeeBean>>> listener) {
        // Sends the default data parameter, with no fields of its own.
        Call call = api.getInformationFees(getDataParam());
        call.enqueue(new RequestCallBack<>(listener).foreground(false));
        return call;
    }

    /**
     * The id is sent as the string it was given, for example the pid read from the detail page
     * URL.
     */
    public static Call getContractDetail(String id, RequestListener<BaseBean<ContactDetailBean>> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        Call call = api.getContractDetail(getDataParamObject(map));
        call.enqueue(new RequestCallBack<>(listener).foreground(false));
        return call;
    }
}
