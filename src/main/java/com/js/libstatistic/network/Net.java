/*
 * Sends statistics logs through a shared InterfaceService that NetManager creates when the class
 * loads. uploadLog packs the map into the single data field and queues the call asynchronously.
 * onDestroy rebuilds the service from NetManager.
 */
package com.js.libstatistic.network;

import retrofit2.Call;

import com.tl.commonlibrary.network.BaseNet;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.network.RequestCallBack;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.User;

import java.util.HashMap;

public class Net extends BaseNet {
	
	/**
	 * Created when the class loads and again by onDestroy.
	 */
	private static InterfaceService service;
	
	static {
		service = NetManager.get().create(InterfaceService.class);
	}
	
	public Net() {
		super();
	}
	
	public static String getDataParam(User user, HashMap<String, String> params){
		return NetConfig.getDataParam(user, params);
	}
	
	/**
	 * 上传日志
	 */
	public static Call uploadLog(final HashMap<String, String> map, RequestListener<BaseBean> listener) {
		// The one-argument getDataParam comes from BaseNet, not from the two-argument User
		// overload declared here.
		Call call = service.uploadLog(getDataParam(map));
		call.enqueue(new RequestCallBack(listener).foreground(false));
		return call;
	}
	
	public static void onDestroy(){
		service = NetManager.get().create(InterfaceService.class);
	}
}
