/*
 * Holds one list result: the outer bean holds a BodyBean with three string settings and a list of
 * ListBean entries. Each entry is a plain record read through getters. setImgSrc is the only
 * setter that changes its input: it replaces a null or empty list with a new empty ArrayList.
 * toString prints every field of an entry on one line.
 */
package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds only body to BaseBean. body is null until setBody is called.
 */
public class HomeDanPinBean extends BaseBean {


    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * resourceType is declared both here and in ListBean as String. The two are independent,
         * and no code keeps them equal.
         */
        private String resourceModel;
        private String saleType;
        private String resourceType;
        /**
         * The list is null until set, and its entries are stored as given without any check.
         */
        private List<ListBean> list;

        public String getResourceModel() {
            return resourceModel;
        }

        public void setResourceModel(String resourceModel) {
            this.resourceModel = resourceModel;
        }

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
        /**
         * Static nested class, so entries can be created and serialized without an outer BodyBean
         * instance.
         */
        public static class ListBean implements Serializable {

            private int sort;
            private int remainTime;
            private String path;
            private int tender;
            private String tenderName;
            private int goodId;
            private int tenderType;
            private String goodName;
            private String resourceType;
            /**
             * vedioSrc has no null guard, so getVedioSrc returns null after setVedioSrc(null),
             * unlike imgSrc.
             */
            private List<String> vedioSrc;
            private List<String> imgSrc;

            /**
             * String fields are wrapped in single quotes and ints and lists are printed bare. A
             * null String prints as 'null' inside quotes, while a null list prints as null. For
             * example, sort 2 and path "a" give a string starting ListBean{sort=2, remainTime=0,
             * path='a'.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "sort=" + sort +
                        ", remainTime=" + remainTime +
                        ", path='" + path + '\'' +
                        ", tender=" + tender +
                        ", tenderName='" + tenderName + '\'' +
                        ", goodId=" + goodId +
                        ", tenderType=" + tenderType +
                        ", goodName='" + goodName + '\'' +
                        ", resourceType='" + resourceType + '\'' +
                        ", vedioSrc=" + vedioSrc +
                        ", imgSrc=" + imgSrc +
                        '}';
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getRemainTime() {
                return remainTime;
            }

            public void setRemainTime(int remainTime) {
                this.remainTime = remainTime;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public int getTender() {
                return tender;
            }

            public void setTender(int tender) {
                this.tender = tender;
            }

            public String getTenderName() {
                return tenderName;
            }

            public void setTenderName(String tenderName) {
                this.tenderName = tenderName;
            }

            public int getGoodId() {
                return goodId;
            }

            public void setGoodId(int goodId) {
                this.goodId = goodId;
            }

            public int getTenderType() {
                return tenderType;
            }

            public void setTenderType(int tenderType) {
                this.tenderType = tenderType;
            }

            public String getGoodName() {
                return goodName;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
            }

            public String getResourceType() {
                return resourceType;
            }

            public void setResourceType(String resourceType) {
                this.resourceType = resourceType;
            }

            public List<String> getVedioSrc() {
                return vedioSrc;
            }

            public void setVedioSrc(List<String> vedioSrc) {
                this.vedioSrc = vedioSrc;
            }

            /**
             * Returns null if setImgSrc was never called, because the guard runs only inside the
             * setter and the field starts null.
             */
            public List<String> getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(List<String> imgSrc) {
                // A list size is never negative, so this branch catches null or size 0. A caller's
                // empty list is dropped for a fresh ArrayList, so later additions to the caller's
                // list do not reach this bean. For example, setImgSrc(null) followed by
                // getImgSrc().size() gives 0.
                if (imgSrc==null || imgSrc.size()<=0){
                    this.imgSrc = new ArrayList<>();
                }else {
                    // A non-empty list is stored by reference and not copied.
                    this.imgSrc = imgSrc;
                }
            }
        }
    }
}
