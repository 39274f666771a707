/*
 * Holds one broker approval record as mutable properties: Jackson fills it from JSON through the
 * setters and drops any JSON field with no matching property. All values but bankChangeNum are
 * Strings, so names, bank and ID details, image references, state, times and reasons stay raw text
 * with no parsing or checks. A field missing from the JSON stays null, except bankChangeNum, which
 * stays 0. toString turns the record into one line of text.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 添加为经纪人/审核退回/退回重填提交的信息
 *
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BrokerApproveInfo {

    private String name;
    private String brokerId;
    /**
     * Bank details are stored as text, so a bankNo keeps any leading zeros that a numeric type
     * would drop.
     */
    private String bankName;
    private String bankNo;
    /**
     * idcardImg and idcardNegImg hold whatever string the source supplies for each image; nothing
     * here loads or validates it.
     */
    private String idcardImg;
    private String idcardNegImg;
    private String gender;
    private String agentQQ;
    private String agentProfession;
    private String agentEmail;
    /**
     * Approval status as text; no set of allowed values is enforced here.
     */
    private String approveState;
    private String screenName;
    private String idcardNum;
    /**
     * applyTime and approveTime are plain strings, so comparing them orders by text, not by time,
     * unless the source uses one fixed-width format.
     */
    private String applyTime;
    private String approveTime;
    /**
     * upapproveReason and upapproveReasonRemark are separate values; neither setter derives one
     * from the other.
     */
    private String upapproveReason;
    private String agentWeixin;
    private String upapproveReasonRemark;
    private String legalBirth;
    /**
     * The only non-String property; as a primitive it reads 0 when never set and cannot represent
     * a missing value.
     */
    private int bankChangeNum;


    /**
     * The accessors below each read or replace one field, storing null or empty strings unchanged.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getIdcardImg() {
        return idcardImg;
    }

    public void setIdcardImg(String idcardImg) {
        this.idcardImg = idcardImg;
    }

    public String getIdcardNegImg() {
        return idcardNegImg;
    }

    public void setIdcardNegImg(String idcardNegImg) {
        this.idcardNegImg = idcardNegImg;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAgentQQ() {
        return agentQQ;
    }

    public void setAgentQQ(String agentQQ) {
        this.agentQQ = agentQQ;
    }

    public String getAgentProfession() {
        return agentProfession;
    }

    public void setAgentProfession(String agentProfession) {
        this.agentProfession = agentProfession;
    }

    public String getAgentEmail() {
        return agentEmail;
    }

    public void setAgentEmail(String agentEmail) {
        this.agentEmail = agentEmail;
    }

    public String getApproveState() {
        return approveState;
    }

    public void setApproveState(String approveState) {
        this.approveState = approveState;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getIdcardNum() {
        return idcardNum;
    }

    public void setIdcardNum(String idcardNum) {
        this.idcardNum = idcardNum;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }

    public String getUpapproveReason() {
        return upapproveReason;
    }

    public void setUpapproveReason(String upapproveReason) {
        this.upapproveReason = upapproveReason;
    }

    public String getAgentWeixin() {
        return agentWeixin;
    }

    public void setAgentWeixin(String agentWeixin) {
        this.agentWeixin = agentWeixin;
    }

    public String getUpapproveReasonRemark() {
        return upapproveReasonRemark;
    }

    public void setUpapproveReasonRemark(String upapproveReasonRemark) {
        this.upapproveReasonRemark = upapproveReasonRemark;
    }

    public String getLegalBirth() {
        return legalBirth;
    }

    public void setLegalBirth(String legalBirth) {
        this.legalBirth = legalBirth;
    }

    public int getBankChangeNum() {
        return bankChangeNum;
    }

    /**
     * Accepts any int, including negatives; no range is checked.
     */
    public void setBankChangeNum(int bankChangeNum) {
        this.bankChangeNum = bankChangeNum;
    }

    @Override
    public String toString() {
        // Prints every field except bankChangeNum, quoting each String value, so a null field
        // shows as 'null' inside the quotes.
        return "BrokerApproveInfo{" +
                "name='" + name + '\'' +
                ", brokerId='" + brokerId + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankNo='" + bankNo + '\'' +
                ", idcardImg='" + idcardImg + '\'' +
                ", idcardNegImg='" + idcardNegImg + '\'' +
                ", gender='" + gender + '\'' +
                ", agentQQ='" + agentQQ + '\'' +
                ", agentProfession='" + agentProfession + '\'' +
                ", agentEmail='" + agentEmail + '\'' +
                ", approveState='" + approveState + '\'' +
                ", screenName='" + screenName + '\'' +
                ", idcardNum='" + idcardNum + '\'' +
                ", applyTime='" + applyTime + '\'' +
                ", approveTime='" + approveTime + '\'' +
                ", upapproveReason='" + upapproveReason + '\'' +
                ", agentWeixin='" + agentWeixin + '\'' +
                ", upapproveReasonRemark='" + upapproveReasonRemark + '\'' +
                ", legalBirth='" + legalBirth + '\'' +
                '}';
    }
}
