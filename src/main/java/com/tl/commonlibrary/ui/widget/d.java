/*
 * Base for statistics events: the constructor gathers per-event values (timestamp in seconds,
 * session id, key, channel, version, user data, index) and lets a non-null config override three
 * of them. b(JSONObject) writes these as a common header and then hands the same object to the
 * subclass's a(JSONObject) for its own fields. g() wraps that build into a JSON string.
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;

import com.tencent.wxop.stat.a.n;
import com.tencent.wxop.stat.a.t;
import com.tencent.wxop.stat.s;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class d {
    /**
     * Shared by every instance; refilled during construction whenever com.tencent.a.a.a.a.h.b
     * rejects the current value, with "0" as the fallback.
     */
    protected static String j = null;
    protected Context l;
    protected long c;
    protected int d_3;
    protected int f_3;
    protected String b_3 = null;
    protected com.tencent.wxop.stat.a.c e = null;
    protected String g = null;
    protected String h_3 = null;
    protected String i = null;
    protected boolean k = false;
    private com.tencent.wxop.stat.e a = null;

    public abstract boolean a(JSONObject jSONObject) throws JSONException;

    public abstract EventType b();

    d(Context context, int sessionId, com.tencent.wxop.stat.e statConfig) {
        this.l = context;
        // Whole seconds, e.g. 12345678 ms becomes 12345; written as "ts".
        this.c = System.currentTimeMillis() / 1000;
        this.d_3 = sessionId;
        this.h_3 = com.tencent.wxop.stat.b.b(context);
        this.i = n.h(context);
        this.b_3 = com.tencent.wxop.stat.b.a(context);
        // Each of the three config values replaces its context default only when n.c accepts it;
        // b_3 goes out as "ky", h_3 as "ch" and i as "av".
        if (statConfig != null) {
            this.a = statConfig;
            if (n.c(statConfig.c())) {
                this.b_3 = statConfig.c();
            }
            if (n.c(statConfig.d())) {
                this.h_3 = statConfig.d();
            }
            if (n.c(statConfig.b())) {
                this.i = statConfig.b();
            }
            this.k = statConfig.e();
        }
        this.g = com.tencent.wxop.stat.b.d(context);
        this.e = s.a(context).b(context);
        // b() is called here, before any subclass constructor body has run, so each override must
        // return a constant without reading subclass fields, as a_2, c, e, f, g and h do.
        if (b() != EventType.NETWORK_DETECTOR) {
            this.f_3 = n.q(context);
        } else {
            // A network detector event stores the negation of the value it sends as "et" in place
            // of the context index.
            this.f_3 = -EventType.NETWORK_DETECTOR.a();
        }
        if (!com.tencent.a.a.a.a.h.b(j)) {
            j = com.tencent.wxop.stat.b.e(context);
            // Falls back to "0" when no id is available
            if (!n.c(j)) {
                j = "0";
            }
        }
    }

    public boolean b(JSONObject jsonObject) {
        try {
            t.a(jsonObject, "ky", this.b_3);
            jsonObject.put("et", b().a());
            if (this.e != null) {
                jsonObject.put("ui", this.e.b());
                t.a(jsonObject, "mc", this.e.c());
                int opentype = this.e.d();
                jsonObject.put("ut", opentype);
                // Added only when the open type is 0 and n.u returns 1.
                if (opentype == 0 && n.u(this.l) == 1) {
                    jsonObject.put("ia", 1);
                }
            }
            t.a(jsonObject, "cui", this.g);
            // Session environment events omit version and channel.
            if (b() != EventType.SESSION_ENV) {
                t.a(jsonObject, "av", this.i);
                t.a(jsonObject, "ch", this.h_3);
            }
            if (this.k) {
                jsonObject.put("impt", 1);
            }
            t.a(jsonObject, "mid", j);
            jsonObject.put("cch", "wxop");
            jsonObject.put("idx", this.f_3);
            jsonObject.put("si", this.d_3);
            jsonObject.put("ts", this.c);
            jsonObject.put("dts", n.a(this.l, false));
            // The subclass's result becomes the result; any throwable from the header or the
            // subclass yields false, leaving whatever keys were already written.
            return a(jsonObject);
        } catch (Throwable th) {
            return false;
        }
    }

    public long c() {
        return this.c;
    }

    public com.tencent.wxop.stat.e d() {
        return this.a;
    }

    public Context e() {
        return this.l;
    }

    public boolean f() {
        return this.k;
    }

    public String g() {
        String str = "";
        try {
            JSONObject json = new JSONObject();
            // The return value of b is ignored, so a failed build still yields the partially
            // filled JSON text.
            b(json);
            return json.toString();
        } catch (Throwable th) {
            return str;
        }
    }
}
