/*
 * Maps a configuration-style JSON response into one object: app version strings, several service
 * and share URLs, an image host, counters, a result code and broker status values. Jackson binds
 * each JSON key either by the name derived from the setter or, where a field carries
 * @JsonProperty, by the key given there, so the Java name and the wire name can differ, as with
 * android_version feeding version. Unknown keys are ignored, and keys absent from the payload
 * leave String fields null and the one int field at 0. Unlike the other model classes here, it
 * does not implement Serializable.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcParamMap {
    /**
     * Has no annotation, so it binds to the key android_version_old derived from its setter name.
     */
    private String android_version_old;

    public String getAndroid_version_old() {
        return android_version_old;
    }

    public void setAndroid_version_old(String android_version_old) {
        this.android_version_old = android_version_old;
    }

    private String bespeakNum;

    private String resultCode;

    /**
     * The JSON key android_version fills this field; keep the annotation value when renaming,
     * since it, not the field name, decides which key is read.
     */
    @JsonProperty(value = "android_version")
    private String version;//android版本号


    @JsonProperty(value = "downloadURL")
    private String downloadUrl;//下载地址

    @JsonProperty(value = "shareBuildingURL")
    private String shareBuildingUrl;//分享楼盘地址

    @JsonProperty(value = "shareNewsURL")
    private String shareNewsUrl;//分享新闻地址

    @JsonProperty(value = "jifenURL")
    private String jifenURL;

    @JsonProperty(value = "html5UTL")
    private String html5UTL;


    /**
     * Read from the JSON key wxURL even though the Java name speaks of a mortgage calculator; code
     * that looks for this value under the Java name in raw JSON will not find it.
     */
    @JsonProperty(value = "wxURL")
    private String MORTGAGE_CALCULATOR_URL;

    @JsonProperty(value = "android_down_app_url")
    private String android_down_app_url;


    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getShareBuildingUrl() {
        return shareBuildingUrl;
    }

    public void setShareBuildingUrl(String shareBuildingUrl) {
        this.shareBuildingUrl = shareBuildingUrl;
    }

    public String getShareNewsUrl() {
        return shareNewsUrl;
    }

    public void setShareNewsUrl(String shareNewsUrl) {
        this.shareNewsUrl = shareNewsUrl;
    }

    public String getJifenURL() {
        return jifenURL;
    }

    public void setJifenURL(String jifenURL) {
        this.jifenURL = jifenURL;
    }

    public String getHtml5UTL() {
        return html5UTL;
    }

    public void setHtml5UTL(String html5UTL) {
        this.html5UTL = html5UTL;
    }

    /**
     * A primitive int, so a response without this key gives 0 rather than null, and callers cannot
     * tell a missing value from an explicit 0.
     */
    private int org_broker_disabled_status;

    private String org_broker_id;

    /**
     * The annotation pins the JSON key to the exact upper-case spelling IMG_HOST.
     */
    @JsonProperty("IMG_HOST")
    private String IMG_HOST;

    public int getOrg_broker_disabled_status() {
        return org_broker_disabled_status;
    }

    public void setOrg_broker_disabled_status(int org_broker_disabled_status) {
        this.org_broker_disabled_status = org_broker_disabled_status;
    }

    public String getOrg_broker_id() {
        return org_broker_id;
    }

    public void setOrg_broker_id(String org_broker_id) {
        this.org_broker_id = org_broker_id;
    }

    private String interface_Secret_Key;

    private String is_encoding;

    private String recommendedNum;//推荐号码

    private String commentCount; //评论展示数

    /**
     * Bound to ThumbsUpCount with a capital T in JSON while the Java field starts lower-case;
     * toString prints it under the capitalised name.
     */
    @JsonProperty(value = "ThumbsUpCount")
    private String thumbsUpCount; //点赞数展示

    public String getIMG_HOST() {
        return IMG_HOST;
    }

    public void setIMG_HOST(String IMG_HOST) {
        this.IMG_HOST = IMG_HOST;
    }

    public String getMORTGAGE_CALCULATOR_URL() {
        return MORTGAGE_CALCULATOR_URL;
    }

    public void setMORTGAGE_CALCULATOR_URL(String MORTGAGE_CALCULATOR_URL) {
        this.MORTGAGE_CALCULATOR_URL = MORTGAGE_CALCULATOR_URL;
    }

    public String getInterface_Secret_Key() {
        return interface_Secret_Key;
    }

    public void setInterface_Secret_Key(String interface_Secret_Key) {
        this.interface_Secret_Key = interface_Secret_Key;
    }

    public String getIs_encoding() {
        return is_encoding;
    }

    public void setIs_encoding(String is_encoding) {
        this.is_encoding = is_encoding;
    }

    public String getBespeakNum() {
        return bespeakNum;
    }

    public void setBespeakNum(String bespeakNum) {
        this.bespeakNum = bespeakNum;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getRecommendedNum() {
        return recommendedNum;
    }

    public void setRecommendedNum(String recommendedNum) {
        this.recommendedNum = recommendedNum;
    }

    public String getThumbsUpCount() {
        return thumbsUpCount;
    }

    public void setThumbsUpCount(String thumbsUpCount) {
        this.thumbsUpCount = thumbsUpCount;
    }

    public String getAndroid_down_app_url() {
        return android_down_app_url;
    }

    public void setAndroid_down_app_url(String android_down_app_url) {
        this.android_down_app_url = android_down_app_url;
    }

    @Override
    public String toString() {
        // Concatenates most fields into one line; android_version_old and android_down_app_url are
        // not included, so their values never appear in this output.
        return "XcfcParamMap{" +
                "bespeakNum='" + bespeakNum + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", version='" + version + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", shareBuildingUrl='" + shareBuildingUrl + '\'' +
                ", shareNewsUrl='" + shareNewsUrl + '\'' +
                ", jifenURL='" + jifenURL + '\'' +
                ", html5UTL='" + html5UTL + '\'' +
                ", org_broker_disabled_status=" + org_broker_disabled_status +
                ", org_broker_id='" + org_broker_id + '\'' +
                ", IMG_HOST='" + IMG_HOST + '\'' +
                ", MORTGAGE_CALCULATOR_URL='" + MORTGAGE_CALCULATOR_URL + '\'' +
                ", interface_Secret_Key='" + interface_Secret_Key + '\'' +
                ", is_encoding='" + is_encoding + '\'' +
                ", recommendedNum='" + recommendedNum + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", ThumbsUpCount='" + thumbsUpCount + '\'' +
                '}';
    }
}
