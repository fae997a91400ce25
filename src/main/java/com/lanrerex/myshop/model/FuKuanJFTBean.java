/*
 * Holds a mutable, nested tree of plain values. At the top sit a code, a message and one DataBean.
 * The DataBean carries order identifiers and a PayInfoBean, and that holds a DisplayDataBean with
 * lists of SubOrderDetailsBean and PayTypeSupportBean entries. No method computes anything: every
 * getter returns its field as stored and every setter overwrites it without checks, so the tree
 * reads back exactly as it was filled. Reference fields stay null and numeric fields zero until
 * set, so code walking down the levels must expect null at each step.
 */
package com.lanrerex.myshop.model;

import java.util.List;

/**
 * The root of the tree, and the only level carrying code and message beside the data branch. A
 * freshly built instance reports code 0, null data and null message until its setters run.
 */
public class FuKuanJFTBean {
    /**
     * An int, so it reads 0 both before any value is set and when 0 is set; the two cases cannot
     * be told apart from this field alone.
     */
    private int code;
    /**
     * Null until setData is called, so getData().getOrder_sn() throws a NullPointerException on an
     * instance whose data was never set.
     */
    private DataBean data;
    private String message;
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public DataBean getData() {
        return data;
    }
    public void setData(DataBean data) {
        this.data = data;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    /**
     * A static nested class, so it can be built on its own with new FuKuanJFTBean.DataBean() and
     * attached later through setData. The fields are declared between their accessors rather than
     * grouped at the top.
     */
    public static class DataBean {
        /**
         * Kept as a String with no format check, so any text, including an empty string or null,
         * is accepted and returned unchanged.
         */
        private String order_sn;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        private String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        /**
         * Unlike the two string identifiers above it, this is a primitive int. It cannot hold null
         * and defaults to 0 when never set.
         */
        private int pt_id;

        public int getPt_id() {
            return pt_id;
        }

        public void setPt_id(int pt_id) {
            this.pt_id = pt_id;
        }

        /**
         * The only link from DataBean down to the payment details. While it is null, every field
         * of PayInfoBean and DisplayDataBean is out of reach through this object.
         */
        private PayInfoBean payInfo;

        public PayInfoBean getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(PayInfoBean payInfo) {
            this.payInfo = payInfo;
        }

        /**
         * Mixes one numeric field, msg_id, with string fields and one nested DisplayDataBean. Only
         * msg_id is declared next to its accessors; the rest are declared together before their
         * getters and setters.
         */
        public static class PayInfoBean {

            /**
             * A long rather than an int, so it holds values up to 9223372036854775807 where an int
             * would stop at 2147483647. It reads 0 when unset.
             */
            private long msg_id;

            public long getMsg_id() {
                return msg_id;
            }

            public void setMsg_id(long msg_id) {
                this.msg_id = msg_id;
            }

            /**
             * return_code and return_msg are plain strings with no constants or checks here. Any
             * comparison against expected values must be done by the caller, for example with
             * equals, since == on strings compares references.
             */
            private String return_code;
            private String return_msg;
            /**
             * Null until setDisplayData is called. It is the only route to the amount, URLs and
             * lists held in DisplayDataBean.
             */
            private DisplayDataBean displayData;
            private String signData;
            private String payType;
            private String version;
            private String tranData;
            public String getSignData() {
                return signData;
            }

            public void setSignData(String signData) {
                this.signData = signData;
            }

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public String getTranData() {
                return tranData;
            }

            public void setTranData(String tranData) {
                this.tranData = tranData;
            }

            public String getReturn_msg() {
                return return_msg;
            }

            public void setReturn_msg(String return_msg) {
                this.return_msg = return_msg;
            }

            public DisplayDataBean getDisplayData() {
                return displayData;
            }

            public void setDisplayData(DisplayDataBean displayData) {
                this.displayData = displayData;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getReturn_code() {
                return return_code;
            }

            public void setReturn_code(String return_code) {
                this.return_code = return_code;
            }

            /**
             * Groups the amount, several URL strings, flag-like strings and three lists under
             * PayInfoBean. Every field is reference-typed, so all of them start as null.
             */
            public static class DisplayDataBean {

                /**
                 * Held as text, so arithmetic on it needs the caller to parse it first; for
                 * example, "12.50" must pass through new BigDecimal or a similar parse before it
                 * can be added. A non-numeric string is stored here without complaint.
                 */
                private String payAmount;

                public String getPayAmount() {
                    return payAmount;
                }

                public void setPayAmount(String payAmount) {
                    this.payAmount = payAmount;
                }

                private String jftGetItemUrl;
                private String outOrderId;
                private String subMerName;
                private String appBankUrl;
                /**
                 * Stored as a String, not a boolean, so callers decide which text counts as true.
                 * Null and an empty string are also possible values.
                 */
                private String isDiscount;
                private String couponDetail;
                private String payPaltformUrl;
                private String apipUrl;
                /**
                 * The setters store the given list reference and the getters hand the same
                 * reference back. Adding to or clearing a list obtained from a getter therefore
                 * changes the list held by this bean.
                 */
                private List<SubOrderDetailsBean> subOrderDetails;
                private List<PayTypeSupportBean> payTypeSupport;
                /**
                 * Declared with a wildcard, so elements read from it are typed only as Object.
                 * Nothing but null can be added to it through the List<?> reference.
                 */
                private List<?> couponList;
                public String getJftGetItemUrl() {
                    return jftGetItemUrl;
                }

                public void setJftGetItemUrl(String jftGetItemUrl) {
                    this.jftGetItemUrl = jftGetItemUrl;
                }

                public String getOutOrderId() {
                    return outOrderId;
                }

                public void setOutOrderId(String outOrderId) {
                    this.outOrderId = outOrderId;
                }

                public String getSubMerName() {
                    return subMerName;
                }

                public void setSubMerName(String subMerName) {
                    this.subMerName = subMerName;
                }

                public String getAppBankUrl() {
                    return appBankUrl;
                }

                public void setAppBankUrl(String appBankUrl) {
                    this.appBankUrl = appBankUrl;
                }

                public String getIsDiscount() {
                    return isDiscount;
                }

                public void setIsDiscount(String isDiscount) {
                    this.isDiscount = isDiscount;
                }

                public String getCouponDetail() {
                    return couponDetail;
                }

                public void setCouponDetail(String couponDetail) {
                    this.couponDetail = couponDetail;
                }

                public String getPayPaltformUrl() {
                    return payPaltformUrl;
                }

                public void setPayPaltformUrl(String payPaltformUrl) {
                    this.payPaltformUrl = payPaltformUrl;
                }

                public String getApipUrl() {
                    return apipUrl;
                }

                public void setApipUrl(String apipUrl) {
                    this.apipUrl = apipUrl;
                }

                public List<SubOrderDetailsBean> getSubOrderDetails() {
                    return subOrderDetails;
                }

                /**
                 * A null argument is accepted, and afterwards getSubOrderDetails returns null
                 * rather than an empty list.
                 */
                public void setSubOrderDetails(List<SubOrderDetailsBean> subOrderDetails) {
                    this.subOrderDetails = subOrderDetails;
                }

                public List<PayTypeSupportBean> getPayTypeSupport() {
                    return payTypeSupport;
                }

                public void setPayTypeSupport(List<PayTypeSupportBean> payTypeSupport) {
                    this.payTypeSupport = payTypeSupport;
                }

                public List<?> getCouponList() {
                    return couponList;
                }

                public void setCouponList(List<?> couponList) {
                    this.couponList = couponList;
                }

                /**
                 * One entry of the subOrderDetails list. amount is a String, while discountAmount,
                 * realAmount, classificationOrders and promotionId are plain Object, so their
                 * runtime type is whatever the caller passed to the setter.
                 */
                public static class SubOrderDetailsBean {
                    private String amount;
                    /**
                     * Being Object, these fields need an instanceof check before any cast. A cast
                     * to the wrong type throws ClassCastException at the cast site, not here.
                     */
                    private Object discountAmount;
                    private Object realAmount;
                    private Object classificationOrders;
                    private Object promotionId;
                    /**
                     * Shares its name with a field on DisplayDataBean, but the two are separate
                     * fields on separate objects; setting one does not change the other.
                     */
                    private String subMerName;

                    public String getSubMerName() {
                        return subMerName;
                    }

                    public void setSubMerName(String subMerName) {
                        this.subMerName = subMerName;
                    }

                    public String getAmount() {
                        return amount;
                    }

                    public void setAmount(String amount) {
                        this.amount = amount;
                    }

                    public Object getDiscountAmount() {
                        return discountAmount;
                    }

                    public void setDiscountAmount(Object discountAmount) {
                        this.discountAmount = discountAmount;
                    }

                    public Object getRealAmount() {
                        return realAmount;
                    }

                    public void setRealAmount(Object realAmount) {
                        this.realAmount = realAmount;
                    }

                    public Object getClassificationOrders() {
                        return classificationOrders;
                    }

                    public void setClassificationOrders(Object classificationOrders) {
                        this.classificationOrders = classificationOrders;
                    }

                    public Object getPromotionId() {
                        return promotionId;
                    }

                    public void setPromotionId(Object promotionId) {
                        this.promotionId = promotionId;
                    }
                }

                /**
                 * One entry of the payTypeSupport list. It pairs two strings, payMethodDict and
                 * payMethodText, with several Object-typed fields and the isDefaultSelect string.
                 */
                public static class PayTypeSupportBean {

                    private String payMethodDict;
                    private String payMethodText;
                    private Object discountAmount;
                    private Object realAmount;
                    /**
                     * callFlag and requestUrl are Object rather than a flag or String type, so
                     * reading them as such needs a type check and cast by the caller.
                     */
                    private Object callFlag;
                    private Object requestUrl;
                    /**
                     * A String, not a boolean, and nothing here enforces that only one entry in
                     * payTypeSupport carries a selecting value. Callers that pick a default must
                     * handle zero or several matches.
                     */
                    private String isDefaultSelect;

                    public String getPayMethodDict() {
                        return payMethodDict;
                    }

                    public void setPayMethodDict(String payMethodDict) {
                        this.payMethodDict = payMethodDict;
                    }

                    public String getPayMethodText() {
                        return payMethodText;
                    }

                    public void setPayMethodText(String payMethodText) {
                        this.payMethodText = payMethodText;
                    }

                    public Object getDiscountAmount() {
                        return discountAmount;
                    }

                    public void setDiscountAmount(Object discountAmount) {
                        this.discountAmount = discountAmount;
                    }

                    public Object getRealAmount() {
                        return realAmount;
                    }

                    public void setRealAmount(Object realAmount) {
                        this.realAmount = realAmount;
                    }

                    public Object getCallFlag() {
                        return callFlag;
                    }

                    public void setCallFlag(Object callFlag) {
                        this.callFlag = callFlag;
                    }

                    public Object getRequestUrl() {
                        return requestUrl;
                    }

                    public void setRequestUrl(Object requestUrl) {
                        this.requestUrl = requestUrl;
                    }

                    public String getIsDefaultSelect() {
                        return isDefaultSelect;
                    }

                    public void setIsDefaultSelect(String isDefaultSelect) {
                        this.isDefaultSelect = isDefaultSelect;
                    }
                }
            }
        }
    }
}
