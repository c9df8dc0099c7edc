package com.garvadex;

import android.content.pm.PackageManager;

import com.garvadex.sdk.SdkHelper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app from its launcher activity as Android would, lets the splash hand
 * over to AppActivity, then plays the Lua side's first calls, with the app's log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        // Set before the launch so the log written while the activities start also reaches the
        // console.
        ShadowLog.stream = System.out;
        AppActivity game = Game.launch();
        Game.answerPrompts(game, PackageManager.PERMISSION_GRANTED);
        SdkHelper.setParam("your_product_code", "your_product_key");
        SdkHelper.onInitSDK();
        Game.allowOverlay(game);
        SdkHelper.login();
        Game.lua();
    }
}
