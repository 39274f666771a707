// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served by a registry): a
// position as the location client reports it; the code reads its city, latitude and longitude.
package com.baidu.location;

public class BDLocation {

    private String city;
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
