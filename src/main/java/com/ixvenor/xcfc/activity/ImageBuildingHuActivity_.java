/*
 * Extends ImageBuildingHuActivity to load its image helper and three intent extras, then bind a
 * pager, a page counter and title and content text. onCreate makes this instance's notifier
 * current, then init_ registers on it and injects the helper and the extras. It then runs the
 * parent onCreate, restores the previous notifier and sets the zoom pager layout. Any
 * setContentView then calls onViewChanged, which binds the views and calls afterViews.
 * IntentBuilder_ stores the title, content and picture list under the same keys injectExtras_
 * reads, so values chained on intent(...) arrive in those fields.
 */
package com.ixvenor.xcfc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.model.XcfcBuildingDetailAttachHousePic;
import java.util.ArrayList;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageBuildingHuActivity_
    extends ImageBuildingHuActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each key must match both its builder setter and its read in injectExtras_; a mismatch leaves
     * that field untouched.
     */
    public final static String TITLE_EXTRA = "title";
    /**
     * The key is "content" while the field is picContents, so anyone putting this extra by hand
     * must use this constant.
     */
    public final static String PIC_CONTENTS_EXTRA = "content";
    public final static String PIC_ARRAY_LIST_EXTRA = "PicArrayList";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current before init_ is what makes onViewChanged here run;
        // restoring the previous one after super.onCreate keeps the swap local to this creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The parent's onCreate runs before this, so it has the extras and the image helper but no
        // bound views.
        setContentView(R.layout.activity_image_pager_zoom);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageUtils = ImageUtils_.getInstance_(this);
        injectExtras_();
    }

    /**
     * All three overloads notify, so whichever one is used, the views get bound and afterViews
     * runs.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ImageBuildingHuActivity_.IntentBuilder_ intent(Context context) {
        return new ImageBuildingHuActivity_.IntentBuilder_(context);
    }

    public static ImageBuildingHuActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ImageBuildingHuActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        // Each key is checked separately, so an intent carrying only a title updates title and
        // leaves picContents and picArrayList as they were.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = ((String) extras_.get(TITLE_EXTRA));
            }
            if (extras_.containsKey(PIC_CONTENTS_EXTRA)) {
                picContents = ((String) extras_.get(PIC_CONTENTS_EXTRA));
            }
            if (extras_.containsKey(PIC_ARRAY_LIST_EXTRA)) {
                // This generic cast is unchecked. A list holding other objects passes here and
                // fails only where an element is used as XcfcBuildingDetailAttachHousePic.
                picArrayList = ((ArrayList<XcfcBuildingDetailAttachHousePic>) extras_.get(PIC_ARRAY_LIST_EXTRA));
            }
        }
    }

    /**
     * A new intent delivered later overwrites only the fields whose keys it carries.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // tvTilte is bound to tv_title; any id missing from the layout leaves its field null when
        // afterViews runs.
        viewPager = ((ViewPager) hasViews.findViewById(R.id.view_pager));
        txtPage = ((TextView) hasViews.findViewById(R.id.txt_page));
        tvTilte = ((TextView) hasViews.findViewById(R.id.tv_title));
        tvContent = ((TextView) hasViews.findViewById(R.id.tv_content));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImageBuildingHuActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ImageBuildingHuActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ImageBuildingHuActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Fragment launches ignore lastOptions. An Activity context passes them along. Other
            // contexts start the activity without a result, so requestCode is unused.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    activity.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
        }

        public ImageBuildingHuActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public ImageBuildingHuActivity_.IntentBuilder_ picContents(String picContents) {
            return super.extra(PIC_CONTENTS_EXTRA, picContents);
        }

        /**
         * Returns the builder, so title, picContents and picArrayList can be chained in any order
         * before starting.
         */
        public ImageBuildingHuActivity_.IntentBuilder_ picArrayList(ArrayList<XcfcBuildingDetailAttachHousePic> picArrayList) {
            return super.extra(PIC_ARRAY_LIST_EXTRA, picArrayList);
        }

    }

}
