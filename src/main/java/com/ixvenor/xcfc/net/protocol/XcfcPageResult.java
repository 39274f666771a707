package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Paging part of a page object sent as objValue; subclasses add the page's rows. pageNo is 0
 * when the key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcPageResult {

    @JsonProperty("pageNo")
    private int pageNo;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public String toString() {
        return "XcfcPageResult [pageNo=" + pageNo + "]";
    }

}
