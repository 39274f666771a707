package com.ixvenor.xcfc.net;

import android.content.Context;

/**
 * Default scope: every getInstance_ call builds a new NetHandler. It holds no state, so any
 * context will do.
 */
public final class NetHandler_
    extends NetHandler
{

    private Context context_;

    private NetHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static NetHandler_ getInstance_(Context context) {
        return new NetHandler_(context);
    }

    private void init_() {
    }

}
