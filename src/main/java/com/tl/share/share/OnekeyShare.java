/*
 * Gathers share fields through setters, then on show sends a plain-text ACTION_SEND through the
 * system chooser. The title serves as both the subject and the chooser title, and the body comes
 * from buildMessage.
 */
package com.tl.share.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * One-step share of a title, text and link. With no share platform on board it hands them to the
 * device's own share chooser.
 */
public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /** The text sent: the text (or title) followed by the link. */
    public String buildMessage() {
        StringBuilder message = new StringBuilder();
        // Text wins over title, and url wins over titleUrl: with text empty, title "A" and url
        // "u", the result is "A u"; with nothing set, it is an empty string.
        message.append(TextUtils.isEmpty(text) ? (title == null ? "" : title) : text);
        String link = TextUtils.isEmpty(url) ? titleUrl : url;
        if (!TextUtils.isEmpty(link)) {
            // A space goes in only when something comes before the link, so a link on its own has
            // no leading space.
            if (message.length() > 0) {
                message.append(' ');
            }
            message.append(link);
        }
        return message.toString();
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, buildMessage());
        Intent chooser = Intent.createChooser(send, title);
        // A context that is not an Activity has no task to start into, so the chooser needs
        // FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
