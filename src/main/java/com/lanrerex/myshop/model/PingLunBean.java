/*
 * Models a comment list with summary figures: a float avg, three count strings and a comment_avg
 * string, beside the comment entries themselves. Each comment carries author fields, like state
 * and count, a float score, an image list and a kf_back string.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class PingLunBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CommentBean> comment;
        /**
         * avg is a primitive float and reads 0 when unset, while comment_avg is a separate string;
         * neither is computed from the other here.
         */
        private float avg;
        /**
         * The three counts are strings, so comparing or summing them needs parsing first; compared
         * as text, "12" sorts before "9".
         */
        private String allCount;
        private String showCount;
        private String imgCount;
        private String comment_avg;

        public List<CommentBean> getComment() {
            return comment;
        }

        public float getAvg() {
            return avg;
        }

        public String getAllCount() {
            return allCount;
        }

        public String getShowCount() {
            return showCount;
        }

        public String getImgCount() {
            return imgCount;
        }

        public String getComment_avg() {
            return comment_avg;
        }

        public static class CommentBean {

            private String user_header_img;
            private String user_name;
            /**
             * like_count and is_like are ints that read 0 when absent, and this type has no
             * setters, so changing them after loading needs a new object.
             */
            private int like_count;
            private int is_like;
            private int comment_id;
            private float user_fan;
            private String add_time;
            private String attr_name;
            private String content;
            /**
             * comment_img may be null or empty, so callers must handle both cases before reading
             * images.
             */
            private List<String> comment_img;
            private String kf_back;

            public String getUser_header_img() {
                return user_header_img;
            }

            public String getUser_name() {
                return user_name;
            }

            public int getLike_count() {
                return like_count;
            }

            public int getIs_like() {
                return is_like;
            }

            public int getComment_id() {
                return comment_id;
            }

            public float getUser_fan() {
                return user_fan;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getAttr_name() {
                return attr_name;
            }

            public String getContent() {
                return content;
            }

            public List<String> getComment_img() {
                return comment_img;
            }

            public String getKf_back() {
                return kf_back;
            }
        }
    }
}
