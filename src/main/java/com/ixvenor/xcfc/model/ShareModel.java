package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Share content of an H5 "shareinvitation" link. The query string is turned into JSON with
 * these keys; title and shareDesc arrive URL-encoded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareModel {

    private String title;
    private String shareDesc;
    private String picUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ShareModel [title=" + title + ", shareDesc=" + shareDesc + ", picUrl=" + picUrl +
                ", url=" + url + "]";
    }

}
