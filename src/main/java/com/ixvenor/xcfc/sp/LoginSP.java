package com.ixvenor.xcfc.sp;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * 登录状态缓存
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface LoginSP {

}
