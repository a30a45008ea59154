/*
 * A bottom dialog that shows an amount prefixed with "￥" and one pay button. A tap on pay reports
 * onPayClicked, then the dialog closes, and onDismissed follows from the dismiss listener.
 */
package com.tl.cn2401.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tl.cn2401.R;

public class PayDialog extends Dialog implements View.OnClickListener {
	private OnPayListener listener;
	private String money;
	private TextView moneyView;

	public PayDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	public void showAtBottom() {
		// Sets bottom gravity and the animation before show(), then widens the shown window to the
		// display width.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialog_animation); //添加动画
		setCancelable(true);    //可以取消
		show();

		//获取屏幕的大小
		Display d = getWindow().getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = d.getWidth();    //设置宽度为屏幕大小
		getWindow().setAttributes(layoutParams);
	}

	public void setOnPayListener(OnPayListener listener) {
		this.listener = listener;
	}

	public void setMoney(String money) {
		// May be called before or after the dialog is created. Before, the text is kept and
		// applied in onCreate; after, the view is updated at once.
		this.money = "￥" + money;

		if (moneyView != null) {
			moneyView.setText(this.money);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay);

		findViewById(R.id.payBtn).setOnClickListener(this);
		moneyView = (TextView) findViewById(R.id.payMoneyTView);
		moneyView.setText(money);

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onDismissed(dialog);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.payBtn:
				if (listener != null) {
					listener.onPayClicked(v);
				}
				break;
		}
		// Any click routed here dismisses the dialog, which in turn fires onDismissed.
		dismiss();
	}

	public interface OnPayListener {
		void onPayClicked(View v);

		void onDismissed(DialogInterface dialog);
	}
}
