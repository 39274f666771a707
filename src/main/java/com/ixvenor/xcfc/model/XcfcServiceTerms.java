package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Statement text from sys/getStatement (service terms, or the account-change statement with
 * type=1).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcServiceTerms {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "XcfcServiceTerms [content=" + content + "]";
    }

}
