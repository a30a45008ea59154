package com.cn2401.tendere.ui.utils;

/**
 * Request body asking for an SMS code. Serialised to JSON as {"body":{…}}.
 */
public class ForgetUtis {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
