/*
 * Groups four lists, degrees, pupil, astigmatism and wheel, under one DataBean; each list element
 * is a small class with a single type_attr field.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class GlassesDiopterInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Any of the four lists is null if not assigned, so check each before iterating.
         */
        private List<DegreesBean> degrees;
        private List<PupilBean> pupil;
        private List<AstigmatismBean> astigmatism;
        private List<WheelBean> wheel;

        public List<DegreesBean> getDegrees() {
            return degrees;
        }

        public List<PupilBean> getPupil() {
            return pupil;
        }

        public List<AstigmatismBean> getAstigmatism() {
            return astigmatism;
        }

        public List<WheelBean> getWheel() {
            return wheel;
        }

        /**
         * Unlike the other three element types, type_attr here is an int, so a missing value reads
         * 0 where the others read null.
         */
        public static class DegreesBean {

            private int type_attr;

            public int getType_attr() {
                return type_attr;
            }
        }

        public static class PupilBean {

            private String type_attr;

            public String getType_attr() {
                return type_attr;
            }
        }

        public static class AstigmatismBean {

            private String type_attr;

            public String getType_attr() {
                return type_attr;
            }
        }

        public static class WheelBean {

            private String type_attr;

            public String getType_attr() {
                return type_attr;
            }
        }
    }
}
