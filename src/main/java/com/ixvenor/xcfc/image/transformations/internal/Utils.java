package com.ixvenor.xcfc.image.transformations.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class Utils {
    private Utils() {
    }

    /**
     * Returns the {@link Drawable} mask which has the specified maskId.
     *
     * @param context
     * @param maskId
     * @return the {@link Drawable} which has the specified maskId.
     */
    public static Drawable getMaskDrawable(Context context, int maskId) {
        Drawable maskDrawable;
        // An unknown id makes getDrawable throw Resources.NotFoundException before the null check
        // is reached.
        maskDrawable = context.getResources().getDrawable(maskId);
        // Turns a null drawable into IllegalArgumentException, so callers never receive null.
        if (maskDrawable == null)
            throw new IllegalArgumentException("maskId is invalid");

        return maskDrawable;

    }

}
