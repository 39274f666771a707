/*
 * Two paths raise toBottom: onScroll fires when the last row comes into view with a row count not
 * yet reported, and onScrollStateChanged fires when a drag ends at the bottom without onScroll
 * having reported during it. reportBottom passes either only while a page has loaded and more
 * remain, and records the row count it reported. The overridden addFooterView remembers the footer
 * so that checkLastPage can remove it at the last page and resetFootView can add it back.
 */
package com.ixvenor.xcfc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 分页加载的ListView：滚动到底部且还有下一页时回调 OnScrollToEdgeCallBack.toBottom()。
 * 调用者加载完一页后用 setCurrentPage 记下已加载的页，最后一页用 setTotalPageCount 告知；
 * 到了最后一页时移除底部的"正在加载"行，之后页数又变多时(如换了数据)再加回来。
 * 重新加载第一页前调用 resetVar()、resetFootView()、addOnScrollListener() 恢复初始状态。
 */
public class LoadDataListView extends ListView {

    /**
     * 滚动到底部的回调
     */
    public interface OnScrollToEdgeCallBack {
        void toBottom();
    }

    private OnScrollToEdgeCallBack onScrollToEdgeCallBack;

    /** 已加载的页，0 表示第一页还没有加载 */
    private int currentPage = 0;
    /** 总页数，未知时不限 */
    private int totalPageCount = Integer.MAX_VALUE;

    /** 底部的"正在加载"行 */
    private View footView;
    /**
     * Kept so the footer can be re-added with the same arguments.
     */
    private Object footViewData;
    private boolean footViewSelectable;
    private boolean footViewRemoved = false;

    /** 上次回调 toBottom 时的行数，同样的行数在滚动中只回调一次 */
    private int lastReportedCount = -1;

    /** 本次滑动中 onScroll 是否已经回调过 toBottom */
    private boolean reportedInScroll = false;

    /**
     * Held in a field so addOnScrollListener can reinstall the same instance.
     */
    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 用户滑到底部停下时回调(本次滑动中 onScroll 已回调过则不再回调)，加载失败后可以再次拉到底部重试
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                reportedInScroll = false;
            }
            // After a failed load the row count equals lastReportedCount, so onScroll stays quiet;
            // a new drag ending at the bottom reports again.
            if (scrollState == SCROLL_STATE_IDLE && !reportedInScroll && getCount() > 0
                    && getLastVisiblePosition() >= getCount() - 1) {
                reportBottom(getCount());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // E.g. 22 rows with 15 first and 7 visible: 15 + 7 >= 22 reports once, unless 22 was
            // already reported.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                    && totalItemCount != lastReportedCount) {
                reportBottom(totalItemCount);
                // True only when reportBottom actually fired, since only then does
                // lastReportedCount become this count.
                reportedInScroll = lastReportedCount == totalItemCount;
            }
        }
    };

    public LoadDataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener();
    }

    private void reportBottom(int itemCount) {
        // Nothing is recorded when no callback is set or no page follows, so the same count can
        // still report later.
        if (onScrollToEdgeCallBack != null && hasNextPage()) {
            lastReportedCount = itemCount;
            onScrollToEdgeCallBack.toBottom();
        }
    }

    private boolean hasNextPage() {
        // Page 0 means nothing loaded yet, so no paging before the first page; e.g. page 2 of 5 is
        // true, page 5 of 5 false.
        return currentPage >= 1 && currentPage < totalPageCount;
    }

    public void setOnScrollToEdgeCallBack(OnScrollToEdgeCallBack callBack) {
        this.onScrollToEdgeCallBack = callBack;
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
        footView = v;
        footViewData = data;
        footViewSelectable = isSelectable;
        footViewRemoved = false;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        checkLastPage();
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
        checkLastPage();
    }

    /**
     * 已经加载到最后一页时去掉"正在加载"行；还有下一页时保证它在列表底部
     */
    private void checkLastPage() {
        if (currentPage >= 1 && currentPage >= totalPageCount) {
            if (footView != null && !footViewRemoved) {
                removeFooterView(footView);
                footViewRemoved = true;
            }
        } else if (hasNextPage()) {
            resetFootView();
        }
    }

    /**
     * 恢复分页变量，准备从第一页重新加载
     */
    public void resetVar() {
        currentPage = 0;
        totalPageCount = Integer.MAX_VALUE;
        // -1 matches no row count, so the first bottom reached reports again.
        lastReportedCount = -1;
    }

    /**
     * 加回最后一页时去掉的"正在加载"行
     */
    public void resetFootView() {
        if (footView != null && footViewRemoved) {
            super.addFooterView(footView, footViewData, footViewSelectable);
            footViewRemoved = false;
        }
    }

    /**
     * 监听滚动到底部(构造时已经设置，重新加载前再设置一次)
     */
    public void addOnScrollListener() {
        // Replaces any other scroll listener set on this list.
        setOnScrollListener(scrollListener);
    }
}
