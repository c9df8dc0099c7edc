// Stand-in for TalkingData's ad tracking SDK (AppCpa): its server can't be had, so each call is
// logged with its values.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
    static final String TAG = "TalkingDataAppCpa";

    public static void init(Context context, String appId, String channelId) {
        Log.d(TAG, "init " + appId + " " + channelId);
    }

    public static void onRegister(String userId) {
        Log.d(TAG, "onRegister " + userId);
    }

    public static void onLogin(String userId) {
        Log.d(TAG, "onLogin " + userId);
    }

    public static void onCreateRole(String roleId) {
        Log.d(TAG, "onCreateRole " + roleId);
    }

    public static void onReceiveDeepLink(String link) {
        Log.d(TAG, "onReceiveDeepLink " + link);
    }

    /**
     * Only logs the payment and its amount as given, where the real SDK reports the payment to
     * TalkingData's servers.
     */
    public static void onPay(String userId, String orderId, int amount, String currency, String payType) {
        Log.d(TAG, "onPay " + userId + " " + orderId + " " + amount + " " + currency + " " + payType);
    }

    public static void onCustEvent1() {
        Log.d(TAG, "onCustEvent1");
    }

    public static void onCustEvent2() {
        Log.d(TAG, "onCustEvent2");
    }

    public static void onCustEvent3() {
        Log.d(TAG, "onCustEvent3");
    }

    public static void onCustEvent4() {
        Log.d(TAG, "onCustEvent4");
    }

    public static void onCustEvent5() {
        Log.d(TAG, "onCustEvent5");
    }

    public static void onCustEvent6() {
        Log.d(TAG, "onCustEvent6");
    }

    public static void onCustEvent7() {
        Log.d(TAG, "onCustEvent7");
    }

    public static void onCustEvent8() {
        Log.d(TAG, "onCustEvent8");
    }

    public static void onCustEvent9() {
        Log.d(TAG, "onCustEvent9");
    }

    public static void onCustEvent10() {
        Log.d(TAG, "onCustEvent10");
    }
}
