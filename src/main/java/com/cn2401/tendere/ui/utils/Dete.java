package com.cn2401.tendere.ui.utils;

/**
 * Request body asking for the areas under a parent area. Serialised to JSON as {"body":{…}}.
 */
public class Dete {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private int parentId;

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }
    }
}
