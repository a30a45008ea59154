/*
 * Builds a network detector event with a class-level config whose key is set once when the class
 * loads, adding the value from com.tencent.wxop.stat.b.a as "actky".
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;

import com.tencent.wxop.stat.a.t;

import org.json.JSONObject;

public class e extends d {
    public static final com.tencent.wxop.stat.e a = new com.tencent.wxop.stat.e();

    static {
        a.a("YOUR_APP_KEY");
    }

    public e(Context context) {
        // Session id 0; the detector type makes the base class store a negative index.
        super(context, 0, a);
    }

    @Override
    public boolean a(JSONObject jsonObject) {
        t.a(jsonObject, "actky", com.tencent.wxop.stat.b.a(this.l));
        return true;
    }

    @Override
    public EventType b() {
        return EventType.NETWORK_DETECTOR;
    }
}
