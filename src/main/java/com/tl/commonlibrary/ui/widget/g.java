/*
 * Builds a page view event with page "pi", referrer "rf" and an optional duration "du".
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;

import com.tencent.wxop.stat.a.t;

import org.json.JSONException;
import org.json.JSONObject;

public class g extends d {
    Long a = null;
    String m;
    String n;

    public g(Context context, String referrer, String page, int sessionId, Long duration, com.tencent.wxop.stat.e statConfig) {
        super(context, sessionId, statConfig);
        // The referrer comes before the page in the arguments and is stored in n, the page in m.
        this.n = referrer;
        this.m = page;
        this.a = duration;
    }

    @Override
    public boolean a(JSONObject jsonObject) throws JSONException {
        t.a(jsonObject, "pi", this.m);
        t.a(jsonObject, "rf", this.n);
        // A null duration leaves "du" out, while 0 is still written.
        if (this.a != null) {
            jsonObject.put("du", this.a);
        }
        return true;
    }

    @Override
    public EventType b() {
        return EventType.PAGE_VIEW;
    }
}
