/*
 * Ordered menu that a creator fills. Item order is both the left-to-right drawing order and the
 * index passed to click callbacks.
 */
package com.ixvenor.xcfc.views.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行向左滑出的菜单，由 SwipeMenuCreator.create 往里添加菜单项。
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    /**
     * Returns the live list rather than a copy, so changes to it show up in the width and the
     * drawing.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    /**
     * 所有菜单项的总宽度(像素)
     */
    public int getWidth() {
        // The sum is the distance a row slides open; it is 0 for an empty menu.
        int width = 0;
        for (SwipeMenuItem item : mItems) {
            width += item.getWidth();
        }
        return width;
    }
}
