/*
 * Process-wide singleton that builds emotion-grid click listeners writing into one attached
 * EditText. attachToEditText must run before any listener fires, because the listener reads
 * mEditText when clicked, so a later attach redirects listeners already handed out. The click
 * logic matches EmotionFragment's: the last cell sends backspace, and any other cell inserts its
 * name and re-renders the text with image spans.
 */
package com.js.im.chat.emotion.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.js.im.chat.emotion.adapter.EmotionGridViewAdapter;
import com.js.im.chat.emotion.model.EmotionBean;

public class GlobalOnItemClickManagerUtils {
    private static GlobalOnItemClickManagerUtils instance = null;
    private static Context mContext;
    private EditText mEditText;

    /**
     * Overwrites the static context on every call, even when the instance already exists. It
     * creates the instance lazily under a class lock, with a second null check so that two racing
     * callers still get one object.
     */
    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (GlobalOnItemClickManagerUtils.class) {
                if (instance == null) {
                    instance = new GlobalOnItemClickManagerUtils();
                }
            }
        }
        return instance;
    }
    /**
     * Replaces the target for every listener from getOnItemClickListener, since they all read this
     * field.
     */
    public void attachToEditText(EditText editText){
        mEditText = editText;
    }

    /**
     * The map type is captured per listener, so grids of different emotion sets can share the
     * singleton.
     */
    public AdapterView.OnItemClickListener getOnItemClickListener(final int emotion_map_type){
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                Adapter adapter = arg0.getAdapter();
                if (adapter instanceof EmotionGridViewAdapter) {
                    EmotionGridViewAdapter emotionGvAdapter = (EmotionGridViewAdapter) adapter;
                    // 如果点击的是最后一个按钮，则刪除表情
                    if (position == emotionGvAdapter.getCount() - 1) {
                        mEditText.dispatchKeyEvent(new KeyEvent(
                                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

                    } else {
                        EmotionBean emotionBean = emotionGvAdapter.getItem(position);
                        String emotionName = emotionBean.getName();

                        // 在光标处插入表情名称
                        int sel = mEditText.getSelectionStart();
                        StringBuilder sb = new StringBuilder(mEditText.getText().toString());
                        sb.insert(sel, emotionName);
                        // 特殊文字处理,将表情等转换一下(sb.toString())
                        String text = sb.toString();
                        mEditText.setText(SpanStringUtils.getEmotionPicContent(emotion_map_type,mEditText,text));
                        // 需要把光标再设置到当前位置
                        sel += emotionName.length();
                        mEditText.setSelection(sel);
                    }
                }
            }
        };
    }
}
