/*
 * Shows a styled dialog with a title, one text field and two buttons, sized in onCreate to at most
 * 300 by 200 dp and opening with the keyboard visible. Text resources for the title, hint and
 * buttons can be set before or after showing. Each setter stores the id and, once onCreate has
 * found the views, also applies it, and onCreate replays the stored ids. A click on either button
 * dismisses the dialog if its flag allows, then hands the typed text to the EditInputListener.
 */
package com.tl.commonlibrary.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.tool.DeviceUtils;

public class EditInputDialog extends Dialog implements View.OnClickListener {
    private EditText    contentEdit;
    private TextView leftButton;
    private TextView rightButton;
    private TextView    titleView;
    private boolean     dismissOnLeftClick = true;
    private boolean     dismissOnRightClick = true;

    /**
     * Stored resource ids. A value of 0 or below leaves the layout's own text in place.
     */
    private int leftTextResId;
    private int rightTextResId;
    private int hintResId;
    private int titleResId;

    private Context context;

    public EditInputDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        display.getSize(size);
        // Height is capped at half the display height and width at two thirds of it, and each is
        // also capped by its dp limit. On a 1920 px tall display the caps are 960 and 1280, so a
        // dpToPx(200) of 600 wins for height.
        int height = (int)(size.y * 0.5);
        int width = (int)(size.y * 2.0 / 3.0);
        p.height = Math.min(DeviceUtils.dpToPx(200,getContext()), height);
        p.width  = Math.min(DeviceUtils.dpToPx(300,getContext()), width);
        window.setAttributes(p);
        titleView = (TextView) findViewById(R.id.titleView);
        contentEdit = (EditText) findViewById(R.id.contentEText);
        leftButton = (TextView) findViewById(R.id.leftBtn);
        rightButton = (TextView) findViewById(R.id.rightBtn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Replays values set before the dialog was created, when the views were still null.
        setLeftButtonTextResId(leftTextResId);
        setRightButtonTextResId(rightTextResId);
        setHintResId(hintResId);
        setTitle(titleResId);

        contentEdit.setFocusable(true);
        contentEdit.requestFocus();
        // Asks for the keyboard to be shown for the focused field as the window appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public String getContent() {
        return contentEdit.getText().toString();
    }

    public EditText getContentEdit() {
        return contentEdit;
    }

    public interface EditInputListener {
        void onLeftClick(View view,String content);

        void onRightClick(View view,String content);
    }

    private EditInputListener listener;

    public void setListener(EditInputListener listener) {
        this.listener = listener;
    }

    /**
     * Has no effect until onCreate has found the field, so call it after show().
     */
    public void setInputType(int type) {
        if(contentEdit != null)contentEdit.setInputType(type);
    }

    public void setPasswordInputType() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the callback, but the field still holds its text, so
        // getContent() returns what was typed.
        if(v.getId() == R.id.leftBtn) {
            if(dismissOnLeftClick)dismiss();
            if(listener != null)listener.onLeftClick(v,getContent());
        }else if(v.getId() == R.id.rightBtn) {
            if(dismissOnRightClick)dismiss();
            if(listener != null)listener.onRightClick(v,getContent());
        }
    }

    /**
     * Overrides the Dialog title so the id goes into the layout's own title view, and it is
     * replayed in onCreate.
     */
    @Override
    public void setTitle(int resId) {
        titleResId = resId;
        if(resId > 0 && titleView != null) {
            titleView.setText(resId);
        }
    }

    public void setHintResId(int hintResId) {
        this.hintResId = hintResId;
        if(hintResId > 0 && contentEdit != null) {
            contentEdit.setHint(hintResId);
        }
    }

    public void setLeftButtonTextResId(int leftTextResId) {
        this.leftTextResId = leftTextResId;
        if(leftTextResId > 0 && leftButton != null) {
            leftButton.setText(leftTextResId);
        }
    }

    public void setRightButtonTextResId(int rightTextResId) {
        this.rightTextResId = rightTextResId;
        if(rightTextResId > 0 && rightButton != null) {
            rightButton.setText(rightTextResId);
        }
    }

    public void setDismissOnRightClick(boolean dismissOnRightClick) {
        this.dismissOnRightClick = dismissOnRightClick;
    }
}
