/*
 * Models an order summary's data: the address, goods lines, two free-goods lists, gift goods,
 * coupons, fees, totals and an eye-info block, plus a few int counters. Money values come as
 * strings except lijian_price and discount_price, which are doubles, so mixing them needs parsing
 * first. Only the coupon list has a setter. Several nested types are reused elsewhere: ShouHouBean
 * extends GoodsBean, and SyyHongBaoBean reuses CouponBean.
 */
package com.lanrerex.myshop.model;

import java.io.Serializable;
import java.util.List;

public class XiaDanBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String payPwd;
        /**
         * pv, actBean and use_bean are primitives, so each reads 0 when unset and cannot be told
         * apart from an explicit 0.
         */
        private int pv;
        private int actBean;
        private List<GoodsZpBean> goods_zp;
        private List<LiveZpBean> live_zp;
        private UserAddressBean user_address;
        /**
         * live_shipping_fee and shipping_fee are separate strings. Nothing here adds them into
         * total, so any sum is done by callers after parsing; for example, "6.00" and "0" give 6.0
         * only once parsed.
         */
        private String live_shipping_fee;
        private String shipping_fee;
        private String total;
        private List<CouponBean> coupon;
        private String goods_price;
        /**
         * lijian_price and discount_price are doubles, unlike goods_price and total, so combining
         * them means parsing the strings first; for example, Double.parseDouble("99.00") - 10.0 =
         * 89.0. Double arithmetic can leave trailing digits, as in 0.1 + 0.2 =
         * 0.30000000000000004.
         */
        private double lijian_price;
        private double discount_price;
        private List<GoodsBean> goods;
        private List<GiftGoodsBean> giftGoods;
        private String use_bonus_money;
        private String real_name;
        private String card_id;
        /**
         * This field's type is DataBean.EyeInfoBean, which is not Serializable. Each goods line
         * instead holds its own GoodsBean.EyeInfoBean, which is Serializable. The two classes have
         * the same seven string fields but cannot be assigned to each other.
         */
        private EyeInfoBean eyeInfo;
        /**
         * bean is a string while use_bean is an int, so relating them needs a parse; for example,
         * Integer.parseInt("120") compared against a use_bean of 50.
         */
        private String bean;
        private int use_bean;

        public String getPayPwd() {
            return payPwd;
        }

        public int getPv() {
            return pv;
        }

        public int getActBean() {
            return actBean;
        }

        public List<GoodsZpBean> getGoods_zp() {
            return goods_zp;
        }

        public List<LiveZpBean> getLive_zp() {
            return live_zp;
        }

        public UserAddressBean getUser_address() {
            return user_address;
        }

        public String getLive_shipping_fee() {
            return live_shipping_fee;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getTotal() {
            return total;
        }

        public List<CouponBean> getCoupon() {
            return coupon;
        }

        /**
         * This is the only setter in this file, so the coupon list is the one part of a loaded
         * object that callers can replace, for instance with a filtered list. Passing null makes
         * getCoupon return null.
         */
        public void setCoupon(List<CouponBean> coupon) {
            this.coupon = coupon;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public double getLijian_price() {
            return lijian_price;
        }

        public double getDiscount_price() {
            return discount_price;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public List<GiftGoodsBean> getGiftGoods() {
            return giftGoods;
        }

        public String getUse_bonus_money() {
            return use_bonus_money;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getCard_id() {
            return card_id;
        }

        public EyeInfoBean getEyeInfo() {
            return eyeInfo;
        }

        public String getBean() {
            return bean;
        }

        public int getUse_bean() {
            return use_bean;
        }

        /**
         * Being Serializable lets goods lines pass through Java serialization, and ShouHouBean's
         * goods subclass inherits this. Adding a field here whose type cannot be serialized would
         * make serializing both classes throw.
         */
        public static class GoodsBean implements Serializable {

            private String goods_img;
            private String goods_name;
            private String real_price;
            private String line_price;
            private String attr_name;
            private String goods_desc;
            /**
             * buy_number, real_price and line_price are strings, so a line total needs parsing;
             * for example, "2" times "19.90" gives 39.8 as doubles.
             */
            private String buy_number;
            private String goods_attr_id;
            private String goods_id;
            /**
             * Inside GoodsBean this name resolves to the nested GoodsBean.EyeInfoBean below, which
             * shadows DataBean's EyeInfoBean. That nested class is Serializable, so serializing a
             * goods line does not fail on this field.
             */
            private EyeInfoBean eyeInfo;

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getReal_price() {
                return real_price;
            }

            public String getLine_price() {
                return line_price;
            }

            public String getAttr_name() {
                return attr_name;
            }

            public String getGoods_desc() {
                return goods_desc;
            }

            public String getBuy_number() {
                return buy_number;
            }

            public String getGoods_attr_id() {
                return goods_attr_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public EyeInfoBean getEyeInfo() {
                return eyeInfo;
            }

            /**
             * This class is declared separately from DataBean.EyeInfoBean with the same seven
             * strings, so a field added to one is not seen through the other.
             */
            public static class EyeInfoBean implements Serializable {

                private String frame;
                private String degrees;
                private String pupil;
                private String astigmatism;
                private String wheel;
                private String specsGn;
                private String specsGg;

                public String getFrame() {
                    return frame;
                }

                public String getDegrees() {
                    return degrees;
                }

                public String getPupil() {
                    return pupil;
                }

                public String getAstigmatism() {
                    return astigmatism;
                }

                public String getWheel() {
                    return wheel;
                }

                public String getSpecsGn() {
                    return specsGn;
                }

                public String getSpecsGg() {
                    return specsGg;
                }
            }
        }

        /**
         * GoodsZpBean and LiveZpBean have the same four fields yet are distinct types, so one list
         * cannot hold both without a common supertype.
         */
        public static class GoodsZpBean {

            private String id;
            private String goods_img;
            private String goods_name;
            private String buy_number;

            public String getId() {
                return id;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getBuy_number() {
                return buy_number;
            }
        }

        /**
         * Every field, including is_default and cityId, is a string, so flag or id checks compare
         * text.
         */
        public static class UserAddressBean {

            private String address_id;
            private String cityId;
            private String is_default;
            private String tag;
            private String address;
            private String details;
            private String consignee;
            private String tel;

            public String getAddress_id() {
                return address_id;
            }

            public String getCityId() {
                return cityId;
            }

            public String getIs_default() {
                return is_default;
            }

            public String getTag() {
                return tag;
            }

            public String getAddress() {
                return address;
            }

            public String getDetails() {
                return details;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getTel() {
                return tel;
            }
        }

        public static class EyeInfoBean {

            private String degrees;
            private String astigmatism;
            private String frame;
            private String pupil;
            private String wheel;
            private String specsGn;
            private String specsGg;

            public String getDegrees() {
                return degrees;
            }

            public String getAstigmatism() {
                return astigmatism;
            }

            public String getFrame() {
                return frame;
            }

            public String getPupil() {
                return pupil;
            }

            public String getWheel() {
                return wheel;
            }

            public String getSpecsGn() {
                return specsGn;
            }

            public String getSpecsGg() {
                return specsGg;
            }
        }

        /**
         * coupon_type and bonus_type are ints that read 0 when unset, while discount_type, is_all,
         * price and min_price are strings. Comparing price or min_price with a number needs
         * parsing, as in Double.parseDouble("100") > 80.0.
         */
        public static class CouponBean {

            private String id;
            private String discount_type;
            private String is_all;
            private String name;
            private String desc;
            private String price;
            private int coupon_type;
            private String min_price;
            private int bonus_type;
            /**
             * start_time and end_time are raw strings; no parsing, validation or ordering between
             * them happens here.
             */
            private String start_time;
            private String end_time;

            public String getId() {
                return id;
            }

            public String getDiscount_type() {
                return discount_type;
            }

            public String getIs_all() {
                return is_all;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getPrice() {
                return price;
            }

            public int getCoupon_type() {
                return coupon_type;
            }

            public String getMin_price() {
                return min_price;
            }

            public int getBonus_type() {
                return bonus_type;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }
        }

        public static class LiveZpBean {

            private String id;
            private String goods_img;
            private String goods_name;
            private String buy_number;

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getBuy_number() {
                return buy_number;
            }

            public String getId() {
                return id;
            }
        }

        /**
         * Unlike GoodsBean, this type does not implement Serializable, so passing an instance to
         * Java serialization throws NotSerializableException.
         */
        public static class GiftGoodsBean {

            private String real_price;
            private String goods_short_name;
            private String goods_img;
            private String id;
            private String goods_name;
            private String goods_desc;
            private String line_price;

            public String getReal_price() {
                return real_price;
            }

            public String getGoods_short_name() {
                return goods_short_name;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getId() {
                return id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_desc() {
                return goods_desc;
            }

            public String getLine_price() {
                return line_price;
            }
        }
    }
}
