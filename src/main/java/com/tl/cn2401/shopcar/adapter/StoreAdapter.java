/*
 * Renders each store group of the shopping cart as one list row: store name, item count, a
 * selection checkbox, a subtotal, and a nested list of that store's cart items. Every bind creates
 * a fresh CartItemAdapter for the nested list and hands it the three listeners, the group position
 * and the edit mode. The setters only store the listeners, so they take effect in rows bound after
 * they are called. setEditMode rebinds all rows so the child adapters pick up the new mode.
 */
package com.tl.cn2401.shopcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.shopcar.callback.CartActionListener;
import com.tl.cn2401.shopcar.callback.CartItemCheckListener;
import com.tl.cn2401.shopcar.callback.CartQuantityListener;
import com.tl.cn2401.user.store.StoreDetailActivity;
import com.tl.cn2401.web.ui.ShopDetailActivity;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.ShopCarBean;
import com.tl.commonlibrary.ui.widget.CustomListView;

import java.util.List;

public class StoreAdapter extends BaseListAdapter {
	private Context context;
	private CartActionListener quantityListener;
	private CartQuantityListener checkListener;
	private CartItemCheckListener deleteListener;
	private boolean editMode;
	/**
	 * One formatter is shared by all rows; bindItem sets it and reads it right away, so each row
	 * gets its own value.
	 */
	private NumberUnit numberFormatter;



	public StoreAdapter(Context context, List<ShopCarBean.StoreBean> storeBeans) {
		super(context, storeBeans, R.layout.shop_car_lv_item);
		this.context = context;
		this.numberFormatter = new NumberUnit();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Rebinding the rows is what passes the new mode to each new child adapter.
		notifyDataSetChanged();
	}

	@Override
	protected void getView(ViewHolder holder, Object horeView, int position, View convertView, boolean hasHolder, int itemViewType, ViewGroup parent) {
		// The list must hold only StoreBean items, or this cast fails.
		bindItem(holder, (ShopCarBean.StoreBean) horeView, position, convertView, hasHolder, itemViewType, parent);
	}

	protected void bindItem(ViewHolder holder, final ShopCarBean.StoreBean store, final int position, View convertView, boolean hasHolder, int itemViewType, ViewGroup parent) {
		final CheckBox checkBox = (CheckBox) holder.findViewById(R.id.shop_car_select);
		TextView tv_textview = (TextView) holder.findViewById(R.id.shop_car_size);
		View storeLayout = holder.findViewById(R.id.store_ly);
		CustomListView childListView = (CustomListView) holder.findViewById(R.id.shopCarChildLView);
		TextView tvShopName = (TextView) holder.findViewById(R.id.shopName);
		tvShopName.setText(store.getStoreName());
		// The count shown is the number of entries in the store's cart item list, put into the
		// goods_number_pre format string.
		tv_textview.setText(String.format(context.getResources().getString(R.string.goods_number_pre), "" + store.getCartItemList().size()));

		tvShopName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty store id, the click does nothing. For example, an id of "12"
				// becomes 12, which is formatted into Net.H5_STORE_DETAIL.
				if (!TextUtils.isEmpty(store.getStoreId())) {
					int store_id = Integer.parseInt(store.getStoreId());
					if (store.isPlatformSupply()) {
						//入住平台
						ShopDetailActivity.start(context, String.format(Net.H5_STORE_DETAIL, store_id));
					} else {
						//未入住平台
						StoreDetailActivity.start(context, store.getStoreModelUrl());
					}
				}
			}
		});

		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean is updated before the listener runs, so the listener sees the new
				// choice.
				store.setChoosed(((CheckBox) v).isChecked());
				checkListener.onCheckedChanged(position, ((CheckBox) v).isChecked());
			}
		});
		// This runs after the click listener is set, but setChecked does not fire an
		// OnClickListener, so restoring the state here sends no callback.
		checkBox.setChecked(store.isChoosed());

		// Only the first row hides the store_ly layout; every other row shows it.
		if (position == 0) {
			storeLayout.setVisibility(View.GONE);
		} else {
			storeLayout.setVisibility(View.VISIBLE);
		}

		final TextView tv_subtotal_tv = (TextView) holder.findViewById(R.id.subtotal_tv);
		// Negotiable stores show the price_unknown text instead of a total.
		if (store.isNegotiableYes()) {
			tv_subtotal_tv.setText(R.string.price_unknown);
		} else {
			numberFormatter.set(store.getToalPrice());
			tv_subtotal_tv.setText(numberFormatter.get2F());

		}

		// The listener fields are read at bind time, so a listener set later reaches a child
		// adapter only after its row is rebound.
		CartItemAdapter childAdapter = new CartItemAdapter(convertView.getContext(), store);
		// The group position lets the child callbacks tell which store their item belongs to.
		childAdapter.setGroupPosition(position);
		childAdapter.setQuantityListener(quantityListener);
		childAdapter.setDeleteListener(deleteListener);
		childAdapter.setCheckListener(checkListener);
		childAdapter.setEditMode(editMode);
		childListView.setAdapter(childAdapter);
	}

	@Override
	public void onClick(View v) {

	}

	public void setCheckListener(CartQuantityListener listener) {
		this.checkListener = listener;
	}

	public void setDeleteListener(CartItemCheckListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setQuantityListener(CartActionListener quantityListener) {
		this.quantityListener = quantityListener;
	}
}
