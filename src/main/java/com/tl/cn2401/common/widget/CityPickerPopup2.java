/*
 * A full-screen popup for picking a province and then a city on two wheels, with the city list
 * fetched from the network for each chosen province. setProvinces fills the province wheel, and
 * each province change calls loadCities, which asks Net.getAddressList for level "2" entries under
 * that province's area id. As the wheels move, selectedProvince and selectedCity are overwritten
 * in place. Submit hands both beans to the listener and cancel calls onCancelClick; both then
 * dismiss the popup. Each request owns its own name list, so a reply that arrives after a newer
 * request has started is dropped.
 */
package com.tl.cn2401.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import retrofit2.Call;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.widget.loopview.LoopView;
import com.tl.commonlibrary.ui.widget.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class CityPickerPopup2 extends razerdp.basepopup.BasePopupWindow {

	OnCitySelectListener listener;

	Context context;
	Button cancelButton, submitButton;
	private LoopView provinceWheel, cityWheel;

	private List<String> cityNames;
	private List<String> districtNames;

	public CityPickerPopup2 selectedProvinceHolder;

	public CityBean selectedProvince;

	public CityBean selectedCity;

	public CityPickerPopup2(Activity context) {
		// Passes -1 for width and height, the value Android uses for MATCH_PARENT.
		super(context, -1, -1);
		this.context = context;
		cancelButton = (Button) findViewById(R.id.btn_Release_Cancel);
		submitButton = (Button) findViewById(R.id.btn_Release_Submit);
		provinceWheel = (LoopView) findViewById(R.id.province_release_wheelview);
		cityWheel = (LoopView) findViewById(R.id.city_release_wheelview);
		// Both beans are created once and mutated in place, so a listener that keeps the
		// references sees later wheel changes.
		selectedProvince = new CityBean();
		selectedCity = new CityBean();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener!=null){
					listener.onCancelClick(v);
				}
				dismiss();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener!=null){
					listener.onCitySelected(selectedProvince, selectedCity);
				}
				dismiss();
			}
		});
	}

	public void setListener(OnCitySelectListener listener){
		this.listener = listener;
	}

	@Override
	protected Animation initShowAnimation() {
		return null;
	}

	@Override
	public View getClickToDismissView() {
		return null;
	}

	@Override
	public View onCreatePopupView() {
		return createPopupById(R.layout.city_release_select);
	}

	@Override
	public View initAnimaView() {
		return findViewById(R.id.city_release_select_popup);
	}

	@Override
	public void showPopupWindow() {
		super.showPopupWindow();
		InputMethodManager mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);//软键盘管理类
		if (mInputManager.isActive()) {
			// The context is cast to BaseFragmentActivity here, so the Activity given to the
			// constructor must be of that type.
			mInputManager.hideSoftInputFromWindow(((BaseFragmentActivity) context).getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	public void setProvinces(final List<CityBean> provinces) {
		// Despite its name, this list holds the province names in the same order as provinces, so
		// a wheel index also indexes provinces.
		cityNames = new ArrayList<>();
		for (CityBean city : provinces) {
			cityNames.add(city.getName());
		}
		provinceWheel.setItems(cityNames);
		provinceWheel.setInitPosition(0);
		// With an empty list the wheel is cleared, but no cities load, no listener is set and
		// selectedProvince keeps its old values.
		if (provinces.size()>0) {
			loadCities(provinces.get(0).getAreaId());
			selectedProvince.setAreaId(provinces.get(0).getAreaId());
			selectedProvince.setName(provinces.get(0).getName());
			provinceWheel.setListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					loadCities(provinces.get(index).getAreaId());
					selectedProvince.setAreaId(provinces.get(index).getAreaId());
					selectedProvince.setName(provinces.get(index).getName());
				}
			});
		}
	}

	private void loadCities(String pid){
		// Each call makes a new list and stores it in districtNames. The callbacks compare by
		// reference, so if the user moves from province A to B before A's reply arrives, A's reply
		// is ignored.
		final List<String> names = new ArrayList<>();
		districtNames = names;
		Net.getAddressList("2",pid,new RequestListener() {
			@Override
			public void onSuccess(Call call, Object bean) {
				handleCities(call,(BaseBean<List<CityBean>>)bean);
			}

			@Override
			public void onFailed(Call call, ErrorResponse response) {
				if (districtNames != names) {
					return;
				}
				districtNames = null;
				cityWheel.setItems(districtNames);
				selectedCity.setAreaId("");
				selectedCity.setName("");
			}

			public void handleCities(Call<BaseBean<List<CityBean>>> call, final BaseBean<List<CityBean>> bean) {
				if (districtNames != names) {
					return;
				}
				if (bean.data.size()>0) {
					for (CityBean city : bean.data) {
						// Blank names become "" so the wheel text stays aligned with bean.data by
						// index.
						districtNames.add(TextUtils.isEmpty(city.getName())? "" :city.getName());
					}
					cityWheel.setItems(districtNames);
					cityWheel.setInitPosition(0);
					selectedCity.setAreaId(bean.data.get(0).getAreaId());
					selectedCity.setName(bean.data.get(0).getName());
					// The listener captures this reply's bean, so a wheel index maps straight to
					// bean.data.
					cityWheel.setListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(int index) {
							selectedCity.setAreaId(bean.data.get(index).getAreaId());
							selectedCity.setName(bean.data.get(index).getName());
						}
					});
				}else {
					// With no cities, the wheel is cleared and selectedCity is set to empty
					// strings, the same as on failure.
					districtNames = null;
					cityWheel.setItems(districtNames);
					selectedCity.setAreaId("");
					selectedCity.setName("");
				}
			}
		});
	}

	public interface OnCitySelectListener{

		void onCancelClick(View v);

		void onCitySelected(CityBean city,CityBean county);
	}
}
