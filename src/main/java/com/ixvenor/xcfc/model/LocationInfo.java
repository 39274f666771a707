package com.ixvenor.xcfc.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A recorded position (table LocationInfo, kept to about 100 rows by
 * DBHandler.putLocationInfo). The values are text, as MainApp holds longitude, latitude and
 * city.
 */
@DatabaseTable(tableName = "LocationInfo")
public class LocationInfo {

    public static final String LOCATION_ID = "location_id";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String CITY = "city";

    /**
     * Rows with the same id replace each other.
     */
    @DatabaseField(columnName = LOCATION_ID, id = true)
    private String id;
    @DatabaseField(columnName = LONGITUDE)
    private String longitude;
    @DatabaseField(columnName = LATITUDE)
    private String latitude;
    @DatabaseField(columnName = CITY)
    private String city;

    @Override
    public String toString() {
        return "LocationInfo [id=" + id + ", longitude=" + longitude + ", latitude=" + latitude + ", city=" + city
                + "]";
    }

}
