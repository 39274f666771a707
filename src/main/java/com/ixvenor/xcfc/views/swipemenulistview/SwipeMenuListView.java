/*
 * ListView whose rows slide left to uncover a menu drawn in the gap behind them. onTouchEvent runs
 * a small state machine. DOWN records the start point and the candidate row. The first MOVE past
 * the touch slop picks vertical or horizontal; a leftward horizontal move builds a menu from the
 * creator, cancels the list's own press and translates the row. UP either snaps the row fully open
 * and records it as the open row, or snaps it back. The open-row fields are shared with
 * layoutChildren, which closes the menu once the row is recycled, and with dispatchDraw, which
 * paints the menus after the rows.
 */
package com.ixvenor.xcfc.views.swipemenulistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.util.List;

/**
 * 行可以向左滑动露出菜单的ListView。
 * 菜单由 setMenuCreator 设置的 SwipeMenuCreator 为每一行创建；向左滑过菜单宽度的一半松手时菜单保持打开，
 * 点菜单项回调 OnMenuItemClickListener.onMenuItemClick(行号, 菜单, 菜单项序号)，
 * 回调返回 false 时菜单关闭。菜单打开时点列表其他地方只关闭菜单。
 * 行仍是adapter返回的View(只在横向平移)，所以 OnItemClickListener 拿到的还是adapter的行。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * A gesture stays NONE until movement passes the slop. It then becomes X, where the swipe owns
     * the gesture, or Y, where scrolling is left to ListView, until the next DOWN.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_X = 1;
    private static final int STATE_Y = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * Scaled slop in pixels; movement at or below it on both axes picks no direction.
     */
    private final int mTouchSlop;
    /**
     * One paint reused for every title; drawMenu resets its colour and size per item. Centre
     * alignment makes the x given to drawText the middle of the item.
     */
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDownX;
    private float mDownY;
    private int mTouchState = STATE_NONE;

    /** 正在滑动的行 */
    private int mSwipePosition = INVALID_POSITION;
    /**
     * Set on DOWN only when a creator exists and the row is a data row. A non-null view with a
     * null mSwipeMenu means no swipe has started yet.
     */
    private View mSwipeView;
    private SwipeMenu mSwipeMenu;

    /** 已经打开菜单的行 */
    private int mOpenPosition = INVALID_POSITION;
    private View mOpenView;
    private SwipeMenu mOpenMenu;

    /** 这次按下落在打开的菜单上 */
    private boolean mPressOnMenu;
    /** 这次按下只用来关闭菜单，直到抬起都不处理 */
    private boolean mIgnoreUntilUp;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 关闭已经打开的菜单
     */
    public void closeMenu() {
        if (mOpenView != null) {
            // The translation is reset before the reference is dropped; otherwise the row stays
            // shifted until the next layout pass.
            mOpenView.setTranslationX(0);
        }
        mOpenView = null;
        mOpenMenu = null;
        mOpenPosition = INVALID_POSITION;
        // Redraw so dispatchDraw stops painting the closed menu.
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 菜单打开时，按下的事件由列表自己处理(点菜单或关闭菜单)
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mOpenView != null) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mTouchState = STATE_NONE;
                mPressOnMenu = false;
                mIgnoreUntilUp = false;
                // Found by y alone, as an adapter position that includes headers.
                int position = rowAt(y);
                // While a menu is open, every DOWN is consumed here and never reaches ListView. A
                // press on the open menu arms an item click; any other press closes the menu and
                // swallows the rest of the gesture.
                if (mOpenView != null) {
                    if (position == mOpenPosition && menuIndexAt(mOpenView, mOpenMenu, x) >= 0) {
                        mPressOnMenu = true;
                    } else {
                        closeMenu();
                        mIgnoreUntilUp = true;
                    }
                    return true;
                }
                mSwipePosition = position;
                mSwipeView = null;
                mSwipeMenu = null;
                // For a header or footer row, or with no creator, mSwipeView stays null, so a MOVE
                // can never enter STATE_X.
                if (mMenuCreator != null && isDataRow(position)) {
                    // getChildAt indexes visible children, hence the first visible position is
                    // subtracted.
                    mSwipeView = getChildAt(position - getFirstVisiblePosition());
                }
                // ListView keeps its normal press, scroll and click handling until a horizontal
                // swipe is recognised.
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (mPressOnMenu || mIgnoreUntilUp) {
                    return true;
                }
                float dx = x - mDownX;
                float dy = y - mDownY;
                if (mTouchState == STATE_NONE) {
                    // Vertical is checked first, so when both axes pass the slop in one event,
                    // scrolling wins. A rightward move past the slop leaves the state NONE, and
                    // the next MOVE is judged again.
                    if (Math.abs(dy) > mTouchSlop) {
                        mTouchState = STATE_Y;
                    } else if (Math.abs(dx) > mTouchSlop && mSwipeView != null && dx < 0) {
                        // A fresh menu is built for each swipe, so the creator runs every time a
                        // swipe starts.
                        SwipeMenu menu = new SwipeMenu();
                        mMenuCreator.create(menu);
                        // If the creator adds nothing, or only zero-width items, no swipe starts
                        // and the gesture stays with the list.
                        if (menu.getWidth() > 0) {
                            mSwipeMenu = menu;
                            mTouchState = STATE_X;
                            // 横向滑动开始，取消列表自己的按下/长按
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(cancel);
                            cancel.recycle();
                            if (getParent() != null) {
                                // Stops a parent such as a ScrollView from taking over the gesture
                                // mid-swipe.
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                }
                if (mTouchState == STATE_X) {
                    // dx is clamped into [-menuWidth, 0]. With a menu width of 300, dx -450 gives
                    // -300 and dx 20 gives 0. dx is measured from DOWN, so the slop distance is
                    // included.
                    float translation = Math.max(-mSwipeMenu.getWidth(), Math.min(0, dx));
                    mSwipeView.setTranslationX(translation);
                    invalidate();
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The item is chosen again from the UP point, which must still be on the same row
                // and on the menu. A CANCEL, or a release elsewhere, does nothing and the menu
                // stays open.
                if (mPressOnMenu) {
                    mPressOnMenu = false;
                    int index = menuIndexAt(mOpenView, mOpenMenu, x);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && index >= 0
                            && rowAt(y) == mOpenPosition) {
                        onMenuItemClick(index);
                    }
                    return true;
                }
                if (mIgnoreUntilUp) {
                    mIgnoreUntilUp = false;
                    return true;
                }
                if (mTouchState == STATE_X) {
                    mTouchState = STATE_NONE;
                    // 滑过菜单宽度一半就打开，否则弹回
                    if (-mSwipeView.getTranslationX() > mSwipeMenu.getWidth() / 2f) {
                        mSwipeView.setTranslationX(-mSwipeMenu.getWidth());
                        mOpenView = mSwipeView;
                        mOpenMenu = mSwipeMenu;
                        mOpenPosition = mSwipePosition;
                    } else {
                        mSwipeView.setTranslationX(0);
                    }
                    mSwipeView = null;
                    mSwipeMenu = null;
                    invalidate();
                    return true;
                }
                // After a tap or a vertical scroll, the candidate is cleared and ListView finishes
                // its click or fling.
                mTouchState = STATE_NONE;
                mSwipeView = null;
                mSwipeMenu = null;
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void onMenuItemClick(int index) {
        // Headers are subtracted so the listener gets the adapter's data index; with one header,
        // open row 3 gives 2. A listener that returns true keeps the menu open.
        int position = mOpenPosition - getHeaderViewsCount();
        SwipeMenu menu = mOpenMenu;
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
        }
        if (!keepOpen) {
            closeMenu();
        }
    }

    /**
     * 按纵坐标找行号；不用 pointToPosition，因为左移后的行在菜单区域内已经点不中
     */
    private int rowAt(float y) {
        // Returns the first visible child whose [top, bottom) range contains y. A gap such as a
        // divider gives INVALID_POSITION.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && y >= child.getTop()
                    && y < child.getBottom()) {
                return getFirstVisiblePosition() + i;
            }
        }
        return INVALID_POSITION;
    }

    private boolean isDataRow(int position) {
        // With one header, one footer and a count of 12, only positions 1 to 10 qualify.
        return position != INVALID_POSITION && getAdapter() != null
                && position >= getHeaderViewsCount()
                && position < getCount() - getFooterViewsCount();
    }

    /**
     * x 落在行 row 露出的菜单的第几项上，不在菜单上时返回 -1
     */
    private int menuIndexAt(View row, SwipeMenu menu, float x) {
        if (row == null || menu == null) {
            return -1;
        }
        // The left edge of the uncovered menu: right 1080 with translation -300 gives 780.
        float left = row.getRight() + row.getTranslationX();
        if (x < left || x > row.getRight()) {
            return -1;
        }
        List<SwipeMenuItem> items = menu.getMenuItems();
        // Item widths are summed from that edge. With the row fully open, x equal to right passes
        // every item and falls through to the last index.
        for (int i = 0; i < items.size(); i++) {
            left += items.get(i).getWidth();
            if (x < left) {
                return i;
            }
        }
        return items.size() - 1;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // 打开菜单的行被复用到别的位置(数据变化、滚动)时关闭菜单
        if (mOpenView != null && (mOpenView.getParent() != this
                || getPositionForView(mOpenView) != mOpenPosition)) {
            closeMenu();
        }
        // Recycled views can keep a translation from an earlier swipe, so every row except the
        // open one and the one being swiped is reset.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mOpenView && child != mSwipeView && child.getTranslationX() != 0) {
                child.setTranslationX(0);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the menu fills the gap the shifted row leaves.
        if (mSwipeView != null && mSwipeMenu != null) {
            drawMenu(canvas, mSwipeView, mSwipeMenu);
        }
        // The open row is skipped when it is also being swiped, to avoid drawing it twice.
        if (mOpenView != null && mOpenMenu != null && mOpenView != mSwipeView) {
            drawMenu(canvas, mOpenView, mOpenMenu);
        }
    }

    /**
     * 在行左移后空出的位置画菜单：每项先画背景，再把标题画在中间
     */
    private void drawMenu(Canvas canvas, View row, SwipeMenu menu) {
        float translation = row.getTranslationX();
        if (translation >= 0) {
            return;
        }
        int top = row.getTop();
        int bottom = row.getBottom();
        int right = row.getRight();
        // A partly opened row lays items out from this left edge. With translation -100 and two
        // 150 px items, only the first 100 px of the first item show; the clip hides the rest.
        int left = (int) (right + translation);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (SwipeMenuItem item : menu.getMenuItems()) {
            int itemRight = left + item.getWidth();
            Drawable background = item.getBackground();
            if (background != null) {
                background.setBounds(left, top, itemRight, bottom);
                background.draw(canvas);
            }
            if (item.getTitle() != null) {
                mTitlePaint.setColor(item.getTitleColor());
                // titleSize is read as sp and converted to pixels with the display metrics.
                mTitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        item.getTitleSize(), getResources().getDisplayMetrics()));
                Paint.FontMetrics fm = mTitlePaint.getFontMetrics();
                // Ascent is negative and descent positive, so half their sum is the offset from
                // the baseline to the text's middle. Subtracting it centres the text between top
                // and bottom.
                float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(item.getTitle(), (left + itemRight) / 2f, baseline, mTitlePaint);
            }
            left = itemRight;
        }
        canvas.restore();
    }
}
