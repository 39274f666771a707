package com.ixvenor.xcfc.sp;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * 应用状态缓存
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface AppStateSP {

    /**
     * 接口签名用的 key
     */
    @DefaultString("")
    String key();

    /**
     * 是否第一次启动 (第一次启动时显示引导页)
     */
    @DefaultBoolean(true)
    boolean isFirstStartUp();

}
