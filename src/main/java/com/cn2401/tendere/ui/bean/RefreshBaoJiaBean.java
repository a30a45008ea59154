/*
 * Holds the result of a refresh. The outer bean carries one BodyBean whose fields are plain values
 * behind getters and setters, with no logic. Most numbers and times are held as String, while
 * rank, fiveMinCount and memberCount are int and hisList is a list of Double.
 */
package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only body to BaseBean. body stays null until setBody is called.
 */
public class RefreshBaoJiaBean extends BaseBean {


    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * These String fields are not parsed here. Callers that need numbers must parse them, and
         * Integer.parseInt or Double.parseDouble throws on null or non-numeric text.
         */
        private String goods;
        private String tender;
        private String remainTime;
        private String remainStartTime;
        private String myQuotes;
        private String member;
        /**
         * rank, fiveMinCount and memberCount start at 0 when never set, so 0 cannot be told apart
         * from a missing value.
         */
        private int rank;
        private String totalQuotes;
        private int fiveMinCount;
        private int memberCount;
        /**
         * hisList is null until set. Its Double elements may be null, and unboxing a null element
         * to double throws NullPointerException.
         */
        private List<Double> hisList;

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getTotalQuotes() {
            return totalQuotes;
        }

        public void setTotalQuotes(String totalQuotes) {
            this.totalQuotes = totalQuotes;
        }

        public String getGoods() {
            return goods;
        }

        public void setGoods(String goods) {
            this.goods = goods;
        }

        public String getTender() {
            return tender;
        }

        public void setTender(String tender) {
            this.tender = tender;
        }

        public String getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(String remainTime) {
            this.remainTime = remainTime;
        }

        public String getRemainStartTime() {
            return remainStartTime;
        }

        public void setRemainStartTime(String remainStartTime) {
            this.remainStartTime = remainStartTime;
        }

        public List<Double> getHisList() {
            return hisList;
        }

        /**
         * Stores the caller's list without copying it, so later changes the caller makes to that
         * list show up here.
         */
        public void setHisList(List<Double> hisList) {
            this.hisList = hisList;
        }

        public String getMyQuotes() {
            return myQuotes;
        }

        public void setMyQuotes(String myQuotes) {
            this.myQuotes = myQuotes;
        }

        public int getFiveMinCount() {
            return fiveMinCount;
        }

        public void setFiveMinCount(int fiveMinCount) {
            this.fiveMinCount = fiveMinCount;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }
    }
}
