// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served by a registry): a
// position as the location client reports it; the code reads only its city.
package com.baidu.location;

public class BDLocation {

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
