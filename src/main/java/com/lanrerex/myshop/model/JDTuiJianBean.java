/*
 * Wraps one DataBean with three lists: banner and shows, which both hold ShowsBean items of img,
 * name and id, and type, which holds TypeBean items of name and show_name.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class JDTuiJianBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * banner and shows share the ShowsBean element type, so a change to ShowsBean affects both
         * lists.
         */
        private List<ShowsBean> banner;
        private List<ShowsBean> shows;
        private List<TypeBean> type;

        public List<ShowsBean> getBanner() {
            return banner;
        }

        public List<ShowsBean> getShows() {
            return shows;
        }

        public List<TypeBean> getType() {
            return type;
        }

        public static class ShowsBean {

            private String img;
            private String name;
            private String id;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }

        public static class TypeBean {

            /**
             * TypeBean keeps name and show_name as separate Strings, and either may be null
             * independently.
             */
            private String name;
            private String show_name;

            public String getName() {
                return name;
            }

            public String getShow_name() {
                return show_name;
            }
        }
    }
}
