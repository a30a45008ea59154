package com.cn2401.tendere.ui.utils;

/**
 * Request body of app/member/bind.do (binding a mobile number). Serialised to JSON as {"body":{…}}.
 */
public class BindUserUtils {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String capita;
        private String mobile;
        private String member;

        public String getCapita() {
            return capita;
        }

        public void setCapita(String capita) {
            this.capita = capita;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }
    }
}
