/*
 * Measures with an effectively unbounded AT_MOST height, so ListView sums the heights of all its
 * rows instead of fitting the height the parent offers.
 */
package com.ixvenor.xcfc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView：测量时展开全部行，高度为所有行的高度之和，
 * 滚动交给外层的ScrollView。
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the requested size inside the 30 size bits of a MeasureSpec.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
