/*
 * Shows a product page in the sharing web activity, optionally with an audit bar for reviewing
 * official products. Each entry point appends a hiddenBtn query flag to the URL; the audit variant
 * also passes an "audit" extra and expects a result. onCreate takes the product id from the URL's
 * "pid" parameter, which is used both to load details for sharing and to post the audit decision.
 * Approving goes through a confirm dialog and rejecting through an input dialog for the reason; a
 * successful audit returns RESULT_OK and closes the page.
 */
package com.tl.cn2401.web.ui;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.ProductDetail;
import com.tl.commonlibrary.ui.beans.ProductDetailImgBean;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;
import com.tl.commonlibrary.ui.web.ShareWebActivity;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.InputDialog;
import com.tl.share.share.ShareBean;

public class ProductDetailActivity extends ShareWebActivity {
	/**
	 * 打开URL
	 */
	public static void start(Context context, String url) {
		// Users who are neither buyer nor vendor get hiddenBtn=true and everyone else gets false;
		// the flag is appended with "&" after whatever query the URL already has.
		if (!UserSession.isBuyer() && !UserSession.isVendor()) {
			url += "&hiddenBtn=true";
		} else {
			url += "&hiddenBtn=false";
		}
		Intent intent = newIntent(context, url, "");
		intent.setClass(context, ProductDetailActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 按产品id打开
	 */
	public static void startById(Context context, long productId) {
		// Formatted with the default locale, then passed through start, so the buyer/vendor check
		// still applies.
		start(context, String.format(java.util.Locale.getDefault(), Net.H5_PRODUCT_DETAIL, productId));
	}

	/**
	 * 用于官方产品的展示
	 */
	public static void startForOfficialProduct(Activity activity, String url, boolean audit, int requestCode) {
		// The flag is always false here, whatever the user's role, and the page is opened for a
		// result that productAudit sets.
		url += "&hiddenBtn=false";
		Intent intent = newIntent(activity, url, "");
		intent.setClass(activity, ProductDetailActivity.class);
		intent.putExtra("audit", audit);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 产品审核的产品id
	 */
	private String productId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The customer service entry is added on every product page, audit or not.
		CustomerServiceHelper.showFloatingEntry(this);

		//官方产品审核界面才显示审核布局
		if (getIntent() != null && getIntent().getBooleanExtra("audit", false)) {
			// The audit bar is added only when the "audit" extra is true, which among these
			// starters only startForOfficialProduct sets; both of its buttons route through this
			// activity's onClick.
			View viewAuditLayout = LayoutInflater.from(context).inflate(R.layout.include_product_audit, null);
			viewAuditLayout.findViewById(R.id.auditBtn).setOnClickListener(this);
			viewAuditLayout.findViewById(R.id.auditFailedBtn).setOnClickListener(this);
			((ViewGroup)findViewById(R.id.webRootLayout)).addView(viewAuditLayout);
		}
		String url = getOriginUrl();
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			// Kept in the field as well, because productAudit sends it later; it is null if the
			// URL has no "pid".
			productId = uri.getQueryParameter("pid");
			requestProductDetail(productId);
		}
	}
	
	/**
	 * 请求产品详情
	 */
	public void requestProductDetail(String productId) {
		Net.productDetail(productId, 0, new RequestListener<BaseBean<ProductDetail>>() {
			@Override
			public void onSuccess(Call<BaseBean<ProductDetail>> request, BaseBean<ProductDetail> response) {
				if (response.isSuccessful()) {
					ProductDetail detail = response.data;
					if (null != detail) {
						shareBean = new ShareBean();
						shareBean.setUrl(getOriginUrl());
						shareBean.setTitle(detail.getName());
						// The first image's thumbnail becomes the share image; with no images, or
						// a null first entry, the share goes out without one.
						if (detail.getImgList() != null && ! detail.getImgList().isEmpty()) {
							ProductDetailImgBean imgBean = detail.getImgList().get(0);
							if (imgBean != null) {
								shareBean.setImageurl(imgBean.getThumbnail());
							}
						}
						showShareBtn();
					}
				}
			}
			
			@Override
			public void onFailed(Call request, ErrorResponse error) {
			
			}
		});
	}
	
	@Override
	public void onShare() {
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.auditBtn: //产品审核通过
				showAuditDialog();
				break;
			case R.id.auditFailedBtn: //产品审核不通过
				showAuditFailedDialog();
				break;
		}
		// super.onClick runs for every click, including the two audit buttons, so the parent's
		// handling still applies.
		super.onClick(view);
	}
	
	/** 审核产品的弹窗 */
	private ConfirmDialog auditDialog;
	
	/**
	 * 显示产品审核通过的弹窗
	 */
	private void showAuditDialog() {
		// Both dialogs are built once on first use and then reused; onDestroy dismisses and clears
		// them.
		if (auditDialog == null) {
			auditDialog = new ConfirmDialog(context);
			auditDialog.setMessage(getString(R.string.dialog_product_audit));
			auditDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
				@Override
				public void onLeftClick(View v) {
				}
				@Override
				public void onRightClick(View v) {
					// Confirming sends status 1 with no reason.
					productAudit(1, null);
				}
			});
		}
		auditDialog.show();
	}
	
	/** 审核失败的弹窗 */
	private InputDialog auditFailedDialog;
	
	/**
	 * 显示产品审核不通过的弹窗
	 */
	private void showAuditFailedDialog() {
		if (auditFailedDialog == null) {
			auditFailedDialog = new InputDialog(context);
			auditFailedDialog.setTitleText(getString(R.string.dialog_audit_failed_title));
			auditFailedDialog.setHintText(getString(R.string.hint_audit_failed_input_number));
			// The dialog stays open after the right button so invalid input can be corrected; it
			// is dismissed below only once the reason passes both checks.
			auditFailedDialog.setDismissOnRightClick(false);
			auditFailedDialog.setListener(new InputDialog.InputDialogListener() {
				@Override
				public void onLeftClick(View v) {
				}
				@Override
				public void onRightClick(View v, String content) {
					if (TextUtils.isEmpty(content)) { //空
						UiUtils.showToast(getString(R.string.hint_audit_failed_content_empty));
					} else if (content.length() > 45) { //超过长度
						UiUtils.showToast(getString(R.string.hint_audit_failed_content));
					} else {
						if (null != auditFailedDialog) {
							auditFailedDialog.dismiss();
						}
						productAudit(2, content);
					}
				}
			});
		}
		auditFailedDialog.show();
	}
	
	/**
	 * 网络请求产品审核接口
	 *
	 * @param auditStatus 审核状态，1：成功 2：失败
	 * @param auditFailedReason 如果失败，则该参数为失败理由
	 */
	public void productAudit(final int auditStatus, String auditFailedReason) {
		showProgressDialog();
		Net.productAudit(productId, auditStatus, auditFailedReason, new RequestListener<BaseBean>() {
			@Override
			public void onSuccess(Call<BaseBean> request, BaseBean response) {
				// Only a successful response shows a toast, returns RESULT_OK and finishes;
				// otherwise the page stays open. The progress dialog is closed in every outcome.
				if (response.isSuccessful()) {
					if (auditStatus == 2) {
						UiUtils.showToast(getString(R.string.product_audit_success_refuse));
					} else if (auditStatus == 1) {
						UiUtils.showToast(getString(R.string.product_audit_success));
					}
					setResult(RESULT_OK);
					finish();
				}
				dismissAll();
			}

			@Override
			public void onFailed(Call request, ErrorResponse error) {
				dismissAll();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != auditFailedDialog) {
			auditFailedDialog.dismiss();
			auditFailedDialog = null;
		}
		if (null != auditDialog) {
			auditDialog.dismiss();
			auditDialog = null;
		}
	}

}
