package com.ixvenor.xcfc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动到最左或最右时回调 OnEdgeListener 的HorizontalScrollView。
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    /**
     * 滚动到左右边缘的监听
     */
    public interface OnEdgeListener {
        /** 滚动到最右边 */
        void onRight();

        /** 滚动到最左边 */
        void onLeft();
    }

    private OnEdgeListener onEdgeListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEdgeListener(OnEdgeListener onEdgeListener) {
        this.onEdgeListener = onEdgeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onEdgeListener == null || getChildCount() == 0) {
            return;
        }
        View contentView = getChildAt(0);
        if (l <= 0) {
            onEdgeListener.onLeft();
        } else if (l + getWidth() >= contentView.getRight() + getPaddingRight()) {
            onEdgeListener.onRight();
        }
    }
}
