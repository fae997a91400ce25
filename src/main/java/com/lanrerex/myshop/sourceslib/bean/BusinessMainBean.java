package com.lanrerex.myshop.sourceslib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of User.center.getCenterCategory: the top categories of the library, each with its left
 * categories, and the items of the first left category.
 */
public class BusinessMainBean {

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

        private List<Category> category;
        /**
         * Items of the first left category of the first top category.
         */
        private List<Info> info;

        public List<Category> getCategory() {
            return category;
        }

        public List<Info> getInfo() {
            return info;
        }

        public static class Category {

            private String categoryName;
            /**
             * 1 article, 2 video, 3 image set.
             */
            private int type;
            private List<LeftCategory> leftCategory;

            public String getCategoryName() {
                return categoryName;
            }

            public int getType() {
                return type;
            }

            public List<LeftCategory> getLeftCategory() {
                return leftCategory;
            }

            public static class LeftCategory {

                private int id;
                /**
                 * Id of the top category this one belongs to.
                 */
                private int pid;
                private String categoryName;

                public int getId() {
                    return id;
                }

                public int getPid() {
                    return pid;
                }

                public String getCategoryName() {
                    return categoryName;
                }
            }
        }

        /**
         * One library item. It travels to the detail screens in the "data" extra, so it is
         * Serializable.
         */
        public static class Info implements Serializable {

            private int id;
            private String dataName;
            /**
             * Cover image URL.
             */
            private String infoImg;
            private int readersNum;
            /**
             * Unix time in seconds, as text. It also prefixes the names of downloaded files.
             */
            private String addTime;
            /**
             * HTML body shown under the item.
             */
            private String dataWriting;
            /**
             * URLs of the attachments, the video or the images of the item.
             */
            private List<String> dataFiles;
            /**
             * 1 when the files may be downloaded.
             */
            private int isDownload;

            public int getId() {
                return id;
            }

            public String getDataName() {
                return dataName;
            }

            public String getInfoImg() {
                return infoImg;
            }

            public int getReadersNum() {
                return readersNum;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getDataWriting() {
                return dataWriting;
            }

            public List<String> getDataFiles() {
                return dataFiles;
            }

            public int getIsDownload() {
                return isDownload;
            }
        }
    }
}
