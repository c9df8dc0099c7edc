/*
 * Sends the sdk_self_exit event to Lua when it runs.
 */
package com.garvadex.sdk;

import com.garvadex.ReflectionHelper;

class SelfExitTask implements Runnable {

	@Override
	public void run() {
		ReflectionHelper.callLua("sdk_self_exit");
	}
}
