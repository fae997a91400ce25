/*
 * Mirrors a response envelope made of an int code, a message and one DataBean that gathers user,
 * sign and layout details alongside several goods lists. Goods appear in three places: topGoods,
 * goods, and the goods list inside each InfoBean entry, all typed with the HomeBean goods class.
 * category reuses the HomeBean category class. Every member is a plain field with a getter and
 * setter, and no list is created here, so a list the input never supplies stays null rather than
 * empty.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class OneListInfoBean {

    /**
     * Reads 0 when never set, the same as a literal 0 code.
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
     * Each accessor touches only its own field, so the accessor order, which differs from the
     * field order, has no effect.
     */
    public static class DataBean {

        private UserInfoBean userInfo;
        private SignInfoBean signInfo;
        private BasicsBean basics;
        /**
         * Grouped goods live inside each InfoBean here, while topGoods and goods below hold flat
         * lists, so one item may appear at more than one level.
         */
        private List<InfoBean> info;
        private List<TopInfoBean> topInfo;
        /**
         * Typed with the HomeBean category class, so a change there changes what this list holds.
         */
        private List<HomeBean.DataBean.CategoryBean> category;
        private List<HomeBean.DataBean.GoodsBean> topGoods;
        private List<HomeBean.DataBean.GoodsBean> goods;

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public BasicsBean getBasics() {
            return basics;
        }

        public void setBasics(BasicsBean basics) {
            this.basics = basics;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public SignInfoBean getSignInfo() {
            return signInfo;
        }

        public void setSignInfo(SignInfoBean signInfo) {
            this.signInfo = signInfo;
        }

        public List<TopInfoBean> getTopInfo() {
            return topInfo;
        }

        public void setTopInfo(List<TopInfoBean> topInfo) {
            this.topInfo = topInfo;
        }

        public List<HomeBean.DataBean.CategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<HomeBean.DataBean.CategoryBean> category) {
            this.category = category;
        }



        public List<HomeBean.DataBean.GoodsBean> getTopGoods() {
            return topGoods;
        }

        public void setTopGoods(List<HomeBean.DataBean.GoodsBean> topGoods) {
            this.topGoods = topGoods;
        }

        public List<HomeBean.DataBean.GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<HomeBean.DataBean.GoodsBean> goods) {
            this.goods = goods;
        }



        /**
         * user_money is a String, so money arithmetic needs parsing first. bean, user_rank, is_buy
         * and reg_time are ints that read 0 when absent, so 0 also stands for missing.
         */
        public static class UserInfoBean {

            private String user_name;
            private String user_money;
            private String user_face;
            private int bean;
            private String only_sign;
            private String nickname;
            private int user_rank;
            private int is_buy;
            /**
             * An int holds at most 2147483647, so a larger input value does not fit here, unlike
             * the long time fields in MiddleNewBean and TiXianJiLuBean.
             */
            private int reg_time;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_money() {
                return user_money;
            }

            public void setUser_money(String user_money) {
                this.user_money = user_money;
            }

            public String getUser_face() {
                return user_face;
            }

            public void setUser_face(String user_face) {
                this.user_face = user_face;
            }

            public int getBean() {
                return bean;
            }

            public void setBean(int bean) {
                this.bean = bean;
            }

            public String getOnly_sign() {
                return only_sign;
            }

            public void setOnly_sign(String only_sign) {
                this.only_sign = only_sign;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getUser_rank() {
                return user_rank;
            }

            public void setUser_rank(int user_rank) {
                this.user_rank = user_rank;
            }

            public int getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(int is_buy) {
                this.is_buy = is_buy;
            }

            public int getReg_time() {
                return reg_time;
            }

            public void setReg_time(int reg_time) {
                this.reg_time = reg_time;
            }
        }

        /**
         * All three fields are Strings, including days. A numeric use such as comparing days needs
         * Integer.parseInt or a similar call, which throws NumberFormatException on a non-numeric
         * value.
         */
        public static class SignInfoBean {

            private String days;
            private String is_lianxu;
            private String is_sign;

            public String getDays() {
                return days;
            }

            public void setDays(String days) {
                this.days = days;
            }

            public String getIs_sign() {
                return is_sign;
            }

            public void setIs_sign(String is_sign) {
                this.is_sign = is_sign;
            }

            public String getIs_lianxu() {
                return is_lianxu;
            }

            public void setIs_lianxu(String is_lianxu) {
                this.is_lianxu = is_lianxu;
            }
        }


        /**
         * header_img and head_img are separate fields with separate accessors, so setting one
         * leaves the other unchanged.
         */
        public static class BasicsBean {

            private String oraments_img;
            private String goods_oraments_img;
            private String bottom_img;
            private String header_img;
            /**
             * default_goods_ids and goods_ids are each kept as one String rather than a list, so
             * splitting them into individual ids is left to callers.
             */
            private String default_goods_ids;
            private String head_img;
            /**
             * id, is_relation and part_id are ints that read 0 when never set, so 0 cannot be told
             * apart from an absent value.
             */
            private int id;
            private String img_name;
            private int is_relation;
            private int part_id;
            private String goods_ids;
            private String type_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getImg_name() {
                return img_name;
            }

            public void setImg_name(String img_name) {
                this.img_name = img_name;
            }

            public String getGoods_ids() {
                return goods_ids;
            }

            public void setGoods_ids(String goods_ids) {
                this.goods_ids = goods_ids;
            }

            public String getDefault_goods_ids() {
                return default_goods_ids;
            }

            public void setDefault_goods_ids(String default_goods_ids) {
                this.default_goods_ids = default_goods_ids;
            }

            public String getHeader_img() {
                return header_img;
            }

            public void setHeader_img(String header_img) {
                this.header_img = header_img;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getBottom_img() {
                return bottom_img;
            }

            public void setBottom_img(String bottom_img) {
                this.bottom_img = bottom_img;
            }

            public String getOraments_img() {
                return oraments_img;
            }

            public void setOraments_img(String oraments_img) {
                this.oraments_img = oraments_img;
            }

            public String getGoods_oraments_img() {
                return goods_oraments_img;
            }

            public void setGoods_oraments_img(String goods_oraments_img) {
                this.goods_oraments_img = goods_oraments_img;
            }

            public int getIs_relation() {
                return is_relation;
            }

            public void setIs_relation(int is_relation) {
                this.is_relation = is_relation;
            }

            public int getPart_id() {
                return part_id;
            }

            public void setPart_id(int part_id) {
                this.part_id = part_id;
            }
        }

        /**
         * An image record that repeats id, head_img and img_name from BasicsBean, but it is a
         * separate type, so a change to one class does not reach the other.
         */
        public static class TopInfoBean {

            private int id;
            private String info_img;
            private String head_img;
            private String img_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getInfo_img() {
                return info_img;
            }

            public void setInfo_img(String info_img) {
                this.info_img = info_img;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getImg_name() {
                return img_name;
            }

            public void setImg_name(String img_name) {
                this.img_name = img_name;
            }
        }

        /**
         * Pairs a category image and id with that group's own goods list, which is independent of
         * the top-level goods and topGoods lists.
         */
        public static class InfoBean {

            private String category_img;
            private int id;
            /**
             * Stays null when the group supplies no goods, so iterating without a null check
             * throws NullPointerException.
             */
            private List<HomeBean.DataBean.GoodsBean> goods;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCategory_img() {
                return category_img;
            }

            public void setCategory_img(String category_img) {
                this.category_img = category_img;
            }

            public List<HomeBean.DataBean.GoodsBean> getGoods() {
                return goods;
            }

            public void setGoods(List<HomeBean.DataBean.GoodsBean> goods) {
                this.goods = goods;
            }
        }
    }
}
