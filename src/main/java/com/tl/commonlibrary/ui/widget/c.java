/*
 * Builds an error statistics event from a throwable: its printed stack trace and an error type are
 * captured at construction and written as "er" and "ea" after the base header.
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;

import com.tencent.wxop.stat.a.t;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class c extends d {
    private String a;
    private int m;
    private int n = 100;
    private Thread o = null;

    public c(Context context, int sessionId, int errorType, Throwable e, com.tencent.wxop.stat.e statConfig) {
        super(context, sessionId, statConfig);
        // A null throwable leaves the trace null and the error type at 0, whatever errorType was
        // passed.
        a(errorType, e);
    }

    public c(Context context, int sessionId, int errorType, Throwable e, Thread thread, com.tencent.wxop.stat.e statConfig) {
        super(context, sessionId, statConfig);
        a(errorType, e);
        // Only this constructor supplies a thread; the other leaves it null.
        this.o = thread;
    }

    private void a(int errorType, Throwable throwable) {
        if (throwable != null) {
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            throwable.printStackTrace(pw);
            this.a = writer.toString();
            this.m = errorType;
            pw.close();
        }
    }

    @Override
    public boolean a(JSONObject jsonObject) throws JSONException {
        t.a(jsonObject, "er", this.a);
        jsonObject.put("ea", this.m);
        // Only types 2 and 3 get extra data added through com.tencent.wxop.stat.a.d, built from
        // the stored context and passed this thread, which may be null.
        if (this.m == 2 || this.m == 3) {
            new com.tencent.wxop.stat.a.d(this.l).a(jsonObject, this.o);
        }
        return true;
    }

    @Override
    public EventType b() {
        return EventType.ERROR;
    }
}
