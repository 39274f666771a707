/*
 * Maps one house-type record through ORMLite to the XcfcHouseType table and lets Jackson fill it
 * while ignoring unknown JSON properties. Every column, including the time, the disabled flag and
 * the index, is kept as a string. Unlike the building-detail models, the class is not
 * Serializable.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "XcfcHouseType")
public class XcfcHouseType {
    @DatabaseField(columnName = "name")
    private String name;
    /**
     * Primary key in a column simply named id; DAO updates and deletes by id locate the row
     * through it.
     */
    @DatabaseField(columnName = "id", id = true)
    private String id;
    @DatabaseField(columnName = "createTime")
    private String createTime;
    /**
     * A string, not a boolean, so any check must compare text values rather than test truth.
     */
    @DatabaseField(columnName = "isDisabled")
    private String isDisabled;
    /**
     * appImg and appImgDown are separate columns with no logic tying them together here; the same
     * holds for the wechatImg pair.
     */
    @DatabaseField(columnName = "appImg")
    private String appImg;
    @DatabaseField(columnName = "appImgDown")
    private String appImgDown;


    @DatabaseField(columnName = "wechatImg")
    private String wechatImg;
    @DatabaseField(columnName = "wechatImgDown")
    private String wechatImgDown;

    /**
     * Text, so ordering on it in the database compares strings: "10" comes before "2".
     */
    @DatabaseField(columnName = "indexNum")
    private String indexNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }

    public String getAppImg() {
        return appImg;
    }

    public void setAppImg(String appImg) {
        this.appImg = appImg;
    }

    public String getAppImgDown() {
        return appImgDown;
    }

    public void setAppImgDown(String appImgDown) {
        this.appImgDown = appImgDown;
    }

    public String getWechatImg() {
        return wechatImg;
    }

    public void setWechatImg(String wechatImg) {
        this.wechatImg = wechatImg;
    }

    public String getWechatImgDown() {
        return wechatImgDown;
    }

    public void setWechatImgDown(String wechatImgDown) {
        this.wechatImgDown = wechatImgDown;
    }

    public String getIndexNum() {
        return indexNum;
    }

    public void setIndexNum(String indexNum) {
        this.indexNum = indexNum;
    }


    /**
     * Prints all nine mapped fields in declaration order.
     */
    @Override
    public String toString() {
        return "XcfcHouseType [name=" + name + ", id=" + id + ", createTime=" + createTime + ", isDisabled="
                + isDisabled + ", appImg=" + appImg + ", appImgDown=" + appImgDown + ", wechatImg=" + wechatImg
                + ", wechatImgDown=" + wechatImgDown + ", indexNum=" + indexNum + "]";
    }

}
