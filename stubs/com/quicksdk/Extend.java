// Stand-in for QuickSDK's Extend (the channel SDK is not here): the channel type and the extras
// config come from the channel's settings; the calls a channel may or may not support are logged
// and answer unsupported.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return QuickSdkApplication.settings().getInt("quicksdk.channelType");
    }

    public String getExtrasConfig(String key) {
        Object value = QuickSdkApplication.settings().get("quicksdk.extras." + key);
        return value == null ? null : String.valueOf(value);
    }

    public void uploadNode(Activity activity, String eventCode, String eventParams) {
        Log.d(QuickSDK.TAG, "uploadNode " + eventCode + " " + eventParams);
    }

    public boolean isFunctionSupported(int funcType) {
        Log.d(QuickSDK.TAG, "isFunctionSupported " + funcType);
        return false;
    }

    public String callFunction(Activity activity, int funcType) {
        Log.d(QuickSDK.TAG, "callFunction " + funcType);
        return null;
    }

    public void callPlugin(Activity activity, int funcType, String val1, String val2, String val3, String val4) {
        Log.d(QuickSDK.TAG, "callPlugin " + funcType + " " + val1 + " " + val2 + " " + val3 + " " + val4);
    }

    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
        Log.d(QuickSDK.TAG, "callFunctionWithParams " + funcType + " " + Arrays.toString(params));
    }
}
