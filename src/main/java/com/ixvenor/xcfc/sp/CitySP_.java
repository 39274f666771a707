/*
 * Gives typed access to the one-key preference file CitySP: reads go through the field from
 * cityId(), and writes go through the editor from edit().
 */
package com.ixvenor.xcfc.sp;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * 当前城市缓存
 */
public final class CitySP_
    extends SharedPreferencesHelper
{

    private Context context_;

    public CitySP_(Context context) {
        super(context.getSharedPreferences("CitySP", Context.MODE_PRIVATE));
        context_ = context;
    }

    public CitySP_.CitySPEditor_ edit() {
        return new CitySP_.CitySPEditor_(getSharedPreferences());
    }

    /**
     * 当前选择的城市id
     */
    public StringPrefField cityId() {
        // Returns a new field object on each call; get() returns the stored id text, or the empty
        // default when nothing was saved.
        return stringField("cityId", "");
    }

    public static final class CitySPEditor_
        extends EditorHelper<CitySP_.CitySPEditor_>
    {

        CitySPEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * put() on this field returns the editor, so a write reads
         * edit().cityId().put(id).apply().
         */
        public StringPrefEditorField<CitySP_.CitySPEditor_> cityId() {
            return stringField("cityId");
        }

    }

}
