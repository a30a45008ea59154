/*
 * Lets the user pick a province, city and area on three linked wheels and returns the choice to
 * the caller. onCreate reads the bundled JSON asset into mJsonObj. initDatas then flattens it into
 * a province array and two lookup maps, province to cities and city to areas, and drops the parsed
 * object. Moving the province wheel rebuilds the city wheel, which in turn rebuilds the area
 * wheel, so the three current-name fields follow the wheels. Confirm sends those names back
 * through setResult; cancel just closes.
 */
package com.cn2401.tendere.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.widget.OnWheelChangedListener;
import com.cn2401.tendere.ui.widget.WheelView;
import com.cn2401.tendere.ui.widget.adapters.ArrayWheelAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCitiesActivity extends IActivity implements View.OnClickListener,OnWheelChangedListener {

	/**
	 * Result code passed to setResult on confirm, used here instead of RESULT_OK.
	 */
	public final static int INTENT_PROVINCE_CITY_AREA = 1006;
	
	private WheelView mProvince;
	private WheelView mCity;
	private WheelView mArea;

	/**
	 * Province names in JSON order; the province wheel's current index is an index into this
	 * array.
	 */
	private String[] mProvinceDatas;
	/**
	 * key - 省 value - 市
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * key - 市 value - 区
	 */
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();

	/**
	 * 当前省的名称
	 */
	private String mCurrentProviceName;
	/**
	 * 当前市的名称
	 */
	private String mCurrentCityName;
	/**
	 * 当前区的名称
	 */
	private String mCurrentAreaName = "";

	/**
	 * Parsed asset JSON, held only from initJsonData to the end of initDatas, which sets it back
	 * to null.
	 */
	private JSONObject mJsonObj;
	
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** 隐藏标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** 设置界面的视图 */
		setContentView(R.layout.activity_select_city);

		// Must run before initDatas, which reads mJsonObj; if reading fails, mJsonObj stays null
		// and initDatas only logs the failure, leaving mProvinceDatas unset.
		initJsonData();

		mProvince = (WheelView) findViewById(R.id.id_province);
		mProvince.setDrawShadows(false);
		mProvince.setWheelBackground(R.drawable.white_bg);
		mProvince.setWheelForeground(R.drawable.ic_biankuang2);
		mCity = (WheelView) findViewById(R.id.id_city);
		mCity.setDrawShadows(false);
		mCity.setWheelBackground(R.drawable.white_bg);
		mCity.setWheelForeground(R.drawable.ic_biankuang2);
		mArea = (WheelView) findViewById(R.id.id_area);
		mArea.setDrawShadows(false);
		mArea.setWheelBackground(R.drawable.white_bg);
		mArea.setWheelForeground(R.drawable.ic_biankuang2);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);

		initDatas();

		ArrayWheelAdapter mArrayWheelAdapter = new ArrayWheelAdapter<String>(
				SelectCitiesActivity.this, mProvinceDatas);
		mArrayWheelAdapter.setTextSize(22);

		mProvince.setViewAdapter(mArrayWheelAdapter);
		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		mArea.addChangingListener(this);
		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);
		mArea.setVisibleItems(5);

		// Fills the city wheel at index 0 and, through its own call to updateAreas, the area wheel
		// as well.
		updateCities();
		updateAreas();
	}

	/**
	 * 根据mCurrentCityName 更新mArea
	 */
	private void updateAreas() {
		int pCurrent = mCity.getCurrentItem();
		// mCurrentProviceName must already be set by updateCities, so the city index is looked up
		// in the current province's array.
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mAreaDatasMap.get(mCurrentCityName);

		// A city with no entry in the map (no "a" array in the JSON) gets one blank row so the
		// wheel has something to show; mCurrentAreaName then keeps its earlier value, because it
		// is only replaced when real areas exist.
		if (areas == null) {
			areas = new String[] { "" };
		}
		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this, areas);
		adapter.setTextSize(22);
		mArea.setViewAdapter(adapter);
		// Going back to the first row keeps the wheel in step with mCurrentAreaName, which is set
		// to element 0 just below.
		mArea.setCurrentItem(0);
		if (mAreaDatasMap.get(mCurrentCityName) != null) {
			mCurrentAreaName = mAreaDatasMap.get(mCurrentCityName)[0];
		}
	}

	/**
	 * 根据mCurrentProviceName更新mCitis
	 */
	private void updateCities() {
		int pCurrent = mProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		// Same lookup one level up: the province index gives the name, and the name gives its city
		// array, with a blank row when the province has none.
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);

		if (cities == null) {
			cities = new String[] { "" };
		}

		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this, cities);
		adapter.setTextSize(22);
		mCity.setViewAdapter(adapter);
		mCity.setCurrentItem(0);
		// The city wheel now sits at index 0, so the area wheel must be rebuilt for that city.
		updateAreas();
	}

	/**
	 * Reads each "citylist" entry: "p" is the province name and "c" its cities; each city has its
	 * name in "n" and its areas in "a", each area named by "s". For example,
	 * {"p":"X","c":[{"n":"Y","a":[{"s":"Z"}]}]} gives mProvinceDatas {"X"}, X mapped to {"Y"}, and
	 * Y mapped to {"Z"}.
	 */
	private void initDatas() {
		try {
			JSONArray jlist = mJsonObj.getJSONArray("citylist");
			mProvinceDatas = new String[jlist.length()];

			for (int i = 0; i < jlist.length(); i++) {
				JSONObject zimu = jlist.getJSONObject(i);
				String k5 = zimu.getString("p");
				mProvinceDatas[i] = k5;
				JSONArray jlist2 = null;

				try {
					jlist2 = zimu.getJSONArray("c");
				} catch (Exception e1) {
					// A province without a "c" array keeps its name in mProvinceDatas but gets no
					// city entry.
					continue;
				}

				String[] mCitiesDatas = new String[jlist2.length()];

				for (int j = 0; j < jlist2.length(); j++) {
					JSONObject mCity = jlist2.getJSONObject(j);
					String k6 = mCity.getString("n");
					mCitiesDatas[j] = k6;
					JSONArray jlist3 = null;

					try {
						jlist3 = mCity.getJSONArray("a");
					} catch (Exception e) {
						// A city without an "a" array stays in its province's list but gets no
						// area entry; updateAreas shows such a city's area wheel as a single blank
						// row.
						continue;
					}
					String[] mAreasDatas = new String[jlist3.length()];

					for (int k = 0; k < jlist3.length(); k++) {
						JSONObject area = jlist3.getJSONObject(k);
						String k1 = area.getString("s");
						mAreasDatas[k] = k1;
					}
					// Keyed by city name alone, so cities with the same name in different
					// provinces share one entry, and the later one wins.
					mAreaDatasMap.put(k6, mAreasDatas);
				}
				mCitisDatasMap.put(k5, mCitiesDatas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The arrays and maps now hold everything needed, so the parsed tree is released.
		mJsonObj = null;
	}

	/** 从assert文件夹中读取省市区的json文件，然后转化为json对象 */
	private void initJsonData() {
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = getAssets().open("mycity.json");
			int len = -1;
			// The buffer is sized by available(); the loop reads until -1, so any bytes a single
			// read misses are still appended.
			byte[] buf = new byte[is.available()];
			while ((len = is.read(buf)) != -1) {
				sb.append(new String(buf, 0, len, "utf-8"));
			}
			is.close();
			mJsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Each wheel cascades only to the wheels below it.
		if (wheel == mProvince) {
			updateCities();
		} else if (wheel == mCity) {
			updateAreas();
		} else if (wheel == mArea) {
			// newValue indexes straight into the current city's area array.
			mCurrentAreaName = mAreaDatasMap.get(mCurrentCityName)[newValue];
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_sure:
			mIntent = new Intent();
			// "context" joins the three names with no separator; each part is also sent under its
			// own key.
			mIntent.putExtra("context", mCurrentProviceName + mCurrentCityName
					+ mCurrentAreaName);
			mIntent.putExtra("mCurrentProviceName", mCurrentProviceName);
			mIntent.putExtra("mCurrentCityName", mCurrentCityName);
			mIntent.putExtra("mCurrentAreaName", mCurrentAreaName);
			setResult(INTENT_PROVINCE_CITY_AREA, mIntent);
			finish();
			break;
		default:
			break;
		}
	}
}
