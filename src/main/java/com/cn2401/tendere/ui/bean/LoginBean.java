/*
 * Reads the login answer through getBody(), which holds a password string and one member record
 * from getList(). The member record class sits beside BodyBean rather than inside it. Unlike the
 * other fields, its company_name, mobile, address and projects have setters, so a caller can
 * change them in place before the record is kept or shown again. hasBoundMobile is an int and
 * stays 0 unless filled.
 */
package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

/**
 * Answer of app/member/login.do, also the saved "personInfo" (the main app hands over the same
 * shape).
 */
public class LoginBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String password;
        private ListBean list;

        public String getPassword() {
            return password;
        }

        public ListBean getList() {
            return list;
        }
    }

    public static class ListBean {
        private String member;
        private String company_name;
        private String mobile;
        private String address;
        private String projects;
        private int hasBoundMobile;

        public String getMember() {
            return member;
        }

        public String getCompany_name() {
            return company_name;
        }

        /**
         * One of four setters; member, the password and hasBoundMobile have none and cannot be
         * changed here after filling.
         */
        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProjects() {
            return projects;
        }

        public void setProjects(String projects) {
            this.projects = projects;
        }

        public int getHasBoundMobile() {
            return hasBoundMobile;
        }
    }
}
