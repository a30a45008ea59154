package com.js.libstatistic.network;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.tl.commonlibrary.network.bean.base.BaseBean;

/**
 * Log upload call on the "shop/appLog/save.do" path. The payload goes in a single "data" field.
 */
public interface InterfaceService {
	
	/**
	 * 上传日志
	 */
	@o(a = "shop/appLog/save.do")
	@e
	b_2<BaseBean> uploadLog(@c(a = "data") String data);
	
}
