/*
 * Application subclass that runs QuickSdkApplication's own startup first, then initializes
 * TalkingData game analytics and Bugly crash reporting once per process, with Bugly debug output
 * off.
 */
package com.garvadex;

import com.quicksdk.QuickSdkApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TalkingDataGA;

public class BaseApplication extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        TalkingDataGA.init(this,"YOUR_TALKINGDATA_APP_ID",getPackageName());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }
}
