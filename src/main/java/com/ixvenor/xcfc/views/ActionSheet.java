/*
 * Shows a bottom-anchored dialog whose buttons are built in code from styled theme attributes.
 * Builder.show packs the titles and the touch-outside flag into the fragment's arguments and
 * attaches the listener; onCreateDialog reads those arguments back, and onClick tells option
 * buttons from the cancel button by their Integer tag. isCancel records how the sheet is closing,
 * and onDismiss passes it to the listener at most once per instance. Only the arguments Bundle is
 * kept by the fragment machinery, so an instance the system recreates starts with a null listener
 * and reports nothing.
 */
package com.ixvenor.xcfc.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixvenor.xcfc.R;

/**
 * 从屏幕底部弹出的按钮列表：若干个选项按钮和一个取消按钮。
 * 点选项按钮回调 onOtherButtonClick(按钮序号从0开始)，关闭时回调 onDismiss，
 * 取消按钮、返回键或点外部关闭时 isCancel 为 true。
 * 外观取自当前Activity主题中 actionSheetStyle 指向的样式(R.styleable.ActionSheet)。
 */
public class ActionSheet extends DialogFragment implements View.OnClickListener {

    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";

    private ActionSheetListener mListener;
    /**
     * Starts true, so any close not caused by an option button, such as the cancel button, the
     * back key or a touch outside, reports a cancel.
     */
    private boolean isCancel = true;
    /**
     * Set on the first onDismiss so later calls do not notify the listener again.
     */
    private boolean mDismissReported = false;

    public interface ActionSheetListener {

        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs the arguments Bundle that Builder.show attaches; an instance created without it
        // has none to read.
        Bundle args = getArguments();
        String cancelTitle = args.getString(ARG_CANCEL_BUTTON_TITLE);
        String[] otherTitles = args.getStringArray(ARG_OTHER_BUTTON_TITLES);

        // The Activity is used as context so the buttons take their look from the Activity's
        // theme.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView(cancelTitle, otherTitles));
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE));
        Window window = dialog.getWindow();
        // A transparent window background leaves the panel's own drawable as the only visible
        // background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Full width and as tall as the buttons, placed by the gravity above at the screen bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private View createView(String cancelTitle, String[] otherTitles) {
        Context context = getActivity();
        float density = context.getResources().getDisplayMetrics().density;
        // With no AttributeSet, values come from the style the theme names in actionSheetStyle;
        // any attribute it lacks falls back to the defaults given below.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet,
                R.attr.actionSheetStyle, 0);
        // Defaults are pixels scaled by density: at density 2 the text is 32 px and padding and
        // cancel margin are 20 px.
        float textSize = a.getDimension(R.styleable.ActionSheet_actionSheetTextSize, 16 * density);
        int padding = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetPadding,
                (int) (10 * density));
        int spacing = a.getDimensionPixelSize(R.styleable.ActionSheet_otherButtonSpacing, 0);
        int cancelMarginTop = a.getDimensionPixelSize(R.styleable.ActionSheet_cancelButtonMarginTop,
                (int) (10 * density));
        int otherTextColor = a.getColor(R.styleable.ActionSheet_otherButtonTextColor, 0xFF1E82FF);
        int cancelTextColor = a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, 0xFF1E82FF);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(padding, padding, padding, padding);
        panel.setBackgroundDrawable(getDrawable(a, R.styleable.ActionSheet_actionSheetBackground,
                Color.TRANSPARENT));

        // Null titles give no option buttons, leaving only the cancel button if one was titled.
        int count = otherTitles == null ? 0 : otherTitles.length;
        for (int i = 0; i < count; i++) {
            int index;
            // Backgrounds depend on position: one button uses the single drawable; three use top,
            // middle and bottom; two use top and bottom.
            if (count == 1) {
                index = R.styleable.ActionSheet_otherButtonSingleBackground;
            } else if (i == 0) {
                index = R.styleable.ActionSheet_otherButtonTopBackground;
            } else if (i == count - 1) {
                index = R.styleable.ActionSheet_otherButtonBottomBackground;
            } else {
                index = R.styleable.ActionSheet_otherButtonMiddleBackground;
            }
            Button button = createButton(context, otherTitles[i], textSize, otherTextColor,
                    getDrawable(a, index, 0xFFF4F4F4));
            // 选项按钮的tag是它的序号
            button.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only gaps between option buttons get spacing; the first sits on the panel padding.
            if (i > 0) {
                params.topMargin = spacing;
            }
            panel.addView(button, params);
        }
        // Without a cancel title there is no cancel button, so only the back key or a touch
        // outside, when enabled, cancels.
        if (cancelTitle != null) {
            Button cancelButton = createButton(context, cancelTitle, textSize, cancelTextColor,
                    getDrawable(a, R.styleable.ActionSheet_cancelButtonBackground, Color.WHITE));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = cancelMarginTop;
            panel.addView(cancelButton, params);
        }
        // Recycled only after every attribute, drawables included, has been read.
        a.recycle();
        return panel;
    }

    private Drawable getDrawable(TypedArray a, int index, int defaultColor) {
        Drawable drawable = a.getDrawable(index);
        return drawable != null ? drawable : new ColorDrawable(defaultColor);
    }

    private Button createButton(Context context, String title, float textSize, int textColor,
            Drawable background) {
        Button button = new Button(context);
        button.setText(title);
        // The size is already in pixels from getDimension, so it is set as px to avoid scaling it
        // a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setTextColor(textColor);
        button.setBackgroundDrawable(background);
        // All buttons share this fragment as click listener; onClick separates them by tag.
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only option buttons carry an Integer tag; the cancel button's tag is unset, so it takes
        // the else branch.
        if (tag instanceof Integer) {
            // 选项按钮：先关闭，再告诉调用者点了第几个
            isCancel = false;
            // isCancel is set before dismiss so the eventual onDismiss report says the sheet was
            // not cancelled.
            dismiss();
            if (mListener != null) {
                mListener.onOtherButtonClick(this, (Integer) tag);
            }
        } else {
            // 取消按钮
            isCancel = true;
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!mDismissReported) {
            mDismissReported = true;
            if (mListener != null) {
                mListener.onDismiss(this, isCancel);
            }
        }
    }

    /**
     * Only collects settings; nothing is created until show.
     */
    public static class Builder {

        private Context mContext;
        private FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        /**
         * Calling it with no titles stores an empty array, which gives no option buttons.
         */
        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        /**
         * Left unset, touching outside does not close the sheet.
         */
        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public void show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            // Fragment.instantiate builds the fragment through its no-argument constructor and
            // attaches args, the form the system can recreate.
            ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(mContext,
                    ActionSheet.class.getName(), args);
            actionSheet.setActionSheetListener(mListener);
            actionSheet.show(mFragmentManager, "actionSheet");
        }
    }
}
