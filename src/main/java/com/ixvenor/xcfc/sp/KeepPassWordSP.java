package com.ixvenor.xcfc.sp;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * 记住密码
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface KeepPassWordSP {

    /**
     * 是否记住密码
     */
    @DefaultBoolean(false)
    boolean isKeepPw();

    /**
     * 保存的用户名
     */
    @DefaultString("")
    String userName();

    /**
     * 保存的密码
     */
    @DefaultString("")
    String passWord();

}
