/*
 * Password box that replaces EditText's own text drawing with a row of cells: onDraw never calls
 * the superclass, so typed characters are not rendered, only dividers and one filled dot per
 * character. The constructor reads colors, sizes and cell count from XML attributes with
 * fallbacks. onTextChanged records the current length and requests a redraw. Each setter stores
 * its value, updates the matching paint where there is one, and redraws.
 */
package com.tl.cn2401.user.wallet.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tl.cn2401.R;

public class PasswordInputView extends EditText {

    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * First divider index; starting at 1 leaves out a line at the left edge, so passwordLength
     * cells get passwordLength - 1 dividers.
     */
    private final int fixedCount = 1;

    //方框颜色
    private int borderColor;
    //方框宽度
    private float borderWidth;
    //方框圆角
    private float borderRadius;
    //密码长度
    private int passwordLength;
    //密码点颜色
    private int passwordColor;
    //密码点宽度
    private float passwordWidth;
    //密码点半径
    private float passwordRadius;
    //输入密码长度
    private int inputLength;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        //默认属性
        final float defaultBoderWidth = resources.getDimension(R.dimen.dimen_1px);
        final float defaultBoderRadius = resources.getDimension(R.dimen.dimen_6);
        final float defaultPasswordWidth = resources.getDimension(R.dimen.dimen_6);
        final float defaultPasswordRadius = resources.getDimension(R.dimen.dimen_6);
        //获取属性
        Resources.Theme theme = context.getTheme();
        // Attributes come from the PasswordInputView styleable; the array is recycled in finally
        // even if a read throws.
        TypedArray styledAttributes = theme.obtainStyledAttributes(attrs, R.styleable.PasswordInputView, 0, 0);
        try {
            borderColor = styledAttributes.getColor(R.styleable.PasswordInputView_pib_boder_color, 0xffd3d3d3);
            borderWidth = styledAttributes.getDimension(R.styleable.PasswordInputView_pib_boder_width, defaultBoderWidth);
            borderRadius = styledAttributes.getDimension(R.styleable.PasswordInputView_pib_boder_radius, defaultBoderRadius);
            // Six cells unless the layout sets pib_password_length; the value must be positive
            // because onDraw divides by it.
            passwordLength = styledAttributes.getInt(R.styleable.PasswordInputView_pib_password_length, 6);
            passwordColor = styledAttributes.getColor(R.styleable.PasswordInputView_pib_password_color, 0xff202020);
            passwordWidth = styledAttributes.getDimension(R.styleable.PasswordInputView_pib_password_width,defaultPasswordWidth);
            passwordRadius = styledAttributes.getDimension(R.styleable.PasswordInputView_pib_password_radius, defaultPasswordRadius);
        } finally {
            styledAttributes.recycle();
        }
        //设置属性
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        dotPaint.setStrokeWidth(passwordWidth);
        // FILL makes each dot a solid disc of passwordRadius.
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(passwordColor);
        //设置单行
        setSingleLine(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        //画边框
        {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            for (int i = fixedCount; i < passwordLength; i++) {
                // Integer arithmetic happens before conversion to float: width 600 with six cells
                // puts dividers at 100, 200, 300, 400 and 500.
                float x = width * i / passwordLength;
                canvas.drawLine(x, 0, x, height, borderPaint);
            }
        }

        //画密码点
        {
            // height / 2 and width / passwordLength are integer divisions, so fractions drop:
            // width 605 with six cells gives unitWidth 100 and cx 50.
            float cy = height / 2;
            int unitWidth = width / passwordLength;
            float cx = unitWidth / 2;
            for (int i = 0; i < inputLength; i++) {
                // Each dot sits at the centre of cell i; with width 600 and six cells the third
                // dot (i = 2) is drawn at x 250.
                float x = width * i / passwordLength;
                canvas.drawCircle(x + cx, cy, passwordRadius, dotPaint);
            }
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only the length is kept; onDraw uses it as the number of dots.
        inputLength = text.toString().length();
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    public void setPasswordLength(int passwordLength) {
        // Takes effect on the next draw; a value of zero makes the integer division in onDraw
        // throw.
        this.passwordLength = passwordLength;
        invalidate();
    }

    public int getPasswordColor() {
        return passwordColor;
    }

    public void setPasswordColor(int passwordColor) {
        this.passwordColor = passwordColor;
        dotPaint.setColor(passwordColor);
        invalidate();
    }

    public float getPasswordWidth() {
        return passwordWidth;
    }

    public void setPasswordWidth(float passwordWidth) {
        this.passwordWidth = passwordWidth;
        dotPaint.setStrokeWidth(passwordWidth);
        invalidate();
    }

    public float getPasswordRadius() {
        return passwordRadius;
    }

    public void setPasswordRadius(float passwordRadius) {
        this.passwordRadius = passwordRadius;
        invalidate();
    }
}
