/*
 * Connects an emotion picker panel to the chat text field. The constructor stores the views, then
 * initView finds the panel, its pager and page indicator and requests the soft keyboard.
 * initListener keeps the indicator in step with the pager, and initEmotion splits the emotion list
 * into pages of 20, each a seven-column grid. A grid click inserts the emotion name at the cursor
 * and re-renders the whole text, while the last cell of each page sends a delete key. The switch
 * button and onBackPressed toggle between keyboard and panel through SoftInputLayout.
 */
package com.js.im.chat.emotion;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.js.im.R;
import com.js.im.chat.emotion.adapter.EmotionGridViewAdapter;
import com.js.im.chat.emotion.adapter.EmotionPagerAdapter;
import com.js.im.chat.emotion.model.EmotionBean;
import com.js.im.chat.emotion.utils.EmotionUtils;
import com.js.im.chat.emotion.utils.SpanStringUtils;
import com.js.im.chat.emotion.view.EmojiIndicatorView;
import com.js.im.chat.emotion.view.SoftInputLayout;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理表情核心类
 */
public class EmotionModel implements View.OnClickListener {

    private BaseFragmentActivity parent;

    private int emotion_map_type;
    private SoftInputLayout chatLayout;
    private ViewPager emotionVPager;
    private EmotionPagerAdapter emotionPagerGvAdapter;
    private EditText contentEText;

    private View root;
    private EmojiIndicatorView emotionIndicatorView;
    private ImageView imgTextSwitchButton;

    public EmotionModel(BaseFragmentActivity parent, EditText contentText, ImageView imageView) {
        this.parent = parent;
        this.chatLayout = parent.findViewById(R.id.chatLayout);
        this.contentEText = contentText;
        UiUtils.disableEmoji(contentText);
        // The button must be stored before initView runs, because initView registers this listener
        // on it again.
        this.imgTextSwitchButton = imageView;
        this.imgTextSwitchButton.setOnClickListener(this);

        initView();
        // Must be set before initEmotion, which reads it to choose the emotion map; initView does
        // not use it.
        emotion_map_type = 1;

        initListener();
        initEmotion();
    }

    /**
     * 是否可用
     */
    public void setEmotionModelEnable(boolean flag) {
    }

    /**
     * 需要Activity或者Fragment调用
     *
     * @return true表示消费掉
     */
    public boolean onBackPressed() {
        // Returns true only when the panel is open, so the caller can skip its default back
        // handling. The icon is reset so the toggle button again offers the panel.
        if (root.getVisibility() == View.VISIBLE) {
            SoftInputLayout chatLayout = parent.findViewById(R.id.chatLayout);
            chatLayout.hideEmojiLayout();
            imgTextSwitchButton.setImageResource(R.drawable.ic_chat_motion);
            return true;
        }

        return false;
    }


    private void initView() {
        root = parent.findViewById(R.id.emotionLayout);

        emotionVPager = root.findViewById(R.id.emotionVPager);
        emotionIndicatorView = root.findViewById(R.id.emotionIndicatorView);

        imgTextSwitchButton.setOnClickListener(this);
        //显示键盘
        InputMethodManager imm = (InputMethodManager) parent.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentEText, 0);
    }

    /**
     * 初始化表情控件
     */
    protected void initListener() {
        //表情翻页
        emotionVPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0, the pager's first page, and is updated after each selection so the
            // indicator moves from the previous page to the new one.
            int oldPagerPos = 0;

            @Override
            public void onPageSelected(int position) {
                emotionIndicatorView.playByStartPointToNext(oldPagerPos, position);
                oldPagerPos = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    /**
     * 初始化表情
     */
    private void initEmotion() {

        //屏幕宽度
        int ScreenWidth = DeviceUtils.getDisplayMetrics(parent).widthPixels;
        //行内间距
        int space = DeviceUtils.dpToPx(12, parent);
        //GridView中item的宽度
        int itemWidth = (ScreenWidth - space * 8) / 7;
        //GridView中item的高度
        int itemHeight = itemWidth * 3 + space * 6;

        // With a 1080 px screen and space of 36 px, itemWidth is (1080 - 288) / 7 = 113 by integer
        // division; the eight spaces are two side paddings and six column gaps. itemHeight is 113
        // * 3 + 36 * 6 = 555: three rows, top and bottom padding, and two vertical gaps of twice
        // space.
        List<GridView> emotionViews = new ArrayList<>();
        List<EmotionBean> emotionNames = new ArrayList<>();

        //根据表情总数进行分页
        for (EmotionBean emotionBean : EmotionUtils.getEmotionMap(emotion_map_type)) {
            emotionNames.add(emotionBean);

            // Each page holds 20 emotions plus the delete cell added by the grid adapter, filling
            // exactly three rows of seven. For example, 45 emotions give pages of 20, 20 and 5.
            if (emotionNames.size() == 20) {
                GridView gv = createEmotionGridView(emotionNames, ScreenWidth, space, itemWidth, itemHeight);
                emotionViews.add(gv);
                // 重新声明一个list，供存下一组数据用
                emotionNames = new ArrayList<>();
            }
        }

        // 判断最后是否有不足一页的表情
        if (emotionNames.size() > 0) {
            // A partial last page still gets its own delete cell. An empty emotion map yields no
            // pages, and the indicator is initialised with zero.
            GridView gv = createEmotionGridView(emotionNames, ScreenWidth, space, itemWidth, itemHeight);
            emotionViews.add(gv);
        }

        // 将表情分页的信息传入底部指示器中
        emotionIndicatorView.initIndicator(emotionViews.size());

        // 设置表情的数据
        emotionPagerGvAdapter = new EmotionPagerAdapter(emotionViews);
        emotionVPager.setAdapter(emotionPagerGvAdapter);

        //设置ViewPager显示高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenWidth, itemHeight);
        // Fixes the pager to the full screen width and the three-row height computed above,
        // matching each grid's own layout size.
        emotionVPager.setLayoutParams(params);
    }


    /**
     * 创建显示表情的GriddView
     */
    private GridView createEmotionGridView(List<EmotionBean> emotionNames, int ScreenWidth, int space, int itemWidth, int itemHeight) {
        GridView gv = new GridView(parent);
        // 设置点击背景透明
        gv.setSelector(android.R.color.transparent);
        // 设置每行放7个表情
        gv.setNumColumns(7);
        gv.setPadding(space, space, space, space);
        gv.setHorizontalSpacing(space);
        gv.setVerticalSpacing(space * 2);
        // 让GridView占满ViewPager
        gv.setLayoutParams(new ViewGroup.LayoutParams(ScreenWidth, itemHeight));
        EmotionGridViewAdapter emotionGvAdapter = new EmotionGridViewAdapter(parent, emotionNames, itemWidth, emotion_map_type);
        gv.setAdapter(emotionGvAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here parent is the clicked grid, which shadows the activity field; its adapter
                // tells the delete cell apart from emotion cells.
                Adapter adapter = parent.getAdapter();
                if (adapter instanceof EmotionGridViewAdapter) {
                    EmotionGridViewAdapter ea = (EmotionGridViewAdapter) adapter;
                    // The last position is the delete cell, which has no EmotionBean. Only a
                    // key-down event is dispatched, so the EditText deletes as it would for a
                    // hardware backspace.
                    if (position == ea.getCount() - 1) {
                        // 如果点击了最后一个回退按钮,则调用删除键事件
                        contentEText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL));
                    } else {
                        // 如果点击了表情,则添加到输入框中
                        String emotionName = ea.getItem(position).getName();

                        //限制输入长度
                        if (contentEText.length() + emotionName.length() > 70) {
                            // An emotion that would push the text past 70 characters is dropped,
                            // e.g. 68 existing characters plus a 4-character name gives 72.
                            return;
                        }
                        // 获取当前光标的位置
                        int index = contentEText.getSelectionStart();
                        // The whole text is rebuilt as a plain string and converted again, so
                        // emotion names already in the field are converted along with the new one.
                        StringBuilder sb = new StringBuilder(contentEText.getText().toString());
                        sb.insert(index, emotionName);

                        // 特殊文字处理,将表情等转换一下
                        contentEText.setText(SpanStringUtils.getEmotionPicContent(emotion_map_type, contentEText, sb.toString()));

                        // 将光标设置到新增完表情的右侧
                        contentEText.setSelection(index + emotionName.length());
                    }
                }
            }
        });
        return gv;
    }


    @Override
    public void onClick(View v) {
        // The icon shows the mode a press switches to: the keyboard icon while the panel is open
        // and the emotion icon while typing.
        if (v == imgTextSwitchButton) {
            //判断是否显示了表情布局
            if (chatLayout.isEmojiLayoutShow()) {
                imgTextSwitchButton.setImageResource(R.drawable.ic_chat_motion);
                chatLayout.showKeyboard();
            } else {
                imgTextSwitchButton.setImageResource(R.drawable.ic_chat_keybord);
                chatLayout.showEmojiLayout();
            }
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Only the input field reference is cleared; views and listeners stay attached.
        contentEText = null;
    }
}
