/*
 * Gives the member's balance, company name and mobile through getBody(); the strings stay null
 * when not filled.
 */
package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

/**
 * Answer of app/member/showAccount.do: the member's balance and name.
 */
public class ShowAccountBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * A boxed Double, so it is null when not filled; unboxing it to a double then throws
         * NullPointerException.
         */
        private Double accountBalance;
        private String company_name;
        private String mobile;

        public Double getAccountBalance() {
            return accountBalance;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
