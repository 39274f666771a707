/*
 * Maps one picture entry of a building from JSON, ignoring unknown fields, and to the ORMLite
 * table House360Pics, optionally linked to its XcfcBuildingDetail. It is Serializable, and
 * toString prints its scalar fields.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "House360Pics")
public class House360Pics implements Serializable{

	private static final long serialVersionUID = 4953296617132743275L;

	/**
	 * Because id = true makes this the table's primary key, the caller must supply a unique value;
	 * ORMLite does not generate it.
	 */
	@DatabaseField(columnName = "House360Pics_id", id = true)
    private String id;
	
	@DatabaseField(columnName = "buildingId")
	private String buildingId;
	
	@DatabaseField(columnName = "name")
	private String name;
	
	@DatabaseField(columnName = "picUrl")
	private String picUrl;
	
	/**
	 * Stored as text, so ordering by this column in SQL puts "10" before "2".
	 */
	@DatabaseField(columnName = "orderIndex")
	private String orderIndex;
	
	@DatabaseField(columnName = "createTime")
	private String createTime;
	
	/**
	 * Only the referenced detail's id is kept in this row; when loaded without a refresh, the
	 * object holds just that id.
	 */
	@DatabaseField(foreign = true, foreignColumnName = "xcfcbuildingdetail_id",canBeNull = true)
	private XcfcBuildingDetail buildingDetail;
	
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

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(String orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public XcfcBuildingDetail getBuildingDetail() {
		return buildingDetail;
	}

	public void setBuildingDetail(XcfcBuildingDetail buildingDetail) {
		this.buildingDetail = buildingDetail;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Leaves out buildingDetail, so printing never walks into the linked object.
		return "house360Pics [name=" + name + ", id=" + id + ", buildingId="
				+ buildingId + ", picUrl=" + picUrl + ", orderIndex="
				+ orderIndex + ", createTime=" + createTime + "]";
	}
	 
}
