// Stand-in for QuickSDK's SwitchAccountNotifier (the channel SDK is not here): the result of switching account.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
