package com.cn2401.tendere.ui.utils;

/**
 * Request body of the tender server's member requests (app/member/bind.do, msg.do, showAccount.do, the
 * areas under a parent). Serialised to JSON as {"body":{…}}; each request sets only the fields it sends.
 */
public class BindUserUtils {
    private BodyBean body;

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String capita;
        private String mobile;
        private String member;
        private String code;
        private Integer parentId;

        public void setCapita(String capita) {
            this.capita = capita;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }
    }
}
