/*
 * Holds a place tree: each province has a name and a list of cities, and each city has a name and
 * a list of county strings.
 */
package com.lanrerex.myshop.model;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

public class ProvinceBean implements IPickerViewData {

    private List<CityListBean> cityList;
    private String name;

    public List<CityListBean> getCityList() {
        return cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityListBean {

        private String name;
        private List<String> county;

        public String getName() {
            return name;
        }

        public List<String> getCounty() {
            return county;
        }
    }
}
