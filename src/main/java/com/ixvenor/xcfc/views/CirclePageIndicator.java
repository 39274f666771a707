/*
 * Draws one dot per adapter page and a filled dot that follows the bound ViewPager. setViewPager
 * registers this view as the pager's page-change listener, so scroll callbacks update mCurrentPage
 * and mPageOffset and trigger redraws, and every event is forwarded to the optional listener set
 * here. onDraw places dots along the width, vertically centred, and onMeasure asks for exactly the
 * width those dots need.
 */
package com.ixvenor.xcfc.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ixvenor.xcfc.R;

/**
 * 圆点指示器：每页一个圆点，当前页的圆点用 fillColor 填充，翻页时跟随滑动。
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private float mRadius;
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mCentered;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    /**
     * Fraction from 0 to 1 of the way from mCurrentPage to the next page during a scroll.
     */
    private float mPageOffset;
    /**
     * Last state from onPageScrollStateChanged; onPageSelected only moves the dot when it is idle.
     */
    private int mScrollState;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
        mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, 0x88FFFFFF));
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, 0xFFDDDDDD));
        mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, 0));
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, 0xFFFFFFFF));
        mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius, 3 * density);
        a.recycle();
    }

    /**
     * 0 when unbound or without an adapter; onDraw then draws nothing.
     */
    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Clamps after the adapter shrank below the stored page.
        if (mCurrentPage >= count) {
            mCurrentPage = count - 1;
        }
        // 圆点间距为一个直径，相邻圆心相距三倍半径
        float threeRadius = mRadius * 3;
        float shortOffset = getPaddingTop()
                + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float longOffset = getPaddingLeft() + mRadius;
        if (mCentered) {
            // E.g. 4 pages, radius 6, width 200, no padding: content width 66, first centre 6 + 67
            // = 73, centres 73, 91, 109, 127.
            float contentWidth = (count - 1) * threeRadius + 2 * mRadius;
            longOffset += (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
        }

        float pageFillRadius = mRadius;
        if (mPaintStroke.getStrokeWidth() > 0) {
            // Keeps the page fill inside the stroke: radius 6 with a 2 px stroke fills radius 5.
            pageFillRadius -= mPaintStroke.getStrokeWidth() / 2f;
        }
        for (int i = 0; i < count; i++) {
            float cx = longOffset + i * threeRadius;
            if (mPaintPageFill.getAlpha() > 0) {
                canvas.drawCircle(cx, shortOffset, pageFillRadius, mPaintPageFill);
            }
            // True exactly when a stroke width was set, so the ring is drawn only then.
            if (pageFillRadius != mRadius) {
                canvas.drawCircle(cx, shortOffset, mRadius, mPaintStroke);
            }
        }

        // 当前页的圆点，滑动中跟随偏移
        float cx = longOffset + (mCurrentPage + mPageOffset) * threeRadius;
        // Drawn last, over the plain dots; with the numbers above, page 1 at offset 0.5 puts it at
        // 100, midway between 91 and 109.
        canvas.drawCircle(cx, shortOffset, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
    }

    private int measureLong(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        int count = getPageCount();
        // Matches the drawn content width plus 1 to absorb truncation: 4 pages at radius 6 need 48
        // + 18 + 1 = 67 px plus padding.
        int result = (int) (getPaddingLeft() + getPaddingRight()
                + count * 2 * mRadius + Math.max(0, count - 1) * mRadius + 1);
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    private int measureShort(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        // Height is one diameter plus padding and 1, e.g. 13 px at radius 6.
        int result = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Clears the old pager's listener so it stops driving this view.
        if (mViewPager != null && mViewPager != view) {
            mViewPager.setOnPageChangeListener(null);
        }
        // 同一个ViewPager换了新的adapter时也重新绑定，圆点个数跟着变
        mViewPager = view;
        // Takes the pager's single listener slot, replacing whatever was there; other code listens
        // through setOnPageChangeListener here.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        mPageOffset = 0;
        // The page count sets the measured width, so layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // mCurrentPage is set directly as well, so the dot moves even before any scroll callback
        // arrives.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Call after the adapter count changes so width and dots are recomputed.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left; with positionOffset the dot slides between it and the
        // next.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle onPageScrolled already moves the dot, so only an idle selection
        // snaps it.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPageOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
