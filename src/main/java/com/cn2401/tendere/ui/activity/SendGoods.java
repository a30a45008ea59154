/*
 * Shows the sendgood layout when created; it has no state, input handling or other behaviour.
 */
package com.cn2401.tendere.ui.activity;

import android.os.Bundle;

import com.cn2401.tendere.R;

public class SendGoods extends IActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendgood);
	}
	
}
