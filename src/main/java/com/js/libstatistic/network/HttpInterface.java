package com.js.libstatistic.network;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.HttpType;

/**
 * Declares a log upload call on the "shop/version/httpType.do" path. The payload goes in a single
 * "data" field.
 */
public interface HttpInterface {

	
	/**
	 * 上传日志
	 */
	@o(a = "shop/version/httpType.do")
	@e
	b_2<BaseBean<HttpType>> uploadLog(@c(a = "data") String data);
	
}
