package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * City from sys/getCitys, cached whole in table XcfcCity (DBHandler.putCityList). Serializable
 * because the city picker hands the chosen city back as the "xcfcCity" extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "XcfcCity")
public class XcfcCity implements Serializable {

    private static final long serialVersionUID = 3127795142866712345L;

    public static final String CITY_ID = "city_id";
    public static final String CITY_NAME = "city_name";
    public static final String CITY_PINYIN = "city_pinyin";

    /**
     * Taken from the data, not generated; a repeated id maps to the same row.
     */
    @DatabaseField(columnName = CITY_ID, id = true)
    private String id;
    @DatabaseField(columnName = CITY_NAME)
    private String name;
    @DatabaseField(columnName = CITY_PINYIN)
    private String cityPinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityPinyin() {
        return cityPinyin;
    }

    public void setCityPinyin(String cityPinyin) {
        this.cityPinyin = cityPinyin;
    }

    @Override
    public String toString() {
        return "XcfcCity [id=" + id + ", name=" + name + ", cityPinyin=" + cityPinyin + "]";
    }

}
