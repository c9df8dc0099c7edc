// Stand-in for QuickSDK's InitNotifier (the channel SDK is not here): the result of init.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
