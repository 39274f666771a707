/*
 * ScrollView that passes each touch event to an optional GestureDetector before normal dispatch.
 * The detector's result never changes what the ScrollView or its children receive.
 */
package com.ixvenor.xcfc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 同时把触摸事件交给手势识别器的ScrollView：纵向照常滚动，
 * 左右滑动(fling)由 setGestureDetector 设置的 GestureDetector 识别。
 */
public class ScrollViewAndGestureExt extends ScrollView {

    /**
     * Stays null until setGestureDetector is called, and while it is null touches are dispatched
     * unchanged.
     */
    private GestureDetector gestureDetector;

    public ScrollViewAndGestureExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 子View消费的事件也要让手势识别器看到，否则在内容上滑动识别不到fling
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
