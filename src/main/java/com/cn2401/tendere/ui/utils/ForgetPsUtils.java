package com.cn2401.tendere.ui.utils;

/**
 * Request body checking an SMS code for a mobile number. Serialised to JSON as {"body":{…}}.
 */
public class ForgetPsUtils {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String mobile;
        private String code;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
