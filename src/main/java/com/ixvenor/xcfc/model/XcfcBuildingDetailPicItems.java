/*
 * Maps a building-detail picture item row through ORMLite and serves as a Jackson target that
 * skips unknown JSON properties. It carries the same descriptive fields as
 * XcfcBuildingDetailAttach and the same nullable foreign key to XcfcBuildingDetail. It has its own
 * table and primary key column and no child picture collection, so each row stands alone with its
 * single picUrl. All values, numeric ones included, are stored as strings.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * PicItem 数据结构
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "XcfcBuildingDetailPicItems")
public class XcfcBuildingDetailPicItems implements Serializable {

    /**
     * Fixed version number for Java serialization; altering it stops earlier serialized instances
     * from being read back.
     */
    private static final long serialVersionUID = 8576285487014463669L;
    /**
     * Stored as plain text; no foreign key here ties it to an XcfcBuildingDetailAttach row.
     */
    @DatabaseField(columnName = "attachId")
    private String attachId;// 附件id
    @DatabaseField(columnName = "buildingId")
    private String buildingId;// 楼盘id
    @DatabaseField(columnName = "housePicType")
    private String housePicType;
    @DatabaseField(columnName = "houseType")
    private String houseType;
    @DatabaseField(columnName = "houseTypeArea")
    private String houseTypeArea;// 户型面积
    @DatabaseField(columnName = "houseTypeDesc")
    private String houseTypeDesc;// 户型描述
    @DatabaseField(columnName = "houseTypeName")
    private String houseTypeName;// 户型名字
    /**
     * Primary key for this table, also named by the XCFCBUILDINGDETAILPICITEMS_ID constant below.
     */
    @DatabaseField(columnName = "xcfcbuildingdetailpicitems_id", id = true)
    private String id;
    /**
     * Text, so database ordering compares strings: "10" sorts before "2".
     */
    @DatabaseField(columnName = "orderIndex")
    private String orderIndex;// 序号
    /**
     * Holds one picture address; unlike the attach model, there is no per-item list of paths.
     */
    @DatabaseField(columnName = "picUrl")
    private String picUrl;// 网络图片地址
    @DatabaseField(columnName = "sourceType")
    private String sourceType;
    /**
     * Nullable link to XcfcBuildingDetail on its xcfcbuildingdetail_id column; foreignAutoRefresh
     * is not set, so a query fills only that key field of the referenced object, and the other
     * fields stay empty until it is refreshed through its DAO.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignColumnName = "xcfcbuildingdetail_id")
    private XcfcBuildingDetail buildingDetail;// 外键

    /***
     * 获取附件id
     *
     * @return
     */
    public String getAttachId() {
        return attachId;
    }

    /**
     * 设置附件id
     *
     * @param attachId
     */
    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getHousePicType() {
        return housePicType;
    }

    public void setHousePicType(String housePicType) {
        this.housePicType = housePicType;
    }

    /**
     * 获取户型
     *
     * @return
     */
    public String getHouseType() {
        return houseType;
    }

    /**
     * 设置户型
     *
     * @param houseType
     */
    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    /**
     * 获取户型面积
     *
     * @return
     */
    public String getHouseTypeArea() {
        return houseTypeArea;
    }

    /**
     * 设置户型面积
     *
     * @param houseTypeArea
     */
    public void setHouseTypeArea(String houseTypeArea) {
        this.houseTypeArea = houseTypeArea;
    }

    /**
     * 获取户型类型描述
     *
     * @return
     */
    public String getHouseTypeDesc() {
        return houseTypeDesc;
    }

    /**
     * 设置户型类型描述
     *
     * @param houseTypeDesc
     */
    public void setHouseTypeDesc(String houseTypeDesc) {
        this.houseTypeDesc = houseTypeDesc;
    }

    /**
     * 获取户型名字
     *
     * @return
     */
    public String getHouseTypeName() {
        return houseTypeName;
    }

    /**
     * 设置户型名字
     *
     * @param houseTypeName
     */
    public void setHouseTypeName(String houseTypeName) {
        this.houseTypeName = houseTypeName;
    }

    /**
     * 获取id
     *
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * 设置id
     *
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取序号
     *
     * @return
     */
    public String getOrderIndex() {
        return orderIndex;
    }

    /**
     * 设置序号
     *
     * @param orderIndex
     */
    public void setOrderIndex(String orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * 取得链接路径
     *
     * @return
     */
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * 设置链接路径
     *
     * @param picUrl
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public XcfcBuildingDetail getBuildingDetail() {
        return buildingDetail;
    }

    public void setBuildingDetail(XcfcBuildingDetail buildingDetail) {
        this.buildingDetail = buildingDetail;
    }

    /**
     * Lists every stored field except the buildingDetail link, so printing never touches the
     * referenced parent object.
     */
    @Override
    public String toString() {
        return "XcfcBuildingDetailAttach [attachId=" + attachId + ", buildingId=" + buildingId + ", housePicType="
                + housePicType + ", houseType=" + houseType + ", houseTypeArea=" + houseTypeArea + ", houseTypeDesc="
                + houseTypeDesc + ", houseTypeName=" + houseTypeName + ", id=" + id + ", orderIndex=" + orderIndex
                + ", picUrl=" + picUrl + ", sourceType=" + sourceType + "]";
    }

    /**
     * Column names for ORMLite queries, each equal to the columnName in the matching annotation;
     * there is no constant for the foreign key column, whose stored name ORMLite derives from the
     * field name.
     */
    public static final String BUILDINGID = "buildingId";
    public static final String ATTACHID = "attachId";
    public static final String HOUSEPICTYPE = "housePicType";
    public static final String HOUSETYPE = "houseType";
    public static final String HOUSETYPEAREA = "houseTypeArea";
    public static final String HOUSETYPEDESC = "houseTypeDesc";
    public static final String HOUSETYPENAME = "houseTypeName";
    public static final String ORDERINDEX = "orderIndex";
    public static final String PICURL = "picUrl";
    public static final String SOURCETYPE = "sourceType";
    public static final String XCFCBUILDINGDETAILPICITEMS_ID = "xcfcbuildingdetailpicitems_id";

}
