package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

/**
 * Answer of app/createWithTender/checkIsFreeze.do: whether the member is frozen and may not
 * publish.
 */
public class CheckIsFreezeBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public boolean isSuccess() {
        return getHeader() != null && "0".equals(getHeader().getRespcode());
    }

    public static class BodyBean {
        private boolean isFreeze;

        public boolean isIsFreeze() {
            return isFreeze;
        }
    }
}
