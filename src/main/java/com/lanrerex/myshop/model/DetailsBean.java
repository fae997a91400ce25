/*
 * Holds one nested tree of plain values: an outer envelope with an int code, a String message and
 * a DataBean payload. Inside the payload are one GoodsInfoBean, one ShopInfoBean, flag and
 * discount numbers, String lists, FightingBean entries and PingLunBean comment entries. Every
 * class here is a mutable bean with a public no-argument default constructor and a getter and a
 * setter per field; no method validates, converts, copies or computes anything. Values go in
 * through setters and come out through getters, which return the very objects stored. Unset
 * references read as null and unset numbers as zero, so callers must check for both.
 */
package com.lanrerex.myshop.model;

import java.util.List;

/**
 * Top-level wrapper. None of its fields is final, so any holder of a reference can replace them.
 * The class defines no equals or hashCode, so two instances with equal field values still compare
 * unequal under equals.
 */
public class DetailsBean {

    /**
     * Payload object. It stays null until setData is called, so code that chains
     * getData().getGoodsInfo() must check for null first.
     */
    private DataBean data;
    /**
     * A primitive int, so an envelope whose code was never set reads 0, the same as one explicitly
     * set to 0; the bean cannot tell the two apart.
     */
    private int code;
    /**
     * Null when never set; nothing here supplies a default text.
     */
    private String message;

    /**
     * Returns the stored reference itself, so changes made through the returned DataBean are seen
     * by every other holder of this envelope.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the argument as given, with no null check; passing null clears the payload.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns the stored code, which is 0 when setCode was never called.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested class, so it can be created as new DetailsBean.DataBean() without an outer
     * instance. It groups the goods record, the shop record, flags, discount numbers, String lists
     * and the nested entry lists.
     */
    public static class DataBean {

        /**
         * Single goods record, null when unset; every goods-level field below is reached through
         * it.
         */
        private GoodsInfoBean goodsInfo;
        /**
         * Shop record kept beside the goods record. GoodsInfoBean also has its own shop_name, and
         * the two are stored separately, so nothing keeps them equal.
         */
        private ShopInfoBean shopInfo;
        /**
         * Kept as an int rather than a boolean, so the bean accepts any integer; an unset value
         * reads 0.
         */
        private int is_collect;
        private String writing;
        /**
         * These counts and averages are Strings while freight is an int. A caller that needs
         * arithmetic must parse them itself and handle null or non-numeric text.
         */
        private String comment_count;
        private String comment_avg;
        /**
         * The four discount fields (vip, away, get, upgrade) are doubles and default to 0.0.
         * Binary doubles cannot hold most decimal fractions exactly; for example, 0.1 is stored
         * slightly off from one tenth, so sums built from these may need rounding.
         */
        private double vip_discount;
        private String activity;
        private String sell_desc;
        private String activity_desc;
        /**
         * Plain String lists that the bean neither copies nor wraps, so the list passed to the
         * setter and the one returned by the getter are the same object.
         */
        private List<String> goods_details;
        private List<String> goodsRotation;
        private double away_discount;
        private double get_discount;
        /**
         * An int, unlike the String counts above; unset reads 0.
         */
        private int freight;
        /**
         * The element type is the nested FightingBean below. The field is null until set, which
         * differs from an empty list.
         */
        private List<FightingBean> fighting;
        /**
         * The element type comes from PingLunBean's nested DataBean, so changes to that class
         * change what this list holds and what getComment returns.
         */
        private List<PingLunBean.DataBean.CommentBean> comment;
        private double upgrade_discount;
        /**
         * A text field; the int is_welfare declared further down is a separate value, and no link
         * between them is enforced.
         */
        private String welfare;

        /**
         * A list and int pair; the bean keeps no rule tying goodsAreaKbn to the list's contents or
         * size.
         */
        private List<String> goodsAreaList;
        private int goodsAreaKbn;

        /**
         * Returns null when no shop was set.
         */
        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(ShopInfoBean shopInfo) {
            this.shopInfo = shopInfo;
        }

        /**
         * Declared after the accessors above. Java allows fields anywhere in the class body, so
         * the placement has no effect on behaviour or on the default value of 0.
         */
        private int is_welfare;

        public int getIs_welfare() {
            return is_welfare;
        }

        public void setIs_welfare(int is_welfare) {
            this.is_welfare = is_welfare;
        }

        public String getWelfare() {
            return welfare;
        }

        public void setWelfare(String welfare) {
            this.welfare = welfare;
        }

        /**
         * Returns the live list, so adding to it changes this bean's state without calling the
         * setter.
         */
        public List<String> getGoodsAreaList() {
            return goodsAreaList;
        }

        public void setGoodsAreaList(List<String> goodsAreaList) {
            this.goodsAreaList = goodsAreaList;
        }

        public int getGoodsAreaKbn() {
            return goodsAreaKbn;
        }

        public void setGoodsAreaKbn(int goodsAreaKbn) {
            this.goodsAreaKbn = goodsAreaKbn;
        }

        public String getSell_desc() {
            return sell_desc;
        }

        public void setSell_desc(String sell_desc) {
            this.sell_desc = sell_desc;
        }

        public String getActivity_desc() {
            return activity_desc;
        }

        public void setActivity_desc(String activity_desc) {
            this.activity_desc = activity_desc;
        }



        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        /**
         * Returns the stored list or null. Callers iterating it should check for null first,
         * because an unset field is never replaced with an empty list.
         */
        public List<FightingBean> getFighting() {
            return fighting;
        }

        public void setFighting(List<FightingBean> fighting) {
            this.fighting = fighting;
        }

        public double getUpgrade_discount() {
            return upgrade_discount;
        }

        public void setUpgrade_discount(double upgrade_discount) {
            this.upgrade_discount = upgrade_discount;
        }



        public GoodsInfoBean getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(GoodsInfoBean goodsInfo) {
            this.goodsInfo = goodsInfo;
        }



        public double getVip_discount() {
            return vip_discount;
        }

        public void setVip_discount(double vip_discount) {
            this.vip_discount = vip_discount;
        }

        public double getAway_discount() {
            return away_discount;
        }

        public void setAway_discount(double away_discount) {
            this.away_discount = away_discount;
        }

        public double getGet_discount() {
            return get_discount;
        }

        public void setGet_discount(double get_discount) {
            this.get_discount = get_discount;
        }

        /**
         * Returns 0 both when freight was never set and when it was set to 0.
         */
        public int getFreight() {
            return freight;
        }

        public void setFreight(int freight) {
            this.freight = freight;
        }


        /**
         * Returns the raw text; no formatting or parsing happens here.
         */
        public String getComment_avg() {
            return comment_avg;
        }

        public void setComment_avg(String comment_avg) {
            this.comment_avg = comment_avg;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public String getWriting() {
            return writing;
        }

        public void setWriting(String writing) {
            this.writing = writing;
        }

        /**
         * Returns the same list object that setGoodsRotation received.
         */
        public List<String> getGoodsRotation() {
            return goodsRotation;
        }

        public void setGoodsRotation(List<String> goodsRotation) {
            this.goodsRotation = goodsRotation;
        }

        /**
         * Returns the same list passed to setComment, typed by PingLunBean.DataBean.CommentBean.
         */
        public List<PingLunBean.DataBean.CommentBean> getComment() {
            return comment;
        }

        public void setComment(List<PingLunBean.DataBean.CommentBean> comment) {
            this.comment = comment;
        }

        public List<String> getGoods_details() {
            return goods_details;
        }

        public void setGoods_details(List<String> goods_details) {
            this.goods_details = goods_details;
        }



        /**
         * Static nested goods record inside DataBean. It mixes types for similar data: its id is
         * an int while the ids in the nested beans are Strings, most prices are Strings but
         * back_price is a double, and times are longs.
         */
        public static class GoodsInfoBean {

            /**
             * An int here, whereas AttrInfoBean.goods_id and AttrDetailsBean.goods_id are Strings.
             * Matching them needs a conversion; for example, String.valueOf(id) turns an id of 12
             * into "12" for comparison.
             */
            private int id;
            private String goods_name;
            private int goods_sort;
            private int count_type;
            private int default_id;
            private int discount_type;
            private int is_show;
            private int show_type;
            private String goods_img;
            private String goods_short_name;
            /**
             * Price values in this class (price_range, real_price, new_price, line_price,
             * pt_price) are Strings, stored as received and never parsed.
             */
            private String price_range;
            private int rank_minbuy;
            private int is_vip;
            private String goods_desc;
            private int is_pt;
            private int goods_num;
            private String real_price;
            private String new_price;
            private String line_price;
            /**
             * Times are longs with no unit fixed by this bean. The bean never compares start_time
             * with end_time, so an end before the start is accepted.
             */
            private long start_time;
            private long end_time;
            private int is_actxl;
            private String pt_price;
            private int is_mattr;
            private int is_presale;
            /**
             * A second time pair alongside start_time and end_time. Like that pair, it is
             * unchecked and defaults to 0 when unset.
             */
            private long pstart_time;
            private long pend_time;
            /**
             * One AttrInfoBean per option row; null until set.
             */
            private List<AttrInfoBean> attrInfo;
            private int is_pop;
            private int is_xg;
            private int coupon_id;
            /**
             * Stored as a String, while the neighbouring is_golds is an int. The two are
             * independent fields, and no rule links them.
             */
            private String golden_num;
            private int is_golds;

            private int is_seven;
            private String shop_name;
            private String hb_img;
            /**
             * A double, unlike the String prices above; the same holds for pv and bean, which
             * default to 0.0.
             */
            private double back_price;
            private String act_desc;
            private double pv;
            private double bean;

            /**
             * An int, while AttrGlassesInfoBean.id is a String, so comparing them needs a
             * conversion in one direction.
             */
            private int frame_id;
            private int specs_id;
            /**
             * The field and its accessors are named attrEyeInfo while the element type is
             * AttrGlassesInfoBean. Renaming the field or getAttrEyeInfo changes the property name
             * that JavaBean introspection reports.
             */
            private List<AttrGlassesInfoBean> attrEyeInfo;
            private int is_hot;
            private int is_reduction;
            /**
             * Two-level option data: each AttrMoreInfoBean carries a name and its own list of
             * AttrDetailsBean rows.
             */
            private List<AttrMoreInfoBean> attrMoreInfo;

            public String getGolden_num() {
                return golden_num;
            }

            public void setGolden_num(String golden_num) {
                this.golden_num = golden_num;
            }

            public int getIs_golds() {
                return is_golds;
            }

            public void setIs_golds(int is_golds) {
                this.is_golds = is_golds;
            }

            public int getCoupon_id() {
                return coupon_id;
            }

            public void setCoupon_id(int coupon_id) {
                this.coupon_id = coupon_id;
            }

            public int getIs_xg() {
                return is_xg;
            }

            public void setIs_xg(int is_xg) {
                this.is_xg = is_xg;
            }

            public int getIs_pop() {
                return is_pop;
            }

            public void setIs_pop(int is_pop) {
                this.is_pop = is_pop;
            }

            public int getIs_presale() {
                return is_presale;
            }

            public void setIs_presale(int is_presale) {
                this.is_presale = is_presale;
            }

            /**
             * Returns the raw long; 0 means either unset or explicitly set to 0.
             */
            public long getPstart_time() {
                return pstart_time;
            }

            public void setPstart_time(long pstart_time) {
                this.pstart_time = pstart_time;
            }

            public long getPend_time() {
                return pend_time;
            }

            public void setPend_time(long pend_time) {
                this.pend_time = pend_time;
            }

            public int getIs_seven() {
                return is_seven;
            }

            public void setIs_seven(int is_seven) {
                this.is_seven = is_seven;
            }

            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public String getHb_img() {
                return hb_img;
            }

            public void setHb_img(String hb_img) {
                this.hb_img = hb_img;
            }

            public double getBack_price() {
                return back_price;
            }

            public void setBack_price(double back_price) {
                this.back_price = back_price;
            }

            public String getAct_desc() {
                return act_desc;
            }

            public void setAct_desc(String act_desc) {
                this.act_desc = act_desc;
            }

            public double getPv() {
                return pv;
            }

            public void setPv(double pv) {
                this.pv = pv;
            }

            public double getBean() {
                return bean;
            }

            public void setBean(double bean) {
                this.bean = bean;
            }

            public int getFrame_id() {
                return frame_id;
            }

            public void setFrame_id(int frame_id) {
                this.frame_id = frame_id;
            }

            public int getSpecs_id() {
                return specs_id;
            }

            public void setSpecs_id(int specs_id) {
                this.specs_id = specs_id;
            }

            /**
             * Returns the list typed AttrGlassesInfoBean that is held in attrEyeInfo.
             */
            public List<AttrGlassesInfoBean> getAttrEyeInfo() {
                return attrEyeInfo;
            }

            public void setAttrEyeInfo(List<AttrGlassesInfoBean> attrEyeInfo) {
                this.attrEyeInfo = attrEyeInfo;
            }

            public int getIs_hot() {
                return is_hot;
            }

            public void setIs_hot(int is_hot) {
                this.is_hot = is_hot;
            }

            public int getIs_reduction() {
                return is_reduction;
            }

            public void setIs_reduction(int is_reduction) {
                this.is_reduction = is_reduction;
            }

            public List<AttrMoreInfoBean> getAttrMoreInfo() {
                return attrMoreInfo;
            }

            public void setAttrMoreInfo(List<AttrMoreInfoBean> attrMoreInfo) {
                this.attrMoreInfo = attrMoreInfo;
            }

            public int getIs_mattr() {
                return is_mattr;
            }

            public void setIs_mattr(int is_mattr) {
                this.is_mattr = is_mattr;
            }

            /**
             * Declared mid-class as a String, unlike the int is_presale; the bean keeps the two
             * separately.
             */
            private String presale;

            public String getPresale() {
                return presale;
            }

            public void setPresale(String presale) {
                this.presale = presale;
            }

            public String getPt_price() {
                return pt_price;
            }

            public void setPt_price(String pt_price) {
                this.pt_price = pt_price;
            }

            /**
             * Declared here rather than with the other fields; it defaults to 0.
             */
            private int sell_count;

            public int getSell_count() {
                return sell_count;
            }

            public void setSell_count(int sell_count) {
                this.sell_count = sell_count;
            }

            /**
             * Returns the raw value; any conversion to a date is left to the caller.
             */
            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            public long getEnd_time() {
                return end_time;
            }

            public void setEnd_time(long end_time) {
                this.end_time = end_time;
            }

            public int getIs_actxl() {
                return is_actxl;
            }

            public void setIs_actxl(int is_actxl) {
                this.is_actxl = is_actxl;
            }

            public String getNew_price() {
                return new_price;
            }

            public void setNew_price(String new_price) {
                this.new_price = new_price;
            }

            public String getLine_price() {
                return line_price;
            }

            public void setLine_price(String line_price) {
                this.line_price = line_price;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public int getGoods_sort() {
                return goods_sort;
            }

            public void setGoods_sort(int goods_sort) {
                this.goods_sort = goods_sort;
            }

            public int getCount_type() {
                return count_type;
            }

            public void setCount_type(int count_type) {
                this.count_type = count_type;
            }

            public int getDefault_id() {
                return default_id;
            }

            public void setDefault_id(int default_id) {
                this.default_id = default_id;
            }

            public int getDiscount_type() {
                return discount_type;
            }

            public void setDiscount_type(int discount_type) {
                this.discount_type = discount_type;
            }

            public int getIs_show() {
                return is_show;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }

            public int getShow_type() {
                return show_type;
            }

            public void setShow_type(int show_type) {
                this.show_type = show_type;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public void setGoods_img(String goods_img) {
                this.goods_img = goods_img;
            }

            public String getGoods_short_name() {
                return goods_short_name;
            }

            public void setGoods_short_name(String goods_short_name) {
                this.goods_short_name = goods_short_name;
            }

            public String getPrice_range() {
                return price_range;
            }

            public void setPrice_range(String price_range) {
                this.price_range = price_range;
            }

            public int getRank_minbuy() {
                return rank_minbuy;
            }

            public void setRank_minbuy(int rank_minbuy) {
                this.rank_minbuy = rank_minbuy;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(int is_vip) {
                this.is_vip = is_vip;
            }

            public String getGoods_desc() {
                return goods_desc;
            }

            public void setGoods_desc(String goods_desc) {
                this.goods_desc = goods_desc;
            }

            public int getIs_pt() {
                return is_pt;
            }

            public void setIs_pt(int is_pt) {
                this.is_pt = is_pt;
            }

            public int getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(int goods_num) {
                this.goods_num = goods_num;
            }

            public String getReal_price() {
                return real_price;
            }

            public void setReal_price(String real_price) {
                this.real_price = real_price;
            }

            /**
             * Returns the stored option list itself, not a copy.
             */
            public List<AttrInfoBean> getAttrInfo() {
                return attrInfo;
            }

            public void setAttrInfo(List<AttrInfoBean> attrInfo) {
                this.attrInfo = attrInfo;
            }

            /**
             * Static nested option row for a GoodsInfoBean. Every price and ratio here is a String
             * and every flag or count is an int, and no method checks or links them.
             */
            public static class AttrInfoBean {

                /**
                 * String ids here, unlike the int GoodsInfoBean.id.
                 */
                private String id;
                private String goods_id;
                private String attr_name;
                private String attr_img;
                private String line_price;
                private String real_price;
                private int discount_type;
                /**
                 * The field name is kept as spelled, and the accessor pair getBouns_price and
                 * setBouns_price follows it. Renaming one without the other breaks the
                 * getter/setter pairing seen by JavaBean introspection.
                 */
                private String bouns_price;
                private int goods_type;
                private int is_show;
                private String pt_price;
                /**
                 * Four separate price fields rather than a list, so adding a fifth means adding a
                 * new field and accessor pair.
                 */
                private String koc1_price;
                private String koc2_price;
                private String koc3_price;
                private String koc4_price;
                /**
                 * Holds several ids in one String; this bean does not split or parse it.
                 */
                private String team_ids;
                private int team_type;
                private int goods_num;
                /**
                 * An int count alongside goods_num; nothing here enforces any order between the
                 * two.
                 */
                private int small_num;
                private int is_jd;
                /**
                 * Ratios are kept as Strings, so a caller multiplying by them must parse them
                 * first; no percentage or fraction form is enforced here.
                 */
                private String back_ratio;
                private String backmoney_ratio;
                private String return_bean;
                private String use_bean;

                /**
                 * Returns 0 when unset, the same as an explicit 0.
                 */
                public int getSmall_num() {
                    return small_num;
                }

                public void setSmall_num(int small_num) {
                    this.small_num = small_num;
                }

                public int getGoods_num() {
                    return goods_num;
                }

                public void setGoods_num(int goods_num) {
                    this.goods_num = goods_num;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public String getAttr_name() {
                    return attr_name;
                }

                public void setAttr_name(String attr_name) {
                    this.attr_name = attr_name;
                }

                public String getAttr_img() {
                    return attr_img;
                }

                public void setAttr_img(String attr_img) {
                    this.attr_img = attr_img;
                }

                public String getLine_price() {
                    return line_price;
                }

                public void setLine_price(String line_price) {
                    this.line_price = line_price;
                }

                public String getReal_price() {
                    return real_price;
                }

                public void setReal_price(String real_price) {
                    this.real_price = real_price;
                }

                public String getBouns_price() {
                    return bouns_price;
                }

                public void setBouns_price(String bouns_price) {
                    this.bouns_price = bouns_price;
                }

                public int getGoods_type() {
                    return goods_type;
                }

                public void setGoods_type(int goods_type) {
                    this.goods_type = goods_type;
                }

                public int getIs_show() {
                    return is_show;
                }

                public void setIs_show(int is_show) {
                    this.is_show = is_show;
                }

                public int getTeam_type() {
                    return team_type;
                }

                public void setTeam_type(int team_type) {
                    this.team_type = team_type;
                }

                public String getTeam_ids() {
                    return team_ids;
                }

                public void setTeam_ids(String team_ids) {
                    this.team_ids = team_ids;
                }

                public int getDiscount_type() {
                    return discount_type;
                }

                public void setDiscount_type(int discount_type) {
                    this.discount_type = discount_type;
                }

                public String getPt_price() {
                    return pt_price;
                }

                public void setPt_price(String pt_price) {
                    this.pt_price = pt_price;
                }

                public String getKoc1_price() {
                    return koc1_price;
                }

                public void setKoc1_price(String koc1_price) {
                    this.koc1_price = koc1_price;
                }

                public String getKoc2_price() {
                    return koc2_price;
                }

                public void setKoc2_price(String koc2_price) {
                    this.koc2_price = koc2_price;
                }

                public String getKoc3_price() {
                    return koc3_price;
                }

                public void setKoc3_price(String koc3_price) {
                    this.koc3_price = koc3_price;
                }

                public String getKoc4_price() {
                    return koc4_price;
                }

                public void setKoc4_price(String koc4_price) {
                    this.koc4_price = koc4_price;
                }

                public int getIs_jd() {
                    return is_jd;
                }

                public void setIs_jd(int is_jd) {
                    this.is_jd = is_jd;
                }

                public String getReturn_bean() {
                    return return_bean;
                }

                public void setReturn_bean(String return_bean) {
                    this.return_bean = return_bean;
                }

                public String getUse_bean() {
                    return use_bean;
                }

                public void setUse_bean(String use_bean) {
                    this.use_bean = use_bean;
                }

                public String getBack_ratio() {
                    return back_ratio;
                }

                public void setBack_ratio(String back_ratio) {
                    this.back_ratio = back_ratio;
                }

                public String getBackmoney_ratio() {
                    return backmoney_ratio;
                }

                public void setBackmoney_ratio(String backmoney_ratio) {
                    this.backmoney_ratio = backmoney_ratio;
                }
            }

            /**
             * Static nested option type used by GoodsInfoBean.attrEyeInfo. It holds six Strings,
             * including the price, and no numeric fields at all.
             */
            public static class AttrGlassesInfoBean{

                private String id;
                private String frame_name;
                private String frame_type;
                private String frame_color;
                /**
                 * A String price, which must be parsed before any arithmetic.
                 */
                private String frame_price;
                private String frame_img;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getFrame_name() {
                    return frame_name;
                }

                public void setFrame_name(String frame_name) {
                    this.frame_name = frame_name;
                }

                public String getFrame_type() {
                    return frame_type;
                }

                public void setFrame_type(String frame_type) {
                    this.frame_type = frame_type;
                }

                public String getFrame_color() {
                    return frame_color;
                }

                public void setFrame_color(String frame_color) {
                    this.frame_color = frame_color;
                }

                public String getFrame_price() {
                    return frame_price;
                }

                public void setFrame_price(String frame_price) {
                    this.frame_price = frame_price;
                }

                public String getFrame_img() {
                    return frame_img;
                }

                public void setFrame_img(String frame_img) {
                    this.frame_img = frame_img;
                }

            }

            /**
             * Static nested group: one name plus a list of AttrDetailsBean rows under it.
             */
            public static class AttrMoreInfoBean {

                /**
                 * A camelCase name, unlike the underscore names elsewhere, so its accessors are
                 * getAttrName and setAttrName.
                 */
                private String attrName;

                public String getAttrName() {
                    return attrName;
                }

                public void setAttrName(String attrName) {
                    this.attrName = attrName;
                }

                /**
                 * Declared after the attrName accessors, which makes no difference to Java; null
                 * until set.
                 */
                private List<AttrDetailsBean> attrDetails;

                public List<AttrDetailsBean> getAttrDetails() {
                    return attrDetails;
                }

                public void setAttrDetails(List<AttrDetailsBean> attrDetails) {
                    this.attrDetails = attrDetails;
                }

                /**
                 * A static class nested four levels deep, so code outside is written as
                 * DetailsBean.DataBean.GoodsInfoBean.AttrMoreInfoBean.AttrDetailsBean.
                 */
                public static class AttrDetailsBean {

                    private String id;
                    private String goods_id;
                    private String attr_type;
                    private String attr_name;
                    /**
                     * An int flag that reads 0 when unset; the bean does not ensure that only one
                     * row in a group carries a given value.
                     */
                    private int is_default;
                    /**
                     * A String, while the neighbouring small_num is an int; the two are stored
                     * independently.
                     */
                    private String is_num;
                    private int small_num;

                    public int getSmall_num() {
                        return small_num;
                    }

                    public void setSmall_num(int small_num) {
                        this.small_num = small_num;
                    }

                    public String getIs_num() {
                        return is_num;
                    }

                    public void setIs_num(String is_num) {
                        this.is_num = is_num;
                    }

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getGoods_id() {
                        return goods_id;
                    }

                    public void setGoods_id(String goods_id) {
                        this.goods_id = goods_id;
                    }

                    public String getAttr_type() {
                        return attr_type;
                    }

                    public void setAttr_type(String attr_type) {
                        this.attr_type = attr_type;
                    }

                    public String getAttr_name() {
                        return attr_name;
                    }

                    public void setAttr_name(String attr_name) {
                        this.attr_name = attr_name;
                    }

                    public int getIs_default() {
                        return is_default;
                    }

                    public void setIs_default(int is_default) {
                        this.is_default = is_default;
                    }
                }
            }
        }

        /**
         * Static nested shop record. Its ids and text are Strings, intime is a long, and the three
         * is_ fields are ints that default to 0.
         */
        public static class ShopInfoBean {

            private String id;
            private String shop_name;
            private String shop_icon;
            private String bg_img;
            private String shop_desc;
            private String shop_introduce;
            private String business_license;
            private String header_img;
            /**
             * Holds several goods ids in one String, stored unsplit; compare it with
             * GoodsInfoBean.id only after converting types.
             */
            private String goods_ids;
            /**
             * A long with no unit fixed here; defaults to 0.
             */
            private long intime;
            private int is_hasact;
            private int is_follow;

            /**
             * This accessor is placed before its field further down; Java resolves the field
             * regardless of declaration order.
             */
            public int getIs_hasnew() {
                return is_hasnew;
            }

            public void setIs_hasnew(int is_hasnew) {
                this.is_hasnew = is_hasnew;
            }

            /**
             * Defaults to 0 when unset, like the other int fields here.
             */
            private int is_hasnew;

            public int getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(int is_follow) {
                this.is_follow = is_follow;
            }

            public long getIntime() {
                return intime;
            }

            public void setIntime(long intime) {
                this.intime = intime;
            }

            public int getIs_hasact() {
                return is_hasact;
            }

            public void setIs_hasact(int is_hasact) {
                this.is_hasact = is_hasact;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * ShopInfoBean's own shop_name, independent of GoodsInfoBean.shop_name.
             */
            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public String getShop_icon() {
                return shop_icon;
            }

            public void setShop_icon(String shop_icon) {
                this.shop_icon = shop_icon;
            }

            public String getBg_img() {
                return bg_img;
            }

            public void setBg_img(String bg_img) {
                this.bg_img = bg_img;
            }

            public String getShop_desc() {
                return shop_desc;
            }

            public void setShop_desc(String shop_desc) {
                this.shop_desc = shop_desc;
            }

            public String getShop_introduce() {
                return shop_introduce;
            }

            public void setShop_introduce(String shop_introduce) {
                this.shop_introduce = shop_introduce;
            }

            public String getBusiness_license() {
                return business_license;
            }

            public void setBusiness_license(String business_license) {
                this.business_license = business_license;
            }

            public String getHeader_img() {
                return header_img;
            }

            public void setHeader_img(String header_img) {
                this.header_img = header_img;
            }

            public String getGoods_ids() {
                return goods_ids;
            }

            public void setGoods_ids(String goods_ids) {
                this.goods_ids = goods_ids;
            }
        }

        /**
         * Static nested entry for DataBean.fighting. All twelve fields are Strings, including the
         * ids, flags, status and add_time, so nothing here is numeric and every comparison is
         * textual unless the caller parses.
         */
        public static class FightingBean {

            private String id;
            private String user_id;
            private String goods_id;
            private String is_sender;
            private String is_full;
            /**
             * A String time, unlike the long times in GoodsInfoBean and ShopInfoBean, so the two
             * forms need converting before they can be compared.
             */
            private String add_time;
            private String status;
            private String sign;
            private String order_id;
            private String user_name;
            private String nickname;
            private String user_face;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getIs_sender() {
                return is_sender;
            }

            public void setIs_sender(String is_sender) {
                this.is_sender = is_sender;
            }

            /**
             * Returned as text, so callers testing it must compare Strings with equals rather than
             * ==.
             */
            public String getIs_full() {
                return is_full;
            }

            public void setIs_full(String is_full) {
                this.is_full = is_full;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUser_face() {
                return user_face;
            }

            public void setUser_face(String user_face) {
                this.user_face = user_face;
            }
        }
    }
}
