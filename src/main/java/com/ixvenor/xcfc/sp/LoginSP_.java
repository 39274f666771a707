/*
 * Wraps the app-private SharedPreferences file named "LoginSP"; each edit() call returns a new
 * editor bound to that same file, and because LoginSP declares no preferences, neither class adds
 * accessors beyond what the helper base classes give.
 */
package com.ixvenor.xcfc.sp;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

/**
 * 登录状态缓存
 */
public final class LoginSP_
    extends SharedPreferencesHelper
{

    private Context context_;

    public LoginSP_(Context context) {
        super(context.getSharedPreferences("LoginSP", Context.MODE_PRIVATE));
        context_ = context;
    }

    public LoginSP_.LoginSPEditor_ edit() {
        return new LoginSP_.LoginSPEditor_(getSharedPreferences());
    }

    public static final class LoginSPEditor_
        extends EditorHelper<LoginSP_.LoginSPEditor_>
    {

        LoginSPEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

    }

}
