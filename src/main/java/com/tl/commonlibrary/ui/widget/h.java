/*
 * Builds a session environment event: the base header without version and channel, then the open
 * type, an optional config object, an "ncts" flag and extra data from com.tencent.wxop.stat.a.d.
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;

import com.tencent.wxop.stat.a.n;

import org.json.JSONException;
import org.json.JSONObject;

public class h extends d {
    private com.tencent.wxop.stat.a.d a;
    private JSONObject m = null;

    public h(Context context, int sessionId, JSONObject config, com.tencent.wxop.stat.e statConfig) {
        super(context, sessionId, statConfig);
        this.a = new com.tencent.wxop.stat.a.d(context);
        this.m = config;
    }

    @Override
    public boolean a(JSONObject jsonObject) throws JSONException {
        if (this.e != null) {
            // The base header already writes the same "ut" value when e is set, so this repeats
            // it.
            jsonObject.put("ut", this.e.d());
        }
        if (this.m != null) {
            jsonObject.put("cfg", this.m);
        }
        if (n.w(this.l)) {
            jsonObject.put("ncts", 1);
        }
        // Passes null as the thread, whereas error events may supply one.
        this.a.a(jsonObject, null);
        return true;
    }

    @Override
    public EventType b() {
        return EventType.SESSION_ENV;
    }
}
