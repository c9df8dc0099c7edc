// Stand-in for XG push's manager: the push server can't be had, so registration answers with a
// token made once per install and kept.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("xgpush", Context.MODE_PRIVATE);
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        callback.onSuccess(prefs.getString("token", null), 0);
    }
}
