package com.tl.commonlibrary.ui.network;

import retrofit2.Call;

import android.text.TextUtils;

import com.tl.commonlibrary.network.BaseNet;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.network.RequestCallBack;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.CategoryBean;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.CustomerServiceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Net extends BaseNet {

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
        if(!TextUtils.isEmpty(parent)){
            paramMap.put("parent", parent);
        }
        Call<BaseBean<List<CityBean>>> request = service.getAddressList(getDataParam(paramMap));
        request.enqueue(new RequestCallBack<BaseBean<List<CityBean>>>(listener));
        return request;
    }


    public static Call categoryParentList(RequestListener<BaseBean<ArrayList<CategoryBean>>> listener){
        return categoryList(0, -1, listener);
    }

    public static Call categoryList(int grade,
                                    long parent,
                                    RequestListener<BaseBean<ArrayList<CategoryBean>>> listener) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("grade", String.valueOf(grade));
        if(parent>=0){
            paramMap.put("parent", String.valueOf(parent));
        }
        Call<BaseBean<ArrayList<CategoryBean>>> request = service.categoryList(getDataParam(paramMap));
        request.enqueue(new RequestCallBack<BaseBean<ArrayList<CategoryBean>>>(listener));
        return request;
    }

    public static Call getCustomerServiceInfo(String ofname,
                                          RequestListener<BaseBean<CustomerServiceBean>> listener) {
        HashMap<String, String> paramMap =null;
        if(!TextUtils.isEmpty(ofname)){

            paramMap = new HashMap<>();
            paramMap.put("ofname", ofname);
        }
        Call<BaseBean<CustomerServiceBean>> request = service.getCustomerServiceInfo(getDataParam(paramMap));
        request.enqueue(new RequestCallBack<BaseBean<CustomerServiceBean>>(listener));
        return request;
    }

}
