/*
 * An ImageView with only the two-argument constructor, which is the one layout inflation calls.
 */
package com.ixvenor.xcfc.image.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放图片视图，Animation 逐帧作用的对象。布局里可直接使用。
 */
public class GestureImageView extends ImageView {

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
