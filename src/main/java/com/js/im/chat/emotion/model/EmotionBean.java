/*
 * Holds one emotion's bracketed text tag, its PNG drawable resource id and the base name of its
 * GIF asset. All three are set only in the constructor, and no setters are shown.
 */
package com.js.im.chat.emotion.model;

import java.io.Serializable;

public class EmotionBean implements Serializable{

    public EmotionBean(String name, int pngResId, String gifName) {
        this.name = name;
        this.pngResId = pngResId;
        this.gifName = gifName;
    }

    public static EmotionBean create(String name, int pngResId, String gifName) {
        EmotionBean emotionBean = new EmotionBean(name,pngResId,gifName);
        return emotionBean;
    }
    private String name;

    public String getName() {
        return name;
    }

    public int getPngResId() {
        return pngResId;
    }

    public String getGifName() {
        return gifName;
    }

    private int pngResId;
    /**
     * Asset file name without extension; SpanStringUtils appends ".gif" when it opens the file.
     */
    private String gifName;
}
