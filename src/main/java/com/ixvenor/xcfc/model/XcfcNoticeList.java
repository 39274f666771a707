/*
 * Binds a titled group of notice entries through Jackson: one itemTitle and an array of
 * XcfcNoticeListItemValue, with any other property ignored.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcNoticeList {
	private String itemTitle;
	/**
	 * The array stays null when the JSON omits itemValue, so callers that iterate it must check
	 * for null first.
	 */
	private XcfcNoticeListItemValue[] itemValue;

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public XcfcNoticeListItemValue[] getItemValue() {
		return itemValue;
	}

	public void setItemValue(XcfcNoticeListItemValue[] itemValue) {
		this.itemValue = itemValue;
	}

	@Override
	public String toString() {
		// Arrays.toString prints each element with its own toString, and prints "null" when
		// itemValue was never set.
		return "XcfcNoticeList [itemTitle=" + itemTitle + ", itemValue=" + Arrays.toString(itemValue) + "]";
	}
}
