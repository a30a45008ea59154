/*
 * Holds a request or response body made of three strings (member, doType, projects) inside a
 * BodyBean, wrapped by a subclass of BaseBean and read and written only through plain getters and
 * setters.
 */
package com.cn2401.tendere.ui.utils;

import com.cn2401.tendere.ui.base.BaseBean;

import java.io.Serializable;

public class ChangeProjectUtils extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Only the nested body declares Serializable, so a BodyBean can be passed on its own wherever
     * a Serializable value is required.
     */
    public static class BodyBean implements Serializable {

        private String member;
        private String doType;
        private String projects;

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public String getDoType() {
            return doType;
        }

        public void setDoType(String doType) {
            this.doType = doType;
        }

        public String getProjects() {
            return projects;
        }

        public void setProjects(String projects) {
            this.projects = projects;
        }
    }
}
