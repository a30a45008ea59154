/*
 * Controls the chat input bar: the text field, the send button and the emoji/text toggle handed to
 * EmotionModel. ChatActivity builds it with the bar disabled and, once a SmackChat exists, binds
 * it and enables the bar. Pressing send trims the text and passes it to the chat. Back presses and
 * list taps go first to the emotion panel.
 */
package com.js.im.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.im.R;
import com.js.im.chat.emotion.EmotionModel;
import com.js.im.smack.SmackChat;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

public class MessageModel implements TextWatcher, View.OnClickListener {
    private BaseFragmentActivity parent;
    private ViewGroup root;
    private int isService;
    private TextView sendBtn;
    private EditText contentEText;
    private View messageBar;
    private ImageView imgTextSwitchButton;
    private SmackChat chat;
    private EmotionModel emotionModel;

    public MessageModel(BaseFragmentActivity parent) {
        this.parent = parent;
        // Requires the host layout to contain messageLayout with messageBar, imgTextSwitchButton,
        // sendBtn and a view tagged "contentEText". Otherwise the later calls on these views
        // throw.
        root = (ViewGroup) parent.findViewById(R.id.messageLayout);
        messageBar = root.findViewById(R.id.messageBar);

        contentEText = (EditText) root.findViewWithTag("contentEText");
        imgTextSwitchButton = (ImageView) root.findViewById(R.id.imgTextSwitchButton);
        sendBtn = (TextView) root.findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);
        contentEText.setFocusable(true);
        contentEText.setFocusableInTouchMode(true);
        contentEText.requestFocus();
        // EmotionModel shares the same text field and toggle button, so enabling or disabling the
        // bar is passed on to it.
        emotionModel=new EmotionModel(parent,contentEText,imgTextSwitchButton);
    }

    public void bindSmackChat(SmackChat chat){
        this.chat = chat;
    }

    /**
     * Toggles the text field, the send button, the toggle button and the emotion panel together.
     */
    public void sendMessageModelEnable(boolean enable){
        contentEText.setEnabled(enable);
        sendBtn.setEnabled(enable);
        imgTextSwitchButton.setEnabled(enable);
        emotionModel.setEmotionModelEnable(enable);
    }

    public int getIsService() {
        return isService;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Hides the keyboard and closes any open emotion panel. Whether the panel was open is ignored.
     */
    public void closeChatMenu(){
        parent.hiddenKeyboard();
        onBackPressed();
    }

    public boolean onBackPressed() {
        // Returns true only when EmotionModel consumed the back press.
        return emotionModel != null && emotionModel.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Clicks before bindSmackChat are ignored because chat is still null.
        if (v.getId() == R.id.sendBtn && chat != null) {
            String content = contentEText.getText().toString().trim();
            // Whitespace-only input is not sent, and the field is kept as it was.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // The field is cleared before sending. The message itself reaches the list later,
            // through the activity's send-result callbacks.
            contentEText.setText("");
            chat.send(content);
        }
    }

    /**
     * Drops focus and removes the text field from its parent, then releases the emotion panel.
     * Called from ChatActivity.onDestroy.
     */
    public void destroy(){
        contentEText.setCursorVisible(false);
        contentEText.destroyDrawingCache();
        contentEText.setFocusable(false);
        contentEText.setFocusableInTouchMode(false);
        contentEText.setOnTouchListener(null);
        root.removeView(contentEText);
        if (emotionModel != null) {
            emotionModel.destroy();
        }
    }
}
