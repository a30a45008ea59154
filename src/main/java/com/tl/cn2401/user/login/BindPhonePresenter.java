/*
 * Runs a phone-binding dialog for a user. show() builds the dialog on first use and registers this
 * presenter as its listener. A right click closes it and sends the number and code to one of two
 * requests, chosen by mode. A successful response notifies the OnBindListener and shows a toast;
 * the WeChat request also stores the returned user as the session's current user. Success or
 * failure, each request ends with activity.dismissAll().
 */
package com.tl.cn2401.user.login;

import retrofit2.Call;

import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;

public class BindPhonePresenter implements BindPhoneDialog.BindPhoneListener {

	private OnBindListener listener;
	private BindPhoneDialog bindDialog;

	// 1: bind the phone through the WeChat login flow
	private int mode = 0;
	private User user;
	private BaseFragmentActivity activity;

	public BindPhonePresenter(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Unlike the bare constructor, which leaves mode at 0, this returns a presenter already set to
	 * the WeChat request.
	 */
	public static final BindPhonePresenter create(BaseFragmentActivity activity) {
		BindPhonePresenter presenter = new BindPhonePresenter(activity);
		presenter.useWeChatMode();
		return presenter;
	}

	/**
	 * Nothing sets mode back to 0, so once called, every later bind uses the WeChat request.
	 */
	public void useWeChatMode() {
		mode = 1;
	}

	public void setListener(OnBindListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (bindDialog == null) {
			bindDialog = new BindPhoneDialog(activity);
			bindDialog.setListener(this);
		}
		if (!bindDialog.isShowing()) {
			bindDialog.show();
		}
	}

	public void dismiss() {
		if (bindDialog != null && bindDialog.isShowing()) {
			bindDialog.dismiss();
		}
		// The reference is cleared even if the dialog was hidden, so the next show() builds a new
		// dialog and registers the listener again.
		bindDialog = null;
	}

	@Override
	public void onRightClick(View view, final String phoneNumber, String verifyCode) {
		// dismiss() here keeps the reference, so a later show() reopens this same dialog.
		if (bindDialog != null) bindDialog.dismiss();

		if (mode == 1) {
			bindWithWeChat(phoneNumber, verifyCode);
		} else {
			bindPhone(phoneNumber, verifyCode);
		}
	}

	private void bindPhone(final String phoneNumber, String code) {
		activity.showProgressDialog();
		Net.bindPhone(user, phoneNumber, code, new RequestListener<BaseBean>() {
			@Override
			public void onSuccess(Call<BaseBean> call, BaseBean response) {
				if (response.isSuccessful()) {
					if (listener != null) {
						listener.onBound(phoneNumber);
					}
					CommonUtils.showToast(R.string.bind_phone_success);
				}
				activity.dismissAll();
			}

			@Override
			public void onFailed(Call call, ErrorResponse errorResponse) {
				activity.dismissAll();
			}
		});
	}

	private void bindWithWeChat(final String phoneNumber, String code) {
		activity.showProgressDialog();
		Net.bindPhoneWithWX(user, phoneNumber, code, new RequestListener<BaseBean<User>>() {
			@Override
			public void onSuccess(Call<BaseBean<User>> call, BaseBean<User> response) {
				if (response.isSuccessful()) {
					// A successful response with null data skips the listener and toast, though
					// the progress dialog is still dismissed.
					if (response.data != null) {
						UserSession.setCurrentUser(response.data);
						if (listener != null) {
							listener.onBound(phoneNumber);
						}
						CommonUtils.showToast(R.string.login_bind_phone_success);
					}
				}
				activity.dismissAll();
			}

			@Override
			public void onFailed(Call call, ErrorResponse errorResponse) {
				activity.dismissAll();
			}
		});
	}

	@Override
	public void onLeftClick(View view, String reason, String content) {

	}

	public interface OnBindListener {
		void onBound(String phoneNumber);
	}
}
