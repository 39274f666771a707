/*
 * Gives typed access to the app-private preference file AppStateSP. The constructor opens the file
 * once, and each read accessor returns a field object bound to one key and its default. edit()
 * returns an editor whose key methods stage writes on the same file.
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
 * 应用状态缓存
 */
public final class AppStateSP_
    extends SharedPreferencesHelper
{

    private Context context_;

    public AppStateSP_(Context context) {
        // The name string picks the file; changing it would leave values saved under the old name
        // unread.
        super(context.getSharedPreferences("AppStateSP", Context.MODE_PRIVATE));
        context_ = context;
    }

    public AppStateSP_.AppStateSPEditor_ edit() {
        return new AppStateSP_.AppStateSPEditor_(getSharedPreferences());
    }

    /**
     * 接口签名用的 key
     */
    public StringPrefField key() {
        return stringField("key", "");
    }

    /**
     * 是否第一次启动 (第一次启动时显示引导页)
     */
    public BooleanPrefField isFirstStartUp() {
        // Reads true until false has been written, so a new install or cleared data counts as a
        // first start.
        return booleanField("isFirstStartUp", true);
    }

    public static final class AppStateSPEditor_
        extends EditorHelper<AppStateSP_.AppStateSPEditor_>
    {

        AppStateSPEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<AppStateSP_.AppStateSPEditor_> key() {
            return stringField("key");
        }

        public BooleanPrefEditorField<AppStateSP_.AppStateSPEditor_> isFirstStartUp() {
            return booleanField("isFirstStartUp");
        }

    }

}
