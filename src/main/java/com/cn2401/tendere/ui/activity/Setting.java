/*
 * Settings screen showing the logged-in user's company name, password, mobile, address and
 * category, taken from the "personInfo" JSON in preferences on create and on every resume. Each
 * change link calls save and then opens the matching editor screen, and leaving through the title
 * bar's left action also saves. save sends the current category code to the server; when the
 * reply's respcode is "0", it writes that code back into the stored personInfo. Logging out clears
 * the stored login keys, finishes the main activity if one is still held, and restarts
 * BaseActivity.
 */
package com.cn2401.tendere.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.base.BaseActivity;
import com.cn2401.tendere.ui.bean.LoginBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.DialogOneWheelViewPop;
import com.cn2401.tendere.ui.view.SubmitmPopup;
import com.cn2401.tendere.ui.view.TitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Setting extends IActivity implements View.OnClickListener {

	TitleBar settingTitle;
	TextView stQymc;
	TextView qymcChange;
	TextView mi;
	TextView stPwd;
	TextView pwdChange;
	TextView grsj;
	TextView pjcg;
	TextView pjchange;
	TextView dizhi;
	TextView grdz;
	TextView addressChange;
	Button quitLogin;
	Intent intent;
	/**
	 * Localized category name shown in pjcg, while categ holds the matching code.
	 */
	private String cate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initView();
		initData();
	}

	private String token;
	private String uuid;
	private String pto;
	private String member;
	/**
	 * Category code sent as "projects" by save, set from the stored profile or from the picker; it
	 * stays null if neither matched.
	 */
	private String categ;
	private String version;
	private String model;
	private String str;
	private ArrayList<String> ali = new ArrayList<String>();

	private void initView() {
		settingTitle = (TitleBar) findViewById(R.id.setting_title);
		stQymc = (TextView) findViewById(R.id.st_qymc);
		qymcChange = (TextView) findViewById(R.id.qymc_change);
		mi = (TextView) findViewById(R.id.mi);
		stPwd = (TextView) findViewById(R.id.st_pwd);
		pwdChange = (TextView) findViewById(R.id.pwd_change);
		grsj = (TextView) findViewById(R.id.grsj);
		pjcg = (TextView) findViewById(R.id.st_pjcg);
		pjchange = (TextView) findViewById(R.id.pj_change);
		dizhi = (TextView) findViewById(R.id.dizhi);
		grdz = (TextView) findViewById(R.id.grdz);
		addressChange = (TextView) findViewById(R.id.address_change);
		quitLogin = (Button) findViewById(R.id.quit_login);
		quitLogin.setOnClickListener(this);
		qymcChange.setOnClickListener(this);
		pwdChange.setOnClickListener(this);
		pjchange.setOnClickListener(this);
		addressChange.setOnClickListener(this);

	}

	private void initData() {
		settingTitle.setTitle(getString(R.string.setting));
		settingTitle.setTitleSize(24);
		setUsreInfo();

		// Picks the link label and colour from whether a category is shown; this runs only once,
		// so later picker choices do not change the label.
		if (TextUtils.isEmpty(pjcg.getText())) {
			pjchange.setText(R.string.click_select);
			pjchange.setTextColor(0xff898989);
		} else {
			pjchange.setText(R.string.change);
			pjchange.setTextColor(0xffff473d);
		}

		settingTitle.setLeftTextListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private void setUsreInfo() {
		String personInfo = PrefUtils.getString(Setting.this, "personInfo", "");
		// An empty string means no one is logged in; otherwise the JSON is parsed into LoginBean.
		if (!personInfo.equals("")) {
			Gson gson = new Gson();
			LoginBean loginBean = gson.fromJson(personInfo, LoginBean.class);
			stQymc.setText(loginBean.getBody().getList().getCompany_name());
			stPwd.setText(loginBean.getBody().getPassword());
			grsj.setText(loginBean.getBody().getList().getMobile());
			grdz.setText(loginBean.getBody().getList().getAddress());
			String cate1 = loginBean.getBody().getList().getProjects();
			// Maps the stored code to its localized name; a code outside these seven leaves cate
			// and categ unchanged, so pjcg shows whatever cate held before, which is null on the
			// first call.
			if ("1516".equals(cate1)) {
				cate = getResources().getString(R.string.nonferrous);
				categ="1516";
			} else if ("1444".equals(cate1)) {
				cate = getResources().getString(R.string.plastic);
				categ="1444";
			} else if ("1428".equals(cate1)) {
				cate = getResources().getString(R.string.steel);
				categ="1428";
			} else if ("1658".equals(cate1)) {
				cate = getResources().getString(R.string.paper);
				categ="1658";
			} else if ("1693".equals(cate1)) {
				cate = getResources().getString(R.string.rubber);
				categ="1693";
			} else if ("1426".equals(cate1)) {
				cate = getResources().getString(R.string.machinery);
				categ="1426";
			} else if ("1081".equals(cate1)) {
				cate = getResources().getString(R.string.electronic);
				categ="1081";
			}
			pjcg.setText(cate);
		} else {
			// Clears the four text fields but leaves the category text as it was.
			stQymc.setText("");
			stPwd.setText("");
			grsj.setText("");
			grdz.setText("");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads personInfo, so values stored while another screen was in front show up here.
		setUsreInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_login:
			final SubmitmPopup submi = new SubmitmPopup(this, getResources()
					.getString(R.string.tips),
					getString(R.string.confirm_quit));
			submi.showPopupWindow();
			submi.setOnPopClickListener(new SubmitmPopup.OnPopClickListener() {

				@Override
				public void onPopConfirmClick(View v) {
					//退出后 清除  token member  uuid company_name mobile 信息
					//personInfo 登录个人的信息 并把登陆标志位islogin 设为 0
					PrefUtils.putString(MyApplication.context, "token2", "");
					PrefUtils.putString(MyApplication.context, "uuid2", "");
					PrefUtils.putString(MyApplication.context, "member2", "");
					PrefUtils.putString(MyApplication.context, "company_name", "");
					PrefUtils.putString(MyApplication.context, "mobile", "");
					PrefUtils.putString(MyApplication.context, "personInfo", "");
					PrefUtils.putInt(MyApplication.context, "islogin", 0);
					// personInfo is now empty, so this blanks the displayed fields.
					setUsreInfo();
					// get() may return null, so only a main activity that is still held gets
					// finished before BaseActivity is started fresh.
					BaseActivity baseActivity=BaseActivity.MAIN_ACTIVITY.get();
					if (baseActivity!=null){
						baseActivity.finish();
					}
					intent = new Intent(Setting.this, BaseActivity.class);
					startActivity(intent);
					finish();
				}

				@Override
				public void onPopCancelClick(View v) {
				}

			});
			break;
		case R.id.qymc_change:
			intent = new Intent(this, NewShopName.class);
			// save runs before the editor opens, so the category picked on this screen is sent
			// first.
			save();
			startActivity(intent);
			break;
		case R.id.pwd_change:
			intent = new Intent(this, NewPassword.class);
			save();
			startActivity(intent);
			break;
		case R.id.address_change:
			intent = new Intent(this, NewAddress.class);
			save();
			startActivity(intent);
			break;
		case R.id.pj_change:
			DialogOneWheelViewPop dialogpop = new DialogOneWheelViewPop(this,
					initt());
			dialogpop.showPopupWindow();
			dialogpop
					.setOnPopClickListener(new DialogOneWheelViewPop.OnPopClickListener() {

						@Override
						public void onPopConfirmClick(String brithDate) {
							// The picker returns display text, which is turned back into a code by
							// comparing it with the same string resources listed in initt; nothing
							// is sent here, only on the next save.
							pjcg.setText(brithDate);
							if (getResources().getString(R.string.nonferrous)
									.equals(brithDate)) {
								categ = "1516";
							} else if (getResources().getString(
									R.string.plastic).equals(brithDate)) {
								categ = "1444";
							} else if (getResources().getString(R.string.steel)
									.equals(brithDate)) {
								categ = "1428";
							} else if (getResources().getString(R.string.paper)
									.equals(brithDate)) {
								categ = "1658";
							} else if (getResources().getString(R.string.rubber)
									.equals(brithDate)) {
								categ = "1693";
							} else if (getResources()
									.getString(R.string.machinery).equals(
											brithDate)) {
								categ = "1426";
							} else if (getResources().getString(
									R.string.electronic).equals(brithDate)) {
								categ = "1081";
							}

						}

						@Override
						public void onPopCancelClick(View v) {
						}
					});
			break;
		}
	}

	/**
	 * Its order sets the picker rows, and its strings must match those compared in setUsreInfo and
	 * the picker callback.
	 */
	private List<String> initt() {
		List<String> data_list = new ArrayList<String>();
		data_list.add(getResources().getString(R.string.nonferrous));
		data_list.add(getResources().getString(R.string.plastic));
		data_list.add(getResources().getString(R.string.steel));
		data_list.add(getResources().getString(R.string.paper));
		data_list.add(getResources().getString(R.string.rubber));
		data_list.add(getResources().getString(R.string.machinery));
		data_list.add(getResources().getString(R.string.electronic));
		return data_list;
	}

	/**
	 * Builds a request of member, doType "1" and projects=categ for changeUserinfo; the stored
	 * profile is only touched once the callback receives the reply.
	 */
	public void save() {
		version = PrefUtils.getString(MyApplication.context, "version", "");
		model = PrefUtils.getString(MyApplication.context, "model", "");
		uuid = PrefUtils.getString(MyApplication.context, "uuid2", "");
		token = PrefUtils.getString(MyApplication.context, "token2", "");
		member = PrefUtils.getString(MyApplication.context, "member2", "");

				HashMap<String, String> userChange = new HashMap<String, String>();
				userChange.put("member", member);
				userChange.put("doType", "1");
				userChange.put("projects", categ);

		Net.changeUserinfo(userChange, new StringCallback() {
			@Override
			public void onSuccess(String s, okhttp3.Call call, Response response) {
				try {
					JSONObject obj = new JSONObject(s);
					// The header is read as text and parsed again to reach respcode, and only "0"
					// counts as success.
					String header1 = obj.getString("header");
					JSONObject heaaa = new JSONObject(header1);
					String str = heaaa.getString("respcode");
					if ("0".equals(str)) {
						//修改个人信息成功 后更新存在本地的个人信息
						String personInfo = PrefUtils.getString(MyApplication.context, "personInfo", "");
						Gson gson = new Gson();
						LoginBean loginBean = gson.fromJson(personInfo, LoginBean.class);
						// Only the projects field of the stored profile is replaced, and all other
						// fields are kept. If the reply is not a success or fails to parse,
						// preferences stay as they were.
						loginBean.getBody().getList().setProjects(categ);
						String info = gson.toJson(loginBean);
						PrefUtils.putString(MyApplication.context, "personInfo", info);
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}

		});

	}

}
