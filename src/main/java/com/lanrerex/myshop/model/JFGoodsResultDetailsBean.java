/*
 * Holds a response envelope (a code, a message, a count and a list of item records) as a tree of
 * mutable, serializable beans that only store and return values. The outer class carries the
 * envelope and a list of DataBean items. Each DataBean links to nested static beans for category,
 * commission, coupons, images, prices, shop, labels, presale, seckill and promotion details, and
 * several of those nest further. Values go in only through the setters and come back unchanged
 * through the getters, so nothing here is computed, validated, parsed or defaulted. Every field
 * starts as null, and every class in the tree implements Serializable.
 */
package com.lanrerex.myshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so Java derives one from each
 * class's structure. Adding, removing or retyping a field, or changing a non-private method,
 * typically changes that value, and previously serialized instances then fail to deserialize with
 * InvalidClassException. No class overrides equals, hashCode or toString, so two beans holding the
 * same values compare unequal and print as identity strings.
 */
public class JFGoodsResultDetailsBean implements Serializable{

    /**
     * code is text, not a number, so a status check has to compare strings, for example a
     * literal's equals(getCode()), which also copes with code still being null.
     */
    private String code;
    private String message;
    /**
     * totalCount is kept as text and is never tied to data.size(), so a count of "25" can sit
     * beside a list of 10 items. Integer.parseInt("25") gives 25, but parsing null or non-digit
     * text throws NumberFormatException.
     */
    private String totalCount;
    /**
     * Stays null until setData runs, which is a different state from an empty list, so loops over
     * getData() need a null check first.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the stored list object itself, not a copy, so adding or removing elements through
     * the result changes this bean's contents directly.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list instance as is, so later changes the caller makes to that list show
     * through getData. Passing null clears it. For Java serialization to succeed, the list
     * implementation placed here must itself be serializable, as ArrayList is.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One item record. Being static, it can be built as new JFGoodsResultDetailsBean.DataBean()
     * with no outer instance, and it serializes without pulling in an enclosing object. All of its
     * nested beans are null until set, so a chained read such as getPriceInfo().getPrice() throws
     * NullPointerException on an item whose priceInfo was never filled.
     */
    public static class DataBean implements Serializable {

        private BookInfoBean bookInfo;
        private String brandCode;
        private String brandName;
        private CategoryInfoBean categoryInfo;
        private CommissionInfoBean commissionInfo;
        private CouponInfoBean couponInfo;
        private String deliveryType;
        private String goodCommentsShare;
        private ImageInfoBean imageInfo;
        /**
         * Both 30-day counts are independent strings, and nothing relates one to the other.
         * Sorting them as raw text misorders numbers: "10" sorts before "9" because the comparison
         * is character by character. Parse each value before comparing or summing.
         */
        private String inOrderCount30Days;
        private String inOrderCount30DaysSku;
        private String owner;
        private PriceInfoBean priceInfo;
        private ResourceInfoBean resourceInfo;
        private ShopInfoBean shopInfo;
        /**
         * skuId and spuid are strings, so leading zeros and digit runs longer than a long survive
         * unchanged. Two items must be compared with equals rather than ==, since equal text can
         * live in different String objects.
         */
        private String skuId;
        private SkuLabelInfoBean skuLabelInfo;
        private String skuName;
        private String spuid;
        /**
         * isHot is a String, not a boolean, which is why its accessor is getIsHot and not isHot. A
         * test must match the exact text stored, and null means it was never set.
         */
        private String isHot;
        /**
         * forbidTypes and jxFlags are the only List<Integer> fields in DataBean. Their elements
         * are boxed, so any element can be null, and unboxing a null element into an int throws
         * NullPointerException. contains(1) still works because the int is autoboxed to Integer
         * before the equals check.
         */
        private List<Integer> forbidTypes;
        private List<Integer> jxFlags;
        private DocumentInfoBean documentInfo;
        private String materialUrl;
        private PinGouInfoBean pinGouInfo;
        /**
         * Despite its name, this field holds a single PromotionLabelInfoListBean rather than a
         * List, so reading it needs no index, only a null check.
         */
        private PromotionLabelInfoListBean promotionLabelInfoList;
        private PreSaleInfoBean preSaleInfo;
        private SeckillInfoBean seckillInfo;
        /**
         * comments is text like the other counters, so any numeric use of it needs parsing first.
         */
        private String comments;

        public BookInfoBean getBookInfo() {
            return bookInfo;
        }

        public void setBookInfo(BookInfoBean bookInfo) {
            this.bookInfo = bookInfo;
        }

        public String getMaterialUrl() {
            return materialUrl;
        }

        public void setMaterialUrl(String materialUrl) {
            this.materialUrl = materialUrl;
        }

        public DocumentInfoBean getDocumentInfo() {
            return documentInfo;
        }

        public void setDocumentInfo(DocumentInfoBean documentInfo) {
            this.documentInfo = documentInfo;
        }

        public ImageInfoBean getImageInfo() {
            return imageInfo;
        }

        public void setImageInfo(ImageInfoBean imageInfo) {
            this.imageInfo = imageInfo;
        }

        public PinGouInfoBean getPinGouInfo() {
            return pinGouInfo;
        }

        public void setPinGouInfo(PinGouInfoBean pinGouInfo) {
            this.pinGouInfo = pinGouInfo;
        }

        public ResourceInfoBean getResourceInfo() {
            return resourceInfo;
        }

        public void setResourceInfo(ResourceInfoBean resourceInfo) {
            this.resourceInfo = resourceInfo;
        }

        public SkuLabelInfoBean getSkuLabelInfo() {
            return skuLabelInfo;
        }

        public void setSkuLabelInfo(SkuLabelInfoBean skuLabelInfo) {
            this.skuLabelInfo = skuLabelInfo;
        }
        /**
         * Returns null for an item whose name was never set, so display code should guard before
         * calling String methods on the result.
         */
        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public PriceInfoBean getPriceInfo() {
            return priceInfo;
        }

        public void setPriceInfo(PriceInfoBean priceInfo) {
            this.priceInfo = priceInfo;
        }

        public String getSpuid() {
            return spuid;
        }

        public void setSpuid(String spuid) {
            this.spuid = spuid;
        }

        public CommissionInfoBean getCommissionInfo() {
            return commissionInfo;
        }

        public void setCommissionInfo(CommissionInfoBean commissionInfo) {
            this.commissionInfo = commissionInfo;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(ShopInfoBean shopInfo) {
            this.shopInfo = shopInfo;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public SeckillInfoBean getSeckillInfo() {
            return seckillInfo;
        }

        public void setSeckillInfo(SeckillInfoBean seckillInfo) {
            this.seckillInfo = seckillInfo;
        }

        public CouponInfoBean getCouponInfo() {
            return couponInfo;
        }

        public void setCouponInfo(CouponInfoBean couponInfo) {
            this.couponInfo = couponInfo;
        }

        public PreSaleInfoBean getPreSaleInfo() {
            return preSaleInfo;
        }

        public void setPreSaleInfo(PreSaleInfoBean preSaleInfo) {
            this.preSaleInfo = preSaleInfo;
        }

        public String getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(String deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getGoodCommentsShare() {
            return goodCommentsShare;
        }

        public void setGoodCommentsShare(String goodCommentsShare) {
            this.goodCommentsShare = goodCommentsShare;
        }

        public CategoryInfoBean getCategoryInfo() {
            return categoryInfo;
        }

        public void setCategoryInfo(CategoryInfoBean categoryInfo) {
            this.categoryInfo = categoryInfo;
        }


        public String getInOrderCount30DaysSku() {
            return inOrderCount30DaysSku;
        }

        public void setInOrderCount30DaysSku(String inOrderCount30DaysSku) {
            this.inOrderCount30DaysSku = inOrderCount30DaysSku;
        }

        public String getInOrderCount30Days() {
            return inOrderCount30Days;
        }

        public void setInOrderCount30Days(String inOrderCount30Days) {
            this.inOrderCount30Days = inOrderCount30Days;
        }

        public PromotionLabelInfoListBean getPromotionLabelInfoList() {
            return promotionLabelInfoList;
        }

        public void setPromotionLabelInfoList(PromotionLabelInfoListBean promotionLabelInfoList) {
            this.promotionLabelInfoList = promotionLabelInfoList;
        }

        /**
         * The get prefix, not is, follows from isHot being a String; a boolean field would have
         * had an isIsHot or isHot accessor instead.
         */
        public String getIsHot() {
            return isHot;
        }

        public void setIsHot(String isHot) {
            this.isHot = isHot;
        }

        public List<Integer> getForbidTypes() {
            return forbidTypes;
        }

        /**
         * The list given here is stored by reference, so if the caller later calls clear() on it,
         * this item's forbidTypes also becomes empty.
         */
        public void setForbidTypes(List<Integer> forbidTypes) {
            this.forbidTypes = forbidTypes;
        }

        public List<Integer> getJxFlags() {
            return jxFlags;
        }

        public void setJxFlags(List<Integer> jxFlags) {
            this.jxFlags = jxFlags;
        }

        /**
         * Carries only isbn, kept as text, so a leading zero that a numeric type would drop is
         * preserved.
         */
        public static class BookInfoBean implements Serializable {

            private String isbn;

            public String getIsbn() {
                return isbn;
            }

            public void setIsbn(String isbn) {
                this.isbn = isbn;
            }
        }

        /**
         * Holds three numbered id and name pairs, cid1 to cid3 with their Name fields, all set
         * independently. Nothing keeps an id and its name in step, so a bean can have cid2 set
         * while cid2Name stays null.
         */
        public static class CategoryInfoBean implements Serializable {

            private String cid1;
            private String cid1Name;
            private String cid2;
            private String cid2Name;
            private String cid3;
            private String cid3Name;

            public String getCid1Name() {
                return cid1Name;
            }

            public void setCid1Name(String cid1Name) {
                this.cid1Name = cid1Name;
            }

            public String getCid2Name() {
                return cid2Name;
            }

            public void setCid2Name(String cid2Name) {
                this.cid2Name = cid2Name;
            }

            public String getCid2() {
                return cid2;
            }

            public void setCid2(String cid2) {
                this.cid2 = cid2;
            }

            public String getCid3Name() {
                return cid3Name;
            }

            public void setCid3Name(String cid3Name) {
                this.cid3Name = cid3Name;
            }

            public String getCid3() {
                return cid3;
            }

            public void setCid3(String cid3) {
                this.cid3 = cid3;
            }

            public String getCid1() {
                return cid1;
            }

            public void setCid1(String cid1) {
                this.cid1 = cid1;
            }
        }

        /**
         * All seven values are strings, including the amounts, shares, lock flag and times. For
         * decimal amounts, new BigDecimal("0.1") keeps the exact digits, while
         * Double.parseDouble("0.1") yields the nearest binary value. This matters when summing
         * many values.
         */
        public static class CommissionInfoBean implements Serializable {

            private String commission;
            private String commissionShare;
            private String couponCommission;
            /**
             * startTime and endTime are stored separately with no ordering check, so a startTime
             * later than endTime is accepted. Any range logic belongs to the caller, after parsing
             * whatever format arrives.
             */
            private String endTime;
            /**
             * isLock is a String, so its accessor is getIsLock and a lock test must compare text,
             * not a boolean.
             */
            private String isLock;
            private String plusCommissionShare;
            private String startTime;

            public String getIsLock() {
                return isLock;
            }

            public void setIsLock(String isLock) {
                this.isLock = isLock;
            }

            public String getCommissionShare() {
                return commissionShare;
            }

            public void setCommissionShare(String commissionShare) {
                this.commissionShare = commissionShare;
            }

            public String getPlusCommissionShare() {
                return plusCommissionShare;
            }

            public void setPlusCommissionShare(String plusCommissionShare) {
                this.plusCommissionShare = plusCommissionShare;
            }

            public String getCommission() {
                return commission;
            }

            public void setCommission(String commission) {
                this.commission = commission;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getCouponCommission() {
                return couponCommission;
            }

            public void setCouponCommission(String couponCommission) {
                this.couponCommission = couponCommission;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }

        /**
         * Wraps only the coupon list. A null couponList and an empty one are distinct states, and
         * the getter hands back the stored list object itself.
         */
        public static class CouponInfoBean implements Serializable {
            private List<CouponListBean> couponList;

            public List<CouponListBean> getCouponList() {
                return couponList;
            }

            public void setCouponList(List<CouponListBean> couponList) {
                this.couponList = couponList;
            }

            /**
             * One coupon entry made of eleven independent strings. The amounts, flags, times and
             * link are all text, and none is parsed or checked here.
             */
            public static class CouponListBean implements Serializable {

                private String bindType;
                private String discount;
                /**
                 * Because this field's own name begins with get, its bean accessors become
                 * getGetEndTime and setGetEndTime, and the same holds for getStartTime. Renaming
                 * either field means renaming both of its accessors to keep the bean property
                 * names in line.
                 */
                private String getEndTime;
                private String getStartTime;
                private String hotValue;
                /**
                 * isBest is a String, so its accessor is getIsBest, and callers compare its text
                 * rather than reading a boolean.
                 */
                private String isBest;
                private String link;
                private String platformType;
                /**
                 * quota and discount are both text. Arithmetic on them needs each parsed first,
                 * for example "100" and "20" become 100 and 20, and a null value throws on parse.
                 */
                private String quota;
                private String useEndTime;
                private String useStartTime;

                public String getUseEndTime() {
                    return useEndTime;
                }

                public void setUseEndTime(String useEndTime) {
                    this.useEndTime = useEndTime;
                }

                public String getGetEndTime() {
                    return getEndTime;
                }

                public void setGetEndTime(String getEndTime) {
                    this.getEndTime = getEndTime;
                }

                public String getUseStartTime() {
                    return useStartTime;
                }

                public void setUseStartTime(String useStartTime) {
                    this.useStartTime = useStartTime;
                }

                public String getQuota() {
                    return quota;
                }

                public void setQuota(String quota) {
                    this.quota = quota;
                }

                public String getBindType() {
                    return bindType;
                }

                public void setBindType(String bindType) {
                    this.bindType = bindType;
                }

                public String getLink() {
                    return link;
                }

                public void setLink(String link) {
                    this.link = link;
                }

                public String getPlatformType() {
                    return platformType;
                }

                public void setPlatformType(String platformType) {
                    this.platformType = platformType;
                }

                public String getDiscount() {
                    return discount;
                }

                public void setDiscount(String discount) {
                    this.discount = discount;
                }

                public String getGetStartTime() {
                    return getStartTime;
                }

                public void setGetStartTime(String getStartTime) {
                    this.getStartTime = getStartTime;
                }

                public String getHotValue() {
                    return hotValue;
                }

                public void setHotValue(String hotValue) {
                    this.hotValue = hotValue;
                }

                public String getIsBest() {
                    return isBest;
                }

                public void setIsBest(String isBest) {
                    this.isBest = isBest;
                }
            }
        }

        /**
         * Two strings only. This discount is a separate field from CouponListBean's discount, and
         * no code links the two values.
         */
        public static class DocumentInfoBean implements Serializable {

            private String document;
            private String discount;

            public String getDocument() {
                return document;
            }

            public void setDocument(String document) {
                this.document = document;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }
        }

        /**
         * Pairs one whiteImage string with a list of ImageListBean. Reading the first image needs
         * imageList to be non-null and non-empty before get(0); otherwise the call throws
         * NullPointerException or IndexOutOfBoundsException.
         */
        public static class ImageInfoBean implements Serializable {

            private String whiteImage;
            private List<ImageListBean> imageList;

            public String getWhiteImage() {
                return whiteImage;
            }

            public void setWhiteImage(String whiteImage) {
                this.whiteImage = whiteImage;
            }

            public List<ImageListBean> getImageList() {
                return imageList;
            }

            public void setImageList(List<ImageListBean> imageList) {
                this.imageList = imageList;
            }

            /**
             * Each list element wraps a single url string, so a list of three images means three
             * ImageListBean objects.
             */
            public static class ImageListBean implements Serializable {

                private String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * Five strings with no checks. pingouPrice is stored apart from PriceInfoBean's price, and
         * nothing here compares or reconciles the two.
         */
        public static class PinGouInfoBean implements Serializable {

            private String pingouEndTime;
            private String pingouPrice;
            private String pingouStartTime;
            /**
             * pingouTmCount is text like the others, so a numeric comparison needs
             * Integer.parseInt first and a guard for null.
             */
            private String pingouTmCount;
            private String pingouUrl;

            public String getPingouEndTime() {
                return pingouEndTime;
            }

            public void setPingouEndTime(String pingouEndTime) {
                this.pingouEndTime = pingouEndTime;
            }

            public String getPingouPrice() {
                return pingouPrice;
            }

            public void setPingouPrice(String pingouPrice) {
                this.pingouPrice = pingouPrice;
            }

            public String getPingouTmCount() {
                return pingouTmCount;
            }

            public void setPingouTmCount(String pingouTmCount) {
                this.pingouTmCount = pingouTmCount;
            }

            public String getPingouUrl() {
                return pingouUrl;
            }

            public void setPingouUrl(String pingouUrl) {
                this.pingouUrl = pingouUrl;
            }

            public String getPingouStartTime() {
                return pingouStartTime;
            }

            public void setPingouStartTime(String pingouStartTime) {
                this.pingouStartTime = pingouStartTime;
            }
        }

        /**
         * eliteId and eliteName are set independently, so one can be present while the other is
         * null.
         */
        public static class ResourceInfoBean implements Serializable {

            private String eliteId;
            private String eliteName;

            public String getEliteId() {
                return eliteId;
            }

            public void setEliteId(String eliteId) {
                this.eliteId = eliteId;
            }

            public String getEliteName() {
                return eliteName;
            }

            public void setEliteName(String eliteName) {
                this.eliteName = eliteName;
            }
        }

        /**
         * Eleven strings, including scores, grades and a rate. Comparing them as text gives
         * character order, where "4.8" ranks above "10.0", so parse them before any numeric
         * ranking.
         */
        public static class ShopInfoBean implements Serializable {

            private String afsFactorScoreRankGrade;
            private String afterServiceScore;
            private String commentFactorScoreRankGrade;
            private String logisticsFactorScoreRankGrade;
            private String logisticsLvyueScore;
            private String scoreRankRate;
            /**
             * shopId is text, so identifiers keep leading zeros, and equality must use equals.
             */
            private String shopId;
            private String shopLabel;
            private String shopLevel;
            private String shopName;
            private String userEvaluateScore;

            public String getLogisticsLvyueScore() {
                return logisticsLvyueScore;
            }

            public void setLogisticsLvyueScore(String logisticsLvyueScore) {
                this.logisticsLvyueScore = logisticsLvyueScore;
            }

            public String getShopLevel() {
                return shopLevel;
            }

            public void setShopLevel(String shopLevel) {
                this.shopLevel = shopLevel;
            }

            public String getUserEvaluateScore() {
                return userEvaluateScore;
            }

            public void setUserEvaluateScore(String userEvaluateScore) {
                this.userEvaluateScore = userEvaluateScore;
            }

            public String getScoreRankRate() {
                return scoreRankRate;
            }

            public void setScoreRankRate(String scoreRankRate) {
                this.scoreRankRate = scoreRankRate;
            }

            public String getAfterServiceScore() {
                return afterServiceScore;
            }

            public void setAfterServiceScore(String afterServiceScore) {
                this.afterServiceScore = afterServiceScore;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getShopLabel() {
                return shopLabel;
            }

            public void setShopLabel(String shopLabel) {
                this.shopLabel = shopLabel;
            }

            public String getAfsFactorScoreRankGrade() {
                return afsFactorScoreRankGrade;
            }

            public void setAfsFactorScoreRankGrade(String afsFactorScoreRankGrade) {
                this.afsFactorScoreRankGrade = afsFactorScoreRankGrade;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getLogisticsFactorScoreRankGrade() {
                return logisticsFactorScoreRankGrade;
            }

            public void setLogisticsFactorScoreRankGrade(String logisticsFactorScoreRankGrade) {
                this.logisticsFactorScoreRankGrade = logisticsFactorScoreRankGrade;
            }

            public String getCommentFactorScoreRankGrade() {
                return commentFactorScoreRankGrade;
            }

            public void setCommentFactorScoreRankGrade(String commentFactorScoreRankGrade) {
                this.commentFactorScoreRankGrade = commentFactorScoreRankGrade;
            }
        }

        /**
         * Reaching a service name takes three steps, each of which can return null:
         * getFxgServiceList(), then an element's getCharacteristicServiceInfo(), then
         * getServiceName().
         */
        public static class SkuLabelInfoBean implements Serializable {

            private String fxg;
            /**
             * is7ToReturn is a String, so its accessors are getIs7ToReturn and setIs7ToReturn, and
             * tests compare its text.
             */
            private String is7ToReturn;
            private List<FxgServiceListBean> fxgServiceList;


            public String getIs7ToReturn() {
                return is7ToReturn;
            }

            public void setIs7ToReturn(String is7ToReturn) {
                this.is7ToReturn = is7ToReturn;
            }

            public String getFxg() {
                return fxg;
            }

            public void setFxg(String fxg) {
                this.fxg = fxg;
            }

            public List<FxgServiceListBean> getFxgServiceList() {
                return fxgServiceList;
            }

            public void setFxgServiceList(List<FxgServiceListBean> fxgServiceList) {
                this.fxgServiceList = fxgServiceList;
            }

            /**
             * Each list element holds exactly one CharacteristicServiceInfoBean, which stays null
             * until set.
             */
            public static class FxgServiceListBean implements Serializable {

                private CharacteristicServiceInfoBean characteristicServiceInfo;

                public CharacteristicServiceInfoBean getCharacteristicServiceInfo() {
                    return characteristicServiceInfo;
                }

                public void setCharacteristicServiceInfo(CharacteristicServiceInfoBean characteristicServiceInfo) {
                    this.characteristicServiceInfo = characteristicServiceInfo;
                }

                /**
                 * Carries only serviceName. Declared static, it can be created without any
                 * enclosing FxgServiceListBean.
                 */
                public static class CharacteristicServiceInfoBean implements Serializable{

                    private String serviceName;

                    public String getServiceName() {
                        return serviceName;
                    }

                    public void setServiceName(String serviceName) {
                        this.serviceName = serviceName;
                    }
                }
            }
        }

        /**
         * Four strings, two prices and two times. Nothing ensures seckillPrice differs from
         * seckillOriPrice or that the start precedes the end.
         */
        public static class SeckillInfoBean implements Serializable{

            private String seckillOriPrice;
            private String seckillPrice;
            private String seckillStartTime;
            private String seckillEndTime;

            public String getSeckillOriPrice() {
                return seckillOriPrice;
            }

            public void setSeckillOriPrice(String seckillOriPrice) {
                this.seckillOriPrice = seckillOriPrice;
            }

            public String getSeckillPrice() {
                return seckillPrice;
            }

            public void setSeckillPrice(String seckillPrice) {
                this.seckillPrice = seckillPrice;
            }

            public String getSeckillStartTime() {
                return seckillStartTime;
            }

            public void setSeckillStartTime(String seckillStartTime) {
                this.seckillStartTime = seckillStartTime;
            }

            public String getSeckillEndTime() {
                return seckillEndTime;
            }

            public void setSeckillEndTime(String seckillEndTime) {
                this.seckillEndTime = seckillEndTime;
            }
        }

        /**
         * Six strings. Comparing prices as text misorders them: "19.9" sorts before "9.9" because
         * '1' precedes '9'. Numeric ordering therefore needs parsing, and a null entry needs
         * handling first.
         */
        public static class PriceInfoBean implements Serializable {

            private String price;
            private String lowestPrice;
            private String lowestCouponPrice;
            private String lowestPriceType;
            /**
             * historyPriceDay and lowestPriceType are text as well, so using either as a number or
             * as a case selector requires parsing or string comparison by the caller.
             */
            private String historyPriceDay;
            private String couponPrice;

            public String getCouponPrice() {
                return couponPrice;
            }

            public void setCouponPrice(String couponPrice) {
                this.couponPrice = couponPrice;
            }

            public String getLowestPrice() {
                return lowestPrice;
            }

            public void setLowestPrice(String lowestPrice) {
                this.lowestPrice = lowestPrice;
            }

            public String getLowestCouponPrice() {
                return lowestCouponPrice;
            }

            public void setLowestCouponPrice(String lowestCouponPrice) {
                this.lowestCouponPrice = lowestCouponPrice;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getHistoryPriceDay() {
                return historyPriceDay;
            }

            public void setHistoryPriceDay(String historyPriceDay) {
                this.historyPriceDay = historyPriceDay;
            }

            public String getLowestPriceType() {
                return lowestPriceType;
            }

            public void setLowestPriceType(String lowestPriceType) {
                this.lowestPriceType = lowestPriceType;
            }
        }

        /**
         * Thirteen independent strings covering amounts, statuses and four time values. Nothing
         * orders the presale window against the balance window or checks any amount against
         * another.
         */
        public static class PreSaleInfoBean implements Serializable {

            private String depositWorth;
            private String balanceEndTime;
            private String shipTime;
            private String preSalePayType;
            private String currentPrice;
            private String preSaleStartTime;
            private String balanceStartTime;
            private String preSaleEndTime;
            /**
             * preSaleStatus is text, so branching on it means equals against string literals, with
             * null handled for beans where it was never set.
             */
            private String preSaleStatus;
            private String amountDeposit;
            private String discountType;
            private String earnest;
            private String preAmountDeposit;

            public String getDepositWorth() {
                return depositWorth;
            }

            public void setDepositWorth(String depositWorth) {
                this.depositWorth = depositWorth;
            }

            public String getBalanceEndTime() {
                return balanceEndTime;
            }

            public void setBalanceEndTime(String balanceEndTime) {
                this.balanceEndTime = balanceEndTime;
            }

            public String getShipTime() {
                return shipTime;
            }

            public void setShipTime(String shipTime) {
                this.shipTime = shipTime;
            }

            public String getPreSalePayType() {
                return preSalePayType;
            }

            public void setPreSalePayType(String preSalePayType) {
                this.preSalePayType = preSalePayType;
            }

            public String getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(String currentPrice) {
                this.currentPrice = currentPrice;
            }

            public String getPreSaleStartTime() {
                return preSaleStartTime;
            }

            public void setPreSaleStartTime(String preSaleStartTime) {
                this.preSaleStartTime = preSaleStartTime;
            }

            public String getBalanceStartTime() {
                return balanceStartTime;
            }

            public void setBalanceStartTime(String balanceStartTime) {
                this.balanceStartTime = balanceStartTime;
            }

            public String getPreSaleEndTime() {
                return preSaleEndTime;
            }

            public void setPreSaleEndTime(String preSaleEndTime) {
                this.preSaleEndTime = preSaleEndTime;
            }

            public String getPreSaleStatus() {
                return preSaleStatus;
            }

            public void setPreSaleStatus(String preSaleStatus) {
                this.preSaleStatus = preSaleStatus;
            }

            public String getAmountDeposit() {
                return amountDeposit;
            }

            public void setAmountDeposit(String amountDeposit) {
                this.amountDeposit = amountDeposit;
            }

            public String getDiscountType() {
                return discountType;
            }

            public void setDiscountType(String discountType) {
                this.discountType = discountType;
            }

            public String getEarnest() {
                return earnest;
            }

            public void setEarnest(String earnest) {
                this.earnest = earnest;
            }

            public String getPreAmountDeposit() {
                return preAmountDeposit;
            }

            public void setPreAmountDeposit(String preAmountDeposit) {
                this.preAmountDeposit = preAmountDeposit;
            }
        }

        /**
         * Wraps exactly one PromotionLabelInfoBean, which is null until set, so read it with a
         * null check and no indexing.
         */
        public static class PromotionLabelInfoListBean implements Serializable {

            private PromotionLabelInfoBean promotionLabelInfo;

            public PromotionLabelInfoBean getPromotionLabelInfo() {
                return promotionLabelInfo;
            }

            public void setPromotionLabelInfo(PromotionLabelInfoBean promotionLabelInfo) {
                this.promotionLabelInfo = promotionLabelInfo;
            }

            /**
             * Five strings. The accessors getLableName and getPromotionLableId match their field
             * names exactly, so renaming a field means renaming its accessors too. Its startTime
             * and endTime are distinct from CommissionInfoBean's fields of the same names.
             */
            public static class PromotionLabelInfoBean implements Serializable{

                private String promotionLabel;
                private String lableName;
                private String promotionLableId;
                private String startTime;
                private String endTime;

                public String getPromotionLabel() {
                    return promotionLabel;
                }

                public void setPromotionLabel(String promotionLabel) {
                    this.promotionLabel = promotionLabel;
                }

                public String getLableName() {
                    return lableName;
                }

                public void setLableName(String lableName) {
                    this.lableName = lableName;
                }

                public String getPromotionLableId() {
                    return promotionLableId;
                }

                public void setPromotionLableId(String promotionLableId) {
                    this.promotionLableId = promotionLableId;
                }

                public String getStartTime() {
                    return startTime;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }
            }
        }
    }
}
