/*
 * Mirrors a response envelope made of an int code, a message and one DataBean payload, using plain
 * getters and setters with no logic. DataBean nests sign and live details in SignInfo and
 * LiveInfo. It reuses the HomeBean goods type both for the single re_goods entry and for the goods
 * list. Nothing here validates or converts values: primitive fields read 0 when never set, and
 * object fields read null.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class MiddleNewBean {

    /**
     * Defaults to 0 when never set, so this field alone cannot tell an absent code from a literal
     * 0.
     */
    private int code;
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
     * Payload object. count and card_count are Strings while last_num and is_has are ints, so
     * callers must parse the String ones before doing arithmetic on them.
     */
    public static class DataBean {

        private String fx_img;
        private String count;
        private HomeBean.DataBean.GoodsBean re_goods;
        private int last_num;
        /**
         * Held as a long rather than an int, so values above 2147483647 still fit.
         */
        private long intime;
        private String coupon_desc;
        private String yg_img;
        private SignInfo signInfo;
        private int is_has;
        private String card_count;
        private String id;
        /**
         * One field backs two property pairs: likeCount through getLikeCount/setLikeCount, and
         * like_count through getLike_count/setLike_count. Either name writes the same int, so if
         * input supplies both names, whichever setter runs last decides the value.
         */
        private int likeCount;
        /**
         * This is a String here, while SignInfo.live_id is an int, so comparing the two needs a
         * conversion first.
         */
        private String live_id;
        private LiveInfo liveInfo;
        /**
         * Entries share the HomeBean goods type with re_goods, so a change to that class reshapes
         * both the list and the single entry.
         */
        private List<HomeBean.DataBean.GoodsBean> goods;
        public String getLive_id() {
            return live_id;
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public LiveInfo getLiveInfo() {
            return liveInfo;
        }

        public void setLiveInfo(LiveInfo liveInfo) {
            this.liveInfo = liveInfo;
        }

        /**
         * Reads the same field as getLikeCount, so a value written under either property name
         * comes back under both.
         */
        public int getLike_count() {
            return likeCount;
        }

        public void setLike_count(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getIs_has() {
            return is_has;
        }

        public void setIs_has(int is_has) {
            this.is_has = is_has;
        }


        public SignInfo getSignInfo() {
            return signInfo;
        }

        public void setSignInfo(SignInfo signInfo) {
            this.signInfo = signInfo;
        }

        public int getLast_num() {
            return last_num;
        }

        public void setLast_num(int last_num) {
            this.last_num = last_num;
        }



        public String getCard_count() {
            return card_count;
        }

        public void setCard_count(String card_count) {
            this.card_count = card_count;
        }



        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFx_img() {
            return fx_img;
        }

        public void setFx_img(String fx_img) {
            this.fx_img = fx_img;
        }

        public String getCoupon_desc() {
            return coupon_desc;
        }

        public void setCoupon_desc(String coupon_desc) {
            this.coupon_desc = coupon_desc;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getYg_img() {
            return yg_img;
        }

        public void setYg_img(String yg_img) {
            this.yg_img = yg_img;
        }

        public long getIntime() {
            return intime;
        }

        public void setIntime(long intime) {
            this.intime = intime;
        }

        public HomeBean.DataBean.GoodsBean getRe_goods() {
            return re_goods;
        }

        public void setRe_goods(HomeBean.DataBean.GoodsBean re_goods) {
            this.re_goods = re_goods;
        }

        public List<HomeBean.DataBean.GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<HomeBean.DataBean.GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * Sign details: is_sign is kept as a String, while sign_time and already_time are ints
         * that read 0 when absent.
         */
        public static class SignInfo {

            private String bean;
            private String rule_img;
            private int live_id;
            private String is_sign;
            private int sign_time;
            private int already_time;

            public int getLive_id() {
                return live_id;
            }

            public void setLive_id(int live_id) {
                this.live_id = live_id;
            }

            public String getRule_img() {
                return rule_img;
            }

            public void setRule_img(String rule_img) {
                this.rule_img = rule_img;
            }

            public String getIs_sign() {
                return is_sign;
            }

            public void setIs_sign(String is_sign) {
                this.is_sign = is_sign;
            }

            public String getBean() {
                return bean;
            }

            public void setBean(String bean) {
                this.bean = bean;
            }

            public int getSign_time() {
                return sign_time;
            }

            public void setSign_time(int sign_time) {
                this.sign_time = sign_time;
            }

            public int getAlready_time() {
                return already_time;
            }

            public void setAlready_time(int already_time) {
                this.already_time = already_time;
            }
        }

        /**
         * All six fields are Strings, including last_num and likeCount, which are ints on the
         * enclosing DataBean, so values copied between the two levels need parsing or formatting.
         * For example, "12" here must become 12 there.
         */
        public static class LiveInfo {

            private String card_id;
            private String id;
            private String live_id;
            private String last_num;
            private String likeCount;
            private String status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLive_id() {
                return live_id;
            }

            public void setLive_id(String live_id) {
                this.live_id = live_id;
            }

            public String getCard_id() {
                return card_id;
            }

            public void setCard_id(String card_id) {
                this.card_id = card_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getLast_num() {
                return last_num;
            }

            public void setLast_num(String last_num) {
                this.last_num = last_num;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(String likeCount) {
                this.likeCount = likeCount;
            }
        }
    }
}
