/*
 * Holds one event's payload, an id in a with either a JSON array b or a JSON object c, and defines
 * equality by the text that toString produces.
 */
package com.tl.commonlibrary.ui.widget;

import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class b {
    public String a;
    public JSONObject c;
    public JSONArray b;

    public b() {
        this.c = null;
    }

    public b(String eventId, String[] args, Properties properties) {
        this.c = null;
        this.a = eventId;
        // Properties win over args; with neither, c becomes an empty object, so only the
        // no-argument constructor leaves both b and c null.
        if (properties != null) {
            this.c = new JSONObject(properties);
        } else if (args != null) {
            this.b = new JSONArray();
            for (String arg : args) {
                this.b.put(arg);
            }
        } else {
            this.c = new JSONObject();
        }
    }

    public boolean equals(Object obj) {
        boolean res = false;
        if (obj != null) {
            if (this == obj) {
                res = true;
            } else if (obj instanceof b) {
                // Equality and hashCode both rest on toString, e.g. id "x" with args {"p"} gives
                // x,["p"], so two instances match when their id and contents print the same.
                res = toString().equals(((b) obj).toString());
            }
        }
        return res;
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        StringBuilder out = new StringBuilder(32);
        out.append(this.a).append(",");
        if (this.b != null) {
            out.append(this.b.toString());
        }
        if (this.c != null) {
            out.append(this.c.toString());
        }
        return out.toString();
    }
}
