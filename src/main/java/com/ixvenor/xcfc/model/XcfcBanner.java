package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Picture banner from news/queryBanners (home tab) and news/queryHots (news tab). The home
 * tab opens the info of sourceId, the news tab the info of newsId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcBanner {

    private String picUrl;
    private String title;
    private String sourceId;
    private String newsId;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    @Override
    public String toString() {
        return "XcfcBanner [picUrl=" + picUrl + ", title=" + title + ", sourceId=" + sourceId +
                ", newsId=" + newsId + "]";
    }

}
