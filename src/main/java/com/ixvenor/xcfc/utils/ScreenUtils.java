/*
 * Static helpers over the given Context's display metrics.
 */
package com.ixvenor.xcfc.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算。
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5
        // instead of 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 图片加载前占位的默认高度：屏幕宽度的 9/16。
     */
    public static int getDefaultImageHeight(Context context) {
        return getScreenWidth(context) * 9 / 16;
    }

}
