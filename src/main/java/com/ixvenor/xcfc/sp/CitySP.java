package com.ixvenor.xcfc.sp;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * 当前城市缓存
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface CitySP {

    /**
     * 当前选择的城市id
     */
    @DefaultString("")
    String cityId();

}
