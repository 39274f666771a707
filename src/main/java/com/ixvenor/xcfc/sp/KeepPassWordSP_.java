/*
 * Gives typed access to the app-private preference file KeepPassWordSP, which holds one flag and
 * two text entries. Reads go through the fields from the accessors, and writes go through the
 * editor from edit(), staged until apply().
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
 * 记住密码
 */
public final class KeepPassWordSP_
    extends SharedPreferencesHelper
{

    private Context context_;

    public KeepPassWordSP_(Context context) {
        // Opened once per instance; every field and editor of this instance works on this one
        // file.
        super(context.getSharedPreferences("KeepPassWordSP", Context.MODE_PRIVATE));
        context_ = context;
    }

    public KeepPassWordSP_.KeepPassWordSPEditor_ edit() {
        return new KeepPassWordSP_.KeepPassWordSPEditor_(getSharedPreferences());
    }

    /**
     * 是否记住密码
     */
    public BooleanPrefField isKeepPw() {
        // Reads false until true has been written, so a new install starts with the flag off.
        return booleanField("isKeepPw", false);
    }

    /**
     * 保存的用户名
     */
    public StringPrefField userName() {
        return stringField("userName", "");
    }

    /**
     * 保存的密码
     */
    public StringPrefField passWord() {
        // Returns exactly the text last put, or the default when none was saved; this class
        // applies no transform.
        return stringField("passWord", "");
    }

    public static final class KeepPassWordSPEditor_
        extends EditorHelper<KeepPassWordSP_.KeepPassWordSPEditor_>
    {

        KeepPassWordSPEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<KeepPassWordSP_.KeepPassWordSPEditor_> isKeepPw() {
            return booleanField("isKeepPw");
        }

        /**
         * Putting null removes the key, and the next read of userName() gives the default again.
         */
        public StringPrefEditorField<KeepPassWordSP_.KeepPassWordSPEditor_> userName() {
            return stringField("userName");
        }

        public StringPrefEditorField<KeepPassWordSP_.KeepPassWordSPEditor_> passWord() {
            return stringField("passWord");
        }

    }

}
