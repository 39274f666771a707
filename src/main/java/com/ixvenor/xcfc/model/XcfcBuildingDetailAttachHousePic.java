/*
 * Maps one house-type picture row belonging to an XcfcBuildingDetailAttach through ORMLite, and
 * doubles as a Jackson target that skips unknown JSON properties. Its buildingDetailAttach field
 * is the foreign key that lets the parent's housePics collection find it. The parent reads
 * houseTypePic and content from these rows to build its two arrays.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "XcfcBuildingDetailAttachHousePic")
public class XcfcBuildingDetailAttachHousePic implements Serializable {

    private static final long serialVersionUID = -2336682830672479018L;

    @DatabaseField(columnName = "buildingId")
    private String buildingId;// 楼盘id
    /**
     * Read by the parent's getHousePicContent.
     */
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "houseType")
    private String houseType;
    /**
     * Read by the parent's getHousePicPathes.
     */
    @DatabaseField(columnName = "houseTypePic")
    private String houseTypePic;
    /**
     * Primary key of this table, separate from the parent's xcfcbuildingdetailattach_id.
     */
    @DatabaseField(columnName = "xcfcbuildingdetailattachhousepic_id", id = true)
    private String id;
    @DatabaseField(columnName = "itemId")
    private String itemId;
    @DatabaseField(columnName = "sourceType")
    private String sourceType;
    /**
     * Foreign key matched on the parent's xcfcbuildingdetailattach_id column; with no columnName
     * given, ORMLite names the stored column after the field with an _id suffix. It is the only
     * field of the parent's type here, which lets the parent's foreign collection locate it.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignColumnName = "xcfcbuildingdetailattach_id")
    private XcfcBuildingDetailAttach buildingDetailAttach;


    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }


    public String getHouseTypePic() {
        return houseTypePic;
    }

    public void setHouseTypePic(String houseTypePic) {
        this.houseTypePic = houseTypePic;
    }

    /**
     * 获取ID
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

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 获取BuildingDetailAttach
     *
     * @return
     */
    public XcfcBuildingDetailAttach getBuildingDetailAttach() {
        return buildingDetailAttach;
    }

    /**
     * 设置BuildingDetailAttach
     *
     * @param buildingDetailAttach
     */
    public void setBuildingDetailAttach(XcfcBuildingDetailAttach buildingDetailAttach) {
        this.buildingDetailAttach = buildingDetailAttach;
    }

    /**
     * Leaves out buildingDetailAttach, so the parent's toString, which prints its collection of
     * these rows, cannot recurse back.
     */
    @Override
    public String toString() {
        return "XcfcBuildingDetailAttachHousePic [buildingId=" + buildingId + ", content=" + content + ", houseType="
                + houseType + ", houseTypePic=" + houseTypePic + ", id=" + id + ", itemId=" + itemId + ", sourceType="
                + sourceType + "]";
    }

    /**
     * Query constants equal to the column names above; none is given for the foreign key column.
     */
    public static final String BUILDINGID = "buildingId";
    public static final String CONTENT = "content";
    public static final String HOUSETYPE = "houseType";
    public static final String HOUSETYPEPIC = "houseTypePic";
    public static final String ITEMID = "itemId";
    public static final String SOURCETYPE = "sourceType";
    public static final String XCFCBUILDINGDETAILATTACHHOUSEPIC_ID = "xcfcbuildingdetailattachhousepic_id";


}
