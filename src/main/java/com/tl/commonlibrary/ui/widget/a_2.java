/*
 * Builds a custom statistics event: the b held in field a carries the event id plus either an
 * argument array or key-value data, and a(JSONObject) writes them as "ei" and then "ar" or "kv"
 * after the base class header.
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;

import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 extends d {
    protected b a;
    /**
     * Duration; starts at -1 and is written as "du" only when positive.
     */
    private long m;

    public a_2(Context context, int sessionId, String eventId, com.tencent.wxop.stat.e config) {
        super(context, sessionId, config);
        this.a = new b();
        this.m = -1;
        this.a.a = eventId;
    }

    // Merges the properties stored for this event id into the key-value data
    private void h() {
        if (this.a.a != null) {
            Properties prop = com.tencent.wxop.stat.d.b(this.a.a);
            if (prop != null && prop.size() > 0) {
                // An absent or empty object is replaced outright; otherwise each property is put,
                // overwriting keys already present, and an entry that fails is logged and skipped.
                if (this.a.c == null || this.a.c.length() == 0) {
                    this.a.c = new JSONObject(prop);
                } else {
                    for (Map.Entry<Object, Object> entry : prop.entrySet()) {
                        try {
                            this.a.c.put(entry.getKey().toString(), entry.getValue());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public b a() {
        return this.a;
    }

    @Override
    public boolean a(JSONObject content) throws JSONException {
        content.put("ei", this.a.a);
        if (this.m > 0) {
            content.put("du", this.m);
        }
        // An argument array takes precedence, so stored properties are merged only for key-value
        // events; when c is still null, JSONObject.put with a null value leaves "kv" out.
        if (this.a.b == null) {
            h();
            content.put("kv", this.a.c);
        } else {
            content.put("ar", this.a.b);
        }
        return true;
    }

    @Override
    public EventType b() {
        return EventType.CUSTOM;
    }
}
