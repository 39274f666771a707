package com.ixvenor.xcfc.sp;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * 当前登录用户数据缓存
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface UserSP{

    /***
     * 是否经纪人登录
     * @return
     */
    @DefaultBoolean(false)
    boolean org();

    /**
     * app保存的用户名
     */
    @DefaultString("")
    String userName();

    /**
     * app保存的用户密码
     * @return
     */
    @DefaultString("")
    String passWord();

    /****
     * 登录用户的id
     * @return
     */
    @DefaultString("")
    String currUserId();

    /**
     * 最新的用户头像   xxxx.jpg
     * @return
     */
    @DefaultString("")
    String latestUserHeaderSrc();

    /**
     * 经纪人类型字段
     * @return
     */
    @DefaultString("")
    String currBrokerType();

    /**
     * 当前登录用户手机号
     * @return
     */
    @DefaultString("")
    String currPhone();

    /**
     * (沙盘类型) 21主任 22经理 23置业顾问
     * @return
     */
    @DefaultString("")
    String currUserType();

    /**
     * 下载地址
     * @return
     */
    @DefaultString("")
    String downURL();

    /**
     * 当前版本号
     * @return
     */
    @DefaultString("")
    String curVersion();

    /**
     * 当前版本是否需要更新
     * @return
     */
    @DefaultBoolean(true)
    boolean isUpdate();

    /**
     * 当前服务端版本
     * @return
     */
    @DefaultString("")
    String serverVersion();




}
