/*
 * When SDK init fails, it schedules a failure toast after 300 ms and a Lua self-exit after 5
 * seconds.
 */
package com.garvadex.sdk;

import android.os.Handler;

import com.quicksdk.notifier.InitNotifier;

class SdkInitNotifier implements InitNotifier {
	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailed(String message, String trace) {
		//处理初始化失败后的操作
		new Handler().postDelayed(new InitFailToastTask(), 300);
		//异常退出
		new Handler().postDelayed(new SelfExitTask(), 5000);
	}
}
