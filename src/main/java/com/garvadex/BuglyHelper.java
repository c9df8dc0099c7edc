/*
 * Static wrappers over the Bugly crash report and log APIs, passing the Cocos2d-x activity as the
 * context where the SDK needs one. Logs written through v, d, i, w and e go to BuglyLog, which
 * keeps them with crash reports. The user id, scene tag and key-value user data attach context to
 * later reports. All of these rely on the crash reporting that BaseApplication.onCreate starts.
 */
package com.garvadex;

import android.app.Activity;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BuglyHelper {

    /**
     * Always true, with no check of whether Bugly started.
     */
    public static boolean isSupport(){
        return true;
    }
    public static void setUserSceneTag(int tag){
        CrashReport.setUserSceneTag(Cocos2dxActivity.getContext(), tag);
    }
    public static void putUserData(String key,String val){
        CrashReport.putUserData(Cocos2dxActivity.getContext(), key, val);
    }
    /**
     * The flag is fixed at true, so no method here can clear the mark once it is set.
     */
    public static void setIsDevelopmentDevice(){
        CrashReport.setIsDevelopmentDevice(Cocos2dxActivity.getContext(), true);
    }
    public static void setUserId(String val){
        CrashReport.setUserId(val);
    }
    /**
     * Reports an exception that the caller has already handled, without ending the app.
     */
    public static void postCatchedException(Throwable throwable){
        CrashReport.postCatchedException(throwable);
    }
    public static void v(String tag,String log){
        BuglyLog.v(tag,log);
    }
    public static void d(String tag,String log){
        BuglyLog.d(tag,log);
    }
    public static void i(String tag,String log){
        BuglyLog.i(tag,log);
    }
    public static void w(String tag,String log){
        BuglyLog.w(tag,log);
    }
    public static void e(String tag,String log){
        BuglyLog.e(tag,log);
    }
    // Deliberately crashes on the GL thread to test crash reporting.
    public  static void testCrash(){
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Unboxing the null Integers in j+jj throws NullPointerException on the next line,
                // so the division and the UI-thread crash below are never reached.
                Integer j=null,jj = null;
                int jjj = (j+jj)/0;
                int jjjj= (jj+jjj)/0;
                ((Activity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Integer j=null,jj = null;
                        int jjj = (j+jj)/0;
                        int jjjj= (jj+jjj)/0;
                    }
                });
            }
        });
    }
    /**
     * Returns the app id that Bugly was initialized with.
     */
    public static String getAppID(){

        return CrashReport.getAppID();
    }
}
