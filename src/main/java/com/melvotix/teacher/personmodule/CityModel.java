/*
 * Holds a city name with a sort key. The name setter turns null into "", trims it, and drops a
 * trailing '市' from names longer than two characters.
 */
package com.melvotix.teacher.personmodule;

public class CityModel {
    private String CityName;
    private String NameSort;
    public String getCityName() {
        return CityName;
    }
    public void setCityName(String cityName) {
        if(cityName == null) cityName = "";
        cityName = cityName.trim();

        // drop a trailing '市' suffix
        if(cityName.length() > 2 && cityName.charAt(cityName.length()-1) == '市'){
            CityName = cityName.substring(0,cityName.length()-1);
        }else{
            CityName = cityName;
        }
    }
    public String getNameSort() {
        return NameSort;
    }

    public void setNameSort(String nameSort) {
        this.NameSort = nameSort;
    }
}
