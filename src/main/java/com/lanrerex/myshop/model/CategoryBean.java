/*
 * Holds a two-level tree: a list of top entries, each with a type_name, an id and a list of child
 * types, and each child has its own name, image and id.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class CategoryBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String type_name;
        /**
         * child_type may be null or empty, so code that walks the tree must check it before
         * iterating.
         */
        private List<ChildTypeBean> child_type;
        private String id;

        public String getType_name() {
            return type_name;
        }

        public List<ChildTypeBean> getChild_type() {
            return child_type;
        }

        public String getId() {
            return id;
        }

        public static class ChildTypeBean {

            private String type_name;
            private String type_img;
            /**
             * Each child carries its own id string, separate from its parent's id.
             */
            private String id;

            public String getType_name() {
                return type_name;
            }

            public String getType_img() {
                return type_img;
            }

            public String getId() {
                return id;
            }
        }
    }
}
