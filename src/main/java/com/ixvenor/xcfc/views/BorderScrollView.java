/*
 * Watches each scroll change and compares the vertical offset with the first child's bottom edge
 * to tell the listener when the top or bottom is reached.
 */
package com.ixvenor.xcfc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到顶部或底部时回调 OnBorderListener 的ScrollView。
 */
public class BorderScrollView extends ScrollView {

    /**
     * 滚动到边界的监听
     */
    public interface OnBorderListener {
        /** 滚动到顶部 */
        void onTop();

        /** 滚动到底部 */
        void onBottom();
    }

    private OnBorderListener onBorderListener;

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Nothing to report without a listener or content.
        if (onBorderListener == null || getChildCount() == 0) {
            return;
        }
        View contentView = getChildAt(0);
        // onTop fires only on the step that arrives at offset 0; onBottom fires on every change
        // while at the bottom, e.g. with height 800, child bottom 2000 and no bottom padding, for
        // every offset from 1200 on.
        if (t <= 0 && oldt > 0) {
            onBorderListener.onTop();
        } else if (t + getHeight() >= contentView.getBottom() + getPaddingBottom()) {
            // 内容的底边已经进入可见区域
            onBorderListener.onBottom();
        }
    }
}
