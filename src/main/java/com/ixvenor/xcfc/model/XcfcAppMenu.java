/*
 * Holds one menu item's image, link, title, order and flags as plain strings. It carries no
 * Jackson or ORMLite annotations, so how unknown JSON fields are treated depends on the mapper
 * that fills it.
 */
package com.ixvenor.xcfc.model;

/**
 * 程序启动页部分数据更新
 *
 *
 */
public class XcfcAppMenu {

    private String appImg;
    private String id;
    private String url;
    private String title;
    private String isDisabled;
    private String createTime;
    private String indexNum;

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setAppImg(String appImg) {
        this.appImg = appImg;
    }

    public void setIndexNum(String indexNum) {
        this.indexNum = indexNum;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns isDisabled as stored text; nothing here turns it into a boolean, so callers must
     * compare the string.
     */
    public String isIsDisabled() {
        return isDisabled;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAppImg() {
        return appImg;
    }


    /**
     * indexNum is text too, so sorting entries by it compares strings: "10" comes before "9".
     */
    public String getIndexNum() {
        return indexNum;
    }

    @Override
    public String toString() {
        return "XcfcAppMenu{" +
                "appImg='" + appImg + '\'' +
                ", id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", isDisabled=" + isDisabled +
                ", createTime='" + createTime + '\'' +
                ", indexNum='" + indexNum + '\'' +
                '}';
    }
}
