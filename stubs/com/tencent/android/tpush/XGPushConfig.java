// Stand-in for XG push's settings (the push SDK is not here): the debug switch is logged.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushConfig {
    public static void enableDebug(Context context, boolean debug) {
        Log.d("XGPushConfig", "enableDebug " + debug);
    }
}
