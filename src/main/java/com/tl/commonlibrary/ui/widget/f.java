/*
 * Builds a network monitor event carrying an "op" value cached in a static field, a per-instance
 * "cn" value read at construction and an optional subpage "sp".
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;

import com.tencent.wxop.stat.a.n;
import com.tencent.wxop.stat.a.t;

import org.json.JSONException;
import org.json.JSONObject;

public class f extends d {
    private static String a = null;
    private String m = null;
    private String n_2 = null;

    public f(Context context, int sessionId, com.tencent.wxop.stat.e statConfig) {
        super(context, sessionId, statConfig);
        this.m = com.tencent.wxop.stat.f.a(context).b();
        // Only the first instance fills the static value; later ones reuse it even with a
        // different context.
        if (a == null) {
            a = n.g(context);
        }
    }

    public void a(String subPage) {
        this.n_2 = subPage;
    }

    @Override
    public boolean a(JSONObject jsonObject) throws JSONException {
        t.a(jsonObject, "op", a);
        t.a(jsonObject, "cn", this.m);
        // Set the subpage through a(String) before serializing; while it is null, JSONObject.put
        // drops "sp".
        jsonObject.put("sp", this.n_2);
        return true;
    }

    @Override
    public EventType b() {
        return EventType.NETWORK_MONITOR;
    }
}
