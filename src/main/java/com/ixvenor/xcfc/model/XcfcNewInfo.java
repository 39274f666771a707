/*
 * Holds one list entry of information that ORMLite persists only in part, in the XcfcNewInfo
 * table. It has eight snake_case columns, with info_id as the key. The fields that have no
 * @DatabaseField annotation are filled by Jackson, but they are not written to the table and come
 * back null after a save and reload. The static getIds turns a list of entries into their ids.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "XcfcNewInfo")
public class XcfcNewInfo {

	/**
	 * These names use snake_case, unlike XcfcInfoDetail's camelCase columns, and the title is
	 * stored under info_title; queries must use these constants.
	 */
	public static final String THUMBNAIL_PIC = "thumbnail_pic";
	public static final String COLLECT_NUM = "collect_num";
	public static final String CREATE_TIME = "create_time";
	public static final String CATAGORY_NAME = "catagory_name";
	public static final String CATAGORY_ID = "catagory_id";
	public static final String CITY_ID = "city_id";
	public static final String TITLE = "info_title";
	public static final String INFO_ID = "info_id";

	/**
	 * The string key must be set before saving; a second entry with the same id conflicts on
	 * create and replaces the row on createOrUpdate.
	 */
	@DatabaseField(columnName = INFO_ID, id = true)
	private String id;
	@DatabaseField(columnName = TITLE)
	private String title;
	@DatabaseField(columnName = CREATE_TIME)
	private String createTime;
	@DatabaseField(columnName = CITY_ID)
	private String cityId;

	@DatabaseField(columnName = THUMBNAIL_PIC)
	private String thumbnailPic;
	@DatabaseField(columnName = CATAGORY_ID)
	private String catagoryId;
	@DatabaseField(columnName = CATAGORY_NAME)
	private String catagoryName;
	@DatabaseField(columnName = COLLECT_NUM)
	private String collectNum;

	private String brokerId;
	private String queryType;
	private String address;
	private String addressX;
	private String addressY;
	private String buildings;
	private String cityName;
	private String coverPic;
	private String creater;
	private String isDisable;
	private String isFocus;
	private String isHot;
	private String isPublish;
	private String isPush;
	/**
	 * Here items is a single String, not a collection as in XcfcInfoDetail; Jackson binds a JSON
	 * string to it but cannot bind an array or an object.
	 */
	private String items;
	private String operatorId;
	private String orderIndex;
	private String relations;
	private String subTitle;
	private String summary;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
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

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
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

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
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

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	/**
	 * Copies the ids into a new array in list order. For example, entries with ids "7" and "9"
	 * give {"7", "9"}, and an empty list gives an empty array. A null list or a null element
	 * throws NullPointerException, and an entry whose id is null leaves null at that position.
	 */
	public static String[] getIds(List<XcfcNewInfo> infoes) {
		String[] fakeInfoes = new String[infoes.size()];
		for (int i = 0; i < fakeInfoes.length; i++) {
			fakeInfoes[i] = infoes.get(i).getId();
		}
		return fakeInfoes;
	}

	@Override
	public String toString() {
		// Every field is printed, including the in-memory-only ones, so the output can show values
		// that the database row does not hold.
		return "XcfcNewInfo [id=" + id + ", title=" + title + ", createTime=" + createTime + ", cityId=" + cityId + ", thumbnailPic="
				+ thumbnailPic + ", catagoryId=" + catagoryId + ", catagoryName=" + catagoryName + ", collectNum=" + collectNum + ", brokerId="
				+ brokerId + ", queryType=" + queryType + ", address=" + address + ", addressX=" + addressX + ", addressY=" + addressY
				+ ", buildings=" + buildings + ", cityName=" + cityName + ", coverPic=" + coverPic + ", creater=" + creater + ", isDisable="
				+ isDisable + ", isFocus=" + isFocus + ", isHot=" + isHot + ", isPublish=" + isPublish + ", isPush=" + isPush + ", items="
				+ items + ", operatorId=" + operatorId + ", orderIndex=" + orderIndex + ", relations=" + relations + ", subTitle=" + subTitle
				+ ", summary=" + summary + "]";
	}

}
