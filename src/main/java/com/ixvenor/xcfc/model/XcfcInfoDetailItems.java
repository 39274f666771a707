/*
 * Holds one child row of a detail record in its own ORMLite table, keyed by info_detail_items_id.
 * Each row points to its parent XcfcInfoDetail through a foreign field, and that link lets the
 * parent's items collection find it. Jackson can bind it while ignoring unknown properties, and it
 * also supports Java serialization.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "XcfcInfoDetailItems")
public class XcfcInfoDetailItems implements Serializable {
	public static final String INFO_DETAIL_ITEMS_ID = "info_detail_items_id";
	public static final String CONTENT = "content";
	public static final String TITLE = "title";
	public static final String NUM = "num";
	public static final String NEWSID = "newsId";
	public static final String ATTACHTYPE = "attachType";
	public static final String ORDERINDEX = "orderIndex";
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
	 * changes, because Java would otherwise compute a new value from the class shape.
	 */
	private static final long serialVersionUID = 5376283845515821413L;

	@DatabaseField(columnName = INFO_DETAIL_ITEMS_ID, id = true)
	private String id;
	@DatabaseField(columnName = ATTACHTYPE)
	private String attachType;
	@DatabaseField(columnName = NUM)
	private String num;
	@DatabaseField(columnName = NEWSID)
	private String newsId;
	@DatabaseField(columnName = TITLE)
	private String title;
	@DatabaseField(columnName = CONTENT)
	private String content;
	@DatabaseField(columnName = ORDERINDEX)
	private String orderIndex;
	/**
	 * Only the parent's id is stored in this row. canBeNull allows items that have no parent.
	 * Without foreignAutoRefresh, a loaded item's infoDetail has only its id set and every other
	 * parent field is null.
	 */
	@DatabaseField(foreignColumnName = "info_detail_id", canBeNull = true, foreign=true)
	private XcfcInfoDetail infoDetail;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public String getAttachType() {
		return attachType;
	}
	public void setAttachType(String attachType) {
		this.attachType = attachType;
	}
	public String getOrderIndex() {
		return orderIndex;
	}
	public void setOrderIndex(String orderIndex) {
		this.orderIndex = orderIndex;
	}
	public XcfcInfoDetail getInfoDetail() {
		return infoDetail;
	}
	/**
	 * Set this to a parent that has an id before creating the item; otherwise the row carries no
	 * parent id and never shows up in any parent's items.
	 */
	public void setInfoDetail(XcfcInfoDetail infoDetail) {
		this.infoDetail = infoDetail;
	}
	@Override
	public String toString() {
		// Printing only the parent's id, or null when there is no parent, avoids walking back into
		// the parent's toString, which would print this item again.
		return "XcfcInfoDetailItems [id=" + id + ", content=" + content + ", title=" + title + ", num=" + num + ", newsId=" + newsId
				+ ", attachType=" + attachType + ", orderIndex=" + orderIndex + ", infoDetail=" + (infoDetail == null ? null : infoDetail.getId()) + "]";
	}
}
