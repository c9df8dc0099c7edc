// Stand-in for QuickSDK's Payment (billing, not here): every order answers unpaid (the pay
// notifier's failure) unless a test's own call has set it paid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static final Payment INSTANCE = new Payment();
    private static boolean paidForTest = false;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** For tests alone: nothing in the app sets it. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(QuickSDK.TAG, "pay " + orderInfo + " " + roleInfo);
        if (paidForTest) {
            QuickSDK.getInstance().getPayNotifier().onSuccess(UUID.randomUUID().toString(),
                    orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}
