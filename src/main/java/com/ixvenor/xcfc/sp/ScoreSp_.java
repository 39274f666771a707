/*
 * Wraps the private "ScoreSp" SharedPreferences file and exposes one string entry,
 * "signIdAndTime". It is read through signIdAndTime() on this helper and written through the
 * editor that edit() returns.
 */
package com.ixvenor.xcfc.sp;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * 记录当天是否签到过
 */
public final class ScoreSp_
    extends SharedPreferencesHelper
{

    private Context context_;

    public ScoreSp_(Context context) {
        super(context.getSharedPreferences("ScoreSp", Context.MODE_PRIVATE));
        context_ = context;
    }

    public ScoreSp_.ScoreSpEditor_ edit() {
        return new ScoreSp_.ScoreSpEditor_(getSharedPreferences());
    }

    /**
     * 记录签到
     * @return
     *     返回String 类型 首位为签到人id ，尾部为签到日期
     */
    public StringPrefField signIdAndTime() {
        // The reader and the editor address this entry by the same key string, so renaming it on
        // one side only would split reads from writes. Reads return the empty string until a value
        // is stored.
        return stringField("signIdAndTime", "");
    }

    public static final class ScoreSpEditor_
        extends EditorHelper<ScoreSpEditor_>
    {


        /**
         * The constructor is package-private, so editors are created only through edit().
         */
        ScoreSpEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<ScoreSp_.ScoreSpEditor_> signIdAndTime() {
            return stringField("signIdAndTime");
        }

    }

}
