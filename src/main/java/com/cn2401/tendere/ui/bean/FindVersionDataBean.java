/*
 * Carries the version check's result as four strings read through getBody(). needUpdate and
 * needForcedUpdate are text rather than booleans, so callers compare their contents; any of the
 * four stays null when not filled.
 */
package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

/**
 * Answer of app/version/findVersion.do.
 */
public class FindVersionDataBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String downloadUrl;
        private String needForcedUpdate;
        private String needUpdate;
        private String updateContent;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getNeedForcedUpdate() {
            return needForcedUpdate;
        }

        public String getNeedUpdate() {
            return needUpdate;
        }

        public String getUpdateContent() {
            return updateContent;
        }
    }
}
