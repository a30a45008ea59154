package com.tl.commonlibrary.ui.network;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.CategoryBean;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.CustomerServiceBean;

import java.util.ArrayList;
import java.util.List;

public interface CommonInterfaceService {


    /**
     * 商品分类
     * @param postData {"grade"：1}分类对应的级别;{"parent"：1,}父分类id
     */
    @e
    @o(a = "shop/proCategory/findProductCategoryList.do")
    b_2<BaseBean<ArrayList<CategoryBean>>> categoryList(@c(a = "data")String postData);


    /**
     * //获取地址列表
     * @param postData {"level":1,"parent":111110}
     */
    @e
    @o(a = "shop/area/findList.do")
    b_2<BaseBean<List<CityBean>>> getAddressList(@c(a = "data")String postData);
    


    /**
     * 获取客服信息
     * @param postData  {"ofname":...}
     */
    @e
    @o(a = "shop/customService/allotCs.do")
    b_2<BaseBean<CustomerServiceBean>> getCustomerServiceInfo(@c(a = "data")String postData);

}
