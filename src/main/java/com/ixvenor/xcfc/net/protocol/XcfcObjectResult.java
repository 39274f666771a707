package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply whose objValue has the type T. Read through a TypeReference the payload is a T; read
 * with the raw class it is whatever Jackson makes of the JSON (text, map or list of maps), which
 * is why the list readers parse objValue a second time with their element type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcObjectResult<T> extends BaseResult {

    @JsonProperty("objValue")
    private T object;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "XcfcObjectResult [" + super.toString() + ", object=" + object + "]";
    }

}
