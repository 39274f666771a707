/*
 * A ViewPager whose swiping can be switched off: with noScroll set, both touch hooks return false,
 * so the pager neither takes gestures away from its children nor handles drags itself, while
 * setCurrentItem still changes pages.
 */
package com.ixvenor.xcfc.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager，可以通过 setNoScroll(true) 关闭手指左右滑动翻页，
 * 此时只能由代码 setCurrentItem 切换页面。
 */
public class BaseViewPager extends ViewPager {

    private boolean noScroll = false;

    /**
     * Only the XML-inflation constructor exists, so the view is created from layouts.
     */
    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param noScroll true：禁止滑动翻页
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
