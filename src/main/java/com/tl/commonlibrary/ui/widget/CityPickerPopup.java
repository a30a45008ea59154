/*
 * A popup with up to three wheels for choosing a province, a city and a district. The caller
 * supplies the provinces. Each wheel pick loads the next level through Net.getAddressList with
 * level "2" or "3" and the picked area id. The first child of each reply is picked at once, so one
 * province pick cascades down to a district. The current picks live in the province, city and
 * district beans, which are changed in place and handed to onSubmit. Each reply is checked against
 * the current pick by parent id, so a late reply for an earlier pick is dropped.
 */
package com.tl.commonlibrary.ui.widget;

import retrofit2.Call;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.widget.loopview.LoopView;
import com.tl.commonlibrary.ui.widget.loopview.OnItemSelectedListener2;

import java.util.ArrayList;
import java.util.List;

public class CityPickerPopup extends razerdp.basepopup.BasePopupWindow {

	OnCitySelectListener listener;
	private List<String> provinceNames;
	private List<String> cityNames;
	private List<String> districtNames;
	Button cancelButton;
	Button submitButton;
	private LoopView provinceWheel;
	private LoopView cityWheel;
	private LoopView districtWheel;
	/**
	 * These three objects are reused for the life of the popup and changed on every wheel move, so
	 * a listener that keeps them after onSubmit sees later changes.
	 */
	public CityBean province;
	public CityBean city;
	public CityBean district;

	Context context;
	/** How many wheels take part: 1 province, 2 province and city, 3 all three. */
	private int level = 3;

	public CityPickerPopup(Activity context) {
		super(context, -1, -1);
		this.context = context;

		cancelButton = (Button) findViewById(R.id.btnCancel);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		provinceWheel = (LoopView) findViewById(R.id.province_wheelview);
		cityWheel = (LoopView) findViewById(R.id.city_wheelview);
		districtWheel = (LoopView) findViewById(R.id.distict_wheelview);
		province = new CityBean();
		city = new CityBean();
		district = new CityBean();

		// Cancel reports onCancel and submit reports onSubmit with the current picks; both then
		// dismiss the popup.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onCancel(view);
				}
				CityPickerPopup.this.dismiss();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onSubmit(province, city, district);
				}
				CityPickerPopup.this.dismiss();
			}
		});

	}

	public void setListener(OnCitySelectListener listener) {
		this.listener = listener;
	}

	public void setCityPickerListener(OnCitySelectListener listener) {
		setListener(listener);
	}

	/**
	 * 1 shows only the province wheel, 2 the province and city wheels, 3 (the default) all three.
	 * Levels not shown are not loaded and reach onSubmit empty.
	 */
	public void setLevel(int level) {
		// Only later loads check level, and picks already loaded stay set, so the level should be
		// in place before setProvinces.
		this.level = level;
		cityWheel.setVisibility(level >= 2 ? View.VISIBLE : View.GONE);
		districtWheel.setVisibility(level >= 3 ? View.VISIBLE : View.GONE);
	}

	/**
	 * setCities, setData and setItems all forward to setProvinces.
	 */
	public void setCities(List<CityBean> provinces) {
		setProvinces(provinces);
	}

	public void setData(List<CityBean> provinces) {
		setProvinces(provinces);
	}

	public void setItems(List<CityBean> provinces) {
		setProvinces(provinces);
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
		return createPopupById(R.layout.city_select);
	}

	@Override
	public void showPopupWindow() {
		super.showPopupWindow();
		// Hides the soft keyboard once the popup is up. The context must be a BaseFragmentActivity
		// for the cast that fetches the window token.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(((BaseFragmentActivity) context).getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	@Override
	public View initAnimaView() {
		return findViewById(R.id.city_select_popup_anima);
	}

	public void setProvinces(final List<CityBean> provinces) {
		// Replaces the province wheel and picks the first province. With an empty list no load is
		// started and no selection listener is set, so the picks keep their earlier values.
		provinceNames = new ArrayList<>();
		for (CityBean provinceItem : provinces) {
			provinceNames.add(provinceItem.getName());
		}
		provinceWheel.setItems(provinceNames);
		provinceWheel.setInitPosition(0);
		if (provinces.size() > 0) {
			// The city request goes out before province is set. The reply's stale check compares
			// parentId against province as it stands when the reply arrives.
			loadCities(provinces.get(0).getAreaId());
			province.setAreaId(provinces.get(0).getAreaId());
			province.setName(provinces.get(0).getName());
			// Wheel positions index straight into provinces, which lines up with provinceNames
			// because both keep the same order.
			provinceWheel.setListener(new OnItemSelectedListener2() {
				@Override
				public void onItemSelected(int position) {
					loadCities(provinces.get(position).getAreaId());
					province.setAreaId(provinces.get(position).getAreaId());
					province.setName(provinces.get(position).getName());
				}
			});
		}
	}

	/**
	 * Requests level "2" children of parentId. A failed request clears the city and district
	 * wheels and choices.
	 */
	private void loadCities(final String parentId) {
		// Below level 2 no request is sent, and city keeps whatever it held.
		if (level < 2) {
			return;
		}
		cityNames = new ArrayList<String>();
		Net.getAddressList("2", parentId, new RequestListener<BaseBean<List<CityBean>>>() {
			@Override
			public void onSuccess(Call<BaseBean<List<CityBean>>> request, final BaseBean<List<CityBean>> response) {
				// A reply for a province that is no longer picked is dropped.
				if (!TextUtils.equals(parentId, province.getAreaId())) {
					return;
				}
				// On a non-empty reply the first city is picked and its districts are requested,
				// as with provinces above.
				if (!((response.data == null) || (response.data.size() <= 0))) {
					cityNames = new ArrayList<String>();
					for (CityBean cityItem : response.data) {
						// Null or empty names show as empty entries, so wheel positions still
						// match response.data.
						cityNames.add(TextUtils.isEmpty(cityItem.getName()) ? "" : cityItem.getName());
					}
					cityWheel.setItems(cityNames);
					cityWheel.setInitPosition(0);
					loadDistricts(response.data.get(0).getAreaId());
					city.setAreaId(response.data.get(0).getAreaId());
					city.setName(response.data.get(0).getName());
					// The listener captures this response, so positions refer to the city list
					// shown now.
					cityWheel.setListener(new OnItemSelectedListener2() {

						@Override
						public void onItemSelected(int position) {
							loadDistricts(response.data.get(position).getAreaId());
							city.setAreaId(response.data.get(position).getAreaId());
							city.setName(response.data.get(position).getName());
						}
					});
				} else {
					// With no cities, the city and district wheels are both cleared and city and
					// district are reset to empty strings.
					cityNames = null;
					cityWheel.setItems(cityNames);
					districtWheel.setItems(null);
					city.setAreaId("");
					city.setName("");
					district.setAreaId("");
					district.setName("");
				}
			}

			@Override
			public void onFailed(Call<BaseBean<List<CityBean>>> request, ErrorResponse response) {
				// The same stale check as in onSuccess: a failure for an earlier province is
				// ignored.
				if (!TextUtils.equals(parentId, province.getAreaId())) {
					return;
				}
				cityWheel.setItems(null);
				districtWheel.setItems(null);
				city.setAreaId("");
				city.setName("");
				district.setAreaId("");
				district.setName("");
			}
		});
	}

	/**
	 * Same pattern as loadCities, at level "3". A failed request clears the district wheel and
	 * choice.
	 */
	private void loadDistricts(final String parentId) {
		// Below level 3 no request is sent, and district keeps whatever it held.
		if (level < 3) {
			return;
		}
		districtNames = new ArrayList<String>();
		Net.getAddressList("3", parentId, new RequestListener<BaseBean<List<CityBean>>>() {
			@Override
			public void onSuccess(Call<BaseBean<List<CityBean>>> request, final BaseBean<List<CityBean>> response) {
				// A reply for a city that is no longer picked is dropped.
				if (!TextUtils.equals(parentId, city.getAreaId())) {
					return;
				}
				if (!((response.data == null) || (response.data.size() <= 0))) {
					// A fresh list per response keeps positions aligned with response.data.
					districtNames = new ArrayList<>();
					for (CityBean cityItem : response.data) {
						districtNames.add(cityItem == null || TextUtils.isEmpty(cityItem.getName()) ? "" : cityItem.getName());
					}
					districtWheel.setItems(districtNames);
					districtWheel.setInitPosition(0);
					// The first district becomes the pick at once, without waiting for a wheel
					// move.
					district.setAreaId(response.data.get(0).getAreaId());
					district.setName(response.data.get(0).getName());
					districtWheel.setListener(new OnItemSelectedListener2() {

						@Override
						public void onItemSelected(int position) {
							district.setAreaId(response.data.get(position).getAreaId());
							district.setName(response.data.get(position).getName());
						}
					});
				} else {
					districtNames = null;
					districtWheel.setItems(districtNames);
					district.setAreaId("");
					district.setName("");
				}
			}

			@Override
			public void onFailed(Call<BaseBean<List<CityBean>>> request, ErrorResponse response) {
				if (!TextUtils.equals(parentId, city.getAreaId())) {
					return;
				}
				districtWheel.setItems(null);
				district.setAreaId("");
				district.setName("");
			}
		});
	}

	/**
	 * onCancel receives the cancel button. onSubmit receives the three current picks, which hold
	 * empty strings for a level whose load came back empty or failed.
	 */
	public interface OnCitySelectListener {
		void onCancel(View v);

		void onSubmit(CityBean province, CityBean city, CityBean district);

	}

	/**
	 * The listener under the names other screens use: onSubmit hands on to onSelected, then
	 * onCitySelected, onCityPicked and onPicked, so a listener overrides whichever it likes.
	 */
	public interface CityPickerListener extends OnCitySelectListener {
		@Override
		default void onSubmit(CityBean province, CityBean city, CityBean district) {
			onSelected(province, city, district);
		}

		default void onSelected(CityBean province, CityBean city, CityBean district) {
			onCitySelected(province, city, district);
		}

		default void onCitySelected(CityBean province, CityBean city, CityBean district) {
			onCityPicked(province, city, district);
		}

		default void onCityPicked(CityBean province, CityBean city, CityBean district) {
			onPicked(province, city, district);
		}

		default void onPicked(CityBean province, CityBean city, CityBean district) {
		}
	}
}
