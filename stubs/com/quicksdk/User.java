// Stand-in for QuickSDK's User (sign-in, not here): login signs in a local guest account, whose id
// is made once per install and kept, with a fresh token each login; logout fails when nobody is
// signed in; the role info is kept and logged.
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();
    private UserInfo userInfo;
    private GameRoleInfo gameRoleInfo;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("quicksdk", Context.MODE_PRIVATE);
        if (!prefs.contains("guestUid")) {
            prefs.edit().putString("guestUid", UUID.randomUUID().toString()).apply();
        }
        String uid = prefs.getString("guestUid", null);
        userInfo = new UserInfo(uid, UUID.randomUUID().toString(), "guest-" + uid.substring(0, 8));
        QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        if (userInfo == null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed("nobody is signed in", "");
        } else {
            userInfo = null;
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        gameRoleInfo = roleInfo;
        Log.d(QuickSDK.TAG, "setGameRoleInfo createRole=" + createRole + " " + gameRoleInfo);
    }
}
