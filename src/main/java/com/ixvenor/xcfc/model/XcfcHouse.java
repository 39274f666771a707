/*
 * A building row that serves both as a Jackson bean for the list replies and as an ORMLite entity
 * for the local list cache. Unknown JSON keys are skipped. The column-name constants are shared by
 * the field mappings and by code that queries the table. Readers filter by city, house type and
 * recommend flag together to get back the list that was stored for one screen. Because the primary
 * key is the building id, the cache holds at most one row per building.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Building list entry from building/queryBuilding and the collection/search lists, cached in
 * table XcfcHouse. The cache is keyed by city (house_city), by house type (house_type_id, which
 * DBHandler.updateHouseItem stamps) and by the recommend flag (is_recommend, "0" or "1"; spelled
 * isRecommand like the request parameter and DBHandler's argument).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "XcfcHouse")
public class XcfcHouse {

    /**
     * Column names of table XcfcHouse. Queries use these constants so that they stay in step with
     * the field mappings below.
     */
    public static final String HOUSE_ID = "house_id";
    public static final String HOUSE_NAME = "house_name";
    public static final String LIST_PIC = "list_pic";
    public static final String AREA_NAME = "area_name";
    public static final String SALE_POINT = "sale_point";
    public static final String RATIO = "ratio";
    public static final String RECOMMENDED_NUM = "recommended_num";
    public static final String BUILDING_TYPE = "building_type";
    public static final String HOUSE_CITY = "house_city";
    public static final String HOUSE_TYPE_ID = "house_type_id";
    public static final String IS_RECOMMEND = "is_recommend";

    /**
     * Primary key. One row per house_id means the same building listed under two house types or
     * two cities is kept as a single row. Whichever stamp was stored last decides where it shows
     * up.
     */
    @DatabaseField(columnName = HOUSE_ID, id = true)
    private String id;
    @DatabaseField(columnName = HOUSE_NAME)
    private String name;
    @DatabaseField(columnName = LIST_PIC)
    private String listPic;
    @DatabaseField(columnName = AREA_NAME)
    private String areaName;
    @DatabaseField(columnName = SALE_POINT)
    private String salePoint;
    /**
     * Commission text, for example "3%" or "5000元"; just "元" means none is set.
     */
    @DatabaseField(columnName = RATIO)
    private String ratio;
    /**
     * Kept as text. A query that sorts on this column compares strings, so "10" comes before "9".
     */
    @DatabaseField(columnName = RECOMMENDED_NUM)
    private String recommendedNum;
    /**
     * One type, or several joined by "、".
     */
    @DatabaseField(columnName = BUILDING_TYPE)
    private String buildingType;
    /**
     * City id of the building.
     */
    @DatabaseField(columnName = HOUSE_CITY)
    private String city;
    /**
     * A reply without this key leaves the field null, so it has to be set before storing or a
     * query by house type will not find the row.
     */
    @DatabaseField(columnName = HOUSE_TYPE_ID)
    private String houseTypeId;
    /**
     * Stored as text, so queries match the strings "0" and "1", not numbers or booleans.
     */
    @DatabaseField(columnName = IS_RECOMMEND)
    private String isRecommand;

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

    public String getListPic() {
        return listPic;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSalePoint() {
        return salePoint;
    }

    public void setSalePoint(String salePoint) {
        this.salePoint = salePoint;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getRecommendedNum() {
        return recommendedNum;
    }

    public void setRecommendedNum(String recommendedNum) {
        this.recommendedNum = recommendedNum;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHouseTypeId() {
        return houseTypeId;
    }

    public void setHouseTypeId(String houseTypeId) {
        this.houseTypeId = houseTypeId;
    }

    public String getIsRecommand() {
        return isRecommand;
    }

    public void setIsRecommand(String isRecommand) {
        this.isRecommand = isRecommand;
    }

    @Override
    public String toString() {
        // Prints every field, with missing ones shown as null, for example "houseTypeId=null" on a
        // row not yet stamped.
        return "XcfcHouse [id=" + id + ", name=" + name + ", listPic=" + listPic + ", areaName=" + areaName
                + ", salePoint=" + salePoint + ", ratio=" + ratio + ", recommendedNum=" + recommendedNum
                + ", buildingType=" + buildingType + ", city=" + city + ", houseTypeId=" + houseTypeId
                + ", isRecommand=" + isRecommand + "]";
    }

}
