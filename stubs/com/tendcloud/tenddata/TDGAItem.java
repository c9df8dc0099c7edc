// Stand-in for TalkingData's item calls: its server can't be had, so each call is logged with its
// values.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        Log.d("TDGAItem", "onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        Log.d("TDGAItem", "onUse " + item + " " + itemNumber);
    }
}
