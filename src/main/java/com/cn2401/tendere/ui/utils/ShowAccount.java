package com.cn2401.tendere.ui.utils;

/**
 * Request body of app/member/showAccount.do. Serialised to JSON as {"body":{…}}.
 */
public class ShowAccount {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String member;

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }
    }
}
