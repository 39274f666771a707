package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Building of a city from sys/getProjectByCityId, offered as the intended building on
 * registration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcBuildInfo {

    private String id;
    private String name;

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

    @Override
    public String toString() {
        return "XcfcBuildInfo [id=" + id + ", name=" + name + "]";
    }

}
