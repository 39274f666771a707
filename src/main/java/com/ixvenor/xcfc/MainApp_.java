/*
 * Subclass of MainApp that keeps a static handle to the running application and fills its
 * preference and image-helper fields in onCreate, before MainApp.onCreate runs.
 */
package com.ixvenor.xcfc;

import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.sp.AppStateSP_;
import com.ixvenor.xcfc.sp.CurrentUserSp_;
import com.ixvenor.xcfc.sp.UserSP_;

/**
 * Application class registered in the manifest; fills MainApp's @Pref and @Bean fields before
 * MainApp.onCreate runs.
 */
public final class MainApp_
    extends MainApp
{

    private static MainApp_ INSTANCE_;

    public static MainApp_ getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(MainApp_ application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        // Set first so getInstance returns this object, not null, to anything the superclass
        // onCreate starts.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        appStateSP = new AppStateSP_(this);
        currentUserSp = new CurrentUserSp_(this);
        userSP = new UserSP_(this);
        imageUtils = ImageUtils_.getInstance_(this);
    }

}
