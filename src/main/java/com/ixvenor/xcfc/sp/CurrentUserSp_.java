/*
 * Gives typed access to the app-private preference file CurrentUserSp, which holds one saved
 * account as twenty String entries. Their keys are the XcfcUser property names from id to
 * companyLogo, one to one, with no entry for isAgreed. Each read accessor returns a new field
 * bound to its key with an empty default. The editor from edit() exposes the same twenty keys for
 * writing, and staged puts reach the file only when apply() is called on that editor.
 */
package com.ixvenor.xcfc.sp;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * 当前登录用户信息缓存
 */
public final class CurrentUserSp_
    extends SharedPreferencesHelper
{

    private Context context_;

    public CurrentUserSp_(Context context) {
        // All twenty keys live in this one file, so clearing it through an editor removes the
        // whole saved account at once.
        super(context.getSharedPreferences("CurrentUserSp", Context.MODE_PRIVATE));
        context_ = context;
    }

    /**
     * Each call makes a new editor; puts chained on one editor are written together when its
     * apply() runs.
     */
    public CurrentUserSp_.CurrentUserSpEditor_ edit() {
        return new CurrentUserSp_.CurrentUserSpEditor_(getSharedPreferences());
    }

    /**
     * 用户id
     */
    public StringPrefField id() {
        // get() on this field returns the saved id text or the empty default, so a caller cannot
        // tell an unsaved id from one saved as empty text.
        return stringField("id", "");
    }

    /**
     * 姓名
     */
    public StringPrefField name() {
        return stringField("name", "");
    }

    /**
     * 昵称
     */
    public StringPrefField screenName() {
        return stringField("screenName", "");
    }

    /**
     * 手机号
     */
    public StringPrefField mphone() {
        // Holds whatever text was put, decoded or not; this class does no conversion.
        return stringField("mphone", "");
    }

    /**
     * 头像
     */
    public StringPrefField photosrc() {
        return stringField("photosrc", "");
    }

    /**
     * 认证状态
     */
    public StringPrefField approveState() {
        // Status text is kept exactly as put; this class compares or parses nothing.
        return stringField("approveState", "");
    }

    /**
     * 经纪人类型
     */
    public StringPrefField brokerType() {
        return stringField("brokerType", "");
    }

    /**
     * 上级id
     */
    public StringPrefField superiorId() {
        return stringField("superiorId", "");
    }

    /**
     * 是否渠道经纪人
     */
    public StringPrefField isChannelBroker() {
        return stringField("isChannelBroker", "");
    }

    /**
     * 开户银行
     */
    public StringPrefField bankName() {
        return stringField("bankName", "");
    }

    /**
     * 银行卡号
     */
    public StringPrefField bankNo() {
        // Like every field here, this is read and written as text, so digits and any leading zeros
        // are kept as given.
        return stringField("bankNo", "");
    }

    /**
     * 是否禁用
     */
    public StringPrefField isDisabled() {
        return stringField("isDisabled", "");
    }

    /**
     * 机构代码
     */
    public StringPrefField orgCode() {
        return stringField("orgCode", "");
    }

    /**
     * 营业执照
     */
    public StringPrefField businessLicense() {
        return stringField("businessLicense", "");
    }

    /**
     * 机构类型
     */
    public StringPrefField orgType() {
        return stringField("orgType", "");
    }

    /**
     * 上级机构id
     */
    public StringPrefField orgParentId() {
        return stringField("orgParentId", "");
    }

    /**
     * 机构全称
     */
    public StringPrefField orgFullName() {
        return stringField("orgFullName", "");
    }

    /**
     * 法人姓名
     */
    public StringPrefField legalName() {
        return stringField("legalName", "");
    }

    /**
     * 联系人姓名
     */
    public StringPrefField agentName() {
        return stringField("agentName", "");
    }

    /**
     * 公司logo
     */
    public StringPrefField companyLogo() {
        return stringField("companyLogo", "");
    }

    /**
     * Builds on EditorHelper, whose methods return this editor type so that key writes chain, e.g.
     * edit().id().put(u.getId()).name().put(u.getName()).apply().
     */
    public static final class CurrentUserSpEditor_
        extends EditorHelper<CurrentUserSp_.CurrentUserSpEditor_>
    {

        /**
         * Package-private constructor: editors come only from edit(), and each wraps the
         * preferences of the outer instance.
         */
        CurrentUserSpEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> id() {
            // Putting null through this field removes the key, as
            // SharedPreferences.Editor.putString does with null, so a later read gives the default
            // again.
            return stringField("id");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> name() {
            return stringField("name");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> screenName() {
            return stringField("screenName");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> mphone() {
            return stringField("mphone");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> photosrc() {
            return stringField("photosrc");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> approveState() {
            return stringField("approveState");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> brokerType() {
            return stringField("brokerType");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> superiorId() {
            return stringField("superiorId");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> isChannelBroker() {
            return stringField("isChannelBroker");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> bankName() {
            return stringField("bankName");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> bankNo() {
            return stringField("bankNo");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> isDisabled() {
            return stringField("isDisabled");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> orgCode() {
            return stringField("orgCode");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> businessLicense() {
            return stringField("businessLicense");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> orgType() {
            return stringField("orgType");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> orgParentId() {
            return stringField("orgParentId");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> orgFullName() {
            return stringField("orgFullName");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> legalName() {
            return stringField("legalName");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> agentName() {
            return stringField("agentName");
        }

        public StringPrefEditorField<CurrentUserSp_.CurrentUserSpEditor_> companyLogo() {
            // Last of the twenty writers; a key added to XcfcUser is saved only once it has a
            // matching reader above and a matching writer here.
            return stringField("companyLogo");
        }

    }

}
