/*
 * Wraps one string, fixed at construction, for passing as an event.
 */
package com.tl.cn2401.common.event;

public class TextEvent {
    private String text;
    public TextEvent(String text){
        this.text=text;
    }

    public String getText(){
        return text;
    }
}
