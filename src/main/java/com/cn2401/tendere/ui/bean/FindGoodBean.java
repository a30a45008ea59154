/*
 * Holds one result in three levels: the outer bean holds a BodyBean, the BodyBean holds a goods
 * string and one ListBean, and the ListBean holds an item's fields plus a list of ResourceListBean
 * entries. No method computes anything. Each getter returns its field as stored and each setter
 * overwrites it, so the values agree with each other only as far as the code that fills them makes
 * them agree. The nested classes are static, so each level can be built and held without an
 * instance of its enclosing class. Many fields are typed Object, so their content is not checked
 * until a caller casts it.
 */
package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the body field to BaseBean. body stays null until setBody is called, so any chain such
 * as getBody().getList().getName() needs a null check at each level.
 */
public class FindGoodBean extends BaseBean {


    private BodyBean body;

    /**
     * Returns the stored BodyBean itself, not a copy, so changes made through it also change this
     * bean.
     */
    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Pairs a goods string with one ListBean. Nothing links the two values, and either is null if
     * it was never set.
     */
    public static class BodyBean implements Serializable {

        private String goods;
        /**
         * Despite its name, list holds a single ListBean object and not a collection. There is no
         * size or index to check, only null.
         */
        private ListBean list;

        public String getGoods() {
            return goods;
        }

        public void setGoods(String goods) {
            this.goods = goods;
        }

        /**
         * Returns the one ListBean reference. Callers reading item fields must handle null here
         * when setList was never called.
         */
        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        /**
         * Flat record of one item. Primitive fields default to 0 or false when never set, so a
         * zero id, price or count cannot be told apart from a missing one. Serializing an instance
         * only succeeds if every stored value is serializable. The Object and List<?> fields
         * accept anything, so storing a non-serializable object there makes
         * ObjectOutputStream.writeObject throw NotSerializableException.
         */
        public static class ListBean implements Serializable{

            /**
             * tenderId and id are int, while goodsId and tenderMemberId are Object. These
             * identifiers are independent fields, and no code here relates one to another.
             */
            private int tenderId;
            /**
             * Any Object-typed field accepts any value. Reading one needs an instanceof check or a
             * cast, and a wrong cast throws ClassCastException at the read, not when the value was
             * set.
             */
            private Object tenderMemberId;
            private Object tenderMemberMob;
            private String name;
            private int categoryId;
            /**
             * start_price, amount and increase_rate are doubles. They hold binary floating-point
             * approximations, so exact equality checks and display formatting should allow for
             * rounding.
             */
            private double start_price;
            private String unit;
            /**
             * is_tax is an int and not a boolean. No setter limits its range, and nothing here
             * gives meaning to its values.
             */
            private int is_tax;
            private double amount;
            private double increase_rate;
            /**
             * participNum is an int that starts at 0, and its setter accepts any int, including
             * negatives.
             */
            private int participNum;
            private String address;
            private Object send_days;
            private String description;
            /**
             * The province, city and distict names sit next to their int ids. Setting a name never
             * updates its id or the reverse, so each pair is only as consistent as the caller
             * keeps it.
             */
            private String province;
            private int provinceId;
            private String city;
            private int cityId;
            private String distict;
            private int distictId;
            private Object status;
            private Object path;
            private Object qualificationId;
            private Object resourceId;
            private Object goodsStatus;
            /**
             * hadCollected is the only boolean field. It starts false.
             */
            private boolean hadCollected;
            private Object goodsId;
            /**
             * endDate and startDate are separate Object fields from endDateStr and startDateStr.
             * Updating one does not touch the other.
             */
            private Object endDate;
            private Object startDate;
            /**
             * isQuotesIng is an int and not a boolean. It starts at 0, and no code here interprets
             * it.
             */
            private int isQuotesIng;
            private Object tenderstatus;
            private Object tenderName;
            private Object pathArr;
            private Object resourceType;
            private Object resTypeArr;
            private Object isComplain;
            private Object isRecieve;
            private Object startDateStr;
            private Object endDateStr;
            private Object fiveMinCount;
            private Object area;
            /**
             * provinceCityDistrict is a separate String and is not built from province, city and
             * distict. For example, setCity("X") leaves it unchanged.
             */
            private String provinceCityDistrict;
            private int id;
            private Object createTime;
            private Object modifyTime;
            /**
             * imageUrl has no null guard and may be null. videoUrl uses a wildcard type, so its
             * elements can only be read as Object and nothing but null can be added to it.
             */
            private List<String> imageUrl;
            private List<?> videoUrl;
            /**
             * resourceList starts null. Its entries are ResourceListBean objects, which use
             * different types for resourceId and resourceType than this class does.
             */
            private List<ResourceListBean> resourceList;

            public int getTenderId() {
                return tenderId;
            }

            public void setTenderId(int tenderId) {
                this.tenderId = tenderId;
            }

            public Object getTenderMemberId() {
                return tenderMemberId;
            }

            public void setTenderMemberId(Object tenderMemberId) {
                this.tenderMemberId = tenderMemberId;
            }

            public Object getTenderMemberMob() {
                return tenderMemberMob;
            }

            public void setTenderMemberMob(Object tenderMemberMob) {
                this.tenderMemberMob = tenderMemberMob;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public double getStart_price() {
                return start_price;
            }

            public void setStart_price(double startPrice) {
                this.start_price = startPrice;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public int getIs_tax() {
                return is_tax;
            }

            public void setIs_tax(int isTax) {
                this.is_tax = isTax;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public double getIncrease_rate() {
                return increase_rate;
            }

            public void setIncrease_rate(double increaseRate) {
                this.increase_rate = increaseRate;
            }

            public int getParticipNum() {
                return participNum;
            }

            public void setParticipNum(int participNum) {
                this.participNum = participNum;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public Object getSend_days() {
                return send_days;
            }

            public void setSend_days(Object sendDays) {
                this.send_days = sendDays;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public int getProvinceId() {
                return provinceId;
            }

            public void setProvinceId(int provinceId) {
                this.provinceId = provinceId;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public String getDistict() {
                return distict;
            }

            public void setDistict(String distict) {
                this.distict = distict;
            }

            public int getDistictId() {
                return distictId;
            }

            public void setDistictId(int distictId) {
                this.distictId = distictId;
            }

            public Object getStatus() {
                return status;
            }

            public void setStatus(Object status) {
                this.status = status;
            }

            public Object getPath() {
                return path;
            }

            public void setPath(Object path) {
                this.path = path;
            }

            public Object getQualificationId() {
                return qualificationId;
            }

            public void setQualificationId(Object qualificationId) {
                this.qualificationId = qualificationId;
            }

            public Object getResourceId() {
                return resourceId;
            }

            public void setResourceId(Object resourceId) {
                this.resourceId = resourceId;
            }

            public Object getGoodsStatus() {
                return goodsStatus;
            }

            public void setGoodsStatus(Object goodsStatus) {
                this.goodsStatus = goodsStatus;
            }

            /**
             * Named isHadCollected rather than getHadCollected because JavaBeans names boolean
             * getters with an "is" prefix.
             */
            public boolean isHadCollected() {
                return hadCollected;
            }

            public void setHadCollected(boolean hadCollected) {
                this.hadCollected = hadCollected;
            }

            public Object getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(Object goodsId) {
                this.goodsId = goodsId;
            }

            public Object getEndDate() {
                return endDate;
            }

            public void setEndDate(Object endDate) {
                this.endDate = endDate;
            }

            public Object getStartDate() {
                return startDate;
            }

            public void setStartDate(Object startDate) {
                this.startDate = startDate;
            }

            public int getIsQuotesIng() {
                return isQuotesIng;
            }

            public void setIsQuotesIng(int isQuotesIng) {
                this.isQuotesIng = isQuotesIng;
            }

            public Object getTenderstatus() {
                return tenderstatus;
            }

            public void setTenderstatus(Object tenderstatus) {
                this.tenderstatus = tenderstatus;
            }

            public Object getTenderName() {
                return tenderName;
            }

            public void setTenderName(Object tenderName) {
                this.tenderName = tenderName;
            }

            public Object getPathArr() {
                return pathArr;
            }

            public void setPathArr(Object pathArr) {
                this.pathArr = pathArr;
            }

            public Object getResourceType() {
                return resourceType;
            }

            public void setResourceType(Object resourceType) {
                this.resourceType = resourceType;
            }

            public Object getResTypeArr() {
                return resTypeArr;
            }

            public void setResTypeArr(Object resTypeArr) {
                this.resTypeArr = resTypeArr;
            }

            public Object getIsComplain() {
                return isComplain;
            }

            public void setIsComplain(Object isComplain) {
                this.isComplain = isComplain;
            }

            public Object getIsRecieve() {
                return isRecieve;
            }

            public void setIsRecieve(Object isRecieve) {
                this.isRecieve = isRecieve;
            }

            public Object getStartDateStr() {
                return startDateStr;
            }

            public void setStartDateStr(Object startDateStr) {
                this.startDateStr = startDateStr;
            }

            public Object getEndDateStr() {
                return endDateStr;
            }

            public void setEndDateStr(Object endDateStr) {
                this.endDateStr = endDateStr;
            }

            public Object getFiveMinCount() {
                return fiveMinCount;
            }

            public void setFiveMinCount(Object fiveMinCount) {
                this.fiveMinCount = fiveMinCount;
            }

            public Object getArea() {
                return area;
            }

            public void setArea(Object area) {
                this.area = area;
            }

            public String getProvinceCityDistrict() {
                return provinceCityDistrict;
            }

            public void setProvinceCityDistrict(String provinceCityDistrict) {
                this.provinceCityDistrict = provinceCityDistrict;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(Object modifyTime) {
                this.modifyTime = modifyTime;
            }

            /**
             * Returns the stored list reference. Edits made by a caller change this bean, and the
             * result is null if setImageUrl was never called.
             */
            public List<String> getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(List<String> imageUrl) {
                this.imageUrl = imageUrl;
            }

            /**
             * Callers can read these elements only as Object and must cast or check each one.
             */
            public List<?> getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(List<?> videoUrl) {
                this.videoUrl = videoUrl;
            }

            public List<ResourceListBean> getResourceList() {
                return resourceList;
            }

            /**
             * Stores the caller's list without copying it, so later changes the caller makes to
             * that list show up here.
             */
            public void setResourceList(List<ResourceListBean> resourceList) {
                this.resourceList = resourceList;
            }

            /**
             * One resource entry of an item. Here resourceId is a String and resourceType is an
             * int, while ListBean declares fields with the same names as Object. Values moving
             * between the two levels therefore need conversion or casting.
             */
            public static class ResourceListBean implements Serializable{

                private Object businessId;
                private String resourceId;
                private Object resourceModel;
                /**
                 * resourceType starts at 0 when never set. Nothing in this class restricts or
                 * interprets its values.
                 */
                private int resourceType;
                /**
                 * resourcePath is a plain String with no format check, and it is null until set.
                 */
                private String resourcePath;
                /**
                 * This id belongs to the resource entry and is a separate field from ListBean's
                 * id.
                 */
                private int id;
                private Object createTime;
                private Object modifyTime;

                public Object getBusinessId() {
                    return businessId;
                }

                public void setBusinessId(Object businessId) {
                    this.businessId = businessId;
                }

                public String getResourceId() {
                    return resourceId;
                }

                public void setResourceId(String resourceId) {
                    this.resourceId = resourceId;
                }

                public Object getResourceModel() {
                    return resourceModel;
                }

                public void setResourceModel(Object resourceModel) {
                    this.resourceModel = resourceModel;
                }

                public int getResourceType() {
                    return resourceType;
                }

                public void setResourceType(int resourceType) {
                    this.resourceType = resourceType;
                }

                public String getResourcePath() {
                    return resourcePath;
                }

                public void setResourcePath(String resourcePath) {
                    this.resourcePath = resourcePath;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                /**
                 * createTime and modifyTime are Object, so a caller has to cast them before
                 * treating them as any time type.
                 */
                public Object getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(Object createTime) {
                    this.createTime = createTime;
                }

                public Object getModifyTime() {
                    return modifyTime;
                }

                public void setModifyTime(Object modifyTime) {
                    this.modifyTime = modifyTime;
                }
            }
        }
    }
}
