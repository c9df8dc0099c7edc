// Stand-in for TalkingData's game analytics SDK: its server can't be had, so each call is logged
// with its values; the device id is made once per install and kept.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class TalkingDataGA {
    static final String TAG = "TalkingDataGA";

    public static void init(Context context, String appId, String channelId) {
        Log.d(TAG, "init " + appId + " " + channelId);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getLocalClassName());
    }

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tdga", Context.MODE_PRIVATE);
        if (!prefs.contains("deviceId")) {
            prefs.edit().putString("deviceId", UUID.randomUUID().toString()).apply();
        }
        return prefs.getString("deviceId", null);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.d(TAG, "onEvent " + eventId + " " + new JSONObject(eventData));
    }
}
