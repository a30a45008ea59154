/*
 * Adds a floating alert icon to an activity's window and sends the advice typed after tapping it.
 * The flow runs from addFeedbackIcon to a click, then showAdviceDialog, then the right button with
 * non-blank text, then submitAdvice and Net.advise. The request callback then shows a toast and
 * calls the activity's dismissAll. A progress dialog is shown before the request, and each
 * callback checks that the activity is not finishing before calling dismissAll.
 */
package com.tl.commonlibrary.ui.feedback;

import retrofit2.Call;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.network.Net;
import com.tl.commonlibrary.ui.widget.CustomInputDialog;

/**
 *
 * 投诉建议
 */
public class FeedbackHelper {
	
	
	/**
	 * Adds nothing unless the decor view is a FrameLayout. The icon is placed at the top right,
	 * 70dp down, above the content, and each call adds another icon.
	 */
	public static void addFeedbackIcon(final BaseFragmentActivity activity){
		View rootView = activity.getWindow().getDecorView();
		if(rootView instanceof FrameLayout){
			FrameLayout frameLayout = (FrameLayout) rootView;
			ImageView imageView = new ImageView(activity);
			imageView.setImageResource(R.drawable.ic_alert);
			int padding = DeviceUtils.dpToPx(5, activity);
			imageView.setPadding(padding, padding, padding, padding);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			params.topMargin = DeviceUtils.dpToPx(70, activity);
			imageView.setLayoutParams(params);
			frameLayout.addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showAdviceDialog(activity);
				}
			});
		}
	}
	
	private final static void showAdviceDialog(final BaseFragmentActivity activity){
		AdviceDialog adviceDialog = new AdviceDialog(activity);
		adviceDialog.setListener(new CustomInputDialog.OnInputClickListener() {
			
			@Override
			public void onRightClick(View view, String input) {
				// The dialog callback can run after the activity starts finishing, and in that
				// case no request is sent.
				if(activity == null || activity.isFinishing()){
					return;
				}
				// Text made only of whitespace is rejected with a toast, while the untrimmed input
				// is what gets submitted.
				if(TextUtils.isEmpty(input.trim())){
					CommonUtils.showToast("投诉建议不能为空");
					return;
				}
				submitAdvice(activity, input);
			}
			
			@Override
			public void onLeftClick(View view) {
			}
		});
		adviceDialog.show();
	}
	
	private static void submitAdvice(final BaseFragmentActivity activity, String content){
		// The progress dialog is shown before the call, and both callbacks below call dismissAll.
		activity.showProgressDialog();
		Net.advise(content, new RequestListener() {
			
			@Override
			public void onSuccess(Call call, Object responseBody) {
				handleSuccess(call, (BaseBean) responseBody);
			}
			
			public void handleSuccess(Call<BaseBean> call,	BaseBean body) {
				// The toast is shown even when the activity is finishing; only dismissAll is
				// skipped.
				CommonUtils.showToast("您的反馈已提交");
				if(activity == null || activity.isFinishing()){
					return;
				}
				activity.dismissAll();
			}
			
			@Override
			public void onFailed(Call call, ErrorResponse errorResponse) {
				// A failure shows no message here and only calls dismissAll.
				if(activity == null || activity.isFinishing()){
					return;
				}
				activity.dismissAll();
			}
		});
	}
	

}
