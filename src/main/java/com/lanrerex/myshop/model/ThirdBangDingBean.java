/*
 * Reports two binding blocks, qq and wx, each with the same three strings: is_band, nickname and
 * head_img.
 */
package com.lanrerex.myshop.model;

public class ThirdBangDingBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private QqBean qq;
        private WxBean wx;

        public QqBean getQq() {
            return qq;
        }

        public WxBean getWx() {
            return wx;
        }

        /**
         * QqBean and WxBean share field names but are distinct types, so shared display code must
         * take the strings rather than either class.
         */
        public static class QqBean {

            /**
             * is_band is a string flag compared as text. Either block may be null if absent, so
             * check the parent getter first.
             */
            private String is_band;
            private String nickname;
            private String head_img;

            public String getIs_band() {
                return is_band;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead_img() {
                return head_img;
            }
        }

        public static class WxBean {

            private String is_band;
            private String nickname;
            private String head_img;

            public String getIs_band() {
                return is_band;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHead_img() {
                return head_img;
            }
        }
    }
}
