/*
 * Gives typed access to the private "UserSP" SharedPreferences file, which caches the logged-in
 * user's data and app-version information. To read, call a field method on this helper; it returns
 * the stored value or that field's default. To write, call edit(), chain editor field methods, and
 * finish with the editor's apply. Reader and editor methods reach the file only by key strings.
 * Each pair must use the same string, or values written on one side will not be seen on the other.
 */
package com.ixvenor.xcfc.sp;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * 当前登录用户数据缓存
 */
public final class UserSP_
    extends SharedPreferencesHelper
{

    private Context context_;

    public UserSP_(Context context) {
        // MODE_PRIVATE keeps the file private to this app. Every UserSP_ opened with this name in
        // the process shares the same underlying preferences object.
        super(context.getSharedPreferences("UserSP", Context.MODE_PRIVATE));
        context_ = context;
    }

    /**
     * Each call returns a new editor over the same preferences. Nothing is stored until that
     * editor's apply runs.
     */
    public UserSP_.UserSPEditor_ edit() {
        return new UserSP_.UserSPEditor_(getSharedPreferences());
    }

    /**
     * 是否经纪人登录
     * @return
     */
    public BooleanPrefField org() {
        // Defaults to false, so with nothing stored the login reads as a non-broker login.
        return booleanField("org", false);
    }

    /**
     * app保存的用户名
     * @return
     */
    public StringPrefField userName() {
        // Each string field here defaults to the empty string when its key has never been written.
        return stringField("userName", "");
    }

    /**
     * app保存的用户密码
     * @return
     */
    public StringPrefField passWord() {
        return stringField("passWord", "");
    }

    /**
     * 登录用户的id
     * @return
     */
    public StringPrefField currUserId() {
        return stringField("currUserId", "");
    }

    /***
     * 最新的用户头像   xxxx.jpg
     * @return
     */
    public StringPrefField latestUserHeaderSrc() {
        return stringField("latestUserHeaderSrc", "");
    }

    /**
     * 经纪人类型字段
     * @return
     */
    public StringPrefField currBrokerType() {
        return stringField("currBrokerType", "");
    }

    /**
     * 当前登录用户手机号
     * @return
     */
    public StringPrefField currPhone() {
        return stringField("currPhone", "");
    }

    /**
     * 用户类型字段，（用于判断用户是主任 经理 还是 置业顾问）
     * @return
     */
    public StringPrefField currUserType() {
        return stringField("currUserType", "");
    }

    /**
     * 下载地址
     * @return
     */
    public StringPrefField downURL() {
        return stringField("downURL", "");
    }

    /**
     * 当前版本号
     * @return
     */
    public StringPrefField curVersion() {
        return stringField("curVersion", "");
    }

    /**
     * 当前版本是否需要更新
     * @return
     */
    public BooleanPrefField isUpdate() {
        // Unlike org, this flag defaults to true, so with nothing stored the current version reads
        // as needing an update.
        return booleanField("isUpdate", true);
    }

    /**
     * 当前服务端版本
     * @return
     */
    public StringPrefField serverVersion() {
        return stringField("serverVersion", "");
    }

    public static final class UserSPEditor_
        extends EditorHelper<UserSP_.UserSPEditor_>
    {

        /**
         * The constructor is package-private, so editors come only from edit().
         */
        UserSPEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * 是否经纪人登录
         * @return
         */
        public BooleanPrefEditorField<UserSP_.UserSPEditor_> org() {
            // Each editor field method returns a field typed on UserSPEditor_, so puts can be
            // chained. For example, edit().userName().put(name).passWord().put(pw).apply() writes
            // both keys in one apply.
            return booleanField("org");
        }

        /**
         * app保存的用户名
         * @return
         */
        public StringPrefEditorField<UserSP_.UserSPEditor_> userName() {
            return stringField("userName");
        }

        /**
         * 存放密码
         * @return
         */
        public StringPrefEditorField<UserSP_.UserSPEditor_> passWord() {
            return stringField("passWord");
        }

        /**
         * 登录用户的id
         * @return
         */
        public StringPrefEditorField<UserSP_.UserSPEditor_> currUserId() {
            return stringField("currUserId");
        }

        /**
         * The editor covers the same keys as the reader side, including these methods that have no
         * doc comments.
         */
        public StringPrefEditorField<UserSP_.UserSPEditor_> latestUserHeaderSrc() {
            return stringField("latestUserHeaderSrc");
        }

        public StringPrefEditorField<UserSP_.UserSPEditor_> currBrokerType() {
            return stringField("currBrokerType");
        }

        public StringPrefEditorField<UserSP_.UserSPEditor_> currPhone() {
            return stringField("currPhone");
        }

        public StringPrefEditorField<UserSP_.UserSPEditor_> currUserType() {
            return stringField("currUserType");
        }

        public StringPrefEditorField<UserSP_.UserSPEditor_> downURL() {
            return stringField("downURL");
        }

        public StringPrefEditorField<UserSP_.UserSPEditor_> curVersion() {
            return stringField("curVersion");
        }

        public BooleanPrefEditorField<UserSP_.UserSPEditor_> isUpdate() {
            return booleanField("isUpdate");
        }

        public StringPrefEditorField<UserSP_.UserSPEditor_> serverVersion() {
            return stringField("serverVersion");
        }

    }

}
