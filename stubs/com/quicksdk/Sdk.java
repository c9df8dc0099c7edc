// Stand-in for QuickSDK's Sdk (the channel SDK is not here): init succeeds when the product code
// and key are both given, else fails; exit answers the exit notifier; lifecycle calls are logged.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.d(QuickSDK.TAG, "init " + productCode + " " + productKey);
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            QuickSDK.getInstance().getInitNotifier().onFailed("productCode and productKey are required", "");
        } else {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * Goes straight to the exit notifier's success without showing any exit screen, where the real
     * SDK runs the channel's exit flow first.
     */
    public void exit(Activity activity) {
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void onCreate(Activity activity) {
        Log.d(QuickSDK.TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(QuickSDK.TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.d(QuickSDK.TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.d(QuickSDK.TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(QuickSDK.TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(QuickSDK.TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(QuickSDK.TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(QuickSDK.TAG, "onNewIntent " + intent.getData());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(QuickSDK.TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
