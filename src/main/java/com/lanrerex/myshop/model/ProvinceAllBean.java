/*
 * Holds a three-level place tree in which provinces hold cities and cities hold regions. Only the
 * province level implements the picker interface, and it supplies provinceName as the label shown
 * for each item.
 */
package com.lanrerex.myshop.model;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

public class ProvinceAllBean {

    private List<ProvinceBean> data;

    public List<ProvinceBean> getData() {
        return data;
    }

    public static class ProvinceBean implements IPickerViewData {

        private String provinceName;
        private List<CityBean> city;

        public String getProvinceName() {
            return provinceName;
        }

        public List<CityBean> getCity() {
            return city;
        }

        @Override
        public String getPickerViewText() {
            return provinceName;
        }

        public static class CityBean {

            private String cityName;
            /**
             * region, like city above it, can be null when unset, so walking the tree needs a null
             * check at each list.
             */
            private List<RegionBean> region;

            public String getCityName() {
                return cityName;
            }

            public List<RegionBean> getRegion() {
                return region;
            }

            public static class RegionBean {

                private String regionName;

                public String getRegionName() {
                    return regionName;
                }
            }
        }
    }
}
