/*
 * Exposes the tender answer as three nested read-only levels: getBody gives the body, its getList
 * gives one tender object (not a collection) with an id and a name, and that tender's getGoods
 * gives its lots. Each lot carries its own id, the tenderId of its tender, a name, an amount with
 * its unit and a start_price. No field is written in this file, so any value the filler does not
 * set keeps Java's default of 0, 0.0 or null.
 */
package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

import java.util.List;

/**
 * Answer of app/tender/find.do: a tender with its lots (goods).
 */
public class BiaoBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String name;
            /**
             * Null unless filled, so a caller iterating the lots must check for null first.
             */
            private List<GoodsBean> goods;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public static class GoodsBean {
                private int id;
                private int tenderId;
                private String name;
                private double amount;
                private String unit;
                private double start_price;

                public int getId() {
                    return id;
                }

                public int getTenderId() {
                    return tenderId;
                }

                public String getName() {
                    return name;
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
            }
        }
    }
}
