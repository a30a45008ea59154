/*
 * Shows the classic emotion set as pages of a seven-column grid inside a ViewPager, with a dot
 * indicator that follows the selected page. onCreateView looks up both views and fixes the emotion
 * type, then initListener and initEmotion use those views, so that order must hold. Clicking a
 * grid cell either sends a delete key to the bound EditText or inserts the emotion's bracketed
 * name at the cursor and re-renders the whole text with image spans. bindEditText must be called
 * before the first click, because the click handler uses editText directly.
 */
package com.js.im.chat.emotion.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.js.im.R;
import com.js.im.chat.emotion.adapter.EmotionGridViewAdapter;
import com.js.im.chat.emotion.adapter.EmotionPagerAdapter;
import com.js.im.chat.emotion.model.EmotionBean;
import com.js.im.chat.emotion.utils.EmotionUtils;
import com.js.im.chat.emotion.utils.SpanStringUtils;
import com.js.im.chat.emotion.view.EmojiIndicatorView;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情输入Fragment
 *
 */
public class EmotionFragment extends BaseFragment {

    private ViewPager emotionVPager;
    private EmojiIndicatorView emotionIndicatorView;
    private EmotionPagerAdapter emotionPagerGvAdapter;
    private EditText editText;
    /**
     * Emotion set passed to both the grid adapters and the span conversion; onCreateView sets it
     * to the classic type before initEmotion reads it.
     */
    private int emotion_map_type;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.emotion_layout,container,false);
        emotionVPager = (ViewPager) root.findViewById(R.id.emotionVPager);
        emotionIndicatorView = (EmojiIndicatorView) root.findViewById(R.id.emotionIndicatorView);
        emotion_map_type = EmotionUtils.EMOTION_CLASSIC_TYPE;
        initListener();
        initEmotion();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void bindEditText(EditText editText){
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {

    }

    protected void initListener() {
        emotionVPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Previously selected page, kept so the indicator can animate from it to the new page;
            // it starts at 0 because a ViewPager begins on its first page.
            int oldPagerPos=0;
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pos) {
                emotionIndicatorView.playByStartPointToNext(oldPagerPos,pos);
                oldPagerPos=pos;
            }
        });



    }


    /**
     * 初始化显示表情的 ViewPaper
     */
    private void initEmotion() {
        // 获取屏幕宽度
        int screenWidth = DeviceUtils.getDisplayMetrics(getActivity()).widthPixels;
        // 表情之间的间距
        int spacingWidth = DeviceUtils.dpToPx(12,getActivity());
        // 表情布局的宽度
        int itemWidth = (screenWidth - spacingWidth*8) / 7;
        // GridView的高度
        int gvHeight = itemWidth*3 + spacingWidth * 6;
        // 分页
        List<GridView> gvlist = new ArrayList<>();
        // The width left after eight gaps (two paddings and six column spacings) is split over
        // seven columns, and the height covers three rows plus two paddings and two doubled row
        // spacings. For example, a 1080 px screen with 36 px spacing gives itemWidth (1080-288)/7
        // = 113 and gvHeight 339+216 = 555.
        List<EmotionBean> emotions = new ArrayList<>();
        // Emotions are collected into a page and flushed into a new grid at 20 items, so the 24
        // classic emotions give one full page and one page of 4.
        for (EmotionBean emotionName : EmotionUtils.getEmotionMap(emotion_map_type)) {
            emotions.add(emotionName);
            // 一页可以显示20个表情
            if(emotions.size() == 20){
                GridView gv = createEmotionGridView(emotions,screenWidth,spacingWidth,itemWidth,gvHeight);
                gvlist.add(gv);
                // 添加完一页之后，重新创建一个List,再将每页之间的数据分开
                emotions = new ArrayList<>();
            }
        }
        // Adds the last partial page; it is skipped when the count is an exact multiple of 20, so
        // no empty page is made.
        if (emotions.size()>0) {
            GridView gv = createEmotionGridView(emotions,screenWidth,spacingWidth,itemWidth,gvHeight);
            gvlist.add(gv);
        }


        // The indicator gets one dot per page built above.
        emotionIndicatorView.initIndicator(gvlist.size());
        // 将数据添加到Adapter中
        emotionPagerGvAdapter = new EmotionPagerAdapter(gvlist);
        // 设置适配器
        emotionVPager.setAdapter(emotionPagerGvAdapter);

        // The pager is sized to the same width and height as each grid, so a page fills it
        // exactly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, gvHeight);
        emotionVPager.setLayoutParams(params);


    }

    /**
     * 创建显示表情的GridView
     */
    private GridView createEmotionGridView(List<EmotionBean> emotions,int screenWidth,int spacingWidth,int itemWidth,int gvHeight){
        // 创建GridView
        GridView gv = new GridView(getActivity());
        // 设置点击背景透明
        gv.setSelector(android.R.color.transparent);
        // 设置7列
        gv.setNumColumns(7);
        // Padding and spacing must stay in step with the itemWidth and gvHeight formulas in
        // initEmotion, where the doubled vertical spacing counts as four of the six spacings.
        gv.setPadding(spacingWidth, spacingWidth, spacingWidth, spacingWidth);
        // 设置GridView的条目间距
        gv.setHorizontalSpacing(spacingWidth);
        gv.setVerticalSpacing(spacingWidth*2);
        gv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, gvHeight));
        gv.setAdapter(new EmotionGridViewAdapter(getActivity(), emotions,itemWidth,emotion_map_type));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Adapter adapter = arg0.getAdapter();
                if (adapter instanceof EmotionGridViewAdapter) {
                    EmotionGridViewAdapter emotionGvAdapter = (EmotionGridViewAdapter) adapter;

                    // 如果点击的是最后一个按钮，则回退刪除表情
                    if (position == emotionGvAdapter.getCount() - 1) {
                        // The adapter's last position is treated as the delete button; a DEL
                        // key-down lets the EditText handle it like a backspace press.
                        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL));

                    } else {
                        // 在光标处插入表情名称
                        EmotionBean emotionBean = emotionGvAdapter.getItem(position);
                        String emotionName = emotionBean.getName();
                        // The name goes in at the cursor, e.g. text "hi" with the cursor at 2
                        // becomes "hi[猪]" and the cursor is moved to 2+3 = 5.
                        int sel = editText.getSelectionStart();
                        StringBuilder sb = new StringBuilder(editText.getText().toString());
                        sb.insert(sel, emotionName);
                        // 特殊文字处理,将表情等转换一下(sb.toString())
                        String text = sb.toString();
                        // The whole text is re-rendered, not only the inserted name, so existing
                        // emotion names get their image spans again; setText moves the cursor, so
                        // the code sets the selection again afterwards.
                        editText.setText(SpanStringUtils.getEmotionPicContent(emotion_map_type, editText, text));
                        // 需要把光标再设置到当前位置
                        sel += emotionName.length();
                        editText.setSelection(sel);
                    }
                }
            }
        });
        return gv;
    }

}
