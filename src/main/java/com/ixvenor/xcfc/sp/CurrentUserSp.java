package com.ixvenor.xcfc.sp;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * 当前登录用户信息缓存
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface CurrentUserSp {

    /**
     * 用户id
     */
    @DefaultString("")
    String id();

    /**
     * 姓名
     */
    @DefaultString("")
    String name();

    /**
     * 昵称
     */
    @DefaultString("")
    String screenName();

    /**
     * 手机号
     */
    @DefaultString("")
    String mphone();

    /**
     * 头像
     */
    @DefaultString("")
    String photosrc();

    /**
     * 认证状态
     */
    @DefaultString("")
    String approveState();

    /**
     * 经纪人类型
     */
    @DefaultString("")
    String brokerType();

    /**
     * 上级id
     */
    @DefaultString("")
    String superiorId();

    /**
     * 是否渠道经纪人
     */
    @DefaultString("")
    String isChannelBroker();

    /**
     * 开户银行
     */
    @DefaultString("")
    String bankName();

    /**
     * 银行卡号
     */
    @DefaultString("")
    String bankNo();

    /**
     * 是否禁用
     */
    @DefaultString("")
    String isDisabled();

    /**
     * 机构代码
     */
    @DefaultString("")
    String orgCode();

    /**
     * 营业执照
     */
    @DefaultString("")
    String businessLicense();

    /**
     * 机构类型
     */
    @DefaultString("")
    String orgType();

    /**
     * 上级机构id
     */
    @DefaultString("")
    String orgParentId();

    /**
     * 机构全称
     */
    @DefaultString("")
    String orgFullName();

    /**
     * 法人姓名
     */
    @DefaultString("")
    String legalName();

    /**
     * 联系人姓名
     */
    @DefaultString("")
    String agentName();

    /**
     * 公司logo
     */
    @DefaultString("")
    String companyLogo();

}
