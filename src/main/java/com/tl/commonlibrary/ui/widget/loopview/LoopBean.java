package com.tl.commonlibrary.ui.widget.loopview;

/**
 * One entry of a wheel: the id the caller stores and the text the wheel shows. Lists of these are
 * also read from JSON option files with Gson.
 */
public class LoopBean {
    public int id;
    public String content;

    public LoopBean() {
    }

    public LoopBean(long id, String content) {
        this.id = (int) id;
        this.content = content;
    }
}
