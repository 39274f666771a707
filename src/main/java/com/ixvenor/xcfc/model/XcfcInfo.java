/*
 * A plain Jackson bean with one text field per shown value. Unknown keys are skipped, and a
 * missing key leaves its field null.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Info list entry of the older house-info list (InfoHouseFragment), the forerunner of
 * XcfcNewInfo; it carries the fields such a row shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcInfo {

    private String title;
    private String thumbnailPic;
    /**
     * Jackson matches this to the key "catagoryName" through its getter and setter. Renaming the
     * field or its accessors changes which JSON key is read.
     */
    private String catagoryName;
    /**
     * Text as sent, so a count is parsed before any arithmetic.
     */
    private String collectNum;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailPic() {
        return thumbnailPic;
    }

    public void setThumbnailPic(String thumbnailPic) {
        this.thumbnailPic = thumbnailPic;
    }

    public String getCatagoryName() {
        return catagoryName;
    }

    public void setCatagoryName(String catagoryName) {
        this.catagoryName = catagoryName;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Null fields print as null.
        return "XcfcInfo [title=" + title + ", thumbnailPic=" + thumbnailPic +
                ", catagoryName=" + catagoryName + ", collectNum=" + collectNum +
                ", createTime=" + createTime + "]";
    }

}
