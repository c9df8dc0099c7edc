// Stand-in for TalkingData's virtual currency calls: its server can't be had, so each call is
// logged with its values.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        Log.d("TDGAVirtualCurrency", "onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " "
                + currencyType + " " + virtualCurrencyAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.d("TDGAVirtualCurrency", "onChargeSuccess " + orderId);
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        Log.d("TDGAVirtualCurrency", "onReward " + virtualCurrencyAmount + " " + reason);
    }
}
