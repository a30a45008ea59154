/*
 * Validates a login reply and, if it can be used, stores the session in preferences for later
 * requests. The JSON is parsed into a LoginBean. A null result, a missing header or body, or an
 * empty token returns false and writes nothing. Otherwise it saves token and uuid as "token2" and
 * "uuid2", sets "islogin" to 1, keeps the raw JSON as "personInfo" and returns true.
 */
package com.cn2401.tendere.ui;

import android.text.TextUtils;

import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.bean.LoginBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.google.gson.Gson;

/**
 * 用户账号管理类，用于用户的登陆和用户信息的保存
 */
public class Account {

    /**
     * 用户登陆方法
     */
    public static boolean login(String s) {
        boolean flag = false;

            LoginBean bean = new Gson().fromJson(s, LoginBean.class);
            if (bean!=null && bean.getHeader() != null && bean.getBody()  != null) {
                flag = true;
            } else {
                return false;
            }

        /**
         * 保存header和body的属性
         */
        if (flag) {

            String token = bean.getHeader().getToken();
            if (TextUtils.isEmpty(token)) {
                return false;
            }
            String uuid = bean.getHeader().getUuid();
//            保存token用于以后的连网请求中使用
            PrefUtils.putString(MyApplication.context, "token2", token);
//            保存uuid
            PrefUtils.putString(MyApplication.context, "uuid2", uuid);

            // Member, company name and mobile are written only when the body has a list. A null
            // member is stored as the text "null" because of the string append.
            if (bean.getBody().getList() != null) {
//                保存member
                PrefUtils.putString(MyApplication.context, "member2", bean.getBody().getList().getMember() + "");
//                保存companyname
                String company_name = bean.getBody().getList().getCompany_name();
                //                保存mmobile
                String mobile = bean.getBody().getList().getMobile();
                PrefUtils.putString(MyApplication.context, "company_name", company_name);
                PrefUtils.putString(MyApplication.context, "mobile", mobile);

            }
//            记录用户登陆成功
            PrefUtils.putInt(MyApplication.context, "islogin", 1);
//            保存登陆用户的个人信息
            PrefUtils.putString(MyApplication.context, "personInfo", s);

        }

        return flag;
    }

}
