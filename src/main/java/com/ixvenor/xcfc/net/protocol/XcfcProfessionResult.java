/*
 * Adds to the common envelope a String array payload bound from objValue.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * Reply of sys/getProfession: the profession names offered on certification, in objValue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcProfessionResult extends BaseResult {

    /**
     * Each JSON array entry becomes one String, in order; a missing objValue leaves null, and an
     * empty array gives a zero-length one.
     */
    @JsonProperty("objValue")
    private String[] profession;

    public String[] getProfession() {
        return profession;
    }

    public void setProfession(String[] profession) {
        this.profession = profession;
    }

    @Override
    public String toString() {
        return "XcfcProfessionResult [" + super.toString() + ", profession=" + Arrays.toString(profession) + "]";
    }

}
