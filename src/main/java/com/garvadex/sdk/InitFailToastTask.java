/*
 * Shows a long toast on the game's context saying SDK initialization failed.
 */
package com.garvadex.sdk;

import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

class InitFailToastTask implements Runnable {

	@Override
	public void run() {
		Toast.makeText(Cocos2dxActivity.getContext(), "抱歉,初始化失败啦！", Toast.LENGTH_LONG).show();
	}
}
