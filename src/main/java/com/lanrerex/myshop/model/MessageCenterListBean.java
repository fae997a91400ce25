/*
 * Holds a read-only view of a message-center payload: one data object with two notice records,
 * each carrying a count, a title, content and an integer time. Callers reach values through
 * chained getters such as getData().getActNotice().getNum(). Any link in that chain may be null,
 * because nothing in these classes assigns the fields.
 */
package com.lanrerex.myshop.model;

public class MessageCenterListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ActNoticeBean actNotice;
        private PayNoticeBean payNotice;

        public ActNoticeBean getActNotice() {
            return actNotice;
        }

        public PayNoticeBean getPayNotice() {
            return payNotice;
        }

        /**
         * Has the same four fields as PayNoticeBean but is a separate type, so one cannot be
         * passed where the other is expected.
         */
        public static class ActNoticeBean {

            private int num;
            private String title;
            private String content;
            private int intime;

            public int getNum() {
                return num;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public int getIntime() {
                return intime;
            }
        }

        public static class PayNoticeBean {

            private int num;
            private String title;
            private String content;
            private int intime;

            public int getNum() {
                return num;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public int getIntime() {
                return intime;
            }
        }
    }
}
