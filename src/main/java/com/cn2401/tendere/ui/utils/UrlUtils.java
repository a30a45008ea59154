/*
 * Collects the server and H5 base addresses, the relative endpoint paths of the app, and the
 * request signature built from MD5. md5(url) hashes the given text followed directly by a fixed
 * appkey suffix. The path constants carry no host, so they must be joined with serverurl or
 * BASE_H5 before use.
 */
package com.cn2401.tendere.ui.utils;

import android.text.TextUtils;

/**
 * Url utils.
 *
 */
public class UrlUtils {
	public static final String KEY_MD5 = "h";
	public static final String DATA = "data";

	/**
	 * Not final, so the API base address can be reassigned at runtime.
	 */
	public static String serverurl = "https://app.example/server/";

	/**
	 * Base for the H5 page paths in the lower half of this class.
	 */
	public static String BASE_H5 = "https://app.example/h5/";

	/**
	 * With no argument the signature covers only the appkey suffix, because md5(null) hashes an
	 * empty prefix.
	 */
	public static String md5() {
		return md5(null);
	}

	/**
	 * Null and empty input are both treated as "". The text is joined to the suffix with no
	 * separator, so "a=1&" hashes "a=1&appkey=YOUR_APP_KEY".
	 */
	public static String md5(String url) {
		return MD5.getMD5((TextUtils.isEmpty(url) ? "" : url) + "appkey=YOUR_APP_KEY");
	}

	//首页轮播图接口
	public static final String BANNER_API = "app/banner/all.do";
	//地区省市接口
	public static final String PROVINCE_API = "app/area/province.do";
	//查询市
	public static final String CITY_API = "app/area/city.do";
	//查询区县
	public static final String DISTICT_API = "app/area/distict.do";

	//查询版本号
	public static final String FIND_VERSION_API = "app/version/findVersion.do";
	//  登入注册 忘记跟换密码。。。。。
	public static final String LOGIN_API = "app/member/login.do";

	public static final String FORGETPWD_API = "app/member/forgetPwd.do";

	public static final String CHANGEINFO_API = "app/member/changeInfo.do";

	public static final String MEMBER_API = "app/member/msg.do";

	public static final String  ADDCOLLECT_API = "app/collection/addCollect.do";
    public static final String DELCOLLECT_API="app/collection/delCollect.do";

	/**
	 * Ends in "?data=", so the caller appends the data value straight onto the path.
	 */
	public static final String BIND_API = "app/member/bind.do?data=";

	//保证金

	public static final String ADDSECURITYDEPOSIT_API = "app/securityDeposit/addSecurityDeposit.do";
	//企业资质
	public static final String PASSAPTITUDE_API = "app/member/quaManage.do";

	//营业执照上传
	public static final String UPLOADQUA_API = "app/member/uploadQua.do";

	//企业资质
	public static final String APTITUDE_API = "app/member/showNotMyQua.do";
	//判断是否有保证金
	public static final String CheckIsFreeze = "app/createWithTender/checkIsFreeze.do?data=";

	/**
	 * Same path as CheckIsFreeze but with no query string, for requests that send their parameters
	 * separately.
	 */
	public static final String CheckIsFreezeCompatible = "app/createWithTender/checkIsFreeze.do";
	//添加报价
	public static final String ADDQUOTES_API = "app/quotes/addQuotes.do";
	//查询报价
	public static final String SEARCHQUOTESDETAIL_API = "app/quotes/searchQuotesDetail.do";
	//查询资质
	public static final String FindQualification = "app/qualification/findQualificationByMember.do";
	//上传
	public static final String IMAGE_API = "app/upload/image.do";
	/**
	 * Video counterpart of IMAGE_API under the same upload prefix.
	 */
	public static final String UPLOAD_VIDEO_API = "app/upload/video.do";

	public static final String ADD_API = "app/apply/add.do";

	/**
	 * Bank payment endpoint.
	 */
	public static final String ABCPAY_API = "app/bank/abcPay.do";

	public static final String FIND_API = "app/tender/find.do";
	//查询账户
	public static final String SHOWACCOUNT_API = "app/member/showAccount.do";

	/**
	 * Complaint endpoint.
	 */
	public static final String COMPLAIN_API = "app/partInWithTender/complain.do";

	/**
	 * Confirms receipt, under the same partInWithTender prefix as the complaint endpoint.
	 */
	public static final String CONFIRMRECEIVE_API = "app/partInWithTender/confirmReceive.do";
	//商品详情
	public static final String FINDBYID_API = "app/goods/findById.do";
	/**
	 * Same path as FindQualification above; both names resolve to one endpoint.
	 */
	public static final String FINDQUALIFICATIONBYMEMBER_API = "app/qualification/findQualificationByMember.do";
	public static final String SEARCHPROVINCE_API = "app/area/searchProvince.do";

	public static final String TENDER_SAVE_API = "app/tender/save.do";
	/**
	 * Member message endpoint whose path ends in "-nocheck", apart from MEMBER_API.
	 */
	public static final String MSG_NOCHECK_API = "app/member/msg-nocheck.do";
	//我的销售
	public static final String SHOWSALES_API = "app/saleManage/showSales.do";
	//商品详情
	public static final String SHOWINFO_API = "app/goods/showInfo.do";

	//商品添加
	public static final String GOODS_SAVE_API = "app/goods/save.do";

	//商品删除
	public static final String GOODS_DELETE_API = "app/goods/delete.do";

	/**
	 * Update endpoint under the same goods prefix as save and delete.
	 */
	public static final String UPDATE_GOODS_API = "app/goods/update.do";

	//==================================H5====================================
	//专场拍
	public static final String H5_SPECIAL_AUCTION = "special_auction.html";

	//单场拍 无标ID的界面
	public static final String H5_SINGLE_AUCTION = "single_auction.html?";
	/**
	 * H5_SINGLE_AUCTION ends in "?" so any query can follow, while this page needs the tender id
	 * appended after "tenderId=".
	 */
	public static final String H5_SINGLE_AUCTION_API = "auction.html?tenderId=";

	//商品详情
	public static final String H5_GOODS_DETAIL_API = "goods_detail.html?goods=";
	//微信分享
	public static final String H5_WX_SHARE = "wx_share_detail.html?goods=";

	//搜索
	public static final String H5_SEARCH_RESULT_API = "search_result.html?keywords=";
	//注册
	public static final String H5_REGIST_API = "regist.html";
	//认证协议
	public static final String H5_AGREEMENT_APPLY_API = "agreement_apply.html";
	//分类
	public static final String H5_CATEGORYID = "sort.html?categoryId=";

	//我的收藏
	public static final String H5_MY_COLLECTION_API = "my_collection.html";
}
