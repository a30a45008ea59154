/*
 * Lists the banner images: getBody().getList() yields entries whose only data is the image address
 * from getImgSrc. The list stays null if never filled, so callers check it before use.
 */
package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

import java.util.List;

/**
 * Answer of app/banner/all.do.
 */
public class HomeBannreBean extends BaseBean {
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
            private String imgSrc;

            public String getImgSrc() {
                return imgSrc;
            }
        }
    }
}
