/*
 * Sets up the shared input dialog as a complaints-and-suggestions form that closes on its right
 * button.
 */
package com.tl.commonlibrary.ui.feedback;

import android.content.Context;

import com.tl.commonlibrary.ui.widget.CustomInputDialog;

/**
 *
 * @description 投诉建议的对话框
 */
public class AdviceDialog extends CustomInputDialog {
	
	public AdviceDialog(Context context) {
		super(context);
		setTitleText("投诉建议");
		setHint("请输入您的建议");
		setDismissOnRight(true);
	}

}
