package com.lanrerex.myshop.study.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of User.center.getLearningWorld: the user card, the special menus and the article list.
 * Article is also the item type of the other study replies.
 */
public class StudyMainBean {

    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private UserInfo userInfo;
        private List<SpecialMenu> specialMenu;
        private List<Article> article;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public List<SpecialMenu> getSpecialMenu() {
            return specialMenu;
        }

        public List<Article> getArticle() {
            return article;
        }

        public static class UserInfo {

            private String nickname;
            private String userFace;
            /**
             * 100 registered user, 101 and above VIP.
             */
            private int userRank;

            public String getNickname() {
                return nickname;
            }

            public String getUserFace() {
                return userFace;
            }

            public int getUserRank() {
                return userRank;
            }
        }

        public static class SpecialMenu {

            /**
             * Sent to StudyListActivity as the int extra "special_id".
             */
            private int id;
            private String menuName;
            private String menuImg;
            /**
             * Lowest user rank that may open the menu.
             */
            private int menuAuth;

            public int getId() {
                return id;
            }

            public String getMenuName() {
                return menuName;
            }

            public String getMenuImg() {
                return menuImg;
            }

            public int getMenuAuth() {
                return menuAuth;
            }
        }

        /**
         * One article. It travels to ShareStudyInfoActivity in the "share_info" extra, so it is
         * Serializable.
         */
        public static class Article implements Serializable {

            private int id;
            private String zlTitle;
            /**
             * HTML body.
             */
            private String zlContent;
            /**
             * Cover image of the lists.
             */
            private String ylImg;
            /**
             * Image of the share poster.
             */
            private String zfImg;
            /**
             * Tag colour of the menu, such as "#FF8800".
             */
            private String bgImg;
            private String menuName;
            /**
             * Learners, shares and likes.
             */
            private int lNum;
            private int zfNum;
            private int dzNum;
            /**
             * Lowest user rank that may open the article.
             */
            private int zlAuth;
            /**
             * 1 when the current user liked it.
             */
            private int isLike;
            /**
             * Unix time in seconds, as text.
             */
            private String addTime;

            public int getId() {
                return id;
            }

            public String getZlTitle() {
                return zlTitle;
            }

            public String getZlContent() {
                return zlContent;
            }

            public String getYlImg() {
                return ylImg;
            }

            public String getZfImg() {
                return zfImg;
            }

            public String getBgImg() {
                return bgImg;
            }

            public String getMenuName() {
                return menuName;
            }

            public int getLNum() {
                return lNum;
            }

            public int getZfNum() {
                return zfNum;
            }

            public int getDzNum() {
                return dzNum;
            }

            public int getZlAuth() {
                return zlAuth;
            }

            public int getIsLike() {
                return isLike;
            }

            public String getAddTime() {
                return addTime;
            }
        }
    }
}
