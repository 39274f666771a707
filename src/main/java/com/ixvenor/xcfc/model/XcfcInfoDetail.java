/*
 * Holds one detail record that ORMLite stores in the XcfcInfoDetail table and that Jackson can
 * fill from JSON, ignoring unknown properties. Every scalar is a String column named by the
 * constants declared first, with info_detail_id as the primary key. The items collection is not a
 * column of this table; ORMLite fills it from XcfcInfoDetailItems rows whose infoDetail foreign
 * field holds this row's id. The class stores flags, counts and coordinates as given and never
 * parses or checks them.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "XcfcInfoDetail")
public class XcfcInfoDetail {
	/**
	 * Each constant is the exact column name used in the annotation below, so queries should build
	 * their where clauses from these constants and not from literals. All names except
	 * INFO_DETAIL_ID equal the Java field names; renaming a constant renames the column and leaves
	 * existing database tables out of step.
	 */
	public static final String INFO_DETAIL_ID = "info_detail_id";
	public static final String TITLE = "title";
	public static final String SUBTITLE = "subTitle";
	public static final String CREATETIME = "createTime";
	public static final String COVERPIC = "coverPic";
	public static final String CITYID = "cityId";
	public static final String CATAGORYNAME = "catagoryName";
	public static final String CATAGORYID = "catagoryId";
	public static final String BUILDINGS = "buildings";
	public static final String BROKERID = "brokerId";
	public static final String ADDRESS = "address";
	public static final String ADDRESSX = "addressX";
	public static final String ADDRESSY = "addressY";
	public static final String CITYNAME = "cityName";
	public static final String CREATER = "creater";
	/**
	 * The five is* flags are plain Strings, so this class attaches no meaning to any value;
	 * callers must agree on the encoding themselves.
	 */
	public static final String ISDISABLE = "isDisable";
	public static final String ISFOCUS = "isFocus";
	public static final String ISHOT = "isHot";
	public static final String ISPUBLISH = "isPublish";
	public static final String ISPUSH = "isPush";
	/**
	 * ORMLite does not create a table column for a foreign collection, so this name does not
	 * appear in the XcfcInfoDetail schema.
	 */
	public static final String ITEMS = "items";
	public static final String OPERATORID = "operatorId";
	public static final String ORDERINDEX = "orderIndex";
	public static final String RELATIONS = "relations";
	public static final String SUMMARY = "summary";
	public static final String THUMBNAILPIC = "thumbnailPic";
	public static final String QUERYTYPE = "queryType";
	public static final String COLLECTNUM = "collectNum";
	
	/**
	 * The key is not generated, so the id must be set before saving. With ORMLite, create fails on
	 * a duplicate id, while createOrUpdate overwrites the existing row.
	 */
	@DatabaseField(columnName = INFO_DETAIL_ID, id = true)
	private String id;
	@DatabaseField(columnName = CATAGORYNAME)
	private String catagoryName;
	@DatabaseField(columnName = BUILDINGS)
	private String buildings;
	@DatabaseField(columnName = CATAGORYID)
	private String catagoryId;
	@DatabaseField(columnName = QUERYTYPE)
	private String queryType;
	@DatabaseField(columnName = ISDISABLE)
	private String isDisable;
	@DatabaseField(columnName = ISPUSH)
	private String isPush;
	@DatabaseField(columnName = ISPUBLISH)
	private String isPublish;
	/**
	 * Because orderIndex is stored as text, ORDER BY on this column compares strings: "10" sorts
	 * before "9". Numeric ordering needs a parse or a cast.
	 */
	@DatabaseField(columnName = ORDERINDEX)
	private String orderIndex;
	@DatabaseField(columnName = THUMBNAILPIC)
	private String thumbnailPic;
	@DatabaseField(columnName = ADDRESS)
	private String address;
	@DatabaseField(columnName = RELATIONS)
	private String relations;
	/**
	 * collectNum is text as well, so any arithmetic on it needs a parse first, and a non-numeric
	 * value fails only at that point.
	 */
	@DatabaseField(columnName = COLLECTNUM)
	private String collectNum;
	@DatabaseField(columnName = ADDRESSY)
	private String addressY;
	/**
	 * The coordinates are kept as raw strings; nothing here checks their range or format.
	 */
	@DatabaseField(columnName = ADDRESSX)
	private String addressX;
	@DatabaseField(columnName = ISHOT)
	private String isHot;
	@DatabaseField(columnName = ISFOCUS)
	private String isFocus;
	@DatabaseField(columnName = BROKERID)
	private String brokerId;
	@DatabaseField(columnName = CITYID)
	private String cityId;
	@DatabaseField(columnName = CITYNAME)
	private String cityName;
	@DatabaseField(columnName = COVERPIC)
	private String coverPic;

	@DatabaseField(columnName = OPERATORID)
	private String operatorId;

	@DatabaseField(columnName = SUBTITLE)
	private String subTitle;
	@DatabaseField(columnName = TITLE)
	private String title;
	@DatabaseField(columnName = CREATETIME)
	private String createTime;
	@DatabaseField(columnName = SUMMARY)
	private String summary;
	@DatabaseField(columnName = CREATER)
	private String creater;
	/**
	 * ORMLite fills this collection only for objects it loads from the database. For an object
	 * built with new or by Jackson it stays null until setItems is called. The collection is lazy
	 * by default, so iterating it runs a query and needs an open connection. Item rows are linked
	 * through their own infoDetail field and not through the collection stored here.
	 */
	@ForeignCollectionField(columnName = ITEMS)
	private Collection<XcfcInfoDetailItems> items;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressX() {
		return addressX;
	}

	public void setAddressX(String addressX) {
		this.addressX = addressX;
	}

	public String getAddressY() {
		return addressY;
	}

	public void setAddressY(String addressY) {
		this.addressY = addressY;
	}

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public String getBuildings() {
		return buildings;
	}

	public void setBuildings(String buildings) {
		this.buildings = buildings;
	}

	public String getCatagoryId() {
		return catagoryId;
	}

	public void setCatagoryId(String catagoryId) {
		this.catagoryId = catagoryId;
	}

	public String getCatagoryName() {
		return catagoryName;
	}

	public void setCatagoryName(String catagoryName) {
		this.catagoryName = catagoryName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public String getCoverPic() {
		return coverPic;
	}

	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsDisable() {
		return isDisable;
	}

	public void setIsDisable(String isDisable) {
		this.isDisable = isDisable;
	}

	public String getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public String getIsPublish() {
		return isPublish;
	}

	public void setIsPublish(String isPublish) {
		this.isPublish = isPublish;
	}

	public String getIsPush() {
		return isPush;
	}

	public void setIsPush(String isPush) {
		this.isPush = isPush;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(String orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public String getRelations() {
		return relations;
	}

	public void setRelations(String relations) {
		this.relations = relations;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getThumbnailPic() {
		return thumbnailPic;
	}

	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * This may return null, and for a loaded object each iteration of the returned collection runs
	 * a database query.
	 */
	public Collection<XcfcInfoDetailItems> getItems() {
		return items;
	}

	/**
	 * Replacing the collection only changes this object in memory; to persist the link, each item
	 * must be saved with setInfoDetail pointing to this record.
	 */
	public void setItems(Collection<XcfcInfoDetailItems> items) {
		this.items = items;
	}

	/**
	 * Includes items; each item prints only its infoDetail's id.
	 */
	@Override
	public String toString() {
		// Concatenating items calls the collection's toString, which for a lazy ORMLite collection
		// iterates it and so queries the database. Item output stops at the parent id, which
		// prevents mutual recursion back into this method.
		return "XcfcInfoDetail [id=" + id + ", address=" + address + ", addressX=" + addressX + ", addressY=" + addressY + ", brokerId="
				+ brokerId + ", buildings=" + buildings + ", catagoryId=" + catagoryId + ", catagoryName=" + catagoryName + ", cityId="
				+ cityId + ", cityName=" + cityName + ", collectNum=" + collectNum + ", coverPic=" + coverPic + ", creater=" + creater
				+ ", createTime=" + createTime + ", isDisable=" + isDisable + ", isFocus=" + isFocus + ", isHot=" + isHot + ", isPublish="
				+ isPublish + ", isPush=" + isPush + ", operatorId=" + operatorId + ", orderIndex=" + orderIndex + ", queryType=" + queryType
				+ ", relations=" + relations + ", subTitle=" + subTitle + ", summary=" + summary + ", thumbnailPic=" + thumbnailPic + ", title="
				+ title + ", items=" + items + "]";
	}

}
