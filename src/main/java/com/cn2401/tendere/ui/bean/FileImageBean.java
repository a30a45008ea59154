package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

/**
 * Answer of an upload: the id under which the server keeps the file.
 */
public class FileImageBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String resourceId;

        public String getResourceId() {
            return resourceId;
        }
    }
}
