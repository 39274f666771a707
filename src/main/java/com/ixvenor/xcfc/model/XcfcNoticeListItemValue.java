package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One help entry inside a XcfcNoticeList group: id opens it through sys/getNoticeDetail,
 * title is the text of its row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcNoticeListItemValue {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "XcfcNoticeListItemValue [id=" + id + ", title=" + title + "]";
    }

}
