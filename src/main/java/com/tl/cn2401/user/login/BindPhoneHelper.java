/*
 * Drives the bind-phone dialog for a password login whose user has no phone. LoginActivity sets
 * the user and then shows the dialog. A right-button press dismisses the dialog and posts the
 * phone and code, with that user, to Net.bindPhone. On success the phone is written back into the
 * login form. setUser must be called before the right click, since the request reads the field at
 * that moment.
 */
package com.tl.cn2401.user.login;

import retrofit2.Call;

import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.User;

public class BindPhoneHelper implements BindPhoneDialog.BindPhoneListener {

    private LoginActivity activity;
    private BindPhoneDialog dialog;
    private User user;

    public BindPhoneHelper(LoginActivity activity) {
        this.activity = activity;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The dialog is built once and reused; a second call while it is visible does nothing.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new BindPhoneDialog(activity);
            dialog.setListener(this);
        }
        if (!dialog.isShowing())
            dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Dropping the reference makes the next showDialog build a fresh dialog.
        dialog = null;
    }

    @Override
    public void onLeftClick(View view, String phone, String code) {
        // nothing happens on left button click
    }

    @Override
    public void onRightClick(View view, String phone, String code) {
        if (dialog != null)
            dialog.dismiss();
        bindPhone(phone, code);
    }

    private void bindPhone(final String phone, String code) {
        activity.showProgressDialog();

        Net.bindPhone(user, phone, code,
                new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> request, BaseBean bean) {
                        handleResponse(request, bean);
                    }

                    public void handleResponse(Call<BaseBean> request, BaseBean bean) {
                        // An unsuccessful body gets no toast here, and both outcomes close the
                        // progress dialog. The session is not set, so the user still has to log in
                        // with the filled-in phone.
                        if (bean.isSuccessful()) {
                            activity.setPhone(phone);
                            UiUtils.showToast(R.string.bind_phone_success);
                        }
                        activity.dismissAll();
                    }

                    @Override
                    public void onFailed(Call<BaseBean> request, ErrorResponse errorResponse) {
                        activity.dismissAll();
                    }
                });
    }
}
