/*
 * Builds and drives the header of the withdraw-cash screen. It shows the balance to withdraw, the
 * account holder and a masked bank card, and switches between a withdraw panel and a success
 * panel. setCashInfo must be called before any button is clicked, because onClick, the confirm
 * popup and the success panel all read the stored cashInfo. A tap on the withdraw button either
 * sends the user to bank account setup or opens a confirm popup. Confirming posts the withdraw
 * request; on success the success panel is filled and an owning WithdrawCashActivity is told to
 * refresh.
 */
package com.tl.cn2401.user.wallet.withdraw;

import retrofit2.Call;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.wallet.popup.WithdrawCashPopup;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.WithdrawCashInfo;

import java.math.BigDecimal;

public class WithdrawCashHeader implements View.OnClickListener {
	
	private BaseFragmentActivity activity;
	
	private View headView;
	
	/* 提现布局 */
	private View cashLayout;
	private TextView balanceView;
	private TextView withdrawButton;
	private TextView bankAccountView;
	private TextView bankCardView;
	private TextView recordView;
	private TextView modifyButton;
	
	/* 提现成功显示 */
	private View successLayout;
	private TextView successMoneyView;
	private TextView successAccountView;
	private TextView finishedButton;
	
	/* 银行卡信息布局 */
	private View bankInfoLayout;
	
	/**
	 * Holds the last non-null info passed to setCashInfo, and stays null until then.
	 */
	private WithdrawCashInfo cashInfo;
	
	public WithdrawCashHeader(BaseFragmentActivity activity) {
		this.activity = activity;
		// Inflated with no parent and attachToRoot false, so the caller must add the view returned
		// by getHeadView to its own container.
		headView = LayoutInflater.from(activity).inflate(R.layout.act_withdraw_cash_head, null, false);
		
		cashLayout = headView.findViewById(R.id.withdrawCashLayout);
		balanceView = (TextView) headView.findViewById(R.id.balanceTView);
		withdrawButton = (TextView) headView.findViewById(R.id.withdrawCashBtn);
		bankAccountView = (TextView) headView.findViewById(R.id.bankAccountTView);
		bankCardView = (TextView) headView.findViewById(R.id.bankCardTView);
		recordView = (TextView) headView.findViewById(R.id.withdrawCashRecord);
		modifyButton = (TextView) headView.findViewById(R.id.modifyBtn);
		successLayout = headView.findViewById(R.id.withdrawCashSuccessLayout);
		successMoneyView = (TextView) headView.findViewById(R.id.wdSuccessMoneyTView);
		successAccountView = (TextView) headView.findViewById(R.id.wdSuccessAccountTView);
		finishedButton = (TextView) headView.findViewById(R.id.withdrawCashFinishedBtn);
		bankInfoLayout =  headView.findViewById(R.id.bankInfoLayout);
		withdrawButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);
		finishedButton.setOnClickListener(this);
		// The header starts with the record link hidden and the withdraw panel visible, with the
		// success panel gone.
		setRecordVisibility(View.GONE);
		showCashLayout(true);
	}
	
	public View getHeadView() {
		return headView;
	}
	
	public void setCashInfo(WithdrawCashInfo cashInfo) {
		// A null argument is ignored, so the info already shown and the stored cashInfo both stay
		// in place.
		if (null != cashInfo) {
			this.cashInfo = cashInfo;
			NumberUnit numberUnit = new NumberUnit();
			numberUnit.set(new BigDecimal(cashInfo.getFee()));
			SpannableString ss = new SpannableString("￥"+numberUnit.get2F());
			// The span starts at index 1, so only the text after the "￥" sign is drawn at 42dp
			// (the true flag makes the size device-independent); for example, "￥12.50" keeps the
			// sign at the default size.
			ss.setSpan(new AbsoluteSizeSpan(42, true), 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			balanceView.setText(ss);
			if (cashInfo.hasBankInfo()) {
				bankInfoLayout.setVisibility(View.VISIBLE);
				bankAccountView.setText(String.format(activity.getString(R.string.withdraw_cash_account_name_pre),
						cashInfo.getBankInfo().getBankUser()));
				bankCardView.setText(maskBankCardNo());
			} else {
				bankInfoLayout.setVisibility(View.GONE);
			}
			//设置按钮的状态
			if (cashInfo.canWithdrawCash()) {
				// The button is styled and enabled from canWithdrawCash each time new info
				// arrives.
				withdrawButton.setBackgroundResource(R.drawable.bg_red_stroke_white_solid_radius);
				withdrawButton.setTextColor(ContextCompat.getColor(activity, R.color.base_yellow));
				withdrawButton.setEnabled(true);
			} else {
				withdrawButton.setBackgroundResource(R.drawable.bg_gray_stroke_white_solid_radius);
				withdrawButton.setTextColor(ContextCompat.getColor(activity, R.color.base_gray));
				withdrawButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * 设置查看提现记录的显示
	 */
	public void setRecordVisibility(int visibility) {
		recordView.setVisibility(visibility);
	}
	
	/**
	 * 掩码银行卡号
	 */
	private String maskBankCardNo() {
		// Keeps at most the first 4 and the last 4 characters and puts one "*" in place of each
		// hidden one; the last 4 are kept only when more than 4 follow the first 4. For example,
		// 16 digits give 4 + 8 stars + 4, 6 digits give the first 4 plus "**", and 4 or fewer come
		// back unchanged.
		String cardNo = cashInfo.getBankInfo().getCardNo();
		int length = cardNo.length();
		StringBuilder stringBuilder = new StringBuilder();
		int start = length > 4 ? 4 : length;
		int end = length - start > 4 ? 4 : 0;
		int midLength = length - start - end;
		midLength = midLength <= 0 ? 0 : midLength;
		stringBuilder.append(cardNo.substring(0, start));		//取前4位
		for (int i = 0; i < midLength; i++) {
			stringBuilder.append("*");	//中间部分
		}
		stringBuilder.append(cardNo.substring(length - end, length)); //取后4位
		return stringBuilder.toString();
	}
	
	/**
	 * 显示提现确认弹窗
	 */
	public void showConfirmPopup() {
		// The popup is shown first, and its bank account and amount are filled in after that.
		WithdrawCashPopup popup = new WithdrawCashPopup(activity, true);
		popup.showPopupWindow();
		popup.setBankAccount(maskBankCardNo());
		popup.setMoney(cashInfo.getFee());
		popup.setActionListener(new WithdrawCashPopup.OnPopupActionListener() {
			// Cancelling does nothing; only confirm sends the request.
			@Override
			public void onCancel(View view) {
			}
			@Override
			public void onConfirm(View view) {
				requestWithdraw();
			}
		});
	}
	
	/**
	 * 请求提现
	 */
	private void requestWithdraw() {
		// The button is disabled while the request is in flight, so a second tap can't send a
		// second withdraw; both callbacks close the dialogs and enable it again.
		activity.showProgressDialog(false);
		withdrawButton.setEnabled(false);
		Net.withdrawCash(new RequestListener<BaseBean>() {
			@Override
			public void onSuccess(Call<BaseBean> request, BaseBean data) {
				// The success panel is filled before refresh() runs, so it shows the amount and
				// card from the cashInfo held when the request was made.
				showSuccessInfo();
				if (activity instanceof WithdrawCashActivity) {
					((WithdrawCashActivity)activity).refresh();
				}
				activity.dismissAll();
				withdrawButton.setEnabled(true);
			}
			
			@Override
			public void onFailed(Call request, ErrorResponse error) {
				activity.dismissAll();
				withdrawButton.setEnabled(true);
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.withdrawCashBtn: //去提现
				// Without bank info, the user is sent to bank account setup for a result instead
				// of seeing the confirm popup.
				if (!cashInfo.hasBankInfo()) {
					BankAccountSettingActivity.startForResult(activity);
				} else {
					showConfirmPopup();
				}
				break;
			case R.id.modifyBtn: //修改
				// The current bank info is passed, so setup opens with it.
				BankAccountSettingActivity.startForResult(activity, cashInfo.getBankInfo());
				break;
			case R.id.withdrawCashFinishedBtn: //提现成功完成
				// Finishing only switches back to the withdraw panel; it doesn't reload cashInfo.
				showCashLayout(true);
				break;
		}
	}
	
	/**
	 * 展示提现成功信息
	 */
	private void showSuccessInfo() {
		showCashLayout(false);
		NumberUnit numberUnit = new NumberUnit();
		numberUnit.set(new BigDecimal(cashInfo.getFee()));
		// The amount is formatted the same way as the balance in setCashInfo, through
		// NumberUnit.get2F.
		successMoneyView.setText(String.format(activity.getString(R.string.withdraw_cash_pre), numberUnit.get2F()));
		successAccountView.setText(String.format(activity.getString(R.string.withdraw_cash_account_pre), maskBankCardNo()));
	}
	
	/**
	 * 切换显示提现界面与提现成功信息
	 * @param showCash true 显示提现布局，false 显示提现成功信息
	 */
	private void showCashLayout(boolean showCash) {
		// The two panels are always toggled together, so exactly one of them is visible.
		if (showCash) { //显示提现布局
			cashLayout.setVisibility(View.VISIBLE);
			successLayout.setVisibility(View.GONE);
		} else { //显示提现成功信息
			cashLayout.setVisibility(View.GONE);
			successLayout.setVisibility(View.VISIBLE);
		}
	}
}
