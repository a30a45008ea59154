/*
 * Holds one level of areas as a list of id and name pairs under getBody().getList(); the same
 * shape serves every level. A list or name that is never filled stays null, and an id stays 0.
 */
package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

import java.util.List;

/**
 * Areas (provinces, cities or districts) of app/area/*.do.
 */
public class CityBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
