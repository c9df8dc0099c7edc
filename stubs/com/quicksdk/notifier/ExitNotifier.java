// Stand-in for QuickSDK's ExitNotifier (the channel SDK is not here): the result of the channel's exit.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
