/*
 * Collects a price per ton for one product and submits it as a bid. Two entry points set "type":
 * start (0) for a single offer and startMultiply (1), which also loads and shows earlier bids for
 * the product; any other type closes the screen. The offer button checks the input and shows a
 * confirm dialog with the unit price and the total (price times goodsWeight). Only on confirm does
 * submitOffer send the bid; it posts an AuctionDetailEvent on success or on an outdated failure,
 * then leaves through back's slide-out animation.
 */
package com.tl.auction.bidder.my;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.auction.R;
import com.tl.auction.bidder.my.adapter.BidHistoryAdapter;
import com.tl.auction.common.event.AuctionDetailEvent;
import com.tl.auction.common.network.Net;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.BidHistoryBean;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.libmanager.PluginManager;

import java.util.List;

/**
 * 我要报价
 */
public class OfferActivity extends BaseFragmentActivity {
	/**
	 * 0 is a single offer and 1 is a multiple offer; onCreate reads it from the intent.
	 */
	private int type = 0;

	private long productId = 0;
	/**
	 * Tons used for the dialog total. It defaults to 0 when the extra is missing, which makes the
	 * total 0.
	 */
	private double goodsWeight = 0;

	private View historyLayout;
	private ListView historyList;
	private TextView titleView;
	private EditText priceEdit;

	/**
	 * Single-offer mode. context is cast to Activity for the transition, so it must be an
	 * Activity.
	 */
	public static void start(Context context, long productId, double goodsWeight, boolean supportMultiplyOffer) {
		if (!PluginManager.get().checkLogin(context)) {
			return;
		}
		if (UserSession.isMarketor()) {
			CommonUtils.showToast(R.string.power_limited);
			return;
		}
		Intent intent = new Intent(context, OfferActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("productId", productId);
		intent.putExtra("goodsWeight", goodsWeight);
		intent.putExtra("supportMultiplyOffer", supportMultiplyOffer);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.anim_act_trans_show, R.anim.anim_act_trans_hide);
	}

	/**
	 * Multi-offer mode. No supportMultiplyOffer extra is sent, because onCreate reads it only for
	 * type 0.
	 */
	public static void startMultiply(Context context, long productId, double goodsWeight) {
		if (!PluginManager.get().checkLogin(context)) {
			return;
		}
		if (UserSession.isMarketor()) {
			CommonUtils.showToast(R.string.power_limited);
			return;
		}
		Intent intent = new Intent(context, OfferActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("productId", productId);
		intent.putExtra("goodsWeight", goodsWeight);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.anim_act_trans_show, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_offer);
		findViewById(R.id.offerBtn).setOnClickListener(this);
		findViewById(R.id.cancelBtn).setOnClickListener(this);
		historyList = findViewById(R.id.historyLView);
		historyLayout = findViewById(R.id.historyOfferLayout);
		titleView = findViewById(R.id.offerTitleTView);
		priceEdit = findViewById(R.id.priceEText);
		historyList.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
		historyList.setDividerHeight(DeviceUtils.dpToPx(10, context));
		type = getIntent().getIntExtra("type", 0);
		productId = getIntent().getLongExtra("productId", 0);
		goodsWeight = getIntent().getDoubleExtra("goodsWeight", 0);
		if (type == 0) {
			// Type 0 never shows history. The title is hidden for products that support multiple
			// offers and shows the single-offer text otherwise.
			historyLayout.setVisibility(View.INVISIBLE);
			if (getIntent().getBooleanExtra("supportMultiplyOffer", false)) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setText(R.string.auction_bid_offer_title);
				titleView.setVisibility(View.VISIBLE);
			}
		} else if (type == 1) {
			// Hidden until loadBidHistory succeeds; on failure it stays hidden.
			historyLayout.setVisibility(View.INVISIBLE);
			titleView.setText(R.string.auction_bid_offer_title_multiply);
			loadBidHistory();
		} else {
			finish();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onFragmentTrigger(int what, Bundle data) {
	
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.offerBtn) {
			confirmOffer();
		} else if (v.getId() == R.id.cancelBtn) {
			back();
		}
	}
	
	// 加载竞拍历史
	private void loadBidHistory() {
		Net.bidHistoryList(productId, new RequestListener() {
			@Override
			public void onSuccess(Call call, Object rsp) {
				handleBidHistoryResponse(call, (BaseBean) rsp);
			}

			public void handleBidHistoryResponse(Call<BaseBean<List<BidHistoryBean>>> call, BaseBean<List<BidHistoryBean>> rsp) {
				// Shows the history rows and makes the hidden area visible in one step.
				historyList.setAdapter(new BidHistoryAdapter(context, rsp.data));
				historyLayout.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFailed(Call call, ErrorResponse response) {
			
			}
		});
	}
	
	// 确定竞拍
	private void confirmOffer() {
		final String priceStr = priceEdit.getText().toString().trim();
		if (TextUtils.isEmpty(priceStr)) {
			CommonUtils.showToast(getString(R.string.auction_bid_offer_price_empty));
			return;
		}
		// An invalid number returns without a toast here; isValidNumber decides what is accepted.
		if (!MoneyCalculator.isValidNumber(priceStr)) {
			return;
		}
		final double yuanTonPrice = MoneyCalculator.toDouble(priceStr);
		// Zero or negative prices are rejected with a toast, and no dialog opens.
		if (yuanTonPrice <= 0) {
			CommonUtils.showToast(getString(R.string.auction_bid_offer_price_limited));
			return;
		}
		ConfirmDialog confirmDialog = new ConfirmDialog(context);
		confirmDialog.setTitleBackground(R.drawable.bg_base_green_top_radius_7);
		confirmDialog.setTitleText(context.getString(R.string.auction_dialog_bid_offer_title));
		confirmDialog.setTitleTextColor(R.color.white);
		confirmDialog.setCornerRadius(7);
		NumberUnit unit = new NumberUnit();
		unit.set(yuanTonPrice);
		String yuanTonPriceStr = unit.get2F();
		// The total is price times weight via MoneyCalculator.multiply; for example, 1500 yuan per
		// ton times 20 tons gives 30000 before get2F formatting.
		unit.set(MoneyCalculator.multiply(yuanTonPrice, goodsWeight));
		String priceSumStr = unit.get2F();
		String tonPrice = "您的报价为：" + yuanTonPriceStr + "元/吨\n\n";
		String priceSum = "报价总额为：" + priceSumStr + "元\n\n";
		String confirmMsg = tonPrice + priceSum + "所报价格不含税、不含物流费用";
		SpannableString confirmMsgSS = new SpannableString(confirmMsg);
		// 6 is the length of the five-character label plus its full-width colon, so the highlight
		// starts at the number and runs to the end of the first line, blank line included.
		confirmMsgSS.setSpan(
				new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), 6,
				tonPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// Same offset 6 within the second line, since its label is also six characters.
		confirmMsgSS.setSpan(
				new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)),
				tonPrice.length() + 6,
				tonPrice.length() + priceSum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// Skips the first four characters of the closing sentence and highlights the rest of it.
		confirmMsgSS.setSpan(
				new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)),
				tonPrice.length() + priceSum.length() + 4,
				confirmMsgSS.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// The whole closing sentence uses the base_26px size.
		confirmMsgSS.setSpan(
				new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.base_26px)),
				tonPrice.length() + priceSum.length(),
				confirmMsgSS.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		confirmDialog.setContent(confirmMsgSS);
		confirmDialog.setConfirmText(context.getString(R.string.auction_dialog_bid_offer_btn));
		confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onCancel(View view) {}
			
			@Override
			public void onConfirm(View view) {
				// Submits the price checked before the dialog opened, not a fresh read of the
				// field.
				submitOffer(yuanTonPrice);
			}
		});
		confirmDialog.show();
	}
	
	// 提交竞拍
	private void submitOffer(double yuanTonPrice) {
		showProgressDialog();
		// The offer button stays disabled until a response arrives, so a second bid cannot be sent
		// from it meanwhile.
		findViewById(R.id.offerBtn).setEnabled(false);
		Net.bidOffer(productId, yuanTonPrice, new RequestListener() {
			@Override
			public void onSuccess(Call call, Object rsp) {
				handleOfferResponse(call, (BaseBean) rsp);
			}

			public void handleOfferResponse(Call<BaseBean> call, BaseBean rsp) {
				CommonUtils.showToast(getString(R.string.auction_bid_success));
				// Posted before back() so the detail screen hears of the new bid as this one
				// closes.
				EventBusHelper.post(new AuctionDetailEvent(AuctionDetailEvent.Type.OFFER_SUCCESS));
				findViewById(R.id.offerBtn).setEnabled(true);
				dismissAll();
				back();
			}
			
			@Override
			public void onFailed(Call call, ErrorResponse response) {
				findViewById(R.id.offerBtn).setEnabled(true);
				dismissAll();
				// Only an outdated failure closes the screen. Other failures re-enable the button
				// and leave the entered price for another try.
				if (response.isOutdated()) {
					EventBusHelper.post(new AuctionDetailEvent(AuctionDetailEvent.Type.OFFER_OUTDATE));
					back();
				}
			}
		});
	}
	
	@Override
	public void back() {
		super.back();
		// The exit uses the same hide animation that start passes as the exit animation.
		overridePendingTransition(0, R.anim.anim_act_trans_hide);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press goes through back() for the exit animation, and repeated key events
		// fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
