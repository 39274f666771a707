/*
 * Holds the app's JPush message permission name as a constant.
 */
package com.ixvenor.xcfc;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ixvenor.xcfc.permission.JPUSH_MESSAGE";
    }
}
