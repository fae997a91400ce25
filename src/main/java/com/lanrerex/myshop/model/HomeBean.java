/*
 * Holds a home-screen style response: a numeric code, a message and one DataBean payload whose
 * nested static classes carry banners, partitions, categories, goods and search entries. Every
 * class is a mutable holder with getters and setters and no logic, so an object graph is built by
 * calling setters from the top down and read back through the matching getters. Setters store
 * exactly the reference they receive, so lists and nested objects are shared with whoever passed
 * them in. Nothing requires an order of calls, and any field never set keeps its Java default of
 * 0, false or null.
 */
package com.lanrerex.myshop.model;

import java.util.List;

/**
 * Top-level wrapper; a new instance has code 0 and null data and message until the setters run, so
 * readers of getData must allow for null.
 */
public class HomeBean {

    /**
     * Plain int with no range checks; 0 is both the default and whatever value a caller stores, so
     * an unset code cannot be told apart from an explicit 0.
     */
    private int code;
    /**
     * Single payload object; it is null until setData is called, and setData(null) clears it
     * again.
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
     * Static nested class, so it can be created with new HomeBean.DataBean() without an outer
     * HomeBean; it only becomes part of a response once passed to setData.
     */
    public static class DataBean {

        /**
         * Single nested object rather than a list; like the other reference fields it stays null
         * until its setter runs.
         */
        private IdInfoBean idInfo;
        /**
         * The only primitive field of DataBean, so it reads 0 rather than null when unset.
         */
        private int notice_num;
        private BaseInfoBean baseInfo;
        /**
         * The list fields below each hold the caller's own list object; the getter hands back that
         * same object, so adding to the returned list changes this bean's contents.
         */
        private List<RotationBean> rotation;
        private List<PartitionBean> partition;
        private List<CategoryBean> category;
        /**
         * Uses the same GoodsBean type as PartitionBean.goods, so one goods object can appear in
         * both lists and an edit through either list is seen in both.
         */
        private List<GoodsBean> typeGoods;

        public IdInfoBean getIdInfo() {
            return idInfo;
        }

        public void setIdInfo(IdInfoBean idInfo) {
            this.idInfo = idInfo;
        }

        /**
         * Reads the version field declared further down; Java allows instance methods to use
         * fields declared later in the class, so the field order has no effect here.
         */
        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public BaseInfoBean getBaseInfo() {
            return baseInfo;
        }

        public void setBaseInfo(BaseInfoBean baseInfo) {
            this.baseInfo = baseInfo;
        }

        public int getNotice_num() {
            return notice_num;
        }

        public void setNotice_num(int notice_num) {
            this.notice_num = notice_num;
        }

        /**
         * Returns null, not an empty list, when setRotation was never called, so loops over the
         * result need a null check first.
         */
        public List<RotationBean> getRotation() {
            return rotation;
        }

        /**
         * No defensive copy is taken: later changes the caller makes to the passed list show
         * through getRotation.
         */
        public void setRotation(List<RotationBean> rotation) {
            this.rotation = rotation;
        }

        public List<PartitionBean> getPartition() {
            return partition;
        }

        public void setPartition(List<PartitionBean> partition) {
            this.partition = partition;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryBean> category) {
            this.category = category;
        }

        public List<GoodsBean> getTypeGoods() {
            return typeGoods;
        }

        public void setTypeGoods(List<GoodsBean> typeGoods) {
            this.typeGoods = typeGoods;
        }

        /**
         * Declared after the accessors above; field order in the class does not change how these
         * fields behave or default.
         */
        private List<SearchBean> search;
        /**
         * Plain String with no format checks; null until setVersion runs.
         */
        private String version;

        public List<SearchBean> getSearch() {
            return search;
        }

        public void setSearch(List<SearchBean> search) {
            this.search = search;
        }

        /**
         * Static nested holder with one int and three Strings; num starts at 0 and the Strings at
         * null.
         */
        public static class IdInfoBean {

            private int num;
            /**
             * Kept as a String like the two article fields, so no numeric parsing or validation
             * happens in this class.
             */
            private String user_account;
            private String article1;
            private String article2;

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getUser_account() {
                return user_account;
            }

            public void setUser_account(String user_account) {
                this.user_account = user_account;
            }

            public String getArticle1() {
                return article1;
            }

            public void setArticle1(String article1) {
                this.article1 = article1;
            }

            public String getArticle2() {
                return article2;
            }

            public void setArticle2(String article2) {
                this.article2 = article2;
            }
        }

        /**
         * Groups the String fields ending in _img with an int id, a colour String and an int
         * is_show flag; none of them are checked or converted.
         */
        public static class BaseInfoBean {

            private int id;
            private String top1_img;
            private String top2_img;
            private String topx_img;
            private String zl_img;
            private String news_img;
            private String search_img;
            private String scode_img;
            /**
             * Stored as an opaque String; any parsing into a colour value is left to the code that
             * reads it.
             */
            private String index_colour;
            /**
             * An int rather than a boolean, so readers compare numbers; it defaults to 0 when
             * never set.
             */
            private int is_show;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTop1_img() {
                return top1_img;
            }

            public void setTop1_img(String top1_img) {
                this.top1_img = top1_img;
            }

            public String getTop2_img() {
                return top2_img;
            }

            public void setTop2_img(String top2_img) {
                this.top2_img = top2_img;
            }

            public String getTopx_img() {
                return topx_img;
            }

            public void setTopx_img(String topx_img) {
                this.topx_img = topx_img;
            }

            public String getZl_img() {
                return zl_img;
            }

            public void setZl_img(String zl_img) {
                this.zl_img = zl_img;
            }

            public String getNews_img() {
                return news_img;
            }

            public void setNews_img(String news_img) {
                this.news_img = news_img;
            }

            public String getSearch_img() {
                return search_img;
            }

            public void setSearch_img(String search_img) {
                this.search_img = search_img;
            }

            public String getScode_img() {
                return scode_img;
            }

            public void setScode_img(String scode_img) {
                this.scode_img = scode_img;
            }

            public String getIndex_colour() {
                return index_colour;
            }

            public void setIndex_colour(String index_colour) {
                this.index_colour = index_colour;
            }

            public int getIs_show() {
                return is_show;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }
        }

        /**
         * One entry of DataBean.rotation; the class adds no ordering, so list order is whatever
         * the caller stored.
         */
        public static class RotationBean {

            /**
             * The id here is an int, while goods_id below is a String, so matching a rotation
             * entry to a GoodsBean id means comparing Strings, not ints.
             */
            private int id;
            private String rotation_img;
            private int turn_type;
            /**
             * Compared with GoodsBean.getId, both are Strings, so equals rather than == is needed
             * to test them for a match.
             */
            private String goods_id;
            private int relation_main_id;
            private int relation_vice_id;
            private int is_show;
            /**
             * Stored only; nothing in this class sorts by ranking, so a caller wanting ranked
             * order must sort the list itself.
             */
            private int ranking;
            /**
             * Same int name as GoodsBean.is_pt; both default to 0 and carry no range limits here.
             */
            private int is_pt;
            private int part_type;
            private String part_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRotation_img() {
                return rotation_img;
            }

            public void setRotation_img(String rotation_img) {
                this.rotation_img = rotation_img;
            }

            public int getTurn_type() {
                return turn_type;
            }

            public void setTurn_type(int turn_type) {
                this.turn_type = turn_type;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public int getRelation_main_id() {
                return relation_main_id;
            }

            public void setRelation_main_id(int relation_main_id) {
                this.relation_main_id = relation_main_id;
            }

            public int getRelation_vice_id() {
                return relation_vice_id;
            }

            public void setRelation_vice_id(int relation_vice_id) {
                this.relation_vice_id = relation_vice_id;
            }

            public int getIs_show() {
                return is_show;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }

            public int getRanking() {
                return ranking;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public int getIs_pt() {
                return is_pt;
            }

            public void setIs_pt(int is_pt) {
                this.is_pt = is_pt;
            }

            public int getPart_type() {
                return part_type;
            }

            public void setPart_type(int part_type) {
                this.part_type = part_type;
            }

            public String getPart_name() {
                return part_name;
            }

            public void setPart_name(String part_name) {
                this.part_name = part_name;
            }
        }

        /**
         * One entry of DataBean.partition; besides scalar fields it holds three lists of goods,
         * info and substance entries, each null until its setter runs.
         */
        public static class PartitionBean {

            /**
             * The int id here differs in type from InfoBean.partition_id, which is a String, so
             * relating the two needs a conversion such as String.valueOf(id).
             */
            private int id;
            private int partition_type;
            private String info_img;
            private String partition_name;

            /**
             * These accessors sit before the list fields are declared; member order in a Java
             * class has no effect on behaviour.
             */
            public String getPartition_name() {
                return partition_name;
            }

            public void setPartition_name(String partition_name) {
                this.partition_name = partition_name;
            }

            /**
             * Same GoodsBean type as DataBean.typeGoods, so a goods entry can be put in a
             * partition and in the top-level list at once.
             */
            private List<GoodsBean> goods;
            private List<InfoBean> info;
            private List<SubstanceBean> substance;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getPartition_type() {
                return partition_type;
            }

            public void setPartition_type(int partition_type) {
                this.partition_type = partition_type;
            }

            public String getInfo_img() {
                return info_img;
            }

            public void setInfo_img(String info_img) {
                this.info_img = info_img;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public void setGoods(List<GoodsBean> goods) {
                this.goods = goods;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            public void setInfo(List<InfoBean> info) {
                this.info = info;
            }

            public List<SubstanceBean> getSubstance() {
                return substance;
            }

            public void setSubstance(List<SubstanceBean> substance) {
                this.substance = substance;
            }

            /**
             * Static class nested two levels deep, named in code as
             * HomeBean.DataBean.PartitionBean.InfoBean; every field is a String except the int
             * act_type.
             */
            public static class InfoBean {

                /**
                 * A String id, unlike the int ids of most other nested classes here, so numeric
                 * comparison needs parsing first.
                 */
                private String id;
                private String part_name;
                private String part_index_img;
                private String part_goods1_img;
                private String part_foot1_notes;
                private String part_goods2_img;
                private String part_foot2_notes;
                private String bg_img;
                private String act_name;
                /**
                 * The only primitive field in InfoBean; it reads 0 when unset while all the other
                 * fields read null.
                 */
                private int act_type;
                private String intop_img;
                private String incolour_img;
                private String intitle_img;
                /**
                 * Kept as a String; e.g. to match the PartitionBean with int id 7, compare against
                 * "7" or parse this value to an int.
                 */
                private String partition_id;
                private String info_img;
                private String header_img;
                private String coupon_img;
                private String oraments_img;
                private String goods_img;
                /**
                 * Free-form text with no length or content checks in this class.
                 */
                private String notes;

                public String getAct_name() {
                    return act_name;
                }

                public void setAct_name(String act_name) {
                    this.act_name = act_name;
                }

                public String getPartition_id() {
                    return partition_id;
                }

                public void setPartition_id(String partition_id) {
                    this.partition_id = partition_id;
                }

                public String getInfo_img() {
                    return info_img;
                }

                public void setInfo_img(String info_img) {
                    this.info_img = info_img;
                }

                public String getHeader_img() {
                    return header_img;
                }

                public void setHeader_img(String header_img) {
                    this.header_img = header_img;
                }

                public String getBg_img() {
                    return bg_img;
                }

                public void setBg_img(String bg_img) {
                    this.bg_img = bg_img;
                }

                public String getCoupon_img() {
                    return coupon_img;
                }

                public void setCoupon_img(String coupon_img) {
                    this.coupon_img = coupon_img;
                }

                public String getOraments_img() {
                    return oraments_img;
                }

                public void setOraments_img(String oraments_img) {
                    this.oraments_img = oraments_img;
                }

                public int getAct_type() {
                    return act_type;
                }

                public void setAct_type(int act_type) {
                    this.act_type = act_type;
                }

                public String getPart_name() {
                    return part_name;
                }

                public void setPart_name(String part_name) {
                    this.part_name = part_name;
                }

                public String getPart_index_img() {
                    return part_index_img;
                }

                public void setPart_index_img(String part_index_img) {
                    this.part_index_img = part_index_img;
                }

                public String getPart_goods1_img() {
                    return part_goods1_img;
                }

                public void setPart_goods1_img(String part_goods1_img) {
                    this.part_goods1_img = part_goods1_img;
                }

                public String getPart_foot1_notes() {
                    return part_foot1_notes;
                }

                public void setPart_foot1_notes(String part_foot1_notes) {
                    this.part_foot1_notes = part_foot1_notes;
                }

                public String getPart_goods2_img() {
                    return part_goods2_img;
                }

                public void setPart_goods2_img(String part_goods2_img) {
                    this.part_goods2_img = part_goods2_img;
                }

                public String getPart_foot2_notes() {
                    return part_foot2_notes;
                }

                public void setPart_foot2_notes(String part_foot2_notes) {
                    this.part_foot2_notes = part_foot2_notes;
                }


                public String getIntop_img() {
                    return intop_img;
                }

                public void setIntop_img(String intop_img) {
                    this.intop_img = intop_img;
                }

                public String getIncolour_img() {
                    return incolour_img;
                }

                public void setIncolour_img(String incolour_img) {
                    this.incolour_img = incolour_img;
                }

                public String getIntitle_img() {
                    return intitle_img;
                }

                public void setIntitle_img(String intitle_img) {
                    this.intitle_img = intitle_img;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getGoods_img() {
                    return goods_img;
                }

                public void setGoods_img(String goods_img) {
                    this.goods_img = goods_img;
                }

                public String getNotes() {
                    return notes;
                }

                public void setNotes(String notes) {
                    this.notes = notes;
                }
            }

            /**
             * Nested holder mixing int and String fields; the int ones default to 0 and the String
             * ones to null.
             */
            public static class SubstanceBean {

                private int id;
                private String header_img;
                private String bottom_img;
                private String oraments_img;
                private String goods_oraments_img;
                /**
                 * part_id and part_two_id are plain ints; no link to any other object is kept, so
                 * relating entries means matching numbers.
                 */
                private int part_id;
                private int part_two_id;
                private String type_name;
                private String type_img;
                private String typeTwo_img;
                /**
                 * Unlike the int is_show fields elsewhere, this one is a String, so a check must
                 * compare text, e.g. "1".equals(getIs_show()), rather than numbers.
                 */
                private String is_show;
                private int ranking;
                private int is_relation;
                /**
                 * A single String, not a list; splitting it into separate ids, if needed, is left
                 * to the caller, and default_goods_ids below works the same way.
                 */
                private String goods_ids;
                private String default_goods_ids;
                private String partition_name;
                private int part_type;

                public String getPartition_name() {
                    return partition_name;
                }

                public void setPartition_name(String partition_name) {
                    this.partition_name = partition_name;
                }

                /**
                 * Reads partition_type, which is declared after these accessors; Java lets
                 * instance methods use later-declared fields.
                 */
                public int getPartition_type() {
                    return partition_type;
                }

                public void setPartition_type(int partition_type) {
                    this.partition_type = partition_type;
                }

                /**
                 * Holds the same int name as PartitionBean.partition_type, but the two are
                 * separate fields with no link kept between them.
                 */
                private int partition_type;

                public int getPart_type() {
                    return part_type;
                }

                public void setPart_type(int part_type) {
                    this.part_type = part_type;
                }

                public int getPart_two_id() {
                    return part_two_id;
                }

                public void setPart_two_id(int part_two_id) {
                    this.part_two_id = part_two_id;
                }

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

                public String getType_img() {
                    return type_img;
                }

                public void setType_img(String type_img) {
                    this.type_img = type_img;
                }

                public String getTypeTwo_img() {
                    return typeTwo_img;
                }

                public void setTypeTwo_img(String typeTwo_img) {
                    this.typeTwo_img = typeTwo_img;
                }

                public String getIs_show() {
                    return is_show;
                }

                public void setIs_show(String is_show) {
                    this.is_show = is_show;
                }

                public int getRanking() {
                    return ranking;
                }

                public void setRanking(int ranking) {
                    this.ranking = ranking;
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
        }

        /**
         * Holds an int id, an int pid and a name; there are no references to other CategoryBean
         * objects, so any grouping by these ints is done by callers.
         */
        public static class CategoryBean {

            private int id;
            private int pid;
            private String category_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }
        }

        /**
         * Shared goods type used by both DataBean.typeGoods and PartitionBean.goods.
         */
        public static class GoodsBean {
            /**
             * Defaults to false; the accessors isSelected and setSelected follow the boolean bean
             * pattern for a property named selected, not isSelected.
             */
            private boolean isSelected;

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                this.isSelected = selected;
            }

            /**
             * String id, so comparisons with RotationBean.goods_id must use equals.
             */
            private String id;
            private String goods_name;
            private String goods_img;
            private String goods_short_name;
            /**
             * The price-related fields here are Strings, so any arithmetic or sorting by value
             * needs parsing first and must allow for null or non-numeric text.
             */
            private String price_range;
            private int is_pt;
            private String goods_desc;
            /**
             * goods_num and sell_count are ints with no bounds, defaulting to 0 when unset.
             */
            private int goods_num;
            private int sell_count;
            private String presale;
            private String line_price;
            private String real_price;
            private String coupon_price;
            private String pt_price;
            /**
             * A String despite its name, so sorting by it compares text: "10" comes before "9".
             */
            private String order;
            private int pv;
            private String back_price;
            /**
             * Plain int with no range limits; it defaults to 0 when unset.
             */
            private int type;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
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

            public int getIs_pt() {
                return is_pt;
            }

            public void setIs_pt(int is_pt) {
                this.is_pt = is_pt;
            }

            public String getGoods_desc() {
                return goods_desc;
            }

            public void setGoods_desc(String goods_desc) {
                this.goods_desc = goods_desc;
            }

            public int getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(int goods_num) {
                this.goods_num = goods_num;
            }

            public int getSell_count() {
                return sell_count;
            }

            public void setSell_count(int sell_count) {
                this.sell_count = sell_count;
            }

            public String getPresale() {
                return presale;
            }

            public void setPresale(String presale) {
                this.presale = presale;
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

            public String getCoupon_price() {
                return coupon_price;
            }

            public void setCoupon_price(String coupon_price) {
                this.coupon_price = coupon_price;
            }

            public String getPt_price() {
                return pt_price;
            }

            public void setPt_price(String pt_price) {
                this.pt_price = pt_price;
            }

            public String getOrder() {
                return order;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public int getPv() {
                return pv;
            }

            public void setPv(int pv) {
                this.pv = pv;
            }

            public String getBack_price() {
                return back_price;
            }

            public void setBack_price(String back_price) {
                this.back_price = back_price;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * One entry of DataBean.search, with an int id, a content String and an int is_show that
         * defaults to 0.
         */
        public static class SearchBean {

            private int id;
            private String content;
            private int is_show;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getIs_show() {
                return is_show;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }
        }
    }
}
