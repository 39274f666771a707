/*
 * Holds a list of XcfcCity read from objValue and offers lookups by name and by id. The instance
 * lookups delegate to static versions that take any list, so callers can search a list they
 * already hold without a result object. Both scan in list order and return the first match
 * compared ignoring case, or null when nothing matches.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcCity;

import java.util.Iterator;
import java.util.List;

/**
 * 热门城市列表
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcCitiesResult extends BaseResult {

    @JsonProperty("objValue")
    private List<XcfcCity> cities;

    public List<XcfcCity> getCities() {
        return cities;
    }

    public void setCities(List<XcfcCity> cities) {
        this.cities = cities;
    }

    @Override
    public String toString() {
        return "XcfcCitiesResult [cities=" + cities + "]";
    }

    /**
     * 查找城市对象
     * 
     * @param cityName
     * @return
     */
    public XcfcCity findCityByName(String cityName) {
        // Searches this reply's own list, so it returns null if the reply carried no objValue.
        return findCityByName(this.cities, cityName);
    }

    /**
     * 根据名称查找城市对象
     * 
     * @param cities
     * @param cityName
     * @return
     */
    public static XcfcCity findCityByName(List<XcfcCity> cities, String cityName) {
        XcfcCity city = null;

        // A null or empty list yields null before any name is examined.
        if (cities == null || cities.size() < 1) {
            return city;
        }

        if (cityName == null) {
            return city;
        }

        Iterator<XcfcCity> iterator = cities.iterator();
        while (iterator.hasNext()) {
            XcfcCity li = iterator.next();
            // Calling equalsIgnoreCase on the search name means a city whose name is null never
            // matches rather than throwing; for example beijing matches Beijing.
            if (cityName.equalsIgnoreCase(li.getName())) {
                city = li;
                break;
            }
        }

        return city;
    }

    public XcfcCity findCityById(String cityId) {
        return findCityById(this.cities, cityId);
    }

    /**
     * 根据ID查找城市对象
     * 
     * @param cities
     * @param cityId
     * @return
     */
    public static XcfcCity findCityById(List<XcfcCity> cities, String cityId) {
        XcfcCity city = null;

        if (cities == null || cities.size() < 1) {
            return city;
        }

        if (cityId == null) {
            return city;
        }

        Iterator<XcfcCity> iterator = cities.iterator();
        while (iterator.hasNext()) {
            XcfcCity li = iterator.next();
            // Ids are also compared ignoring case, so a1 matches A1; the first such city in list
            // order wins.
            if (cityId.equalsIgnoreCase(li.getId())) {
                city = li;
                break;
            }
        }

        return city;
    }
}
