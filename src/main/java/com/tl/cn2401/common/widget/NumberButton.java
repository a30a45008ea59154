/*
 * A stepper widget in which minus and plus images change a number kept as text in an EditText, and
 * each button step is reported to an OnNumberChangedListener. Button steps write the number as a
 * Java double string, such as "3.0", and the text is parsed back with Double.parseDouble whenever
 * it is read. Every text change runs validateInput, which replaces a negative value with "1.0".
 * Typing is allowed only when the editable attribute is true.
 */
package com.tl.cn2401.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tl.cn2401.R;

public class NumberButton extends LinearLayout implements TextWatcher, View.OnClickListener {

	private EditText input;
	private OnNumberChangedListener listener;

	private double defaultCount;
	private double maxCount = Double.MAX_VALUE;

	/**
	 * Description : number changed listener
	 */
	public interface OnNumberChangedListener {
		/**
		 * Call back
		 *
		 * @param number text as number
		 */
		void onNumberChanged(final double number);
	}

	public void setOnNumberChangedListener(OnNumberChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * For 5 the text becomes "5.0". Setting it runs validateInput through the text watcher but
	 * does not notify the listener.
	 */
	public void setDefaultCount(double defaultCount) {
		this.defaultCount = defaultCount;
		input.setText(defaultCount + "");
	}

	public double getDefaultCount() {
		return defaultCount;
	}

	public NumberButton(Context context) {
		this(context, null);

	}

	public NumberButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.view_amount, this);

		ImageView add = (ImageView) findViewById(R.id.button_add);
		add.setOnClickListener(this);
		ImageView sub = (ImageView) findViewById(R.id.button_sub);
		sub.setOnClickListener(this);
		input = (EditText) findViewById(R.id.text_count);
		input.addTextChangedListener(this);
		input.setOnClickListener(this);

		// The field starts locked; setEditable below unlocks it again when the editable attribute
		// is true, which is its default.
		input.setKeyListener(null);
		input.setEnabled(false);

		// Setup default values.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.NumberButton);
		// Attributes are read by index within R.styleable.NumberButton. Sizes that are not above
		// zero keep the layout's own values.
		boolean isEditable = typedArray.getBoolean(1, true);
		int textSize = typedArray.getDimensionPixelSize(
				3, -1
		);
		int buttonSize = typedArray.getDimensionPixelSize(
				0, -1
		);
		int editSize = typedArray.getDimensionPixelSize(
				4, -1
		);

		final int textColor = typedArray.getColor(
				2,
				Color.BLACK
		);
		typedArray.recycle();

		setEditable(isEditable);

		input.setTextColor(textColor);
		if (textSize > 0) {
			input.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		if (buttonSize > 0) {
			// Both buttons share one params object, which gives them the same width.
			android.widget.LinearLayout.LayoutParams params = new LayoutParams(buttonSize, LayoutParams.MATCH_PARENT);
			sub.setLayoutParams(params);
			add.setLayoutParams(params);
		}
		if (editSize > 0) {
			android.widget.LinearLayout.LayoutParams params = new LayoutParams(editSize, LayoutParams.MATCH_PARENT);
			input.setLayoutParams(params);
		}
	}

	public double getNumber() {
		double number = 0;
		// Unparseable text, such as an empty field, is replaced by "1.0" and read as 1. That
		// setText re-enters validateInput, which then parses cleanly.
		try {
			number = Double.parseDouble(input.getText().toString());
		} catch (NumberFormatException e) {
			number = 1.0f;
			input.setText("1.0");
		}
		return number;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();

		final double number = getNumber();
		if (id == R.id.button_sub) {
			// The minus button stops at 1. From 2.0 the text becomes "1.0", and at 1.0 or below a
			// tap changes nothing and reports nothing.
			if (number > 1) {
				input.setText((number - 1) + "");
				// The listener receives the value parsed back from the text just written.
				notifyListener(input.getText().toString());
			}
		} else if (id == R.id.button_add) {
			if (number < maxCount) {
				input.setText((number + 1) + "");
				notifyListener(input.getText().toString());
			}
		} else if (id == R.id.text_count) {
			// A tap on the field moves the cursor to the end.
			input.setSelection(input.getText().toString().length());
		}
	}

	private void validateInput() {

		final double input = getNumber();
		if (input < 0) {
			// Setting "1.0" here runs this check once more, and it then passes.
			this.input.setText("1.0");
		} else {
			this.input.setSelection(this.input.getText().length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Leave blank.
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		validateInput();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Leave blank.
	}

	private void notifyListener(String content) {
		if (listener != null) {
			listener.onNumberChanged(Double.valueOf(content));
		}
	}

	/**
	 * Turning editing off does not disable the field; it only drops focus and the key listener.
	 */
	private void setEditable(boolean editable) {
		if (editable) {
			input.setEnabled(true);
			input.setFocusable(true);
			input.setKeyListener(new DigitsKeyListener());
		} else {
			input.setFocusable(false);
			input.setKeyListener(null);
		}
	}


}
