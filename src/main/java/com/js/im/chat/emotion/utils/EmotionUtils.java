/*
 * Keeps the emotion tables, which are static lists filled once when the class loads, and lets
 * callers look them up by type. getEmotionMap gives the ordered list that the picker pages
 * through. getEmotionByName resolves a matched bracketed name to its bean for span rendering. Only
 * EMOTION_CLASSIC_TYPE maps to a table; any other type gets the empty list or null.
 */
package com.js.im.chat.emotion.utils;

import android.text.TextUtils;

import com.js.im.R;
import com.js.im.chat.emotion.model.EmotionBean;

import java.util.ArrayList;

public class EmotionUtils {
    public static final int EMOTION_CLASSIC_TYPE = 1;
    /**
     * Returned by getEmotionMap for any type other than classic, so callers get no emotions
     * instead of null.
     */
    public static ArrayList<EmotionBean> EMPTY_MAP = new ArrayList<> ();
    /**
     * Classic table; its insertion order in the static block sets the order of the grid cells.
     */
    public static ArrayList<EmotionBean> EMOTION_E = new ArrayList<> ();

    public static int getImgByName(int emotion_map_type, String imgName) {
        int resId = -1;
        return resId;
    }

    /**
     * Linear search by exact name match, including the brackets. It returns null for a null or
     * empty name, for an unknown type and when nothing matches, so callers must check the result.
     */
    public static EmotionBean getEmotionByName(int emotion_map_type,String name){
        if (TextUtils.isEmpty(name)){
            return null;
        }
        ArrayList<EmotionBean> map = null;
        if(emotion_map_type == EMOTION_CLASSIC_TYPE){
            map = EMOTION_E;
        }
        if(map != null){
            for (int i = 0; i< map.size(); i++) {
                EmotionBean emotionBean = map.get(i);
                if (emotionBean.getName().equals(name)){
                    return emotionBean;
                }
            }
        }
        return null;
    }

    /**
     * Returns the shared static list itself, not a copy, so a change made by a caller is seen by
     * every later caller.
     */
    public static ArrayList<EmotionBean> getEmotionMap(int emotion_map_type) {
        ArrayList<EmotionBean> result = EMPTY_MAP;
        if(emotion_map_type == EMOTION_CLASSIC_TYPE){
            result =  EMOTION_E;
        }
        return result;
    }


    static {
        // Adds 24 entries; each name has the bracketed form that SpanStringUtils' pattern matches,
        // and each gifName must have a matching ".gif" asset for GIF rendering.
        EMOTION_E.add(EmotionBean.create("[暴怒]",R.drawable.e_baonu,"e_baonu"));
        EMOTION_E.add(EmotionBean.create("[鄙视]",R.drawable.e_bishi,"e_bishi"));
        EMOTION_E.add(EmotionBean.create("[老板]",R.drawable.e_boss,"e_boss"));
        EMOTION_E.add(EmotionBean.create("[大哭]",R.drawable.e_daku,"e_daku"));
        EMOTION_E.add(EmotionBean.create("[奋斗]",R.drawable.e_fendou,"e_fendou"));
        EMOTION_E.add(EmotionBean.create("[黑线]",R.drawable.e_heixian,"e_heixian"));
        EMOTION_E.add(EmotionBean.create("[坏笑]",R.drawable.e_huaixiao,"e_huaixiao"));
        EMOTION_E.add(EmotionBean.create("[花心]",R.drawable.e_huaxin,"e_huaxin"));
        EMOTION_E.add(EmotionBean.create("[可怜]",R.drawable.e_kelian,"e_kelian"));
        EMOTION_E.add(EmotionBean.create("[困]",R.drawable.e_kun,"e_kun"));
        EMOTION_E.add(EmotionBean.create("[冷汗]",R.drawable.e_lenghan,"e_lenghan"));
        EMOTION_E.add(EmotionBean.create("[流泪]",R.drawable.e_liulei,"e_liulei"));
        EMOTION_E.add(EmotionBean.create("[妹妹]",R.drawable.e_meimei,"e_meimei"));
        EMOTION_E.add(EmotionBean.create("[敲头]",R.drawable.e_qiaotou,"e_qiaotou"));
        EMOTION_E.add(EmotionBean.create("[亲吻]",R.drawable.e_qinwen,"e_qinwen"));
        EMOTION_E.add(EmotionBean.create("[衰]",R.drawable.e_shuai,"e_shuai"));
        EMOTION_E.add(EmotionBean.create("[吐]",R.drawable.e_tu,"e_tu"));
        EMOTION_E.add(EmotionBean.create("[吐舌]",R.drawable.e_tushe,"e_tushe"));
        EMOTION_E.add(EmotionBean.create("[委屈]",R.drawable.e_weiqu,"e_weiqu"));
        EMOTION_E.add(EmotionBean.create("[问号]",R.drawable.e_wenhao,"e_wenhao"));
        EMOTION_E.add(EmotionBean.create("[嘘]",R.drawable.e_xu,"e_xu"));
        EMOTION_E.add(EmotionBean.create("[晕]",R.drawable.e_yun,"e_yun"));
        EMOTION_E.add(EmotionBean.create("[猪]",R.drawable.e_zhu,"e_zhu"));
        EMOTION_E.add(EmotionBean.create("[赞]",R.drawable.e_zan,"e_zan"));
    }

}
