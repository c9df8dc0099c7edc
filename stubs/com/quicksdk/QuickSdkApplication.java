// Stand-in for QuickSDK's application class (the channel SDK is not here): it keeps the
// application, whose meta-data holds the channel's settings that the other stand-ins read.
package com.quicksdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class QuickSdkApplication extends Application {
    private static Application sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    /** The channel's settings: the application's meta-data, keys starting with "quicksdk.". */
    static Bundle settings() {
        try {
            return sApplication.getPackageManager().getApplicationInfo(
                    sApplication.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
