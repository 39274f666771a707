/*
 * Binds a JSON object with a count and a journals array through Jackson, and ignores any other
 * property.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcIntegralJournalList {

	/**
	 * count is taken from the JSON as given; it is not computed from journals.length, so the two
	 * can differ, and it reads as 0 when the key is absent.
	 */
	@JsonProperty("count")
	private int count;
	@JsonProperty("journals")
	private XcfcIntegralJournal[] journals;
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public XcfcIntegralJournal[] getJournals() {
		return journals;
	}
	public void setJournals(XcfcIntegralJournal[] journals) {
		this.journals = journals;
	}
	@Override
	public String toString() {
		return "XcfcIntegralJournalList [count=" + count + ", journals=" + journals + "]";
	}
	
	
}
