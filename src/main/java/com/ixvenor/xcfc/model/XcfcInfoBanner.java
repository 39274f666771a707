/*
 * A banner that is both a Jackson bean for the reply and an ORMLite entity for the local cache.
 * Unknown JSON keys are skipped. Readers select rows by the type column, so a banner must carry
 * its type before it is stored.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Banner of an info channel, cached in table XcfcInfoBanner per banner type
 * (DBHandler.putInfoBanner stamps the type it was asked for before storing).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "XcfcInfoBanner")
public class XcfcInfoBanner {

    /**
     * Column names of table XcfcInfoBanner, used both by the mappings below and by queries on the
     * table.
     */
    public static final String INFO_BANNER_ID = "info_banner_id";
    public static final String INFO_BANNER_TITLE = "info_banner_title";
    public static final String INFO_BANNER_SRC = "info_banner_src";
    public static final String INFO_BANNER_TYPE = "info_banner_type";

    /**
     * Primary key. A banner id that comes back under two banner types is kept as one row, and the
     * type stored last wins.
     */
    @DatabaseField(columnName = INFO_BANNER_ID, id = true)
    private String id;
    @DatabaseField(columnName = INFO_BANNER_TITLE)
    private String title;
    /**
     * Picture address, loaded as it is.
     */
    @DatabaseField(columnName = INFO_BANNER_SRC)
    private String bannerSrc;
    /**
     * A reply without this key leaves it null, and a null type matches no query by type.
     */
    @DatabaseField(columnName = INFO_BANNER_TYPE)
    private String bannerType;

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

    public String getBannerSrc() {
        return bannerSrc;
    }

    public void setBannerSrc(String bannerSrc) {
        this.bannerSrc = bannerSrc;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    @Override
    public String toString() {
        // Prints all four fields; null ones show as null.
        return "XcfcInfoBanner [id=" + id + ", title=" + title + ", bannerSrc=" + bannerSrc + ", bannerType="
                + bannerType + "]";
    }

}
