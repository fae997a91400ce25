/*
 * Mirrors a response envelope made of an int code, a message and one DataBean that carries an
 * image string and two count groups, todayInfo and monthInfo. Both groups share the InfoBean type,
 * so a field added there appears in both groups at once.
 */
package com.lanrerex.myshop.model;

public class YeWuBaoBiaoBean {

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

    public static class DataBean {

        /**
         * todayInfo and monthInfo are independent references that stay null until set, so reading
         * counts from an unset group throws NullPointerException.
         */
        private InfoBean todayInfo;
        private InfoBean monthInfo;
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public InfoBean getTodayInfo() {
            return todayInfo;
        }

        public void setTodayInfo(InfoBean todayInfo) {
            this.todayInfo = todayInfo;
        }

        public InfoBean getMonthInfo() {
            return monthInfo;
        }

        public void setMonthInfo(InfoBean monthInfo) {
            this.monthInfo = monthInfo;
        }

        /**
         * All four counts are Strings, so totals need parsing first. Nothing here checks that
         * count equals or exceeds the sum of gift_count, self_count and jd_count.
         */
        public static class InfoBean {

            private String count;
            private String gift_count;
            private String self_count;
            private String jd_count;

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getGift_count() {
                return gift_count;
            }

            public void setGift_count(String gift_count) {
                this.gift_count = gift_count;
            }

            public String getSelf_count() {
                return self_count;
            }

            public void setSelf_count(String self_count) {
                this.self_count = self_count;
            }

            public String getJd_count() {
                return jd_count;
            }

            public void setJd_count(String jd_count) {
                this.jd_count = jd_count;
            }
        }
    }
}
