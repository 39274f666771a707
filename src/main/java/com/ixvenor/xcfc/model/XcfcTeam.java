/*
 * Describes one team member: name, broker id, photo, sale count and amount, contact details, order
 * and recommendation counts, and a disabled flag, all as strings. Jackson fills it through the
 * public accessors and skips unknown keys, and absent keys leave fields null. It is Serializable
 * with a fixed version id, so its field set is part of any stored serialized form.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcTeam implements Serializable {
    private static final long serialVersionUID = 1864620520994627064L;

    /**
     * All fields share one declaration and are private, so code outside this class reaches them
     * only through the accessors.
     */
    private String name,// 名称
    brokerId,// 经济人ID
    photo,// 头像
    saleNum,// 件数
    amount,// 金额
    mPhone,// 手机
    wx,// 微信
    qq,// qq
    email,// 邮箱
    orderNum,// 单量
    recommendNum;// 推荐数
    private String isDisabled;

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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The getter is getmPhone rather than getMPhone, so Jackson derives the property name mPhone
     * and reads the JSON key mPhone; renaming it to getMPhone would change the key to mphone.
     */
    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getRecommendNum() {
        return recommendNum;
    }

    public void setRecommendNum(String recommendNum) {
        this.recommendNum = recommendNum;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }

    @Override
    public String toString() {
        // Prints isDisabled third, after brokerId, rather than in declaration order.
        return "XcfcTeam{" +
                "name='" + name + '\'' +
                ", brokerId='" + brokerId + '\'' +
                ", isDisabled='" + isDisabled + '\'' +
                ", photo='" + photo + '\'' +
                ", saleNum='" + saleNum + '\'' +
                ", amount='" + amount + '\'' +
                ", mPhone='" + mPhone + '\'' +
                ", wx='" + wx + '\'' +
                ", qq='" + qq + '\'' +
                ", email='" + email + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", recommendNum='" + recommendNum + '\'' +
                '}';
    }
}
