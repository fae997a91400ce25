/*
 * Models a three-level nested result: the outer data is a DataBeanX, whose own data is a list of
 * DataBean items. Each item carries skuId, skuName, comment counts and four nested groups for
 * coupons, images, prices and commission. Reaching one value means walking every level, for
 * example getData().getData().get(0).getImageInfo().getImageList().get(0).getUrl(), and any step
 * can be null or an empty list.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class JDBaseResultBeanOld {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * The inner list shares the name data with the outer field, so two getData calls are
         * needed to reach it.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private CouponInfoBean couponInfo;
            private ImageInfoBean imageInfo;
            private String skuName;
            private PriceInfoBean priceInfo;
            /**
             * goodCommentsShare and comments are Strings, so comparing or sorting by them requires
             * parsing first.
             */
            private String goodCommentsShare;
            private String comments;
            private CommissionInfoBean commissionInfo;
            private String skuId;

            public CouponInfoBean getCouponInfo() {
                return couponInfo;
            }

            public ImageInfoBean getImageInfo() {
                return imageInfo;
            }

            public String getSkuName() {
                return skuName;
            }

            public PriceInfoBean getPriceInfo() {
                return priceInfo;
            }

            public String getGoodCommentsShare() {
                return goodCommentsShare;
            }

            public String getComments() {
                return comments;
            }

            public CommissionInfoBean getCommissionInfo() {
                return commissionInfo;
            }

            public String getSkuId() {
                return skuId;
            }

            public static class CouponInfoBean {

                private List<CouponListBean> couponList;

                public List<CouponListBean> getCouponList() {
                    return couponList;
                }

                public static class CouponListBean {

                    /**
                     * discount is a String, and each coupon pairs it with its own link.
                     */
                    private String discount;
                    private String link;

                    public String getDiscount() {
                        return discount;
                    }

                    public String getLink() {
                        return link;
                    }
                }
            }

            public static class ImageInfoBean {

                private List<ImageListBean> imageList;

                public List<ImageListBean> getImageList() {
                    return imageList;
                }

                public static class ImageListBean {

                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }
            }

            public static class PriceInfoBean {

                /**
                 * price and couponPrice are both Strings; a difference such as 99.00 minus 79.00
                 * giving 20.00 needs both parsed first.
                 */
                private String price;
                private String couponPrice;

                public String getPrice() {
                    return price;
                }

                public String getCouponPrice() {
                    return couponPrice;
                }
            }

            public static class CommissionInfoBean {

                /**
                 * commission is a double, so an absent value reads 0.0 rather than null and cannot
                 * be told apart from a real zero.
                 */
                private double commission;

                public double getCommission() {
                    return commission;
                }
            }
        }
    }
}
