/*
 * Reads one lot through getBody().getList(), which returns a single ListBean rather than a
 * collection. Only BodyBean and ListBean implement Serializable; the outer ShowInfoBean declares
 * no such interface here, so callers pass the body or the lot, not the whole answer. The lot's
 * numeric and boolean fields are primitives and default to 0 or false when not filled, while its
 * strings and the imageUrl list stay null.
 */
package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of app/goods/showInfo.do: one lot with its tender's state (tenderstatus) and this member's state
 * (goodsStatus). Passed on to UpPrice as an extra, so it is Serializable.
 */
public class ShowInfoBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private ListBean list;

        public ListBean getList() {
            return list;
        }
    }

    public static class ListBean implements Serializable {
        private String name;
        private int tenderId;
        /**
         * Serialising a ListBean also serialises this list, so the list object stored here must
         * itself be serializable; a null list is written as null.
         */
        private List<String> imageUrl;
        private double amount;
        private String unit;
        private double start_price;
        private double increase_rate;
        /**
         * is_tax, isRecieve and isComplain are ints rather than booleans, so callers compare them
         * with numbers.
         */
        private int is_tax;
        private boolean hadCollected;
        private String provinceCityDistrict;
        /**
         * tenderstatus and goodsStatus are plain int codes; this class gives them no meaning,
         * callers decide by comparing them.
         */
        private int tenderstatus;
        private int goodsStatus;
        private int participNum;
        private String tenderMemberId;
        private String tenderMemberMob;
        /**
         * Start and end dates arrive as ready-made strings; nothing here parses them.
         */
        private String startDateStr;
        private String endDateStr;
        private String address;
        private int isRecieve;
        private int isComplain;

        public String getName() {
            return name;
        }

        public int getTenderId() {
            return tenderId;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public double getAmount() {
            return amount;
        }

        public String getUnit() {
            return unit;
        }

        public double getStart_price() {
            return start_price;
        }

        public double getIncrease_rate() {
            return increase_rate;
        }

        public int getIs_tax() {
            return is_tax;
        }

        public boolean isHadCollected() {
            return hadCollected;
        }

        public String getProvinceCityDistrict() {
            return provinceCityDistrict;
        }

        public int getTenderstatus() {
            return tenderstatus;
        }

        public int getGoodsStatus() {
            return goodsStatus;
        }

        public int getParticipNum() {
            return participNum;
        }

        public String getTenderMemberId() {
            return tenderMemberId;
        }

        public String getTenderMemberMob() {
            return tenderMemberMob;
        }

        public String getStartDateStr() {
            return startDateStr;
        }

        public String getEndDateStr() {
            return endDateStr;
        }

        public String getAddress() {
            return address;
        }

        public int getIsRecieve() {
            return isRecieve;
        }

        public int getIsComplain() {
            return isComplain;
        }
    }
}
