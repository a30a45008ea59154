/*
 * Exposes a serializable response header of four string fields through getters only; the shown
 * code never assigns these fields, so each reads null until something outside these classes sets
 * them.
 */
package com.cn2401.tendere.ui.base;

import java.io.Serializable;

/**
 * The envelope of every answer of the tender server: {"header":{"respcode":"0","respMsg":"…"},"body":…}.
 * Subclasses add their body.
 */
public class BaseBean implements Serializable {
    private HeaderBean header;

    public HeaderBean getHeader() {
        return header;
    }

    /**
     * Static so it can be built without an enclosing BaseBean; it must be Serializable too,
     * because serializing a BaseBean also writes its non-transient header field.
     */
    public static class HeaderBean implements Serializable {
        private String respcode;
        private String respMsg;
        private String token;
        private String uuid;

        public String getRespcode() {
            return respcode;
        }

        public String getRespMsg() {
            return respMsg;
        }

        public String getToken() {
            return token;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
