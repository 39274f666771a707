/*
 * Single-method callback; implementers receive a SwipeMenu through create.
 */
package com.ixvenor.xcfc.views.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
