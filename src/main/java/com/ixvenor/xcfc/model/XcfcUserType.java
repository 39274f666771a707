/*
 * Binds one code-table entry: Jackson fills the two String fields through their setters and leaves
 * either one null when its key is missing.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Entry of sys/getSysCodes/user_type: codeKey is sent on registration, value is shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcUserType {

    private String codeKey;
    private String value;

    public String getCodeKey() {
        return codeKey;
    }

    public void setCodeKey(String codeKey) {
        this.codeKey = codeKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints both fields, with null ones shown as the word null.
        return "XcfcUserType [codeKey=" + codeKey + ", value=" + value + "]";
    }

}
