/*
 * Splash screen that hands off to the game activity and forwards a deep-link URI to Lua. onCreate
 * copies the parts of the launching intent's URI into fields. Five seconds later it sends them to
 * Lua as game.deeplink. onSplashStop starts AppActivity and closes the splash.
 */
package com.garvadex;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.quicksdk.QuickSdkSplashActivity;

import org.cocos2dx.lua.AppActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    /**
     * Empty defaults mean there is no deep link; the delayed task tests the scheme length.
     */
    private String scheme = "";
    private String host = "";
    private String path = "";
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri uri = getIntent().getData();

        if (uri != null) {
            scheme = uri.getScheme();
            host = uri.getHost();
            path = uri.getPath();
            query = uri.getQuery();
        }

        //延迟发送给LUA
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires only when the launch intent carried a URI with a scheme. The runnable is
                // never removed, so it runs even after onSplashStop has finished this activity.
                if(scheme.length() > 0)
                {
                    ReflectionHelper.callLua("game.deeplink",scheme, host, path, query);
                }
            }
        }, 5000);
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        // finish takes the splash off the back stack, so pressing Back in the game does not return
        // to it.
        finish();
    }
}
