/*
 * Maps one attachment row of the XcfcBuildingDetailAttach table through ORMLite and also serves as
 * a Jackson target that skips unknown JSON properties. Each row can point to an XcfcBuildingDetail
 * through a nullable foreign key. It also owns a collection of XcfcBuildingDetailAttachHousePic
 * rows, which ORMLite fills by matching their foreign column against this row's id. Two helper
 * getters flatten that collection into parallel string arrays, one of picture paths and one of
 * text content, and toString prints the collection as well.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "XcfcBuildingDetailAttach")
public class XcfcBuildingDetailAttach implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it makes instances serialized under
     * the old value unreadable.
     */
    private static final long serialVersionUID = -2084962554600260453L;
    @DatabaseField(columnName = "attachId")
    private String attachId;// 附件id
    @DatabaseField(columnName = "buildingId")
    private String buildingId;// 楼盘id
    @DatabaseField(columnName = "housePicType")
    private String housePicType;
    /**
     * When the row is loaded through a DAO, ORMLite fills this from the
     * XcfcBuildingDetailAttachHousePic rows whose buildingDetailAttach field refers to this row;
     * eager is not set, so the collection is lazy and reads from the database when it is iterated.
     */
    @ForeignCollectionField(columnName = "housePics")
    private Collection<XcfcBuildingDetailAttachHousePic> housePics;
    @DatabaseField(columnName = "houseType")
    private String houseType;
    @DatabaseField(columnName = "houseTypeArea")
    private String houseTypeArea;
    @DatabaseField(columnName = "houseTypeDesc")
    private String houseTypeDesc;
    @DatabaseField(columnName = "houseTypeName")
    private String houseTypeName;
    /**
     * Primary key; the child picture rows reference this column by name in their
     * foreignColumnName, so renaming it means changing that reference too.
     */
    @DatabaseField(columnName = "xcfcbuildingdetailattach_id", id = true)
    private String id;
    /**
     * Kept as text, so any database ordering on this column compares strings, e.g. "10" sorts
     * before "2".
     */
    @DatabaseField(columnName = "orderIndex")
    private String orderIndex;
    @DatabaseField(columnName = "picUrl")
    private String picUrl;
    @DatabaseField(columnName = "sourceType")
    private String sourceType;
    /**
     * Nullable link matched on XcfcBuildingDetail's xcfcbuildingdetail_id column;
     * foreignAutoRefresh is not set, so a query fills in only that key field of the referenced
     * object and its other fields stay empty until it is refreshed through its own DAO.
     */
    @DatabaseField(canBeNull = true, foreign = true,
            foreignColumnName = "xcfcbuildingdetail_id")
    private XcfcBuildingDetail buildingDetail;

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
     * 获取户型名称
     *
     * @return
     */
    public String getHouseTypeName() {
        return houseTypeName;
    }

    /**
     * 设置户型名称
     *
     * @param houseTypeName
     */
    public void setHouseTypeName(String houseTypeName) {
        this.houseTypeName = houseTypeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取排序号
     *
     * @return
     */
    public String getOrderIndex() {
        return orderIndex;
    }

    /**
     * 设置排序号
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

    public Collection<XcfcBuildingDetailAttachHousePic> getHousePics() {
        return housePics;
    }

    public void setHousePics(
            Collection<XcfcBuildingDetailAttachHousePic> housePics) {
        this.housePics = housePics;
    }

    public XcfcBuildingDetail getBuildingDetail() {
        return buildingDetail;
    }

    public void setBuildingDetail(XcfcBuildingDetail buildingDetail) {
        this.buildingDetail = buildingDetail;
    }

    /**
     * Returns one houseTypePic per element of housePics, in iteration order, so index i matches
     * index i of getHousePicContent as long as the collection iterates in the same order both
     * times. Returns null when the collection is null, an empty array when it is empty, and a null
     * entry for a picture with no path; two pictures with paths a and b give {a, b}.
     */
    public String[] getHousePicPathes() {
        if (housePics == null) {
            return null;
        }
        String[] pics = new String[housePics.size()];
        int index = 0;
        for (XcfcBuildingDetailAttachHousePic p : housePics) {
            pics[index++] = p.getHouseTypePic();
        }
        return pics;
    }

    /**
     * Same walk as getHousePicPathes, collecting each picture's content instead, with the same
     * null and empty results.
     */
    public String[] getHousePicContent() {
        if (housePics == null) {
            return null;
        }
        String[] pics = new String[housePics.size()];
        int index = 0;
        for (XcfcBuildingDetailAttachHousePic p : housePics) {
            pics[index++] = p.getContent();
        }
        return pics;
    }

    /**
     * Includes housePics; the child's toString leaves out its parent link, so printing does not
     * loop back here.
     */
    @Override
    public String toString() {
        return "XcfcBuildingDetailAttach [attachId=" + attachId + ", buildingId=" + buildingId + ", housePicType="
                + housePicType + ", houseType=" + houseType + ", houseTypeArea=" + houseTypeArea + ", houseTypeDesc="
                + houseTypeDesc + ", houseTypeName=" + houseTypeName + ", id=" + id + ", orderIndex=" + orderIndex
                + ", picUrl=" + picUrl + ", sourceType=" + sourceType + ", housePics=" + housePics + "]";
    }

    /**
     * Column-name constants equal to the annotation values above, for building ORMLite queries
     * without repeating literals; HOUSEPICS names the foreign collection, which has no stored
     * column of its own.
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
    public static final String HOUSEPICS = "housePics";
    public static final String XCFCBUILDINGDETAILATTACH_ID = "xcfcbuildingdetailattach_id";


}
